/*
 * Lists customer entries with code, name, user id and logo, and starts an authentication request
 * when a row is tapped. Binding resets each row to show the logo with its progress bar hidden. It
 * then gives the row a CustomerClickListener, which reaches back through this adapter for the
 * activity. The listener field is stored for callers but is not called here.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.util.PushTokenStore;

import java.util.ArrayList;
import java.util.List;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.common.view.IopProgressBar;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

// 고객사 리스트 어댑터, 리스너 제공, 생성자 파라미터 필요
public class CustomerProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback for a chosen customer and for errors reported as a code and a message.
     */
    public interface CustomerProgressListener {
        void onCustomerSelected(CustomerDB customer);

        void error(String errorCode, String errorMessage);
    }

    /**
     * Public and read directly for the row count and binding; replacing it needs a notify call on
     * the adapter to redraw.
     */
    public List<CustomerDB> customers = new ArrayList<>();
    /**
     * Used to load logos and, in CustomerClickListener, for strings and the loading screen.
     */
    public Activity activity;
    public CustomerProgressListener listener;

    /**
     * The activity argument is of type FragmentActivity and is stored in the Activity field.
     */
    public CustomerProgressAdapter(FragmentActivity activity, CustomerProgressListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CustomerDB customer = customers.get(position);
        CustomerProgressViewHolder holder = (CustomerProgressViewHolder) viewHolder;

        // Set on every bind because holders are recycled, so a reused row never keeps a progress
        // bar or hidden logo from earlier use.
        holder.progressBar.setVisible(false);
        holder.logoView.setVisibility(View.VISIBLE);
        holder.codeView.setText("" + customer.getCustomerCd());
        holder.nameView.setText("" + customer.getCustomerName());
        holder.userIdView.setText("" + customer.getUserId());
        // 이미지
        PushTokenStore.loadImage(activity, customer.getCustomerImg(), holder.logoView);

        // 진짜 핵심 클릭시 함수 실행하는 인터페이스
        holder.itemView.setOnClickListener(new CustomerClickListener(this, customer));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, since RecyclerView adds the row itself;
        // CustomerSelectAdapter uses the same layout.
        View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ionepass_item_default, parent, false);
        return new CustomerProgressViewHolder(view);
    }

    /**
     * Finds each row's child views once, when the holder is created, so binding only sets their
     * content.
     */
    public class CustomerProgressViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public IopProgressBar progressBar;
        public TextView codeView;
        public TextView nameView;
        public TextView userIdView;

        public CustomerProgressViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.item_customer_logo);
            progressBar = itemView.findViewById(R.id.item_progress);
            codeView = itemView.findViewById(R.id.item_customer_code);
            nameView = itemView.findViewById(R.id.item_customer_name);
            userIdView = itemView.findViewById(R.id.item_customer_user_id);
        }
    }
}
