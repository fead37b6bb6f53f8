/*
 * Dialog button handler bound to one customer. A click passes the activity and that customer to
 * IOnePassMainActivity.delegateAuthentication. The dialog and button index are not used.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kr.co.solveza.ionepass.activity.IOnePassMainActivity;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

public class MainDeleteCustomerListener implements DialogInterface.OnClickListener {
    private final IOnePassMainActivity activity;
    private final CustomerDB customer;

    public MainDeleteCustomerListener(final IOnePassMainActivity activity, final CustomerDB customer) {
        this.activity = activity;
        this.customer = customer;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        IOnePassMainActivity.delegateAuthentication(activity, customer);
    }
}
