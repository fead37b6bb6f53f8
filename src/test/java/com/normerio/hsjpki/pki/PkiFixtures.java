/*
 * Builds a small PKI for tests. One lazily created shared instance holds an RSA CA key and its
 * self-signed certificate. user issues end-entity certificates under that CA, crl signs revocation
 * lists with the CA key, and encryptedPkcs8 wraps a private key under a password. All times are
 * millisecond offsets from the current clock, so validity windows and CRL dates fall relative to
 * the moment each object is built. Callers obtain the CA through get, and user and crl then reuse
 * its name and key, so everything issued chains to that one CA.
 */
package com.normerio.hsjpki.pki;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.CRLDistPoint;
import org.spongycastle.asn1.x509.CRLReason;
import org.spongycastle.asn1.x509.CertificatePolicies;
import org.spongycastle.asn1.x509.DistributionPoint;
import org.spongycastle.asn1.x509.DistributionPointName;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.asn1.x509.PolicyInformation;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.X509v2CRLBuilder;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/** Keys, certificates, CRLs and encrypted keys made for the PKI tests with the JDK and spongycastle. */
public final class PkiFixtures {
    /**
     * One day in milliseconds, the unit the from, to and update offsets are given in.
     */
    public static final long DAY = 86400_000L;
    public static final String POLICY = "1.2.410.200005.1.1.1";
    public static final String CRL_URI = "ldap://127.0.0.1:389/cn=CRL1,ou=dp,o=Test,c=KR";

    /**
     * Field initializers run before the constructor body, so caKey already exists when the
     * constructor builds ca from it.
     */
    public final KeyPair caKey = rsa();
    public final X500Name caName = new X500Name("C=KR,O=Test,CN=Test CA");
    public final X509CertificateHolder ca;

    private PkiFixtures() throws Exception {
        // The CA certificate is self-signed, with the same name and key as both subject and
        // issuer. It has serial 1 and is valid from one day ago until 30 days ahead.
        ca = cert(caName, caKey, caName, caKey, BigInteger.ONE, -DAY, 30 * DAY, "SHA256withRSA", true);
    }

    private static PkiFixtures instance;

    /**
     * synchronized, so concurrent first calls create only one CA. Every later call returns that
     * same instance, so all tests in the JVM share one CA key.
     */
    public static synchronized PkiFixtures get() throws Exception {
        if (instance == null) instance = new PkiFixtures();
        return instance;
    }

    public static KeyPair rsa() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            // Keys are 1024 bits. Checked exceptions are rethrown as RuntimeException, so this
            // method can serve in a field initializer such as caKey.
            g.initialize(1024);
            return g.generateKeyPair();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A certificate for subject, signed by the issuer key; from/to are offsets from now. */
    public static X509CertificateHolder cert(X500Name subject, KeyPair subjectKey, X500Name issuer, KeyPair issuerKey,
            BigInteger serial, long from, long to, String sigAlg, boolean isCa) throws Exception {
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(issuer, serial, new Date(now + from),
                new Date(now + to), subject, subjectKey.getPublic());
        // A CA gets critical basicConstraints with cA true and key usage limited to certificate
        // and CRL signing. An end-entity certificate gets digitalSignature and nonRepudiation
        // usage, the POLICY policy and one CRL distribution point naming CRL_URI.
        if (isCa) {
            b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
            b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
        } else {
            b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation));
            b.addExtension(Extension.certificatePolicies, false,
                    new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(POLICY))));
            b.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
                    new DistributionPoint(new DistributionPointName(new GeneralNames(
                            new GeneralName(GeneralName.uniformResourceIdentifier, CRL_URI))), null, null) }));
        }
        // sigAlg is a JCA signature name such as SHA256withRSA, and the certificate is signed with
        // the issuer's private key.
        return b.build(new JcaContentSignerBuilder(sigAlg).build(issuerKey.getPrivate()));
    }

    /** A user certificate issued by the test CA. */
    public X509CertificateHolder user(String cn, KeyPair key, long serial, long from, long to, String sigAlg)
            throws Exception {
        // The subject DN adds OU=Users under the CA's country and organisation. The serial becomes
        // a BigInteger, so passing the same long to crl revokes this certificate.
        return cert(new X500Name("C=KR,O=Test,OU=Users,CN=" + cn), key, caName, caKey,
                BigInteger.valueOf(serial), from, to, sigAlg, false);
    }

    /** A CRL of the test CA; thisUpdate/nextUpdate are offsets from now. */
    public byte[] crl(long thisUpdate, long nextUpdate, long... revoked) throws Exception {
        long now = System.currentTimeMillis();
        X509v2CRLBuilder b = new X509v2CRLBuilder(caName, new Date(now + thisUpdate));
        b.setNextUpdate(new Date(now + nextUpdate));
        // Each revoked serial gets an entry dated half a day ago with reason keyCompromise; with
        // no serials the CRL has no entries. For example, crl(-DAY, DAY, 5) is issued a day ago,
        // is next updated a day ahead, and revokes serial 5.
        for (long s : revoked)
            b.addCRLEntry(BigInteger.valueOf(s), new Date(now - DAY / 2), CRLReason.keyCompromise);
        return b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey.getPrivate())).getEncoded();
    }

    /** PKCS#8 EncryptedPrivateKeyInfo (PBEWithMD5AndDES) made with the JDK. */
    public static byte[] encryptedPkcs8(PrivateKey key, String password) throws Exception {
        // The salt is 8 random bytes and the iteration count is 1024. The same spec goes into both
        // the cipher and AlgorithmParameters, so the encoded EncryptedPrivateKeyInfo carries the
        // salt and count a reader needs to derive the key again.
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        PBEParameterSpec spec = new PBEParameterSpec(salt, 1024);
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
        Cipher c = Cipher.getInstance("PBEWithMD5AndDES");
        c.init(Cipher.ENCRYPT_MODE, f.generateSecret(new PBEKeySpec(password.toCharArray())), spec);
        java.security.AlgorithmParameters p = java.security.AlgorithmParameters.getInstance("PBEWithMD5AndDES");
        p.init(spec);
        // key.getEncoded() gives the key's PKCS#8 encoding, which is encrypted and wrapped with
        // its algorithm parameters into DER.
        return new EncryptedPrivateKeyInfo(p, c.doFinal(key.getEncoded())).getEncoded();
    }
}
