/*
 * Runs signing, enveloping and key-loading jobs through PkcsProcess, CmsProcessor and UtilKey, and
 * checks each result with an independent implementation: spongycastle's CMS classes or the JDK's
 * Cipher, Signature and EncryptedPrivateKeyInfo. setUp builds one RSA key pair and two
 * certificates for it, and the tests only read them. Several library calls return a bare inner
 * structure with no ContentInfo, so wrap adds one before spongycastle parses it, and cms insists
 * on the signedData type. Tampered inputs are made by flipping one bit and must fail.
 */
package com.normerio.hsjpki.process;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.zip.Inflater;

import org.junit.BeforeClass;
import org.junit.Test;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.cms.CMSObjectIdentifiers;
import org.spongycastle.asn1.cms.ContentInfo;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cms.CMSAlgorithm;
import org.spongycastle.cms.CMSEnvelopedData;
import org.spongycastle.cms.CMSEnvelopedDataGenerator;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.RecipientInformation;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.spongycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.spongycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;

import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.crypto.CryptoJobsTest;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.pki.PkiFixtures;

/** Jobs through PkcsProcess, CmsProcessor and UtilKey, checked with spongycastle and the JDK. */
public class PkcsJobsTest {
    static PkiFixtures f;
    static KeyPair userKey;
    static X509CertificateHolder sha256Cert, sha1Cert;
    /**
     * Passed to the JCE recipient in j6 so that decryption runs on spongycastle's provider.
     */
    static final java.security.Provider SC = new org.spongycastle.jce.provider.BouncyCastleProvider();
    /**
     * Mixed Korean and ASCII text; getBytes uses the platform charset, but every check compares
     * against this same array.
     */
    static final byte[] DATA = "전자서명 대상 문서 / document to sign".getBytes();

    @BeforeClass
    public static void setUp() throws Exception {
        HsjpkiProvider.ensureMobileLoaded();
        f = PkiFixtures.get();
        userKey = PkiFixtures.rsa();
        // Both certificates carry the same key and are valid from one DAY before now to one DAY
        // after. Serials 100 and 101 and the signature algorithms tell them apart, and in j2 the
        // signer's digest follows that algorithm.
        sha256Cert = f.user("signer", userKey, 100, -PkiFixtures.DAY, PkiFixtures.DAY, "SHA256withRSA");
        sha1Cert = f.user("signer1", userKey, 101, -PkiFixtures.DAY, PkiFixtures.DAY, "SHA1withRSA");
    }

    /**
     * Parses a full ContentInfo and returns it as CMSSignedData, throwing AssertionError when the
     * content type is not signedData, for example when an enveloped message is passed.
     */
    private static CMSSignedData cms(byte[] p7) throws Exception {
        ASN1Primitive o = ASN1Primitive.fromByteArray(p7);
        if (!(ContentInfo.getInstance(o).getContentType().equals(CMSObjectIdentifiers.signedData)))
            throw new AssertionError();
        return new CMSSignedData(ContentInfo.getInstance(o));
    }

    /**
     * Puts a bare inner structure, as returned by signPkcs7Bytes or signEnvelopedData, inside a
     * ContentInfo of the given type and DER-encodes it.
     */
    private static byte[] wrap(org.spongycastle.asn1.ASN1ObjectIdentifier type, byte[] inner) throws Exception {
        return new ContentInfo(type, ASN1Primitive.fromByteArray(inner)).getEncoded("DER");
    }

    private static boolean verifiedBySpongy(CMSSignedData sd, X509CertificateHolder cert) throws Exception {
        // Only the first signer is checked. A content whose digest differs makes verify throw
        // CMSSignerDigestMismatchException rather than return false, which j3 relies on.
        SignerInformation si = sd.getSignerInfos().getSigners().iterator().next();
        return si.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert));
    }

    private static byte[] inflate(byte[] in) throws Exception {
        Inflater inf = new Inflater();
        inf.setInput(in);
        // One inflate call fills a buffer of 20 times the input length plus 100, for example 1,100
        // bytes for 50 compressed bytes, and the result is trimmed to the count written.
        byte[] out = new byte[in.length * 20 + 100];
        int n = inf.inflate(out);
        return java.util.Arrays.copyOf(out, n);
    }

    @Test
    public void j2_signPkcs7IsVerifiedBySpongyCastle() throws Exception {
        PkcsProcess p = new PkcsProcess();
        byte[] p8 = PkiFixtures.encryptedPkcs8(userKey.getPrivate(), "pass1234");
        for (X509CertificateHolder cert : new X509CertificateHolder[] { sha256Cert, sha1Cert }) {
            // The password-protected PKCS#8 and the certificate's DER give a SignedData with the
            // content encapsulated, so getSignedContent yields DATA itself.
            byte[] signed = p.signPkcs7Bytes(p8, "pass1234", cert.getEncoded(), DATA);
            CMSSignedData sd = cms(wrap(CMSObjectIdentifiers.signedData, signed));
            assertArrayEquals(DATA, (byte[]) sd.getSignedContent().getContent());
            assertTrue(verifiedBySpongy(sd, cert));
            String digest = sd.getSignerInfos().getSigners().iterator().next().getDigestAlgOID();
            // The digest algorithm follows the certificate: the SHA-1 OID for the SHA1withRSA
            // certificate, the SHA-256 OID otherwise.
            assertEquals(cert == sha1Cert ? "1.3.14.3.2.26" : "2.16.840.1.101.3.4.2.1", digest);
        }
        // the ContentInfo form signed with a loaded key
        byte[] ci = p.signPkcs7(new RSAPrivateKey(userKey.getPrivate().getEncoded(), null), sha256Cert.getEncoded(), DATA);
        assertTrue(verifiedBySpongy(cms(ci), sha256Cert));
        // CmsProcessor gives the same structure
        CmsProcessor cp = new CmsProcessor();
        byte[] s2 = cp.signPkcs7(p8, "pass1234", sha1Cert.getEncoded(), DATA);
        assertTrue(verifiedBySpongy(cms(wrap(CMSObjectIdentifiers.signedData, s2)), sha1Cert));
    }

    @Test
    public void j3_adobeDetachedSignatureOverDigest() throws Exception {
        byte[] pdf = "%PDF-1.4 test document".getBytes();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(pdf);
        // The signature is made over a precomputed SHA-256 digest, and the CA certificate is
        // supplied twice.
        byte[] p7 = new PkcsProcess().signAdobePkcs7(new RSAPrivateKey(userKey.getPrivate().getEncoded(), null),
                sha256Cert.getEncoded(), digest, f.ca.getEncoded(), f.ca.getEncoded());
        // Detached form: the PDF bytes are given separately, and spongycastle recomputes their
        // digest to compare with the signed one.
        CMSSignedData sd = new CMSSignedData(new CMSProcessableByteArray(pdf), ContentInfo.getInstance(ASN1Primitive.fromByteArray(p7)));
        // The signer certificate plus both CA copies are all kept, duplicate included.
        assertEquals(3, sd.getCertificates().getMatches(null).size());
        assertTrue(verifiedBySpongy(sd, sha256Cert));
        CMSSignedData other = new CMSSignedData(new CMSProcessableByteArray("other".getBytes()),
                ContentInfo.getInstance(ASN1Primitive.fromByteArray(p7)));
        try {
            verifiedBySpongy(other, sha256Cert);
            fail("signature accepted for other content");
        } catch (org.spongycastle.cms.CMSSignerDigestMismatchException expected) {
        }
    }

    @Test
    public void j5_verifySignedDataGoodAndTampered() throws Exception {
        CMSSignedDataGenerator g = new CMSSignedDataGenerator();
        g.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(userKey.getPrivate()), sha256Cert));
        g.addCertificates(new JcaCertStore(Collections.singletonList(sha256Cert)));
        // Reference SignedData from spongycastle with the content encapsulated; the outer
        // ContentInfo is stripped because verifySignedData takes the inner SignedData DER.
        byte[] inner = ContentInfo.getInstance(g.generate(new CMSProcessableByteArray(DATA), true).toASN1Structure())
                .getContent().toASN1Primitive().getEncoded("DER");

        PkcsProcess p = new PkcsProcess();
        // The error message is the assertion text, so a failure shows the library's reason; on
        // success the encapsulated content is exposed through getDecryptedContent.
        assertTrue(p.getErrorMessage(), p.verifySignedData(inner));
        assertArrayEquals(DATA, p.getDecryptedContent());

        byte[] tampered = inner.clone();
        int at = indexOf(tampered, DATA);
        // Flipping the lowest bit of the first content byte leaves the encoding well-formed but
        // breaks the digest, so verification must return false and set a message.
        tampered[at] ^= 1;
        PkcsProcess q = new PkcsProcess();
        assertFalse(q.verifySignedData(tampered));
        assertNotNull(q.getErrorMessage());

        // the library's own SHA1 signature verifies too, and CmsProcessor lists the signer
        byte[] own = p.signPkcs7Bytes(PkiFixtures.encryptedPkcs8(userKey.getPrivate(), "pass1234"), "pass1234", sha1Cert.getEncoded(), DATA);
        assertTrue(new PkcsProcess().verifySignedData(own));
        CmsProcessor cp = new CmsProcessor();
        // verifyMessage takes Base64 text; plain SignedData needs no key or password here, and the
        // signer's certificate is collected.
        assertTrue(cp.verifyMessage(org.spongycastle.util.encoders.Base64.toBase64String(own), null, null));
        assertEquals(1, cp.getCertificates().size());
        // the RFC 3852 option of verifyPkcs7Message stays off without a licence
        try {
            new PkcsProcess().verifyPkcs7Message(org.spongycastle.util.encoders.Base64.toBase64String(own), null, null);
            fail("licensed option used without a licence");
        } catch (Exception refused) {
        }
        CmsProcessor bad = new CmsProcessor();
        assertFalse(bad.verifyMessage(org.spongycastle.util.encoders.Base64.toBase64String(tampered), null, null));
        assertFalse(bad.getMessage().isEmpty());
        assertEquals(0, bad.getCertificates().size());
    }

    static int indexOf(byte[] hay, byte[] needle) {
        // Plain search: each start i runs up to hay.length - needle.length, and the labelled
        // continue moves to the next i at the first mismatch; a 3-byte needle in 10 bytes tries i
        // = 0..7. If nothing matches, it throws AssertionError.
        outer: for (int i = 0; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++)
                if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        throw new AssertionError("not found");
    }

    @Test
    public void j6_envelopedDataRoundTrips() throws Exception {
        java.security.cert.X509Certificate jcert = new JcaX509CertificateConverter().getCertificate(sha256Cert);
        PkcsProcess p = new PkcsProcess();
        // Two content-encryption selectors, 2 and 0; for each one, the output is a full
        // ContentInfo that spongycastle opens with the private key.
        for (int alg : new int[] { 2, 0 }) {
            byte[] ci = p.genEnvelopedData(sha256Cert.getEncoded(), DATA, alg);
            CMSEnvelopedData ed = new CMSEnvelopedData(ci);
            RecipientInformation ri = ed.getRecipientInfos().getRecipients().iterator().next();
            assertArrayEquals(DATA, ri.getContent(new JceKeyTransEnvelopedRecipient(userKey.getPrivate()).setProvider(SC)));
        }
        // the content-encryption part alone, opened with the content key (HSJRFC3852; DER content)
        com.normerio.hsjpki.toolkit.HSJRFC3852 r = new com.normerio.hsjpki.toolkit.HSJRFC3852();
        byte[] der = f.ca.getEncoded();
        // The result is kept in the HSJRFC3852 object, whose encrypted content, secret key and
        // algorithm are then fed back to decryptBySecretKey.
        r.genEnvelopedData(sha256Cert.getEncoded(), der, 0);
        assertTrue(r.decryptBySecretKey(r.getEncryptedContent(), r.getSecretKey(), r.getEncAlgorithm()));
        assertArrayEquals(der, r.getContent());
        byte[] otherKey = r.getSecretKey().clone();
        otherKey[0] ^= 1;
        // A wrong key may return false or throw, and both pass; a true result still fails, because
        // assertFalse throws AssertionError, which catch Exception does not take.
        try {
            assertFalse(new com.normerio.hsjpki.toolkit.HSJRFC3852().decryptBySecretKey(r.getEncryptedContent(), otherKey,
                    r.getEncAlgorithm()));
        } catch (Exception refused) {
        }
        // spongycastle envelope opened by the library with the encrypted PKCS#8 key
        CMSEnvelopedDataGenerator g = new CMSEnvelopedDataGenerator();
        g.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(jcert));
        // A 3DES-CBC envelope from spongycastle for the same certificate, which verifyRfc3852
        // opens with the password-protected PKCS#8 key.
        byte[] env = g.generate(new CMSProcessableByteArray(DATA),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.DES_EDE3_CBC).build()).getEncoded();
        byte[] p8 = PkiFixtures.encryptedPkcs8(userKey.getPrivate(), "pass1234");
        assertTrue(p.verifyRfc3852(env, p8, "pass1234"));
        assertArrayEquals(DATA, p.getDecryptedContent());

        // CmsProcessor: compressed content, 3DES
        byte[] e2 = new CmsProcessor().encryptEnveloped(sha256Cert.getEncoded(), DATA);
        // encryptEnveloped returns bare EnvelopedData, so it is wrapped; the recovered content is
        // deflate-compressed, hence inflate before comparing.
        CMSEnvelopedData ed2 = new CMSEnvelopedData(wrap(CMSObjectIdentifiers.envelopedData, e2));
        byte[] z = ed2.getRecipientInfos().getRecipients().iterator().next()
                .getContent(new JceKeyTransEnvelopedRecipient(userKey.getPrivate()));
        assertArrayEquals(DATA, inflate(z));
        CmsProcessor cp = new CmsProcessor();
        // The same bytes read back by CmsProcessor itself, which decompresses them and exposes
        // DATA through getContent.
        assertTrue(cp.verifyMessage(org.spongycastle.util.encoders.Base64.toBase64String(e2),
                userKey.getPrivate().getEncoded(), "pass1234"));
        assertArrayEquals(DATA, cp.getContent());
    }

    @Test
    public void j4_signAndEnvelopeRoundTrip() throws Exception {
        // The unencrypted PKCS#8 encoding; verifyRfc3852 and verifyMessage below accept it
        // together with a password.
        byte[] p8 = userKey.getPrivate().getEncoded();
        PkcsProcess p = new PkcsProcess();
        // The error message serves as the assertion text if signEnvelopedData returns null.
        byte[] sae = p.signEnvelopedData(userKey.getPrivate().getEncoded(), sha256Cert.getEncoded(), DATA);
        assertNotNull(p.getErrorMessage(), sae);
        byte[] ci = wrap(CMSObjectIdentifiers.signedAndEnvelopedData, sae);
        PkcsProcess q = new PkcsProcess();
        assertTrue(q.getErrorMessage(), q.verifyRfc3852(ci, p8, "pass1234"));
        assertArrayEquals(DATA, q.getDecryptedContent());
        assertEquals(1, q.getCertificates().size());
        // the content key is RSA-wrapped for the recipient: the JDK opens the 3DES content
        org.spongycastle.asn1.ASN1Sequence s = org.spongycastle.asn1.ASN1Sequence.getInstance(sae);
        // Element 1 of SignedAndEnvelopedData is the recipientInfos SET; in its first
        // RecipientInfo, element 3 is the encryptedKey, decrypted here with PKCS#1 v1.5 RSA.
        org.spongycastle.asn1.ASN1Sequence ri = (org.spongycastle.asn1.ASN1Sequence) ((org.spongycastle.asn1.ASN1Set) s.getObjectAt(1)).getObjectAt(0);
        javax.crypto.Cipher rsa = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(javax.crypto.Cipher.DECRYPT_MODE, userKey.getPrivate());
        byte[] key = rsa.doFinal(((org.spongycastle.asn1.ASN1OctetString) ri.getObjectAt(3)).getOctets());
        // Element 3 is the encryptedContentInfo: the content type, an algorithm whose parameter is
        // the IV, then the [0] implicitly tagged ciphertext, hence getInstance(..., false).
        org.spongycastle.asn1.ASN1Sequence eci = (org.spongycastle.asn1.ASN1Sequence) s.getObjectAt(3);
        org.spongycastle.asn1.x509.AlgorithmIdentifier alg = org.spongycastle.asn1.x509.AlgorithmIdentifier.getInstance(eci.getObjectAt(1));
        byte[] iv = ((org.spongycastle.asn1.ASN1OctetString) alg.getParameters()).getOctets();
        byte[] ct = ((org.spongycastle.asn1.ASN1OctetString) org.spongycastle.asn1.ASN1OctetString.getInstance(
                (org.spongycastle.asn1.ASN1TaggedObject) eci.getObjectAt(2), false)).getOctets();
        javax.crypto.Cipher des = javax.crypto.Cipher.getInstance("DESede/CBC/PKCS5Padding");
        des.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "DESede"),
                new javax.crypto.spec.IvParameterSpec(iv));
        // The decrypted plaintext is deflate-compressed DATA, so in this path compression happens
        // before encryption.
        assertArrayEquals(DATA, inflate(des.doFinal(ct)));

        // CmsProcessor opens and verifies its own; a damaged signature (the encrypted digest ends the encoding) fails
        CmsProcessor cp = new CmsProcessor();
        byte[] own = cp.signAndEnvelope(p8, sha256Cert.getEncoded(), DATA);
        assertTrue(cp.getMessage(), cp.verifyMessage(org.spongycastle.util.encoders.Base64.toBase64String(own), p8, "pass1234"));
        assertArrayEquals(DATA, cp.getContent());
        own[own.length - 1] ^= 1;
        CmsProcessor bad = new CmsProcessor();
        assertFalse(bad.verifyMessage(org.spongycastle.util.encoders.Base64.toBase64String(own), p8, "pass1234"));
        assertNotNull(bad.getMessage());
    }

    @Test
    public void j4_signAndEnvelopeKeepsContentOverTenKilobytes() throws Exception {
        byte[] p8 = userKey.getPrivate().getEncoded();
        StringBuilder sb = new StringBuilder();
        // Appends numbered lines until there are at least 30,000 ASCII characters, so the content
        // is about three times ten kilobytes.
        for (int i = 0; sb.length() < 30000; i++)
            sb.append("line ").append(i).append(" of a long document\n");
        byte[] big = sb.toString().getBytes();
        PkcsProcess p = new PkcsProcess();
        // Both the PkcsProcess and the CmsProcessor sign-and-envelope paths must return every byte
        // of the long content.
        byte[] sae = p.signEnvelopedData(p8, sha256Cert.getEncoded(), big);
        assertTrue(p.verifyRfc3852(wrap(CMSObjectIdentifiers.signedAndEnvelopedData, sae), p8, "pass1234"));
        assertArrayEquals(big, p.getDecryptedContent());
        CmsProcessor cp = new CmsProcessor();
        byte[] own = cp.signAndEnvelope(p8, sha256Cert.getEncoded(), big);
        assertTrue(cp.verifyMessage(org.spongycastle.util.encoders.Base64.toBase64String(own), p8, "pass1234"));
        assertArrayEquals(big, cp.getContent());
    }

    // sign-and-envelope digests with SHA-256, whatever the signer's certificate was signed with
    @Test
    public void j4_signAndEnvelopeDigestsWithSha256() throws Exception {
        byte[] sae = new PkcsProcess().signEnvelopedData(userKey.getPrivate().getEncoded(), sha1Cert.getEncoded(), DATA);
        org.spongycastle.asn1.ASN1Sequence s = org.spongycastle.asn1.ASN1Sequence.getInstance(sae);
        // signerInfos is the last element of SignedAndEnvelopedData; in the first SignerInfo,
        // element 2 follows version and issuerAndSerialNumber and holds the digest algorithm.
        org.spongycastle.asn1.ASN1Sequence si = org.spongycastle.asn1.ASN1Sequence.getInstance(
                ((org.spongycastle.asn1.ASN1Set) s.getObjectAt(s.size() - 1)).getObjectAt(0));
        assertEquals("2.16.840.1.101.3.4.2.1",
                org.spongycastle.asn1.x509.AlgorithmIdentifier.getInstance(si.getObjectAt(2)).getAlgorithm().getId());
    }

    @Test
    public void j9_encryptedPkcs8RightAndWrongPasswordAndReEncrypt() throws Exception {
        byte[] p8 = PkiFixtures.encryptedPkcs8(userKey.getPrivate(), "pass1234");
        // loadKey reads from a file path, so the encrypted key goes to a temporary file that is
        // deleted when the JVM exits.
        java.io.File file = java.io.File.createTempFile("signPri", ".key");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), p8);
        // Every load is checked by comparing this private exponent, which shows the same key came
        // back.
        java.math.BigInteger d = ((java.security.interfaces.RSAPrivateKey) userKey.getPrivate()).getPrivateExponent();

        UtilKey k = new UtilKey();
        assertTrue(k.loadKey(file.getPath(), "pass1234"));
        assertEquals(d, ((RSAPrivateKey) k.getPrivateKey()).getPrivateExponent());
        UtilKey wrong = new UtilKey();
        assertFalse(wrong.loadKey(file.getPath(), "wrong-pass"));
        // A wrong password makes loadKey return false and leaves no key loaded, while
        // decryptPrivateKeyBytes below throws CryptoException instead.
        assertNull(wrong.getPrivateKey());
        assertEquals(d, ((RSAPrivateKey) KeyCertLoader.loadKey(p8, "pass1234")).getPrivateExponent());
        try {
            KeyCertLoader.decryptPrivateKeyBytes(p8, "wrong-pass");
            fail("wrong password accepted");
        } catch (com.aldetor.app.security.CryptoException expected) {
        }
        // a signature made with the loaded key verifies with the JDK
        byte[] sig = k.makeSignature(UtilKey.SHA256, DATA);
        java.security.Signature v = java.security.Signature.getInstance("SHA256withRSA");
        v.initVerify(userKey.getPublic());
        v.update(DATA);
        assertTrue(v.verify(sig));

        // re-encrypt under a new password; the JDK decrypts it
        com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo re = new com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo(k.getPrivateKey());
        // Re-encrypted with PBE_MD5_DES under a new password; the JDK's PBEWithMD5AndDES must
        // decrypt the DER back to the same exponent.
        re.encrypt("newpass99".toCharArray(), com.normerio.hsjpki.pki.asn1.AlgorithmID.PBE_MD5_DES, new java.security.SecureRandom());
        javax.crypto.EncryptedPrivateKeyInfo jdk = new javax.crypto.EncryptedPrivateKeyInfo(
                com.normerio.hsjpki.pki.asn1.DERCoder.encode(re.toASN1()));
        java.security.spec.PKCS8EncodedKeySpec spec = jdk.getKeySpec(javax.crypto.SecretKeyFactory.getInstance("PBEWithMD5AndDES")
                .generateSecret(new javax.crypto.spec.PBEKeySpec("newpass99".toCharArray())));
        assertEquals(d, ((java.security.interfaces.RSAPrivateKey) java.security.KeyFactory.getInstance("RSA")
                .generatePrivate(spec)).getPrivateExponent());
    }

    // A KCDSA key (p 2048 bits, q 256) with a certificate signed SHA256withRSA signs with
    // SHA-256/KCDSA through SignerInfo, and the PKCS#7 verifies
    @Test
    public void j20_kcdsaSha256Pkcs7Verifies() throws Exception {
        // kcdsa2048 runs before CryptoJobsTest.kSpki and kPriv are read below.
        CryptoJobsTest.kcdsa2048();
        X500Name name = new X500Name("C=KR,O=Test,CN=kcdsa");
        // A certificate with serial 10 carrying the KCDSA public key, issued by the fixture CA
        // with SHA256withRSA and valid one DAY either side of now.
        byte[] cert = new X509v3CertificateBuilder(f.caName, java.math.BigInteger.TEN, new java.util.Date(System.currentTimeMillis() - PkiFixtures.DAY),
                new java.util.Date(System.currentTimeMillis() + PkiFixtures.DAY), name, CryptoJobsTest.kSpki)
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(f.caKey.getPrivate())).getEncoded();

        PkcsProcess s = new PkcsProcess();
        byte[] ci = s.signPkcs7(CryptoJobsTest.kPriv, cert, DATA);
        assertTrue(s.getErrorMessage(), ci != null && ci.length > 0);
        // The digest is the SHA-256 OID even though the key is not RSA.
        assertEquals("2.16.840.1.101.3.4.2.1", cms(ci).getSignerInfos().getSigners().iterator().next().getDigestAlgOID());
        PkcsProcess v = new PkcsProcess();
        // verifySignedData takes the inner SignedData, so the ContentInfo wrapper is removed
        // first.
        assertTrue(v.getErrorMessage(), v.verifySignedData(ContentInfo.getInstance(ci).getContent().toASN1Primitive().getEncoded("DER")));
        assertArrayEquals(DATA, v.getDecryptedContent());
    }
}
