package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.auth.util.PushTokenStore;

import app.fido.flow.CustomerDbAccessor;
import app.ui.listeners.AppDismissListener;
import app.ui.listeners.AppNoOpClickListener;
import app.ui.listeners.FidoDeleteClickListener;
import app.ui.listeners.FidoRegisterClickListener;

import java.util.ArrayList;
import java.util.List;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.activity.IOnePassAppActivity;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

/**
 * Lists customers with buttons for three authentication methods, fingerprint (2), PIN (4) and
 * pattern (128), and shows which ones each customer has registered. Binding sets each button's
 * click handler and loads the registered types from CustomerDBHelper. It then turns all three
 * images off and turns the registered ones back on. A click checks the current state through the
 * activity's customerDbAccessor and opens either a delete confirm or an add-registration confirm.
 * The listener field must be the app activity, because the click handler casts it.
 */
public class CustomerSettingAdapter extends RecyclerView.Adapter {

    // 구현 액티비티로 캐스팅되어 사용됨
    public interface CustomerSettingListener {
    }

    /**
     * Row data read directly by getItemCount and onBindViewHolder.
     */
    public List<CustomerDB> customers = new ArrayList<>();
    public Activity activity;
    public CustomerSettingListener listener;
    /**
     * Only its context is used here, to open the customer database helper when reading registered
     * types.
     */
    public CustomerDbAccessor authManager;

    public CustomerSettingAdapter(Activity activity, CustomerDbAccessor authManager, CustomerSettingListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.authManager = authManager;
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CustomerSettingViewHolder holder = (CustomerSettingViewHolder) viewHolder;
        CustomerDB customer = customers.get(position);

        holder.codeView.setText("" + customer.getCustomerCd());
        holder.nameView.setText("" + customer.getCustomerName());
        holder.userIdView.setText("" + customer.getUserId());
        // 이미지
        PushTokenStore.loadImage(activity, customer.getCustomerImg(), holder.logoView);

        // 각 버튼 별 인증 설정 변경 인터페이스 (2: 지문, 4: 핀, 128: 패턴)
        holder.bindAuthButton(customer, 2, holder.fingerprintButton);
        holder.bindAuthButton(customer, 4, holder.passcodeButton);
        holder.bindAuthButton(customer, 128, holder.patternButton);


        // 각 고객사 별 등록된 인증수단 목록 업데이트
        List<Integer> registedAuths = new ArrayList<>();
        // If the lookup throws, the list stays empty and every button is left showing its off
        // image.
        try {
            registedAuths = CustomerDBHelper.getInstance(authManager.context).getAuthTypeList(customer.getCustomerCd(), customer.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Captures the holder's current button references; the off-image loop below runs over
        // these, not over the fields looked up again next.
        ImageView[] views = {holder.fingerprintButton, holder.passcodeButton, holder.patternButton}; // 이미지뷰 통합 배열

        // Re-reads the three buttons from the row view; setAuthOn below uses these fields.
        holder.fingerprintButton = holder.itemView.findViewById(R.id.item_button_fingerprint);
        holder.passcodeButton = holder.itemView.findViewById(R.id.item_button_passcode);
        holder.patternButton = holder.itemView.findViewById(R.id.item_button_patten);

        // Picks each off image by view id, not by array index. Every bind resets all three because
        // rows are recycled and may still show another customer's on images.
        for (int i = 0; i < views.length; i++) {
            if (views[i].getId() ==  R.id.item_button_fingerprint) {
                views[i].setImageResource(R.drawable.authset_fingerprint_off);
            }
            if (views[i].getId() ==  R.id.item_button_passcode) {
                views[i].setImageResource(R.drawable.authset_pin_off);
            }
            if (views[i].getId() ==  R.id.item_button_patten) {
                views[i].setImageResource(R.drawable.authset_pattern_off);
            }
        }

        // Turns on only types 2, 4 and 128; other values are ignored, and duplicates just set the
        // same image again. For registered types [2, 128], fingerprint and pattern show on while
        // PIN stays off.
        for (Integer registedAuth : registedAuths) {
            if (registedAuth == 2) {
                holder.setAuthOn(holder.fingerprintButton);
            }
            if (registedAuth == 4) {
                holder.setAuthOn(holder.passcodeButton);
            }
            if (registedAuth == 128) {
                holder.setAuthOn(holder.patternButton);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the setting row layout without attaching it, since RecyclerView adds the row.
        View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ionepass_item_setting, parent, false);
        return new CustomerSettingViewHolder(view);
    }

    /**
     * Caches one row's views; as an inner class, its click handlers read the adapter's listener
     * field at tap time.
     */
    public class CustomerSettingViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView codeView;
        public TextView nameView;
        public TextView userIdView;
        public ImageView fingerprintButton;
        public ImageView passcodeButton;
        public ImageView patternButton;

        public CustomerSettingViewHolder(View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.item_customer_code);
            nameView = itemView.findViewById(R.id.item_customer_name);
            userIdView = itemView.findViewById(R.id.item_customer_user_id);
            logoView = itemView.findViewById(R.id.item_customer_logo);
            fingerprintButton = itemView.findViewById(R.id.item_button_fingerprint);
            passcodeButton = itemView.findViewById(R.id.item_button_passcode);
            patternButton = itemView.findViewById(R.id.item_button_patten);
        }

        /**
         * Replaces the button's click listener on each bind, so it always targets the current
         * customer and auth type. The registered state is checked when the button is tapped, not
         * when it is bound, so the dialog follows the database even if the row is stale.
         */
        public void bindAuthButton(CustomerDB customer, int authType, ImageView button) {
            // 인증수단 버튼 클릭 시 인증수단 설정 인터페이스 제공
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        IOnePassAppActivity appActivity = (IOnePassAppActivity) listener;
                        // Registered: confirm deletion with FidoDeleteClickListener and cancel
                        // with AppNoOpClickListener. Not registered: confirm adding with
                        // FidoRegisterClickListener.
                        if (appActivity.customerDbAccessor.hasAuthType(customer.getCustomerCd(), customer.getUserId(), authType)) {
                            // 등록된 인증수단 삭제 확인
                            String authName = PushTokenStore.getAuthMethodName(authType);
                            // The customer's default verify type picks the message, and deleting
                            // the default uses dialog_ionepass_delete2. With defVerify 4, tapping
                            // PIN shows delete2 and tapping fingerprint shows delete1.
                            int defVerify = appActivity.customerDbAccessor.findCustomer(customer.getCustomerCd(), customer.getUserId()).getDefVerify();
                            String message = appActivity.getString(R.string.dialog_ionepass_delete1, customer.getCustomerName(), authName);
                            if (defVerify == authType) {
                                message = appActivity.getString(R.string.dialog_ionepass_delete2, customer.getCustomerName(), authName);
                            }
                            appActivity.presenter.showHighlightConfirm(appActivity.getString(R.string.dialog_ionepass_delete_title), message,
                                    customer.getCustomerName(), R.font.gmarketsansmedium, new FidoDeleteClickListener(appActivity, customer, authType),
                                    new AppNoOpClickListener(appActivity));
                        } else {
                            // 인증수단 추가 등록 확인
                            String authName = PushTokenStore.getAuthMethodName(authType);
                            // Cancel here uses AppDismissListener, unlike the delete dialog.
                            appActivity.presenter.showHighlightConfirm(appActivity.getString(R.string.dialog_ionepass_addreg_title),
                                    appActivity.getString(R.string.dialog_ionepass_addreg, customer.getCustomerName(), authName),
                                    customer.getCustomerName(), R.font.gmarketsansmedium, new FidoRegisterClickListener(appActivity, authName, customer, authType),
                                    new AppDismissListener(appActivity));
                        }
                    }
                }
            });
        }

        /**
         * Chooses each on image by view id, so argument order does not matter; a view with any
         * other id is left unchanged.
         */
        public void setAuthOn(ImageView ...buttons) {
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i].getId() ==  R.id.item_button_fingerprint) {
                    buttons[i].setImageResource(R.drawable.authset_fingerprint_on);
                }
                if (buttons[i].getId() ==  R.id.item_button_passcode) {
                    buttons[i].setImageResource(R.drawable.authset_pin_on);
                }
                if (buttons[i].getId() ==  R.id.item_button_patten) {
                    buttons[i].setImageResource(R.drawable.authset_pattern_on);
                }
            }
        }
    }
}
