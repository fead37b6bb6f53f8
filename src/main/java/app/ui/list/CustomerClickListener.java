/*
 * Starts an authentication request for one customer row. It shows a loading screen, then calls
 * IOnePassLib.callFindTid with the customer's FIDO gateway URL and user id, handing it a
 * FindTidCallback that carries the adapter and customer.
 */
package app.ui.list;

import android.view.View;

import app.ui.drawer.BaseActivity;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.core.IOnePassLib;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

public class CustomerClickListener implements View.OnClickListener {

    public final CustomerProgressAdapter adapter;
    public final CustomerDB customer;

    public CustomerClickListener(CustomerProgressAdapter adapter, CustomerDB customer) {
        this.adapter = adapter;
        this.customer = customer;
    }

    @Override
    public void onClick(View v) {
        // 하위 서브 항목 클릭 때 호출
        if (adapter.activity instanceof BaseActivity) {
            ((BaseActivity)adapter.activity).showLoading(
                    "인증요청",
                    adapter.activity.getString(R.string.progress_ionepass_auth),
                    "인증요청",
                    adapter.activity.getString(R.string.progress_ionepass_loading),
                    String.format("%s\n%s",
                            adapter.activity.getString(R.string.progress_ionepass_auth),
                            adapter.activity.getString(R.string.progress_ionepass_wait))
            );
        }

        // Runs even when the activity is not a BaseActivity; in that case the request goes out
        // with no loading screen shown.
        IOnePassLib.callFindTid(adapter.activity, customer.getFidoGwUrl(), customer.getUserId(), new FindTidCallback(adapter, customer));
    }
}
