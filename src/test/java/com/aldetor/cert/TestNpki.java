/*
 * Produces test NPKI material signed by one CA key pair that is made once when the class loads.
 * Each instance gets its own RSA key pair, a random 20-byte R value, and a CA-signed certificate
 * whose subjectAltName holds a VID hashed from the ID number and R. encryptedKey puts the private
 * key, with the same R as an attribute, into a PKCS#8 structure encrypted with SEED-CBC under a
 * password-derived key. Because R appears in both the certificate and the key file, they stay
 * consistent. store writes both files under CertUtil's NPKI root, and wipe empties that root.
 */
package com.aldetor.cert;

import com.minevo.util.CertUtil;

import org.spongycastle.asn1.ASN1Encodable;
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
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.CertificatePolicies;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.asn1.x509.PolicyInformation;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.io.FileOutputStream;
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
 * A user certificate issued in the test by a test "yessign" CA (policy OID, key usage, VID of the
 * ID number in subjectAltName) and its signPri.key (PKCS#8 with the R value, encrypted with
 * seedCBCWithSHA1), stored the way CertUtil lays out the NPKI folder.
 */
public class TestNpki {
    public static final long DAY = 86400000L;
    /**
     * Bitwise OR of the two KeyUsage flags, giving a key usage that allows both digital signature
     * and non-repudiation.
     */
    public static final int SIGNING = KeyUsage.digitalSignature | KeyUsage.nonRepudiation;
    static final X500Name CA_NAME = new X500Name("C=kr,O=yessign,OU=AccreditedCA,CN=Test yessignCA");
    /**
     * One key pair serves every instance and caCertificate, so each user certificate verifies
     * against the certificate caCertificate returns.
     */
    static final KeyPair CA;

    static {
        // The spongycastle provider registers as "SC"; it is added only if absent, and
        // encryptedKey needs it for the SEED cipher.
        if (Security.getProvider("SC") == null) Security.addProvider(new BouncyCastleProvider());
        CA = rsa();
    }

    public final String cn;
    public final String bank;
    /**
     * Field initialisers run before the constructor body, so keys already exist when the builder
     * reads the public key.
     */
    public final KeyPair keys = rsa();
    public final byte[] rValue = new byte[20];
    /**
     * The DER encoding of the user certificate, built once in the constructor.
     */
    public final byte[] cert;
    public File dir;

    /** A signing certificate valid from yesterday for a year. */
    public TestNpki(String cn, String idn) throws Exception {
        // Valid from one day before now to 365 days after now, with the default bank OU and the
        // signing key usage.
        this(cn, idn, "TESTBANK", System.currentTimeMillis() - DAY, System.currentTimeMillis() + 365 * DAY, SIGNING);
    }

    /** bank: the OU naming the registering bank. */
    public TestNpki(String cn, String idn, String bank, long notBefore, long notAfter, int keyUsage) throws Exception {
        this.cn = cn;
        this.bank = bank;
        new SecureRandom().nextBytes(rValue);
        // The bank becomes a second OU, and store repeats the same values in its folder name.
        X500Name subject = new X500Name("C=kr,O=yessign,OU=personal4IB,OU=" + bank + ",CN=" + cn);
        // nanoTime gives each certificate made in the test run its own serial, so two users'
        // certificates differ.
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(CA_NAME, BigInteger.valueOf(System.nanoTime()),
                new Date(notBefore), new Date(notAfter), subject, keys.getPublic());
        // Key usage is marked critical; the two other extensions are not.
        b.addExtension(Extension.keyUsage, true, new KeyUsage(keyUsage));
        b.addExtension(Extension.certificatePolicies, false,
                new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier("1.2.410.200005.1.1.1"))));
        b.addExtension(Extension.subjectAlternativeName, false, vid(idn));
        // Signed with the CA private key; only the DER bytes are kept.
        cert = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(CA.getPrivate())).getEncoded();
    }

    /** The test CA's own self-signed certificate, the issuer that CertVerifyActivity checks with. */
    public static byte[] caCertificate() throws Exception {
        // Serial 1, issuer equal to subject, valid from a day ago for 3650 days, and self-signed
        // with the same CA key pair.
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(CA_NAME, BigInteger.ONE,
                new Date(System.currentTimeMillis() - DAY), new Date(System.currentTimeMillis() + 3650 * DAY), CA_NAME, CA.getPublic());
        // A critical basicConstraints with CA set to true marks this certificate as an issuer.
        b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
        return b.build(new JcaContentSignerBuilder("SHA256withRSA").build(CA.getPrivate())).getEncoded();
    }

    static KeyPair rsa() {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
            // Checked exceptions are wrapped so the method can run from a field initialiser and
            // the static block.
            kpg.initialize(2048);
            return kpg.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** KISA identifyData otherName: VID = SHA256(SHA256(DER{idn, R})). */
    GeneralNames vid(String idn) throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        // VID is SHA-256 applied twice to DER SEQUENCE{PrintableString idn, BIT STRING R}; digest
        // resets the MessageDigest after each call, so reusing it is sound.
        byte[] vid = sha.digest(sha.digest(new DERSequence(new ASN1Encodable[] {
                new DERPrintableString(idn), new DERBitString(rValue)}).getEncoded()));
        DERSequence vidInfo = new DERSequence(new ASN1Encodable[] {
                new AlgorithmIdentifier(new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1")), new DERTaggedObject(true, 0, new DEROctetString(vid))});
        DERSequence userInfo = new DERSequence(new ASN1Encodable[] {new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.1"), vidInfo});
        // The name inside identifyData is the full CN, including its "()" part, followed by a
        // SEQUENCE holding one userInfo.
        DERSequence identifyData = new DERSequence(new ASN1Encodable[] {new DERUTF8String(cn), new DERSequence(new DERSequence(userInfo))});
        // The whole structure becomes the single otherName of the subjectAltName, under its type
        // OID and an explicit [0] tag.
        return new GeneralNames(new GeneralName(GeneralName.otherName, new DERSequence(new ASN1Encodable[] {
                new ASN1ObjectIdentifier("1.2.410.200004.10.1.1"), new DERTaggedObject(true, 0, identifyData)})));
    }

    /** signPri.key for the password. */
    public byte[] encryptedKey(String password) throws Exception {
        ASN1EncodableVector attr = new ASN1EncodableVector();
        attr.add(new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3"));
        // The attribute holds a SET with R as a BIT STRING, the same R that was hashed into the
        // certificate's VID.
        attr.add(new DERSet(new DERBitString(rValue)));
        // The key is re-wrapped as rsaEncryption with NULL parameters, with the R attribute added
        // to the PKCS#8 attributes.
        PrivateKeyInfo withR = new PrivateKeyInfo(new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE),
                PrivateKeyInfo.getInstance(keys.getPrivate().getEncoded()).parsePrivateKey(), new DERSet(new DERSequence(attr)));
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        // ISO-8859-1 gives one byte per character, so the password takes its length in bytes and
        // the 8 salt bytes follow; "sign2024pw" gives 18 bytes.
        byte[] dk = Arrays.copyOf(password.getBytes("ISO-8859-1"), password.length() + 8);
        System.arraycopy(salt, 0, dk, password.length(), 8);
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        // Each round hashes the previous 20-byte output, starting from password plus salt; the
        // 2048 rounds match the count written into PBEParameter.
        for (int i = 0; i < 2048; i++) dk = sha1.digest(dk);
        Cipher seed = Cipher.getInstance("SEED/CBC/PKCS5Padding", "SC");
        // The SEED key is the first 16 bytes of the final digest, and the IV is the first 16 bytes
        // of SHA-1 over its last 4 bytes.
        seed.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(dk, 16), "SEED"),
                new IvParameterSpec(Arrays.copyOf(sha1.digest(Arrays.copyOfRange(dk, 16, 20)), 16)));
        // Salt and iteration count are stored beside the ciphertext so that a reader can derive
        // the same key from the password.
        return new EncryptedPrivateKeyInfo(new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.410.200004.1.15"),
                new PBEParameter(salt, 2048)), seed.doFinal(withR.getEncoded("DER"))).getEncoded("DER");
    }

    /** Writes signCert.der and signPri.key into NPKI/yessign/USER/cn=.../ under the root CertUtil reads. */
    public TestNpki store(String password) throws Exception {
        // The folder name repeats the subject DN's parts in reverse order with lower-case
        // attribute names.
        dir = new File(CertUtil.EXTERNAL_NPKI_ROOT, "yessign/USER/cn=" + cn + ",ou=" + bank + ",ou=personal4IB,o=yessign,c=kr");
        dir.mkdirs();
        write(new File(dir, CertUtil.CERT_FILE), cert);
        // A fresh salt is drawn on each call, so storing again with the same password still writes
        // different key bytes.
        write(new File(dir, CertUtil.PRIVATE_KEY_FILE), encryptedKey(password));
        return this;
    }

    static void write(File f, byte[] data) throws Exception {
        // FileOutputStream replaces any existing file, so storing again for the same CN overwrites
        // the earlier files.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    /** Empties the NPKI root (it stays, so CertUtil keeps reading it). */
    public static void wipe() {
        File root = new File(CertUtil.EXTERNAL_NPKI_ROOT);
        delete(root);
        // The root is recreated after the recursive delete so that it still exists when the next
        // test reads it.
        root.mkdirs();
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        // listFiles returns null for a plain file, which ends the recursion; children go first
        // because only an empty folder can be deleted.
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
