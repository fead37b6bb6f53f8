/*
 * Dialog button handler that starts an added FIDO registration for one customer. It shows a
 * loading screen labeled with the customer name, points passLib at the customer's gateway and
 * requests registration for the customer's user ID and code with the stored request code.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.activity.IOnePassAppActivity;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

public class FidoRegisterClickListener implements DialogInterface.OnClickListener {
    private final IOnePassAppActivity activity;
    private final String customerName;
    private final CustomerDB customer;
    private final int requestCode;

    public FidoRegisterClickListener(final IOnePassAppActivity activity, final String customerName, final CustomerDB customer, final int requestCode) {
        this.activity = activity;
        this.customerName = customerName;
        this.customer = customer;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The last argument puts the add-registration text and the wait text on two lines through
        // the %s\n%s format.
        activity.showLoading(activity.getString(R.string.activity_ionepass_app_title), activity.getString(R.string.progress_ionepass_addreg), customerName + " 설정", activity.getString(R.string.progress_ionepass_loading), String.format("%s\n%s", activity.getString(R.string.progress_ionepass_addreg), activity.getString(R.string.progress_ionepass_wait)));

        // Set the server before addReqRegistration so that the request goes to this customer's
        // gateway.
        activity.passLib.setFidoServer(customer.getFidoGwUrl());
        activity.passLib.addReqRegistration(customer.getUserId(), customer.getCustomerCd(), requestCode);
    }
}
