/*
 * Exercises certificate loading and inspection, chain and CA-list verification, CRL loading and
 * its freshness, signature and revocation checks, the CRL step of UtilCert.isValid, virtual ID
 * matching, and PKCS#10 requests in both directions. All certificates and CRLs are built at run
 * time with PkiFixtures and spongycastle. The CA, the user key and the shared user certificate are
 * made once in setUp. The isValid CRL tests write CA and root files to a temporary folder and
 * point the global Config properties at it. Each of them therefore calls placeCaFiles before
 * isValid, and the settings stay in place for later tests.
 */
package com.normerio.hsjpki.pki;

import static org.junit.Assert.*;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.MessageDigest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERPrintableString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.DERTaggedObject;
import org.spongycastle.asn1.DERUTF8String;
import org.spongycastle.asn1.nist.NISTObjectIdentifiers;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.pkcs.PKCS10CertificationRequest;
import org.spongycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

import com.normerio.hsjpki.common.conf.Config;
import com.normerio.hsjpki.common.conf.ConfigText;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.crypto.certificate.CertificateException2;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.crypto.util.VectorSet;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Name;
import com.normerio.hsjpki.pki.pkcs.PKCS10CertRequest;
import com.normerio.hsjpki.pki.x509.SimpleChainVerifier;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.CertVerifyWithCa;
import com.normerio.hsjpki.process.CrlChecker;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.toolkit.HSJCertParser;
import com.normerio.hsjpki.toolkit.HSJVerifyVID;

/** Certificate getters, chain, CRL, VID and PKCS#10. */
public class X509JobsTest {
    static PkiFixtures f;
    static KeyPair userKey;
    static X509CertificateHolder user;
    static final long DAY = PkiFixtures.DAY;

    @BeforeClass
    public static void setUp() throws Exception {
        HsjpkiProvider.ensureMobileLoaded();
        f = PkiFixtures.get();
        userKey = PkiFixtures.rsa();
        // The shared user certificate has serial 4660 and a validity window from a day ago to 20
        // days ahead, going by the offsets the other tests use for expired certificates.
        user = f.user("홍길동()0001", userKey, 4660, -DAY, 20 * DAY, "SHA256withRSA");
    }

    @Test
    public void j7_certificateGettersFromDerAndPem() throws Exception {
        File pem = File.createTempFile("signCert", ".pem");
        pem.deleteOnExit();
        // The PEM body comes from the JDK MIME encoder, so the file loader has to accept
        // 76-character lines with CRLF breaks, not only 64-character ones.
        Files.write(pem.toPath(), ("-----BEGIN CERTIFICATE-----\r\n"
                + java.util.Base64.getMimeEncoder().encodeToString(user.getEncoded())
                + "\r\n-----END CERTIFICATE-----\r\n").getBytes());
        UtilCert fromPem = new UtilCert();
        assertTrue(fromPem.loadPemFromFile(pem.getPath()));
        assertArrayEquals(user.getEncoded(), fromPem.getX509Certificate().getEncoded());
        UtilCert fromDer = new UtilCert();
        assertTrue(fromDer.loadByteFormByte(user.getEncoded()));
        assertEquals("홍길동()0001", fromDer.getSubjectCN());

        HSJCertParser p = new HSJCertParser();
        assertTrue(p.ParseCertData(user.getEncoded()));
        assertEquals("홍길동()0001", p.GetSubjectCN());
        assertEquals("cn=홍길동()0001,ou=Users,o=Test,c=KR", p.GetSubjectDN());
        assertEquals("Test CA", p.GetIssuerCN());
        assertEquals("cn=Test CA,o=Test,c=KR", p.GetIssuerDN());
        assertEquals(PkiFixtures.POLICY, p.GetOID());
        // 4660 is 0x1234, so the expected serial is the two bytes 0x12 0x34 with no leading sign
        // byte.
        assertArrayEquals(BigInteger.valueOf(4660).toByteArray(), p.GetSerialNoByte());
        // The expiry is compared as a yyyy-MM-dd string in the default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(user.getNotAfter()), p.GetAfterDate());
        assertTrue(p.IsSignCert());

        X509Certificate c = new X509Certificate(user.getEncoded());
        // Compared in whole seconds, since encoded X.509 times carry no milliseconds.
        assertEquals(user.getNotAfter().getTime() / 1000, c.getNotAfter().getTime() / 1000);
        assertEquals(3, c.getVersion());
        assertTrue(c.getSigAlgName().indexOf("SHA2") > -1);
        assertEquals("1.2.840.113549.1.1.11", c.getSigAlgOID());
        assertEquals(PkiFixtures.CRL_URI, UtilCert.getCrlDP(c));
        boolean[] ku = c.getKeyUsage();
        // In the standard KeyUsage bit order, index 0 is digitalSignature, 1 nonRepudiation and 2
        // keyEncipherment.
        assertTrue(ku[0] && ku[1] && !ku[2]);
        // -1 marks a certificate that is not a CA; the next line requires a positive value for the
        // CA certificate, written as a 0/1 test.
        assertEquals(-1, c.getBasicConstraints());
        assertEquals(0, new X509Certificate(f.ca.getEncoded()).getBasicConstraints() > 0 ? 0 : 1);
        assertArrayEquals(user.toASN1Structure().getTBSCertificate().getEncoded(), c.getTBSCertificate());
        try {
            // These five bytes are well-formed DER, a SEQUENCE holding INTEGER 1, so the refusal
            // must come from the certificate structure, not from the DER parser.
            new X509Certificate(new byte[] { 0x30, 0x03, 0x02, 0x01, 0x01 });
            fail("not a certificate");
        } catch (CertificateException2 expected) {
        }
    }

    @Test
    public void j7_decryptB64OfBytesThatDoNotDecryptIsNull() throws Exception {
        UtilCert u = new UtilCert();
        assertTrue(u.parseCertData(user.getEncoded()));
        // A hundred zero bytes, Base64-encoded; the call must report failure as null and leave the
        // BAD_PADDING text as the error.
        assertNull(u.decryptB64(java.util.Base64.getEncoder().encodeToString(new byte[100])));
        assertEquals(ConfigText.getString("BAD_PADDING"), u.getErrorInfo());
    }

    private static X509Certificate cert(X509CertificateHolder h) throws Exception {
        return new X509Certificate(h.getEncoded());
    }

    @Test
    public void j8_chainVerification() throws Exception {
        X509Certificate ca = cert(f.ca);
        UtilCert u = new UtilCert();
        VectorSet chain = new VectorSet();
        chain.add(cert(user));
        chain.add(ca);
        // isCertChain takes the chain leaf first and CA last, and returns 0 when it links.
        assertEquals(0, u.isCertChain(chain));

        // a certificate signed by another key does not chain to the CA
        X509CertificateHolder forged = PkiFixtures.cert(new X500Name("C=KR,O=Test,CN=forged"), userKey, f.caName,
                PkiFixtures.rsa(), BigInteger.TEN, -DAY, DAY, "SHA256withRSA", false);
        VectorSet bad = new VectorSet();
        bad.add(cert(forged));
        bad.add(ca);
        assertEquals(1, u.isCertChain(bad));

        // an expired certificate is refused, a valid one with a trusted root passes
        X509CertificateHolder expired = f.user("old", userKey, 11, -30 * DAY, -DAY, "SHA256withRSA");
        // SimpleChainVerifier reports success as true and failure by throwing, not by returning
        // false.
        SimpleChainVerifier v = new SimpleChainVerifier();
        v.addTrusted(ca);
        assertTrue(v.verify(new X509Certificate[] { cert(user), ca }));
        try {
            v.verify(new X509Certificate[] { cert(expired), ca });
            fail("expired certificate accepted");
        } catch (CertificateException2 expected) {
        }

        // CA list check by issuer DN and signature
        CertVerifyWithCa cv = new CertVerifyWithCa();
        // The CA list is given as DER; verifyUserCert2 reports success through getVerifyResult and
        // failure by throwing, so any exception counts as a refusal.
        cv.setCaInfosByDer(new byte[][] { f.ca.getEncoded() });
        cv.verifyUserCert2(user.getEncoded());
        assertTrue(cv.getVerifyResult().contains("OK"));
        try {
            cv.verifyUserCert2(forged.getEncoded());
            fail("forged certificate accepted");
        } catch (Exception expected) {
        }
        try {
            cv.verifyUserCert2(expired.getEncoded());
            fail("expired certificate accepted");
        } catch (Exception expected) {
        }
    }

    /**
     * Writes the DER to a temporary file and asserts that it loads, so a test stops here when
     * loading fails rather than at a later check.
     */
    private static CrlChecker crl(byte[] der) throws Exception {
        File file = File.createTempFile("cacrl", ".crl");
        file.deleteOnExit();
        Files.write(file.toPath(), der);
        CrlChecker c = new CrlChecker();
        assertTrue(c.loadFromFile(file.getPath()));
        return c;
    }

    @Test
    public void j8_crlFreshnessSignatureAndRevocation() throws Exception {
        X509Certificate ca = cert(f.ca);
        X509Certificate good = cert(user);
        X509Certificate revoked = cert(f.user("lost", userKey, 4661, -DAY, DAY, "SHA256withRSA"));

        // The revoked certificate carries serial 4661, which is passed here; the shared user
        // certificate's 4660 is not.
        CrlChecker fresh = crl(f.crl(-DAY, DAY, 4661, 77));
        assertTrue(fresh.isWithinValidity());
        assertTrue(fresh.verifySignature(ca.getPublicKey()));
        // Verifying with the user's key must fail, showing that the result depends on the key
        // given.
        assertFalse(fresh.verifySignature(good.getPublicKey()));
        assertTrue(fresh.isRevoked(revoked));
        assertFalse(fresh.isRevoked(good));

        // A CRL whose period ended yesterday and one that starts in two days are both outside
        // validity.
        assertFalse(crl(f.crl(-3 * DAY, -2 * DAY)).isWithinValidity());
        assertFalse(crl(f.crl(2 * DAY, 3 * DAY)).isWithinValidity());
        // An empty file must fail to load rather than yield an empty CRL.
        assertFalse(new CrlChecker().loadFromFile(File.createTempFile("empty", ".crl").getPath()));
    }

    private static UtilCert utilCert(X509CertificateHolder h) throws Exception {
        UtilCert u = new UtilCert();
        assertTrue(u.parseCertData(h.getEncoded()));
        return u;
    }

    @Test
    public void j8_isValidRefusesAnExpiredCertificate() throws Exception {
        UtilCert old = utilCert(f.user("old", userKey, 11, -30 * DAY, -DAY, "SHA256withRSA"));
        // isValid returns 0 for a pass and 1 for a failure, and sets the matching ConfigText
        // message as the error.
        assertEquals(1, old.isValid(UtilCert.CKECK_STEP_CERT));
        assertEquals(ConfigText.getString("USER_CERT_FAIL_VALIDITY"), old.getErrorInfo());
    }

    /** Writes the CA and root files where cert.properties' keys name them, in a temporary folder. */
    private static void placeCaFiles(X509CertificateHolder ca, X509CertificateHolder root) throws Exception {
        File dir = Files.createTempDirectory("npki").toFile();
        dir.deleteOnExit();
        // Both folder properties point at the same new folder and end with a separator; these
        // values stay in the global Config until a later call replaces them.
        for (String k : new String[] { "CA_URL", "ROOT_CA_URL" })
            Config.properties.setProperty(k, dir.getPath() + "/");
        X509CertificateHolder[] files = { ca, root };
        // The root file name is ROOT_CA_DN followed directly by ROOT_CA_CERT.
        String[] names = { Config.getProperty("CA_CERT"), Config.getProperty("ROOT_CA_DN") + Config.getProperty("ROOT_CA_CERT") };
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i]);
            file.deleteOnExit();
            Files.write(file.toPath(), files[i].getEncoded());
        }
    }

    private static File crlFile(byte[] crl) throws Exception {
        File file = File.createTempFile("cacrl", ".crl");
        file.deleteOnExit();
        Files.write(file.toPath(), crl);
        return file;
    }

    @Test
    public void j8_isValidCrlStepWithTheConfiguredCaAndCrlPath() throws Exception {
        // the CA and root files (one self-signed CA certificate, keyCertSign and cRLSign only) go where
        // cert.properties' keys name them; only its folders are moved from /sdcard/NPKI/ to a temporary one
        placeCaFiles(f.ca, f.ca);
        // Only serial 4661 is passed, so the shared user (4660) must pass and the 4661 certificate
        // must be found revoked.
        File crl = crlFile(f.crl(-DAY, DAY, 4661));

        UtilCert good = utilCert(user);
        good.crlPath = crl.getPath();
        // The error text is the assertion message, so a failure shows why isValid refused.
        assertEquals(good.getErrorInfo(), 0, good.isValid(UtilCert.CKECK_STEP_CRL));
        UtilCert revoked = utilCert(f.user("lost", userKey, 4661, -DAY, DAY, "SHA256withRSA"));
        revoked.crlPath = crl.getPath();
        assertEquals(1, revoked.isValid(UtilCert.CKECK_STEP_CRL));
        assertEquals(ConfigText.getString("CRL_REVOCEKED"), revoked.getErrorInfo());
        // Keeps the equality above meaningful by ruling out two equal empty texts.
        assertFalse(revoked.getErrorInfo().isEmpty());
    }

    @Test
    public void j8_isValidCrlStepChecksTheCrlWithTheIssuingCaKey() throws Exception {
        // the issuing CA is issued by the self-signed root, each with its own key; the user certificate and
        // its CRL are signed by the CA
        KeyPair rootKey = PkiFixtures.rsa();
        X500Name rootName = new X500Name("C=KR,O=Test,CN=Test Root");
        // The root is self-signed, with the same name and key serving as subject and issuer.
        X509CertificateHolder root = PkiFixtures.cert(rootName, rootKey, rootName, rootKey, BigInteger.ONE, -DAY, 30 * DAY, "SHA256withRSA", true);
        // The CA file now holds a certificate for the test CA's name and key issued by this root.
        // The CRL and user certificate, both signed with the CA key, check against it, and the CA
        // checks against the root.
        placeCaFiles(PkiFixtures.cert(f.caName, f.caKey, rootName, rootKey, BigInteger.TEN, -DAY, 30 * DAY, "SHA256withRSA", true), root);
        File crl = crlFile(f.crl(-DAY, DAY));

        UtilCert good = utilCert(user);
        good.crlPath = crl.getPath();
        int result = good.isValid(UtilCert.CKECK_STEP_CRL);
        assertEquals(good.getErrorInfo(), 0, result);
        // the same user name and CA name, but signed by the root's key instead of the CA's
        UtilCert otherSigner = utilCert(PkiFixtures.cert(user.getSubject(), userKey, f.caName, rootKey,
                BigInteger.valueOf(4660), -DAY, 20 * DAY, "SHA256withRSA", false));
        otherSigner.crlPath = crl.getPath();
        assertEquals(1, otherSigner.isValid(UtilCert.CKECK_STEP_CRL));
        // a CA that the root did not sign
        placeCaFiles(f.ca, root);
        assertEquals(1, good.isValid(UtilCert.CKECK_STEP_CRL));
    }

    @Test
    public void j8_virtualIdMatchesOnlyTheRightIdNumberAndR() throws Exception {
        // r is random on each run, so a match cannot depend on one fixed value.
        byte[] r = new byte[20];
        new java.security.SecureRandom().nextBytes(r);
        String idn = "8001011234567";
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        byte[] hashContent = new DERSequence(new org.spongycastle.asn1.ASN1Encodable[] {
                new DERPrintableString(idn), new DERBitString(r) }).getEncoded("DER");
        // Hashed twice with SHA-256; digest resets the MessageDigest after each call, so reusing
        // one instance gives a true double hash.
        byte[] vid = sha.digest(sha.digest(hashContent));
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, org.spongycastle.asn1.DERNull.INSTANCE));
        v.add(new DEROctetString(vid));
        // The name and the three nested sequences around the algorithm and hash form the otherName
        // value, which is tagged [0] explicitly and placed in the subject alternative name.
        DERSequence identifyData = new DERSequence(new org.spongycastle.asn1.ASN1Encodable[] { new DERUTF8String("홍길동"),
                new DERSequence(new DERSequence(new DERSequence(v))) });
        DERSequence otherName = new DERSequence(new org.spongycastle.asn1.ASN1Encodable[] {
                new ASN1ObjectIdentifier("1.2.410.200004.10.1.1"), new DERTaggedObject(true, 0, identifyData) });
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(f.caName, BigInteger.valueOf(99),
                new java.util.Date(now - DAY), new java.util.Date(now + DAY), new X500Name("C=KR,CN=vid"), userKey.getPublic());
        b.addExtension(Extension.subjectAlternativeName, false,
                new GeneralNames(new GeneralName(GeneralName.otherName, otherName)));
        byte[] cert = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(f.caKey.getPrivate())).getEncoded();

        HSJVerifyVID vv = new HSJVerifyVID();
        // Matches only when both the ID number and r reproduce the double hash, so changing the
        // last digit or one bit of r's first byte must each fail.
        assertTrue(vv.VerifyVIDWithCert(idn.getBytes(), r, cert));
        assertFalse(vv.VerifyVIDWithCert("8001011234568".getBytes(), r, cert));
        r[0] ^= 1;
        assertFalse(vv.VerifyVIDWithCert(idn.getBytes(), r, cert));
    }

    @Test
    public void j16_pkcs10RequestBothWays() throws Exception {
        X509Certificate c = cert(user);
        Name subject = (Name) c.getSubjectDN();
        PKCS10CertRequest req = new PKCS10CertRequest(c.getPublicKey(), subject);
        // The private key is handed over as its PKCS#8 encoding.
        req.sign(AlgorithmID.SHA256_WITH_RSA, new RSAPrivateKey(userKey.getPrivate().getEncoded(), null));
        // The request built here is checked by spongycastle for its signature and subject, then
        // parsed back and verified by PKCS10CertRequest itself.
        PKCS10CertificationRequest sc = new PKCS10CertificationRequest(req.getEncoded());
        assertTrue(sc.isSignatureValid(new JcaContentVerifierProviderBuilder().build(userKey.getPublic())));
        assertEquals(user.getSubject(), sc.getSubject());
        assertTrue(new PKCS10CertRequest(req.getEncoded()).verify());

        PKCS10CertificationRequest theirs = new JcaPKCS10CertificationRequestBuilder(new X500Name("C=KR,CN=req"),
                userKey.getPublic()).build(new JcaContentSignerBuilder("SHA1withRSA").build(userKey.getPrivate()));
        byte[] der = theirs.getEncoded();
        PKCS10CertRequest parsed = new PKCS10CertRequest(der);
        assertTrue(parsed.verify());
        // The subject built as C=KR,CN=req comes back with CN first and a lower-case key.
        assertEquals("cn=req,c=KR", parsed.getSubject().getName());
        // The last bytes of a PKCS#10 request belong to its signature BIT STRING, so this flips
        // one signature bit; verify may return false or throw NotInitializedException, and either
        // counts as a refusal.
        der[der.length - 5] ^= 1;
        try {
            assertFalse(new PKCS10CertRequest(der).verify());
        } catch (com.normerio.hsjpki.crypto.NotInitializedException refused) {
        }
    }
}
