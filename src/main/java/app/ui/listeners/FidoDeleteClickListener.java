/*
 * Dialog button handler that removes a customer's FIDO verification. It points the activity's
 * passLib at that customer's gateway URL, then asks to delete the verification for the customer's
 * user ID and code.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kr.co.solveza.ionepass.activity.IOnePassAppActivity;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

public class FidoDeleteClickListener implements DialogInterface.OnClickListener {
    private final IOnePassAppActivity activity;
    private final CustomerDB customer;
    private final int requestCode;

    public FidoDeleteClickListener(final IOnePassAppActivity activity, final CustomerDB customer, final int requestCode) {
        this.activity = activity;
        this.customer = customer;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The server has to be set first so that deleteVerification goes to this customer's
        // gateway. The request code tags the result.
        activity.passLib.setFidoServer(customer.getFidoGwUrl());
        activity.passLib.deleteVerification(customer.getUserId(), customer.getCustomerCd(), requestCode);
    }
}
