/*
 * Shows a full-screen, non-cancelable picker of three sign-in methods for one user. showAuthTypes
 * reads the user's registered type codes from CustomerDBHelper, greys out every item, re-enables
 * the ones whose codes appear, then shows the dialog. Tapping an enabled item reports its code and
 * display name to the listener when the code differs from currentAuthType, and always dismisses
 * the dialog. The codes 128 (pattern), 4 (passcode) and 2 (fingerprint) must stay consistent
 * across showAuthTypes, getAuthType and getAuthName.
 */
package app.auth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

public class AuthTypeSelectDialog extends Dialog {


    public View contentView;

    public ImageView backButton;

    public AuthTypeItem passcodeItem;
    public AuthTypeItem pattenItem;
    public AuthTypeItem fingerprintItem;

    public String userId;
    public String userName;
    /**
     * Code of the method the user is on now, fixed at construction.
     */
    public int currentAuthType;
    public List<Integer> authTypes;
    public OnAuthTypeSelectedListener listener;

    public AuthTypeSelectDialog(Context context, String userId, String userName,int currentAuthType, OnAuthTypeSelectedListener listener) {
        super(context, R.style.fullScreenDialog);

        this.listener = listener;


        this.currentAuthType = currentAuthType;
        this.userId = userId;
        this.userName = userName;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_auth_select_device, null, false);
        setContentView(this.contentView);

        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // The shared layout also carries menu and alert views, which this picker keeps hidden.
        findViewById(R.id.menu).setVisibility(View.GONE);
        findViewById(R.id.alert).setVisibility(View.GONE);


        backButton = (ImageView) findViewById(R.id.back);
        // The items are built after setContentView because their constructor looks up views in the
        // dialog's content.
        passcodeItem = new AuthTypeItem(R.id.setting_passcode, R.id.setting_passcode_img, R.id.setting_passcode_text);
        pattenItem = new AuthTypeItem(R.id.setting_patten, R.id.setting_patten_img, R.id.setting_patten_text);
        fingerprintItem = new AuthTypeItem(R.id.setting_fingerprint, R.id.setting_fingerprint_img, R.id.setting_fingerprint_text);


        // authTypeClickListener is a field initializer, so Java has already set it before this
        // constructor body runs.
        passcodeItem.container.setOnClickListener(authTypeClickListener);
        pattenItem.container.setOnClickListener(authTypeClickListener);
        fingerprintItem.container.setOnClickListener(authTypeClickListener);

        this.setCancelable(false);


        backButton.setOnClickListener(cancelClickListener);
    }

    public static AuthTypeSelectDialog create(Context context, String userId, String userName, int currentAuthType, OnAuthTypeSelectedListener listener) {

        return new AuthTypeSelectDialog(context, userId, userName, currentAuthType, listener);
    }


    public void showAuthTypes() {

        try {
            authTypes = CustomerDBHelper.getInstance(getContext()).getAuthTypeList(userId, userName);

            // Every item is disabled first so that a type removed since an earlier show does not
            // stay clickable. If getAuthTypeList throws, this step is skipped and the items keep
            // their previous state, which before any show is clickable.
            pattenItem.disable();
            passcodeItem.disable();
            fingerprintItem.disable();


            // Codes other than 128, 4 and 2 are ignored, and a duplicate code just enables the
            // same item again.
            for (int authType : authTypes) {
                if (authType == 128) {
                    pattenItem.enable();
                } else if (authType == 4) {
                    passcodeItem.enable();
                } else if (authType == 2) {
                    fingerprintItem.enable();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs whether or not loading succeeded, so a database error still shows the dialog.
        this.show();
    }

    public View.OnClickListener authTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An unmatched view id yields 0 and an empty name. These still reach the listener
            // unless currentAuthType is also 0.
            int selectedType = getAuthType(v.getId());
            String authName = getAuthName(selectedType);

            if (listener != null && selectedType != currentAuthType) {//현재 인증수단과 달라야 한다
                listener.onAuthTypeSelected(selectedType, authName);
            }

            AuthTypeSelectDialog.this.dismiss();
        }
    };

    public View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AuthTypeSelectDialog.this.dismiss();
        }
    };

    /**
     * Maps a clicked container's view id to its type code, returning 0 for any other id.
     */
    private int getAuthType(int authViewId) {
        int selectedType = 0;
        if (authViewId == R.id.setting_patten) {
            selectedType = 128;
        } else if (authViewId == R.id.setting_passcode) {
            selectedType = 4;
        } else if (authViewId == R.id.setting_fingerprint) {
            selectedType = 2;
        }
        return selectedType;
    }

    /**
     * Returns the on-screen name for a type code, or an empty string for an unknown code.
     */
    private String getAuthName(int authType) {
        String authName = "";
        if (authType == 128) {
            authName = "패턴";
        } else if (authType == 4) {
            authName = "PIN 번호";
        } else if (authType == 2) {
            authName = "생체인증";
        }
        return authName;
    }

    /**
     * One selectable row: its container, icon and label, looked up through the dialog's
     * findViewById. It can only be built after the content view is set.
     */
    public class AuthTypeItem {
        public RelativeLayout container;
        public ImageView icon;
        public TextView label;


        public AuthTypeItem(int containerId, int iconId, int invalidTextId) {
            this.container = (RelativeLayout) findViewById(containerId);
            this.icon = (ImageView) findViewById(iconId);
            this.label = (TextView) findViewById(invalidTextId);
        }

        /**
         * Picks the disabled drawable by checking which icon view this is, greys the label, and
         * removes the click listener so that taps do nothing.
         */
        public void disable() {
            if (icon.getId() == R.id.setting_fingerprint_img) {
                icon.setImageResource(R.drawable.button_finger_disable);
            }
            if (icon.getId() == R.id.setting_passcode_img) {
                icon.setImageResource(R.drawable.button_pin_disable);
            }
            if (icon.getId() == R.id.setting_patten_img) {
                icon.setImageResource(R.drawable.button_pattern_disable);
            }
            label.setTextColor(Color.parseColor("#c3c3c3"));
            container.setOnClickListener(null);

        }

        /**
         * Mirror of disable: restores the normal drawable and label colour and reattaches the
         * shared click listener.
         */
        public void enable() {
            if (icon.getId() == R.id.setting_fingerprint_img) {
                icon.setImageResource(R.drawable.ionepass_btn_finger);
            }
            if (icon.getId() == R.id.setting_passcode_img) {
                icon.setImageResource(R.drawable.ionepass_btn_pin);
            }
            if (icon.getId() == R.id.setting_patten_img) {
                icon.setImageResource(R.drawable.ionepass_btn_pattern);
            }
            label.setTextColor(getContext().getColor(R.color.black_to_primary));
            container.setOnClickListener(authTypeClickListener);
        }
    }


    public interface OnAuthTypeSelectedListener {
        void onAuthTypeSelected(int selected, String name);
    }

}
