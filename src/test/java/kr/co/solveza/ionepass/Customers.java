/*
 * Prepares app state for the screen tests without going through the screens. freshDatabases closes
 * and clears the static helper fields of the alert, customer, ASM and authenticator databases, and
 * each test class calls it in its @Before. installAuthenticator and signApp set up the
 * authenticator info and a package signature before a registration runs. add writes a customer row
 * with its auth type and returns the row as stored.
 */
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
        // Each helper is closed before its static field is cleared, so no handle from an earlier
        // test is left open once the field is emptied. The null check covers a database that the
        // previous test never opened.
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
        // The AAID code passed in is the one UserVerificationResolver gives for the
        // "rsassa_der_key_raw" key type.
        kr.co.solveza.lib.fido.authenticator.common.asm.authinfo.ASMInstallAuth.installAuthenticatorInfo(context,
                new app.verify.config.UserVerificationResolver().getAaidCode("rsassa_der_key_raw"));
    }

    /** Signs the app's package with a certificate made here, as an installed app is signed. */
    public static void signApp(Context context) throws Exception {
        // This is a new 2048-bit RSA key pair on every call, so the signature differs from run to
        // run.
        java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        java.security.KeyPair kp = g.generateKeyPair();
        org.spongycastle.asn1.x500.X500Name name = new org.spongycastle.asn1.x500.X500Name("CN=iOnePass Test");
        java.util.Date now = new java.util.Date();
        // The certificate is self-signed, with the same name as subject and issuer and serial 1.
        // It is valid from now for 86400000 ms, which is 24 × 60 × 60 × 1000, or one day.
        org.spongycastle.cert.X509v3CertificateBuilder b = new org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder(
                name, java.math.BigInteger.ONE, now, new java.util.Date(now.getTime() + 86400000L), name, kp.getPublic());
        byte[] der = b.build(new org.spongycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())).getEncoded();
        // Robolectric hands back its own mutable PackageInfo for this package, so assigning
        // signatures changes what the PackageManager reports for the app afterwards.
        android.content.pm.PackageInfo pi = org.robolectric.Shadows.shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName());
        // Whatever signatures were there before are replaced by a single signature made from the
        // DER certificate.
        pi.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(der)};
    }

    /**
     * The checked exception from add is wrapped in a RuntimeException, so tests without a throws
     * clause can seed a customer.
     */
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
        // The row is read back so the remaining fields can be set on the stored object and written
        // with updateCustomer.
        CustomerDB c = db.getCustomer(customerCd, userId);
        c.setCustomerName(name);
        c.setFidoGwUrl(gw);
        c.setFidoServerVersion(version);
        c.setTid(tid);
        db.updateCustomer(c);
        // The row is read again so the caller gets what the database holds after the update, not
        // the object that was edited.
        return db.getCustomer(customerCd, userId);
    }
}
