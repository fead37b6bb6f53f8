/*
 * Writes customer image updates from the network into the local customer database, then lets the
 * main activity continue. Each entry is applied on its own: a missing customer, an empty image or
 * any exception skips only that entry. After the loop, the saveCustomerBigApply flag is stored in
 * rebuild_preference. Both success and error end in proceed with false, so startup continues
 * either way.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import kr.co.solveza.ionepass.activity.AppMainActivity;
import kr.co.solveza.ionepass.networks.NetworkCloudListener;
import kr.co.solveza.ionepass.networks.model.UpdateImg;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

public class CustomerImageUpdateListener implements NetworkCloudListener {
    private final AppMainActivity activity;

    public CustomerImageUpdateListener(final AppMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void error(final String resultCode, final String message) {
        AppMainActivity.proceed(activity, false);
    }

    @Override
    public void success(final Object result) {
        // The result is expected to be a list of UpdateImg. An empty list updates nothing but
        // still sets the flag.
        final ArrayList<UpdateImg> resultData = (ArrayList<UpdateImg>) result;

        for (final UpdateImg updateImg : resultData) {
            updateCustomerImgDataBase(updateImg);
        }

        final SharedPreferences.Editor editor = activity.getSharedPreferences("rebuild_preference", Context.MODE_PRIVATE)
                                                        .edit();
        editor.putBoolean("saveCustomerBigApply", true);
        // commit writes synchronously, so the flag is saved before proceed runs.
        editor.commit();

        AppMainActivity.proceed(activity, false);
    }

    private void updateCustomerImgDataBase(final UpdateImg updateImg) {
        final Context context = activity;
        try {
            final CustomerDBHelper customerDb = CustomerDBHelper.getInstance(context);

            final CustomerDB customer = customerDb.getCustomer(updateImg.getCustomerCd());
            // Customers not stored locally are skipped instead of being created.
            if (customer == null) return;
            // A null or empty image would overwrite the stored one, so such entries leave the
            // customer unchanged.
            if (updateImg.getCustomerBig() == null || updateImg.getCustomerBig()
                                                               .isEmpty()) {
                return;
            }

            customer.setCustomerImg(updateImg.getCustomerBig());

            customerDb.updateCustomer(customer);
        } catch (Exception ignored) {
        }
    }
}
