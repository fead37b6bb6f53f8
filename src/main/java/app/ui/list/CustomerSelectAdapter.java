/*
 * Lists customer entries like CustomerProgressAdapter but only reports a tap. Each bound row gets
 * a CustomerSelectClickListener, which passes its customer to the stored listener if there is one.
 */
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

import java.util.ArrayList;
import java.util.List;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.common.view.IopProgressBar;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

public class CustomerSelectAdapter extends RecyclerView.Adapter {

    /**
     * Receives the customer of the tapped row.
     */
    public interface CustomerSelectListener {
        void onCustomerSelected(CustomerDB customer);
    }

    /**
     * Row data read directly by getItemCount and onBindViewHolder; it starts empty.
     */
    public List<CustomerDB> customers = new ArrayList<>();
    public Activity activity;
    public CustomerSelectListener listener;

    /**
     * A null listener is allowed; rows then ignore taps.
     */
    public CustomerSelectAdapter(Activity activity, CustomerSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return customers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CustomerSelectViewHolder holder = (CustomerSelectViewHolder) viewHolder;
        CustomerDB customer = customers.get(position);

        // The progress bar is hidden and the logo shown on every bind, since recycled rows may
        // carry earlier state.
        holder.progressBar.setVisible(false);
        holder.logoView.setVisibility(View.VISIBLE);
        // Concatenation with an empty string shows a null value as the text null rather than
        // throwing.
        holder.codeView.setText("" + customer.getCustomerCd());
        holder.nameView.setText("" + customer.getCustomerName());
        holder.userIdView.setText("" + customer.getUserId());
        // 이미지
        PushTokenStore.loadImage(activity, customer.getCustomerImg(), holder.logoView);

        // 전달받은 리스너가 있는 경우 클릭 이벤트 제공
        holder.itemView.setOnClickListener(new CustomerSelectClickListener(this, customer));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item layout as the progress adapter, not attached to the parent because
        // RecyclerView attaches it.
        View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ionepass_item_default, parent, false);
        return new CustomerSelectViewHolder(view);
    }

    /**
     * Looks up the row's views once per holder, so binding avoids repeated searches.
     */
    public class CustomerSelectViewHolder extends RecyclerView.ViewHolder {
        public TextView codeView;
        public TextView nameView;
        public TextView userIdView;
        public ImageView logoView;
        public IopProgressBar progressBar;

        public CustomerSelectViewHolder(View itemView) {
            super(itemView);
            codeView = itemView.findViewById(R.id.item_customer_code);
            nameView = itemView.findViewById(R.id.item_customer_name);
            userIdView = itemView.findViewById(R.id.item_customer_user_id);
            logoView = itemView.findViewById(R.id.item_customer_logo);
            progressBar = itemView.findViewById(R.id.item_progress);
        }
    }
}
