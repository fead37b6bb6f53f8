/*
 * Forwards a tap on a customer row to the adapter's listener, along with that row's customer.
 */
package app.ui.list;

import android.view.View;

import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

public class CustomerSelectClickListener implements View.OnClickListener {

    public final CustomerSelectAdapter adapter;
    public final CustomerDB customer;

    public CustomerSelectClickListener(CustomerSelectAdapter adapter, CustomerDB customer){
        this.adapter = adapter;
        this.customer = customer;
    }

    @Override
    public void onClick(View v) {
        CustomerSelectAdapter.CustomerSelectListener listener = adapter.listener;
        // Reads the listener at tap time, so a listener set after binding is still used; a null
        // listener means the tap is ignored.
        if (listener != null) {
            listener.onCustomerSelected(customer);
        }
    }
}
