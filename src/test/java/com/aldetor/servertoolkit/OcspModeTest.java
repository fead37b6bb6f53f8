package com.aldetor.servertoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aldetor.app.security.NpkiFixture;
import com.aldetor.app.security.StandIn;
import com.aldetor.pki.ocsp.OcspVerifier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.spongycastle.asn1.x509.AccessDescription;
import org.spongycastle.asn1.x509.AuthorityInformationAccess;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

/** Server-side SignedData verification in OCSP mode, as the first SDK call of its JVM: nothing here registers the library's provider first. */
public class OcspModeTest {
    static NpkiFixture id;
    static final String PW = "verify-pw1";

    @BeforeClass
    public static void setUp() throws Exception {
        // One fixture serves the whole class; its CA issues every certificate checked here.
        id = new NpkiFixture();
    }

    @Test
    public void ocspModeAsksTheResponderInTheCertificate() throws Exception {
        // The signer files named below do not exist yet, so the first call must stop at
        // configuration.
        File dir = Files.createTempDirectory("ocsp").toFile(); // the CA folder
        String signerCert = dir + "/e_c.der", signerKey = dir + "/e_k.key";
        OcspVerifier codes = new OcspVerifier();
        com.minevo.pki.CertVerifier cv = new com.minevo.pki.CertVerifier();
        assertFalse(cv.verify(id.userCert, dir.getPath(), signerCert, signerKey, PW, 3000));
        assertTrue(cv.getErrorMessage(), cv.getErrorMessage().startsWith("CertVerifyError(CONFIG)"));
        // The expected codes come from OcspVerifier's fields, not from literal numbers.
        assertEquals(codes.certErrorCode, cv.getErrorCode());
        Files.write(Paths.get(signerCert), id.userCert);
        // The signer certificate and key are the fixture's user pair, with the key encrypted under
        // PW, so only a wrong password can fail next.
        Files.write(Paths.get(signerKey), id.encryptedKey(PW));
        assertFalse(cv.verify(id.userCert, dir.getPath(), signerCert, signerKey, "wrong-pw", 3000));
        assertEquals(codes.keyErrorCode, cv.getErrorCode());

        // The CA certificate is put in the CA folder before any responder is asked.
        Files.write(Paths.get(dir + "/ca.der"), id.caCert);
        File keys = Files.createTempDirectory("ocsp-keys").toFile();
        // getEncoded on an RSA private key gives PKCS#8 bytes; the second responder gets the
        // user's key in place of the CA's.
        Files.write(Paths.get(keys + "/ca.key"), id.caKeys.getPrivate().getEncoded());
        Files.write(Paths.get(keys + "/other.key"), id.userKeys.getPrivate().getEncoded());
        try (StandIn ca = StandIn.start("OcspResponder", StandIn.spongycastle(), dir + "/ca.der", keys + "/ca.key", "7");
             StandIn other = StandIn.start("OcspResponder", StandIn.spongycastle(), dir + "/ca.der", keys + "/other.key")) {
            // Serial 6 from the responder holding the CA key must pass.
            assertTrue(cv.getErrorMessage(), cv.verify(issue(6, ca.port), dir.getPath(), signerCert, signerKey, PW, 3000));
            // Serial 7 is the value given to the first responder, and the message must report a
            // revoked certificate.
            assertFalse(cv.verify(issue(7, ca.port), dir.getPath(), signerCert, signerKey, PW, 3000));
            assertEquals(codes.ocspErrorCode, cv.getErrorCode());
            assertTrue(cv.getErrorMessage(), cv.getErrorMessage().contains("폐지된 인증서"));
            // A response signed with the user's key cannot verify against the CA, and the test
            // expects signErrorCode.
            assertFalse(cv.verify(issue(6, other.port), dir.getPath(), signerCert, signerKey, PW, 3000));
            assertEquals(cv.getErrorMessage(), codes.signErrorCode, cv.getErrorCode());
        }
    }

    /** A certificate of the fixture's CA whose AIA names the OCSP responder on 127.0.0.1:port. */
    static byte[] issue(long serial, int port) throws Exception {
        // Valid from one day before to one day after now, with the given serial and the fixture's
        // user name and key.
        long now = System.currentTimeMillis();
        return new JcaX509v3CertificateBuilder(id.caName, BigInteger.valueOf(serial), new Date(now - 86400000L), new Date(now + 86400000L),
                id.userName, id.userKeys.getPublic())
                .addExtension(Extension.authorityInfoAccess, false, new AuthorityInformationAccess(AccessDescription.id_ad_ocsp,
                        new GeneralName(GeneralName.uniformResourceIdentifier, "http://127.0.0.1:" + port + "/")))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(id.caKeys.getPrivate())).getEncoded();
    }
}
