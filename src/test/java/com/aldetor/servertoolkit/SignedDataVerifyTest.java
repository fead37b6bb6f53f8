package com.aldetor.servertoolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aldetor.app.security.NpkiFixture;
import com.aldetor.app.security.Signer;
import com.aldetor.app.security.StandIn;
import com.aldetor.pki.pkcs.PkcsSignatureVerifier;
import com.normerio.hsjpki.common.crl.CrlChecker;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPConnection;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** Server-side SignedData verification, CRL over LDAP, OCSP through the signing-library stand-in (OCSP mode: OcspModeTest). */
public class SignedDataVerifyTest {
    static NpkiFixture id;
    static byte[] signedData;
    static final String PW = "verify-pw1";

    @BeforeClass
    public static void setUp() throws Exception {
        id = new NpkiFixture();
        Signer signer = new Signer(); // the phone app's entry point, loads the library in mobile mode
        // The content is UTF-8 text and the key is the fixture's key encrypted under PW; the same
        // bytes are searched for later when tampering.
        signer.genGenericSignedData("계약 내용 v1".getBytes("UTF-8"), PW, "", id.userCert, id.encryptedKey(PW));
        signedData = signer.getGenericSignedDataByte();
    }

    @After
    public void restoreMobileProvider() {
        // a refused licence unregisters the library; put back the mobile registration the app made
        HsjpkiProvider.registerProvider("mobile", false);
    }

    @Test
    public void serverToolkitInitEndsInLicenceRefusal() {
        try {
            // The licence file does not exist, so the call must throw with the message "License
            // loading".
            com.zalvara.servertoolkit.SignedDataVerifier.setVerifyInfoInitB64CACerts("no-such.lic", "crl",
                    new String[] {Base64.getEncoder().encodeToString(id.caCert)});
            fail("initialised without a licence");
        } catch (RuntimeException e) {
            assertEquals("License loading", e.getMessage());
        }
        VerifySignedData v = new com.zalvara.servertoolkit.SignedDataVerifier();
        // After the refused start the verifier still answers, with crlPathErrorCode for a real
        // certificate.
        assertFalse(v.verifyCertByCRL(id.userCert, true));
        assertEquals(VerifySignedData.crlPathErrorCode, v.getErrorCode());
        // Input of 100 zero bytes is rejected as too small before any CRL work.
        assertFalse(v.verifyCertByCRL(new byte[100], false));
        assertEquals(VerifySignedData.dataTooSmallCode, v.getErrorCode());
    }

    @Test
    public void pkcsVerifierLoadsItsLicenceFirst() {
        try {
            // The first failure comes from class initialisation; after that the JVM marks the
            // class unusable and later attempts throw NoClassDefFoundError.
            new PkcsSignatureVerifier();
            fail("PkcsSignatureVerifier ran without its licence");
        } catch (ExceptionInInitializerError e) {
            assertEquals("License loading", e.getCause().getMessage());
        } catch (NoClassDefFoundError e) {
            // refused earlier in this JVM
        }
    }

    @Test
    public void verifyOnlyReturnsSignerAndContent() throws Exception {
        VerifySignedData v = new VerifySignedData();
        // verifyOnly takes Base64 text here and raw bytes below.
        assertTrue(v.getErrorDesc(), v.verifyOnly(Base64.getEncoder().encodeToString(signedData)));
        assertArrayEquals("계약 내용 v1".getBytes("UTF-8"), v.getContent());
        assertArrayEquals(id.userCert, v.getSignerCert());

        com.minevo.pki.SignedDataVerifier m = new com.minevo.pki.SignedDataVerifier();
        assertTrue(m.getErrorMessage(), m.verify(signedData));
        assertArrayEquals(id.userCert, m.getSignerCert());

        byte[] tampered = signedData.clone();
        // Flipping the low bit of the first content byte leaves the structure parseable but breaks
        // the signed digest.
        int at = indexOf(tampered, "계약 내용 v1".getBytes("UTF-8"));
        tampered[at] ^= 1;
        assertFalse(v.verifyOnly(tampered));
        assertFalse(m.verify(tampered));
        // Text that is not valid Base64 must be refused.
        assertFalse(v.verifyOnly("!!!"));
        // A certificate is valid DER but not a ContentInfo, which gives notContentInfoCode.
        assertFalse(v.verifyOnly(id.userCert));
        assertEquals(VerifySignedData.notContentInfoCode, v.getErrorCode());
    }

    @Test
    public void ocspThroughSigningLibrary() throws Exception {
        com.minevo.pki.CertVerifier cv = new com.minevo.pki.CertVerifier();
        assertTrue(cv.getErrorMessage(), cv.verifyOcsp(signedData));
        byte[] tampered = signedData.clone();
        tampered[indexOf(tampered, "계약 내용 v1".getBytes("UTF-8"))] ^= 1;
        assertFalse(cv.verifyOcsp(tampered));
        // A failed OCSP check is expected to report a message with this prefix.
        assertTrue(cv.getErrorMessage(), cv.getErrorMessage().startsWith("KOSCOM_OCSP"));
    }

    @Test
    public void crlFromLdapDistributionPoint() throws Exception {
        try (StandIn ldap = StandIn.start("LdapCrlServer", new Class<?>[] {LDAPConnection.class}, "c=kr")) {
            String dn = "cn=CRL1p1dp1,ou=crldp,o=TestCA,c=kr";
            // The holder's certificates carry this LDAP URL as their CRL distribution point,
            // ending in the attribute to read.
            NpkiFixture holder = new NpkiFixture("ldap://127.0.0.1:" + ldap.port + "/" + dn + "?certificateRevocationList;binary");
            // The first CRL revokes only serial 99, so the holder's certificate is still good.
            publishCrl(ldap.port, dn, holder.crl(java.math.BigInteger.valueOf(99)));
            File dir = Files.createTempDirectory("crl").toFile();
            CrlChecker checker = new CrlChecker();
            checker.setCrlPath(dir.getPath());
            assertTrue(checker.getErrorDesc(), checker.checkCert(holder.userCert, false));
            // The checker caches the downloaded CRL in its path under the entry's DN plus ".crl".
            assertTrue("cached", new File(dir, dn + ".crl").isFile());

            try (LDAPConnection c = new LDAPConnection("127.0.0.1", ldap.port)) {
                // The published CRL is replaced with one that revokes the holder's serial.
                c.modify(dn, new com.unboundid.ldap.sdk.Modification(com.unboundid.ldap.sdk.ModificationType.REPLACE,
                        "certificateRevocationList;binary", holder.crl(holder.userSerial)));
            }
            // The cached copy is used instead of the server, so the revocation is not seen yet.
            assertTrue("the cached CRL is still fresh", checker.checkCert(holder.userCert, false));
            checker.setCrlPath(Files.createTempDirectory("crl").toFile().getPath());
            // An empty cache folder forces a new download, which now revokes the certificate with
            // code 4009.
            assertFalse(checker.checkCert(holder.userCert, false));
            assertEquals(4009, checker.getErrorCode());

            checker.setCrlPath(Files.createTempDirectory("crl").toFile().getPath());
            // The fixture's own certificate has no distribution point, which gives code 6001.
            assertFalse("no CRL-DP", checker.checkCert(id.userCert, false));
            assertEquals(6001, checker.getErrorCode());
        }
    }

    @Test
    public void certVerifierCrlCheckRefusesARevokedCertificate() throws Exception {
        try (StandIn ldap = StandIn.start("LdapCrlServer", new Class<?>[] {LDAPConnection.class}, "c=kr")) {
            String dn = "cn=CRL1p1dp1,ou=crldp,o=TestCA,c=kr";
            NpkiFixture holder = new NpkiFixture("ldap://127.0.0.1:" + ldap.port + "/" + dn + "?certificateRevocationList;binary");
            publishCrl(ldap.port, dn, holder.crl(holder.userSerial));
            com.minevo.pki.CertVerifier cv = new com.minevo.pki.CertVerifier();
            // An empty folder for the configuration path means the CRL must come from LDAP, where
            // the holder's serial is revoked.
            cv.setConfigPath(Files.createTempDirectory("crl").toFile().getPath());
            assertFalse(cv.verifyCrl(holder.userCert));
            assertEquals(4009, cv.getErrorCode());
        }
    }

    static void publishCrl(int port, String dn, byte[] crl) throws Exception {
        try (LDAPConnection c = new LDAPConnection("127.0.0.1", port)) {
            // Parent entries are added first because LDAP adds an entry only under an existing
            // parent; adding them twice to one server would fail.
            c.add(new Entry("o=TestCA,c=kr", new Attribute("objectClass", "organization"), new Attribute("o", "TestCA")));
            c.add(new Entry("ou=crldp,o=TestCA,c=kr", new Attribute("objectClass", "organizationalUnit"), new Attribute("ou", "crldp")));
            c.add(new Entry(dn, new Attribute("objectClass", "cRLDistributionPoint"),
                    new Attribute("certificateRevocationList;binary", crl)));
        }
    }

    static int indexOf(byte[] hay, byte[] needle) {
        // The scan stops where the needle would run past the end; the first match is returned, and
        // an empty needle matches at 0.
        for (int i = 0; i + needle.length <= hay.length; i++) {
            int j = 0;
            while (j < needle.length && hay[i + j] == needle[j]) j++;
            if (j == needle.length) return i;
        }
        throw new AssertionError("not found");
    }
}
