/*
 * Builds a throwaway certificate identity in memory for the security tests: a self-signed CA, a
 * user certificate signed by it, the user's password-encrypted private key, and CRLs from the same
 * CA. The constructor creates both RSA key pairs, the random R value and both certificates.
 * encryptedKey and crl then reuse those fields, so the R value in the key file matches the one
 * hashed into the certificate's subjectAltName. Every construction yields new keys and a new R
 * value, so tests keep one instance and compare against its fields.
 */
package com.aldetor.app.security;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DERNull;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERPrintableString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.DERSet;
import org.spongycastle.asn1.DERTaggedObject;
import org.spongycastle.asn1.DERUTF8String;
import org.spongycastle.asn1.pkcs.EncryptedPrivateKeyInfo;
import org.spongycastle.asn1.pkcs.PBEParameter;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.CRLDistPoint;
import org.spongycastle.asn1.x509.DistributionPoint;
import org.spongycastle.asn1.x509.DistributionPointName;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.asn1.x509.PolicyInformation;
import org.spongycastle.asn1.x509.CertificatePolicies;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.cert.X509v2CRLBuilder;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An NPKI-style test identity generated in the test: a root CA, a user certificate (SHA256withRSA,
 * policy OID, VID in subjectAltName, optional LDAP CRL-DP) and its signPri.key (PKCS#8 encrypted with
 * seedCBCWithSHA1, the R value as randomNum attribute).
 */
public class NpkiFixture {
    /**
     * Identity number hashed with R into the certificate's VID; tests pass a different number to
     * check that a mismatch is detected.
     */
    public static final String IDN = "8001011234567";
    public static final String POLICY = "1.2.410.200004.5.2.1.2";

    public final KeyPair caKeys;
    public final byte[] caCert;
    public final X500Name caName = new X500Name("C=kr,O=TestCA,OU=AccreditedCA,CN=Test Root CA");
    public final KeyPair userKeys;
    /**
     * Twenty random bytes, filled by the constructor and written both into the VID hash and into
     * the private key's attribute.
     */
    public final byte[] rValue = new byte[20];
    public final X500Name userName = new X500Name("C=kr,O=TestCA,OU=personal4IB,CN=홍길동()0001234567890123456");
    public final byte[] userCert;
    /**
     * Serial of the user certificate; tests list it in a CRL or compare it with the parsed serial.
     */
    public final BigInteger userSerial = BigInteger.valueOf(0x1234567);

    static {
        // Registers the provider under the name "SC", which encryptedKey and the tests ask for
        // when creating SEED ciphers; the null check keeps an existing registration.
        if (Security.getProvider("SC") == null) Security.addProvider(new BouncyCastleProvider());
    }

    public NpkiFixture() throws Exception {
        this(null);
    }

    /** crlDp: an ldap:// URL put into the user certificate's CRL distribution points, or null. */
    public NpkiFixture(String crlDp) throws Exception {
        // One 2048-bit generator makes both pairs, and key generation is the slow part of building
        // a fixture.
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        caKeys = kpg.generateKeyPair();
        userKeys = kpg.generateKeyPair();
        new SecureRandom().nextBytes(rValue);
        long now = System.currentTimeMillis();
        // The CA certificate is valid from one day before now to 3650 days after (86400000 ms per
        // day) and marks itself as a CA with a critical basicConstraints extension.
        caCert = new JcaX509v3CertificateBuilder(caName, BigInteger.ONE, new Date(now - 86400000L), new Date(now + 3650 * 86400000L),
                caName, caKeys.getPublic())
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())).getEncoded();
        // The user certificate runs from one day before now to 365 days after, which is why the
        // certificate parser test expects about 363 to 366 days left.
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(caName, userSerial, new Date(now - 86400000L),
                new Date(now + 365 * 86400000L), userName, userKeys.getPublic());
        // The policy extension is marked critical and carries only the POLICY OID that the parser
        // test reads back.
        b.addExtension(Extension.certificatePolicies, true, new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(POLICY))));
        b.addExtension(Extension.subjectAlternativeName, false, vidSan("홍길동", IDN, rValue));
        // Added only when a URL is given; with null the certificate has no CRL distribution points
        // extension.
        if (crlDp != null) {
            b.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {new DistributionPoint(
                    new DistributionPointName(new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, crlDp))), null, null)}));
        }
        userCert = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())).getEncoded();
    }

    /** subjectAltName otherName (KISA identifyData) carrying VID = SHA256(SHA256(DER{idn, R})). */
    static GeneralNames vidSan(String realName, String idn, byte[] r) throws Exception {
        // The hashed input is the DER encoding of SEQUENCE { PrintableString idn, BIT STRING r },
        // so the same idn and r always give the same VID, and changing either changes it.
        byte[] inner = new DERSequence(new org.spongycastle.asn1.ASN1Encodable[] {new DERPrintableString(idn), new DERBitString(r)}).getEncoded();
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        // Hashes twice: SHA-256 of the DER bytes, then SHA-256 of that 32-byte digest.
        byte[] vid = sha.digest(sha.digest(inner));
        ASN1EncodableVector vidSeq = new ASN1EncodableVector();
        vidSeq.add(new AlgorithmIdentifier(new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1")));
        vidSeq.add(new DERTaggedObject(true, 0, new DEROctetString(vid)));
        // Puts the VID as SEQUENCE { OID, SEQUENCE { AlgorithmIdentifier, [0] OCTET STRING vid } }
        // inside identifyData, which pairs it with the name in a UTF8String.
        DERSequence userInfo = new DERSequence(new org.spongycastle.asn1.ASN1Encodable[] {
                new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.1"), new DERSequence(vidSeq)});
        DERSequence identifyData = new DERSequence(new org.spongycastle.asn1.ASN1Encodable[] {
                new DERUTF8String(realName), new DERSequence(new DERSequence(userInfo))});
        // The identifyData goes under explicit tag [0] after its OID, forming the otherName value
        // of the subjectAltName.
        DERSequence otherName = new DERSequence(new org.spongycastle.asn1.ASN1Encodable[] {
                new ASN1ObjectIdentifier("1.2.410.200004.10.1.1"), new DERTaggedObject(true, 0, identifyData)});
        return new GeneralNames(new GeneralName(GeneralName.otherName, otherName));
    }

    /** signPri.key: PKCS#8 with the randomNum attribute, encrypted with seedCBCWithSHA1 (KISA PBES1). */
    public byte[] encryptedKey(String password) throws Exception {
        // Re-wraps the generated key so its DER can carry an attribute set; the attribute is
        // SEQUENCE { OID, SET { BIT STRING R } } and holds the same rValue as the certificate.
        PrivateKeyInfo plain = PrivateKeyInfo.getInstance(userKeys.getPrivate().getEncoded());
        ASN1EncodableVector attr = new ASN1EncodableVector();
        attr.add(new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3"));
        attr.add(new DERSet(new DERBitString(rValue)));
        PrivateKeyInfo withR = new PrivateKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                plain.parsePrivateKey(), new DERSet(new DERSequence(attr)));
        // A fresh random 8-byte salt makes each call return different bytes for the same password,
        // so callers that compare key files must call this once and keep the result.
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        int iterations = 2048;
        // Derivation: dk starts as the password bytes followed by the salt and is replaced 2048
        // times by its own SHA-1 digest, ending as 20 bytes; the first 16 are the SEED key.
        byte[] dk = concat(password.getBytes("ISO-8859-1"), salt);
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        for (int i = 0; i < iterations; i++) dk = sha1.digest(dk);
        // The IV is the first 16 bytes of SHA-1 over the last 4 bytes of dk (indexes 16 to 19).
        byte[] iv = Arrays.copyOf(sha1.digest(Arrays.copyOfRange(dk, 16, 20)), 16);
        Cipher seed = Cipher.getInstance("SEED/CBC/PKCS5Padding", "SC");
        seed.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(dk, 16), "SEED"), new IvParameterSpec(iv));
        byte[] enc = seed.doFinal(withR.getEncoded("DER"));
        // The output records the OID, salt and iteration count, so a reader can repeat the
        // derivation from the password.
        return new EncryptedPrivateKeyInfo(new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.410.200004.1.15"),
                new PBEParameter(salt, iterations)), enc).getEncoded("DER");
    }

    /** A CRL of the test CA listing the given serials. */
    public byte[] crl(BigInteger... revoked) throws Exception {
        Date now = new Date();
        // This update is now and the next update one day later; each serial is listed as revoked
        // now with reason code 1, and with no serials the CRL has no entries.
        X509v2CRLBuilder b = new X509v2CRLBuilder(caName, now);
        b.setNextUpdate(new Date(now.getTime() + 86400000L));
        for (BigInteger s : revoked) b.addCRLEntry(s, now, 1);
        return b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())).getEncoded();
    }

    static byte[] concat(byte[] a, byte[] b) {
        // Copies a into a longer array and appends b after it, e.g. 3 and 8 bytes give 11.
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
