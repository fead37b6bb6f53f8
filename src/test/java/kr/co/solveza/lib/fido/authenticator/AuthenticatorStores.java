/*
 * Prepares process state for authenticator tests. signApp gives the Robolectric app package a
 * freshly generated, self-signed signing certificate. reset clears the static helper fields of the
 * three database stores.
 */
package kr.co.solveza.lib.fido.authenticator;

import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;

/** The three stores are process-wide singletons; each Robolectric test starts with fresh files. */
public final class AuthenticatorStores {
    private AuthenticatorStores() {
    }

    /** Gives the app package a signing certificate (made here), as an installed app has. */
    public static void signApp() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // A new 2048-bit RSA key pair is made on each call. Its private key only signs the
        // certificate, so the certificate is all that remains as the package signature.
        java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        java.security.KeyPair kp = g.generateKeyPair();
        org.spongycastle.asn1.x500.X500Name name = new org.spongycastle.asn1.x500.X500Name("CN=app signer");
        byte[] der = new org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder(name, java.math.BigInteger.ONE,
                new java.util.Date(0), new java.util.Date(4102444800000L), name, kp.getPublic())
                .build(new org.spongycastle.operator.jcajce.JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())).getEncoded();
        // The package info is fetched, given the one-element signature array and installed again
        // through the package manager shadow, so later lookups of this package in the same test
        // carry that signature.
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(der)};
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Call this between tests so that no helper built in an earlier test is reused against the
     * next test's files.
     */
    public static void reset() {
        AuthDBHelper.dbHelper = null;
        ASMDBHelper.dbHelper = null;
        CustomerDBHelper.dbHelper = null;
    }
}
