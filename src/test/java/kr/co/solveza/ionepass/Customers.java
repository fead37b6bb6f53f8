package kr.co.solveza.ionepass;

import android.content.Context;

import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

/** Puts registered customers into the app's customer database, as a finished registration leaves them. */
public class Customers {
    /** The database helpers are process-wide singletons; each test starts with its own files. */
    public static void freshDatabases() {
        if (app.alert.data.AlertDatabase.instance != null) app.alert.data.AlertDatabase.instance.close();
        app.alert.data.AlertDatabase.instance = null;
        if (CustomerDBHelper.dbHelper != null) CustomerDBHelper.dbHelper.close();
        CustomerDBHelper.dbHelper = null;
        if (ASMDBHelper.dbHelper != null) ASMDBHelper.dbHelper.close();
        ASMDBHelper.dbHelper = null;
        if (AuthDBHelper.dbHelper != null) AuthDBHelper.dbHelper.close();
        AuthDBHelper.dbHelper = null;
    }

    /** The authenticator the launcher installs at start (AppMainActivity.ensureAuthenticator). */
    public static void installAuthenticator(Context context) {
        kr.co.solveza.lib.fido.authenticator.common.asm.authinfo.ASMInstallAuth.installAuthenticatorInfo(context,
                new app.verify.config.UserVerificationResolver().getAaidCode("rsassa_der_key_raw"));
    }

    public static void add0(Context context) {
        try {
            add(context, "SOLVA", "user01", "솔베자은행", "http://127.0.0.1:9", "UAF", "");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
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
