/*
 * Carries the adapter and customer row that CustomerClickListener passes to
 * IOnePassLib.callFindTid, typed as a holder of FidoResultData.
 */
package app.ui.list;

import app.fido.callback.TypedHolder;

import kr.co.solveza.lib.core.model.FidoResultData;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;

public class FindTidCallback implements TypedHolder<FidoResultData> {


    public final CustomerProgressAdapter adapter;
    public final CustomerDB customer;

    public FindTidCallback(CustomerProgressAdapter adapter, CustomerDB customer) {
        this.adapter = adapter;
        this.customer = customer;
    }
}
