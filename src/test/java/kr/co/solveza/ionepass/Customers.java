package kr.co.solveza.ionepass;

import android.content.Context;

import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

/** Puts registered customers into the app's customer database, as a finished registration leaves them. */
public class Customers {
    /** The database helpers are process-wide singletons; each test starts with its own files. */
    public static void freshDatabases() {
        app.alert.data.AlertDatabase.instance = null;
        CustomerDBHelper.dbHelper = null;
        kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper.dbHelper = null;
        kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper.dbHelper = null;
    }

    public static CustomerDB add(Context context, String customerCd, String userId, String name, String gw, String version, String tid) throws Exception {
        CustomerDBHelper db = CustomerDBHelper.getInstance(context);
        db.insertCustomer(customerCd, userId, 4);
        db.insertAuthType(customerCd, userId, 4);
        CustomerDB c = db.getCustomer(customerCd, userId);
        c.setCustomerName(name);
        c.setFidoGwUrl(gw);
        c.setFidoServerVersion(version);
        c.setTid(tid);
        db.updateCustomer(c);
        return db.getCustomer(customerCd, userId);
    }
}
