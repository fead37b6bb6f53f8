package kr.co.solveza.lib.fido.authenticator;

import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

/** The three stores are process-wide singletons; each Robolectric test starts with fresh files. */
public final class AuthenticatorStores {
    private AuthenticatorStores() {
    }

    public static void reset() {
        AuthDBHelper.dbHelper = null;
        ASMDBHelper.dbHelper = null;
        CustomerDBHelper.dbHelper = null;
    }
}
