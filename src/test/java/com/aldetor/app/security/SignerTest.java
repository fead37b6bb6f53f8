/*
 * Tests Signer and CertParser on one fixture identity and one encrypted key, both made in setUp.
 * Each signing result is checked with a standard verifier: JCE Signature for raw signatures and
 * CMSSignedData for PKCS#7. Signer hands some results back through getters after the call that
 * made them, so each test uses its own new Signer.
 */
package com.aldetor.app.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.normerio.hsjpki.process.UtilPlainText;
import com.normerio.hsjpki.common.util.ByteArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

import java.security.Signature;
import java.util.Base64;

/** Sign, PKCS#7, password check/change and certificate parsing on a generated NPKI identity. */
public class SignerTest {
    static NpkiFixture id;
    static byte[] key;
    static final String PW = "pass1234!";

    @BeforeClass
    public static void setUp() throws Exception {
        id = new NpkiFixture();
        key = id.encryptedKey(PW);
    }

    @Test
    public void signGivesSha256SignatureRValueAndPemCert() throws Exception {
        Signer signer = new Signer();
        byte[] msg = "이체 100,000원".getBytes("UTF-8");
        // Returns the raw signature in Base64 and keeps the R value and certificate for the
        // getters below.
        String b64 = signer.sign(msg, PW, "", id.userCert, key);

        Signature jdk = Signature.getInstance("SHA256withRSA");
        jdk.initVerify(id.userKeys.getPublic());
        jdk.update(msg);
        assertTrue(jdk.verify(Base64.getDecoder().decode(b64)));
        assertArrayEquals(id.rValue, Base64.getDecoder().decode(signer.getSignerRvalue()));
        // The certificate comes back PEM-style with "|" in place of line breaks, the same form
        // SecureSession.generateEx accepts.
        assertEquals("-----BEGIN CERTIFICATE-----|" + Base64.getEncoder().encodeToString(id.userCert) + "|-----END CERTIFICATE-----",
                signer.getSignerCert());
    }

    @Test
    public void wrongPasswordIsRefusedEverywhere() throws Exception {
        Signer signer = new Signer();
        // A wrong password gives 1 from both verifyPassword and changePassword, and sign throws
        // with ERR_PASS in its message.
        assertEquals(1, signer.verifyPassword(key, "wrong-pw"));
        assertEquals(1, signer.changePassword(key, "wrong-pw", "newpass99"));
        try {
            signer.sign("x".getBytes(), "wrong-pw", "", id.userCert, key);
            fail("signed with a wrong password");
        } catch (CryptoException e) {
            assertTrue(e.getMessage().contains("ERR_PASS"));
        }
    }

    @Test
    public void signedDataWithAndWithoutRValue() throws Exception {
        Signer signer = new Signer();
        byte[] msg = "login challenge 42".getBytes();

        // The result is an ASN.1 list of two items: index 0 is the PKCS#7 signed data, index 1 the
        // R value.
        byte[] pair = signer.genSignedDataAndRvalue(msg, PW, "", id.userCert, key);
        UtilPlainText pt = new UtilPlainText();
        pt.fromASN1Object(new ByteArray(pair));
        assertEquals(2, pt.count());
        assertArrayEquals(id.rValue, pt.getBytes(1));
        assertSignedBy(pt.getBytes(0), msg);

        // Returns nothing; the signed data and R value are read through the getters afterwards.
        signer.genGenericSignedData(msg, PW, "", id.userCert, key);
        assertSignedBy(signer.getGenericSignedDataByte(), msg);
        assertArrayEquals(id.rValue, signer.getGenericRvalueByte());
    }

    private void assertSignedBy(byte[] pkcs7, byte[] content) throws Exception {
        // The content must be attached to the PKCS#7, and the first signer must verify against the
        // fixture's user certificate.
        CMSSignedData cms = new CMSSignedData(pkcs7);
        assertArrayEquals(content, (byte[]) cms.getSignedContent().getContent());
        SignerInformation si = cms.getSignerInfos().getSigners().iterator().next();
        assertTrue(si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(new X509CertificateHolder(id.userCert))));
    }

    @Test
    public void passwordCheckAndChange() throws Exception {
        Signer signer = new Signer();
        assertEquals(0, signer.verifyPassword(key, PW));
        // changePassword returns 0 and keeps the re-encrypted key for getPrivateKey; on that key
        // the old password then fails with 1.
        assertEquals(0, signer.changePassword(key, PW, "newpass99"));
        byte[] newKey = signer.getPrivateKey();
        assertEquals(1, signer.verifyPassword(newKey, PW));
        assertEquals(0, signer.verifyPassword(newKey, "newpass99"));
        // the re-encrypted key still signs for the same certificate
        String b64 = new Signer().sign("after change".getBytes(), "newpass99", "", id.userCert, newKey);
        Signature jdk = Signature.getInstance("SHA256withRSA");
        jdk.initVerify(id.userKeys.getPublic());
        jdk.update("after change".getBytes());
        assertTrue(jdk.verify(Base64.getDecoder().decode(b64)));
    }

    @Test
    public void certParserReadsNamesValidityPolicyAndSerial() throws Exception {
        CertParser p = new CertParser();
        // Before any parse the subject CN is an empty string.
        assertEquals("", p.getSubjectCN());
        assertTrue(p.parseCertData(id.userCert));
        assertEquals("홍길동()0001234567890123456", p.getSubjectCN());
        assertEquals("Test Root CA", p.getIssuerCN());
        assertTrue(p.getSubjectDN(), p.getSubjectDN().contains("personal4IB"));
        assertTrue(p.getIssuerDN(), p.getIssuerDN().contains("AccreditedCA"));
        assertEquals(NpkiFixture.POLICY, p.getOID());
        // The serial bytes are read as unsigned, so a leading byte with its top bit set cannot
        // make the value negative.
        assertEquals(id.userSerial, new java.math.BigInteger(1, p.getSerialNumberByte()));
        // The certificate ends 365 days after the fixture was built, and the range 363–366 leaves
        // room for rounding and the time since setUp.
        int days = p.getExpiryDate();
        assertTrue("days left " + days, days >= 363 && days <= 366);
        // The OID of the SHA256withRSA signature that the fixture CA signs with.
        assertEquals("1.2.840.113549.1.1.11", p.getSignAlgo());
        // Bytes that are not a certificate make parseCertData return false instead of throwing.
        assertTrue(!p.parseCertData("not a certificate".getBytes()));
    }
}
