/*
 * Tests the hsjpki provider and its process helpers by comparing their results with the JDK's and
 * spongycastle's. setUp registers the provider, then makes one RSA pair and a certificate that all
 * RSA tests share through utilKey and utilCert. The KCDSA tests build a static 2048-bit key set
 * lazily through kcdsa2048. kcdsaE, kcdsaSign and kcdsaVerify write the signature formulas out
 * without the library, so each direction of a library signature can be checked against them. The
 * licence test re-registers the mobile provider in its finally block, because the other tests look
 * the provider up by name and JUnit runs tests in no fixed order.
 */
package com.normerio.hsjpki.crypto;

import static org.junit.Assert.*;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.cms.ContentInfo;
import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.AlgorithmIdentifier;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.crypto.engines.SEEDEngine;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.modes.CFBBlockCipher;
import org.spongycastle.crypto.modes.OFBBlockCipher;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.util.BigIntegers;
import org.spongycastle.util.encoders.Hex;

import com.normerio.hsjpki.common.conf.ConfigText;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.crypto.provider.kcdsa.SignatureValue;
import com.normerio.hsjpki.crypto.provider.key.PBEKey;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.provider.pbe.PBEGenParameterSpec;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.crypto.spec.PBES2ParamSpec;
import com.normerio.hsjpki.crypto.spec.PKCS8EncodedKeySpec;
import com.normerio.hsjpki.crypto.spec.X509EncodedKeySpec;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.process.PkcsProcess;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.process.UtilCipher;
import com.normerio.hsjpki.process.UtilKey;
import com.normerio.hsjpki.toolkit.HSJProvider;
import com.normerio.hsjpki.toolkit.HSJUtil;

/** Results checked against the JDK and spongycastle. */
public class CryptoJobsTest {
    /**
     * One RSA pair and its certificate for the whole class; utilKey and utilCert wrap them afresh
     * on each call, so no test sees another's error state.
     */
    static KeyPair kp;
    static byte[] certDer;
    /**
     * getBytes() uses the platform charset, so the length varies by platform; every check compares
     * whole round trips or cuts a copy to a fixed length, so the length never matters.
     */
    static final byte[] DATA = "결제 승인 요청 #2026-12-13 amount=15000".getBytes();

    @BeforeClass
    public static void setUp() throws Exception {
        // This must run before any getInstance(..., "hsjpki") in the tests below.
        HsjpkiProvider.ensureMobileLoaded();
        kp = TestPki.rsa(2048);
        certDer = TestPki.cert(kp, "signer", 0);
    }

    private static UtilKey utilKey() throws Exception {
        UtilKey k = new UtilKey();
        // The JDK key's PKCS#8 encoding is wrapped as the library's RSA key; the second argument
        // is passed as null here and in the other key loads.
        k.setPrivateKey(new RSAPrivateKey(kp.getPrivate().getEncoded(), null));
        return k;
    }

    private static UtilCert utilCert() {
        UtilCert c = new UtilCert();
        // Fails at this point if the DER does not parse, rather than later inside a verify call.
        assertTrue(c.parseCertData(certDer));
        return c;
    }

    // The mobile path registers the provider; the licence path refuses a missing or bad licence
    @Test
    public void providerMobileRegistersLicencePathRefuses() throws Exception {
        assertNotNull(ProviderRegistry.getProvider("hsjpki"));
        assertNotNull(MessageDigest2.getInstance("SHA-256", "hsjpki"));

        // A licence file of 256 zero bytes, which the licence path must refuse.
        File lic = File.createTempFile("hsjpki", ".lic");
        Files.write(lic.toPath(), new byte[256]);
        try {
            HSJProvider.installProvider(lic.getPath());
            fail("licence path accepted a licence that does not decrypt");
        } catch (RuntimeException refused) {
            // A refused install leaves no provider under "hsjpki" and the installed flag false, so
            // a failed install also removes the registration.
            assertNull(ProviderRegistry.getProvider("hsjpki"));
            assertFalse(HSJProvider.installed);
        }
        try {
            HsjpkiProvider.checkLicense("00112233");
            fail("licence hex accepted");
        } catch (RuntimeException refused) {
            assertNull(ProviderRegistry.getProvider("hsjpki"));
        } finally {
            // Restores the mobile registration whether or not the refusals happened, so the tests
            // that follow can still find the provider.
            HsjpkiProvider.registerProvider("mobile", false);
            lic.delete();
        }
        try {
            // An unknown provider name must throw NoSuchProviderException2, not return null.
            MessageDigest2.getInstance("SHA-256", "nosuch");
            fail();
        } catch (NoSuchProviderException2 expected) {
        }
    }

    // UtilKey.makeSignature / UtilCert.verifyWithCert against JDK signatures
    @Test
    public void rawRsaSignVerify() throws Exception {
        // Each row pairs the library's algorithm name with the JDK name for the same hash with
        // RSA.
        String[][] algs = {{UtilKey.SHA256, "SHA256withRSA"}, {UtilKey.SHA1, "SHA1withRSA"}, {UtilKey.MD5, "MD5withRSA"}};
        UtilKey key = utilKey();
        UtilCert cert = utilCert();
        for (String[] a : algs) {
            // The library signs and the JDK verifies; then the JDK signs and the certificate
            // verifies. The wrong-message check shows verifyWithCert really checks the data.
            byte[] sig = key.makeSignature(a[0], DATA);
            Signature jdk = Signature.getInstance(a[1]);
            jdk.initVerify(kp.getPublic());
            jdk.update(DATA);
            assertTrue(a[0], jdk.verify(sig));

            jdk.initSign(kp.getPrivate());
            jdk.update(DATA);
            byte[] jdkSig = jdk.sign();
            assertTrue(a[0], cert.verifyWithCert(a[0], DATA, jdkSig));
            assertFalse(a[0], cert.verifyWithCert(a[0], "other".getBytes(), jdkSig));
        }
        assertTrue(cert.verifyWithCertB64(UtilKey.SHA256, DATA, key.makeSignatureB64(UtilKey.SHA256, DATA)));
        // A UtilKey with no private key set returns null instead of throwing.
        assertNull(new UtilKey().makeSignatureB64(UtilKey.SHA256, DATA));
    }

    // RSA PKCS#1 v1.5 and OAEP against the JDK
    @Test
    public void rsaEncryptDecrypt() throws Exception {
        Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        jdk.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        // The JDK opens encryptWithCert's output with PKCS1Padding, so that output is PKCS#1 v1.5
        // type 2.
        assertArrayEquals(DATA, jdk.doFinal(utilCert().encryptWithCert(DATA)));

        jdk.init(Cipher.ENCRYPT_MODE, kp.getPublic());
        assertArrayEquals(DATA, utilKey().decrypt(jdk.doFinal(DATA)));

        // private-key encrypt (block type 1) opens with the certificate's public key
        assertArrayEquals(DATA, utilCert().decrypt(utilKey().encrypt(DATA)));

        // OAEPParameterSpec.DEFAULT means SHA-1 with MGF1-SHA-1, so passing both directions shows
        // "RSA-OAEP" uses those same parameters.
        Cipher2 oaep = Cipher2.getInstance("RSA-OAEP", "hsjpki");
        oaep.init(Cipher2.ENCRYPT_MODE, utilCert().getPublicKey());
        byte[] ct = oaep.doFinal(DATA);
        Cipher jdkOaep = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        jdkOaep.init(Cipher.DECRYPT_MODE, kp.getPrivate(), OAEPParameterSpec.DEFAULT);
        assertArrayEquals(DATA, jdkOaep.doFinal(ct));
        jdkOaep.init(Cipher.ENCRYPT_MODE, kp.getPublic(), OAEPParameterSpec.DEFAULT);
        oaep.init(Cipher2.DECRYPT_MODE, new RSAPrivateKey(kp.getPrivate().getEncoded(), null));
        assertArrayEquals(DATA, oaep.doFinal(jdkOaep.doFinal(DATA)));

        // a block type 2 block without the zero separator is a padding error
        byte[] noSeparator = new byte[256];
        // 256 bytes fills a 2048-bit modulus. A leading 0 keeps the value below the modulus, and 0
        // then 2 marks block type 2. With every other byte 0x11 there is no zero separator, so
        // unpadding has to fail.
        Arrays.fill(noSeparator, (byte) 0x11);
        noSeparator[0] = 0;
        noSeparator[1] = 2;
        Cipher raw = Cipher.getInstance("RSA/ECB/NoPadding");
        raw.init(Cipher.ENCRYPT_MODE, kp.getPublic());
        UtilKey key = utilKey();
        // decrypt reports a padding error by returning null and setting getErrorInfo to the
        // BAD_PADDING text.
        assertNull(key.decrypt(raw.doFinal(noSeparator)));
        assertEquals(ConfigText.getString("BAD_PADDING"), key.getErrorInfo());

        // a generated pair hands out its public key for export and its private key to decrypt
        KeyPair2 pair = KeyPairGenerator2.getInstance("RSA", "hsjpki").generateKeyPair();
        // The JDK's X509EncodedKeySpec accepts getEncoded2, so it is a SubjectPublicKeyInfo DER.
        jdk.init(Cipher.ENCRYPT_MODE, java.security.KeyFactory.getInstance("RSA")
                .generatePublic(new java.security.spec.X509EncodedKeySpec(pair.getPublic().getEncoded2())));
        Cipher2 rsa = Cipher2.getInstance("RSA", "hsjpki");
        rsa.init(Cipher2.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals(DATA, rsa.doFinal(jdk.doFinal(DATA)));
    }

    // SEED/DES/3DES/RC4 through UtilCipher against spongycastle and the JDK
    @Test
    public void symmetricCiphersMatchReference() throws Exception {
        // Fresh random keys and IVs each run; each comparison uses the same bytes on both sides.
        byte[] key16 = HSJUtil.getRandom(16), key24 = HSJUtil.getRandom(24), key8 = HSJUtil.getRandom(8);
        byte[] iv16 = HSJUtil.getRandom(16), iv8 = HSJUtil.getRandom(8);

        UtilCipher c = new UtilCipher();
        c.setInfo(UtilCipher.SEED, UtilCipher.CBC, UtilCipher.PKCS5_PADDING, key16, iv16);
        byte[] seedCt = c.encryptByte2Byte(DATA);
        PaddedBufferedBlockCipher ref = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDEngine()));
        ref.init(true, new ParametersWithIV(new KeyParameter(key16), iv16));
        // getOutputSize is only an upper bound; n collects the bytes actually written, and copyOf
        // trims to them.
        byte[] refCt = new byte[ref.getOutputSize(DATA.length)];
        int n = ref.processBytes(DATA, 0, DATA.length, refCt, 0);
        n += ref.doFinal(refCt, n);
        assertArrayEquals(Arrays.copyOf(refCt, n), seedCt);
        assertArrayEquals(DATA, c.decryptByte2Byte(seedCt));
        assertArrayEquals(DATA, c.decryptB642Byte(c.encryptByte2B64(DATA)));

        // the feedback modes (full-block CFB and OFB) against spongycastle's
        byte[] twoBlocks = Arrays.copyOf(DATA, 32);
        for (String mode : new String[] {UtilCipher.CFB, UtilCipher.OFB}) {
            // A feedback width of 128 bits is SEED's full 16-byte block, the full-block CFB the
            // library is expected to do.
            org.spongycastle.crypto.BlockCipher fb = mode.equals(UtilCipher.CFB)
                    ? new CFBBlockCipher(new SEEDEngine(), 128) : new OFBBlockCipher(new SEEDEngine(), 128);
            fb.init(true, new ParametersWithIV(new KeyParameter(key16), iv16));
            byte[] want = new byte[32];
            // processBlock works on one whole block without padding, so twoBlocks has to be
            // exactly 32 bytes; copyOf cuts or zero-pads DATA to that length.
            fb.processBlock(twoBlocks, 0, want, 0);
            fb.processBlock(twoBlocks, 16, want, 16);
            c.setInfo(UtilCipher.SEED, mode, "NoPadding", key16, iv16);
            assertArrayEquals(mode, want, c.encryptByte2Byte(twoBlocks));
            assertArrayEquals(mode, twoBlocks, c.decryptByte2Byte(want));
        }

        // KISA SEED known answer (ECB, no padding)
        c.setInfo(UtilCipher.SEED, UtilCipher.ECB, "NoPadding", new byte[16]);
        // Known-answer check; the ECB form of setInfo takes no IV.
        assertEquals("5ebac6e0054e166819aff1cc6d346cdb",
                Hex.toHexString(c.encryptByte2Byte(Hex.decode("000102030405060708090a0b0c0d0e0f"))));

        // DES and 3DES have 8-byte blocks, so both take the 8-byte IV; 3DES takes the 24-byte
        // three-key form.
        Object[][] jdkCases = {
                {UtilCipher.DES, key8, iv8, "DES"},
                {UtilCipher.TRIPPLE_DES, key24, iv8, "DESede"},
        };
        for (Object[] jc : jdkCases) {
            c.setInfo((String) jc[0], UtilCipher.CBC, UtilCipher.PKCS5_PADDING, (byte[]) jc[1], (byte[]) jc[2]);
            Cipher jdk = Cipher.getInstance(jc[3] + "/CBC/PKCS5Padding");
            jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec((byte[]) jc[1], (String) jc[3]), new IvParameterSpec((byte[]) jc[2]));
            byte[] ct = c.encryptByte2Byte(DATA);
            assertArrayEquals((String) jc[0], jdk.doFinal(DATA), ct);
            assertArrayEquals((String) jc[0], DATA, c.decryptByte2Byte(ct));
        }
        // RC4 is a stream cipher: no IV and no padding, so its output is as long as DATA.
        c.setInfo(UtilCipher.RC4, UtilCipher.ECB, "NoPadding", key16);
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16, "ARCFOUR"));
        assertArrayEquals(rc4.doFinal(DATA), c.encryptByte2Byte(DATA));

        // a wrong-length key is refused as an invalid key, a block-less ciphertext as a bad size
        c.setInfo(UtilCipher.SEED, UtilCipher.CBC, UtilCipher.PKCS5_PADDING, key8, iv16);
        // key8 is 8 bytes but SEED needs 16, so the key is refused with InvalidKeyException2
        // rather than a null result.
        try {
            c.encryptByte2Byte(DATA);
            fail();
        } catch (InvalidKeyException2 expected) {
        }
        c.setInfo(UtilCipher.SEED, UtilCipher.CBC, UtilCipher.PKCS5_PADDING, key16, iv16);
        // Dropping one byte leaves a length that is not a multiple of 16; decrypt returns null
        // instead of throwing.
        assertNull(c.decryptByte2Byte(Arrays.copyOf(seedCt, seedCt.length - 1)));
    }

    // SEED/CBC/PKCS5Padding: the output size for whole blocks includes the padding block, and doFinal fits in it
    @Test
    public void paddedOutputSizeHoldsDoFinal() throws Exception {
        Cipher2 c = Cipher2.getInstance("SEED/CBC/PKCS5Padding", "hsjpki");
        c.init(Cipher2.ENCRYPT_MODE, new RawSecretKey(new byte[16], "RAW"),
                new com.normerio.hsjpki.crypto.spec.IvParameterSpec(new byte[16]));
        byte[] out = new byte[c.getOutputSize(32)];
        // 32 input bytes are two whole blocks, and PKCS5 padding then adds a full 16-byte block:
        // 32 + 16 = 48. The buffer sized by getOutputSize(32) has to hold all 48 bytes.
        assertEquals(48, c.doFinal(new byte[32], 0, 32, out, 0));
    }

    // PBES2 (PBKDF2 with HMAC-SHA1, SEED-CBC) with parameters made from a PBEGenParameterSpec, opened by the JDK's
    // PBKDF2 and spongycastle's SEED
    @Test
    public void pbes2EncryptsWithGeneratedParameters() throws Exception {
        Cipher2 c = Cipher2.getInstance("PBES2", "hsjpki");
        // The JDK side below reuses 2048 as the PBKDF2 iteration count and reads the salt and IV
        // back from getParameters, so the cipher must make them at init and expose them.
        c.init(Cipher2.ENCRYPT_MODE, new PBEKey("pass1234".toCharArray()), new PBEGenParameterSpec(8, 2048));
        byte[] ct = c.doFinal(DATA);
        PBES2ParamSpec p = (PBES2ParamSpec) c.getParameters().getParameterSpec(PBES2ParamSpec.class);
        // 128 bits gives the 16-byte SEED key that PBES2 should derive.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec("pass1234".toCharArray(), p.getSalt(), 2048, 128)).getEncoded();
        PaddedBufferedBlockCipher ref = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDEngine()));
        ref.init(false, new ParametersWithIV(new KeyParameter(key), p.getIv()));
        byte[] pt = new byte[ref.getOutputSize(ct.length)];
        int n = ref.processBytes(ct, 0, ct.length, pt, 0);
        n += ref.doFinal(pt, n);
        assertArrayEquals(DATA, Arrays.copyOf(pt, n));
    }

    // Hash, random, Base64 and hex helpers against the JDK
    @Test
    public void utilities() throws Exception {
        // Library hash names paired with the JDK names for the same digests.
        String[][] hashes = {{"SHA256", "SHA-256"}, {"SHA1", "SHA-1"}, {"MD5", "MD5"}};
        File f = File.createTempFile("big", ".bin");
        // A 100 000-byte file, hashed through getBigFileHash's file path rather than a byte array.
        byte[] big = HSJUtil.getRandom(100_000);
        Files.write(f.toPath(), big);
        for (String[] h : hashes) {
            assertArrayEquals(h[0], MessageDigest.getInstance(h[1]).digest(DATA), HSJUtil.getHash(h[0], DATA));
            assertArrayEquals(h[0], MessageDigest.getInstance(h[1]).digest(big), HSJUtil.getBigFileHash(f.getPath(), h[0]));
        }
        f.delete();
        assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(DATA)),
                HSJUtil.getHashB64("SHA256", DATA));
        try {
            // An unknown hash name throws AlgorithmNotFoundException.
            HSJUtil.getHash("SHA-999", DATA);
            fail();
        } catch (AlgorithmNotFoundException expected) {
        }

        assertEquals(32, HSJUtil.getRandom(32).length);
        // Two 32-byte random draws are equal with chance 2^-256, so an equal pair means the source
        // is not random.
        assertFalse(Arrays.equals(HSJUtil.getRandom(32), HSJUtil.getRandom(32)));

        String b64 = HSJUtil.encodeB64(DATA);
        assertEquals(Base64.getEncoder().encodeToString(DATA), b64);
        assertArrayEquals(DATA, HSJUtil.decodeB64(b64));
        assertTrue(HSJUtil.isBase64(b64.getBytes()));
        // '#' is outside the Base64 alphabet, so isBase64 is false and decodeB64 returns null.
        assertFalse(HSJUtil.isBase64("ab#c".getBytes()));
        assertNull(HSJUtil.decodeB64("ab#c"));

        // bin2str may give upper-case hex, so it is lowered before the comparison.
        assertEquals(Hex.toHexString(DATA), HSJUtil.bin2str(DATA).toLowerCase());
        assertArrayEquals(DATA, HSJUtil.str2bin(Hex.toHexString(DATA)));
    }

    // A KCDSA key pair on small domain parameters (p of 384 bits, so y is shorter than the
    // 512-bit z block) loaded through KCDSAKeyFactory; a raw signature and a PKCS#7 SignedData
    @Test
    public void kcdsaSignVerify() throws Exception {
        SecureRandom r = new SecureRandom();
        BigInteger q = BigInteger.probablePrime(160, r), p, g, h = BigInteger.ONE;
        do {
            // p = 2·m·q + 1 with m of 223 bits and its top bit set, so q divides p − 1. The loop
            // retries until p is prime and exactly 384 bits long.
            p = new BigInteger(223, r).setBit(222).shiftLeft(1).multiply(q).add(BigInteger.ONE);
        } while (p.bitLength() != 384 || !p.isProbablePrime(50));
        do {
            h = h.add(BigInteger.ONE);
            // g = h^((p−1)/q) mod p has order q unless it equals 1, in which case the next h is
            // tried.
            g = h.modPow(p.subtract(BigInteger.ONE).divide(q), p);
        } while (g.equals(BigInteger.ONE));
        BigInteger x = new BigInteger(159, r).add(BigInteger.ONE);
        // The public key is g raised to x's inverse mod q, the form that the verification formulas
        // below depend on.
        BigInteger y = g.modPow(x.modInverse(q), p);
        AlgorithmIdentifier kcdsa = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.410.200004.1.21"),
                new DERSequence(new ASN1Encodable[] {new ASN1Integer(p), new ASN1Integer(q), new ASN1Integer(g)}));
        SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo(kcdsa, new ASN1Integer(y));
        KeyFactory2 kf = KeyFactory2.getInstance("KCDSA", "hsjpki");
        // The PKCS#8 body holds x as a bare INTEGER, under the same domain parameters as the
        // public key.
        PrivateKey2 priv = kf.generatePrivate(new PKCS8EncodedKeySpec(new PrivateKeyInfo(kcdsa, new ASN1Integer(x)).getEncoded()), null);
        PublicKey2 pub = kf.generatePublic(new X509EncodedKeySpec(spki.getEncoded()));

        Signature2 s = Signature2.getInstance("SHA256WithKCDSA", "hsjpki");
        s.initSign(priv);
        s.update(DATA);
        byte[] sig = s.sign();
        s.initVerify(pub);
        s.update(DATA);
        assertTrue(s.verify(sig));
        // initVerify is called again before the wrong message, so state left over from the first
        // verify cannot affect the result.
        s.initVerify(pub);
        s.update("other".getBytes());
        assertFalse(s.verify(sig));

        // PKCS#7 through SignerInfo (SHA-1/KCDSA for a certificate not signed with SHA-2), verified by PkcsProcess
        X500Name name = new X500Name("CN=kcdsa,O=Test,C=KR");
        // A certificate for the KCDSA public key, signed by the RSA key. Its validity runs from
        // one hour back to one day ahead, so it is current while the test runs.
        byte[] cert = new X509v3CertificateBuilder(name, BigInteger.TEN, new java.util.Date(System.currentTimeMillis() - 3600_000L),
                new java.util.Date(System.currentTimeMillis() + 86400_000L), name, spki)
                .build(new JcaContentSignerBuilder("SHA1withRSA").build(kp.getPrivate())).getEncoded();
        // signPkcs7 returns a ContentInfo; verifySignedData below takes the SignedData inside it,
        // so the wrapper is removed first.
        byte[] ci = new PkcsProcess().signPkcs7(priv, cert, DATA);
        PkcsProcess v = new PkcsProcess();
        assertTrue(v.getErrorMessage(), v.verifySignedData(ContentInfo.getInstance(ci).getContent().toASN1Primitive().getEncoded("DER")));
        // The signed content comes back from the SignedData, so signPkcs7 embeds DATA in it.
        assertArrayEquals(DATA, v.getDecryptedContent());
    }

    // A KCDSA key pair with a p of 2048 bits that starts ff ff (so W can start ff 8x) and a q
    // of 256 bits, made once; and KCDSA's formulas with SHA-256, written out here
    static BigInteger kP, kQ, kG, kX, kY;
    public static SubjectPublicKeyInfo kSpki;
    public static PrivateKey2 kPriv;
    static PublicKey2 kPub;

    public static void kcdsa2048() throws Exception {
        // Returns early once the set exists, so the slow 2048-bit search runs once per JVM for the
        // four tests that call this.
        if (kPub != null) return;
        SecureRandom r = new SecureRandom();
        BigInteger odd = BigInteger.ONE, h = BigInteger.ONE;
        // odd is the product of the odd numbers from 3 to 2999; a candidate sharing any factor
        // with it is dropped before the costlier isProbablePrime.
        for (int i = 3; i < 3000; i += 2) odd = odd.multiply(BigInteger.valueOf(i)); // sieve before Miller-Rabin
        kQ = BigInteger.probablePrime(256, r);
        do {
            // 2^2048 minus a number below 2^2031 has its top 17 bits set, so p starts ff ff.
            kP = BigInteger.ONE.shiftLeft(2048).subtract(new BigInteger(2031, r));
            // Subtracting p mod 2q and adding 1 makes p ≡ 1 mod 2q. For example, with q = 5 a
            // candidate 97 becomes 97 − 7 + 1 = 91, which is 1 mod 10. So p is odd and q divides p
            // − 1.
            kP = kP.subtract(kP.mod(kQ.shiftLeft(1))).add(BigInteger.ONE);
        } while (!kP.gcd(odd).equals(BigInteger.ONE) || !kP.isProbablePrime(50));
        do {
            h = h.add(BigInteger.ONE);
            kG = h.modPow(kP.subtract(BigInteger.ONE).divide(kQ), kP);
        } while (kG.equals(BigInteger.ONE));
        // x is between 1 and 2^255, so it is nonzero and invertible mod the 256-bit prime q.
        kX = new BigInteger(255, r).add(BigInteger.ONE);
        kY = kG.modPow(kX.modInverse(kQ), kP);
        AlgorithmIdentifier kcdsa = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.410.200004.1.21"),
                new DERSequence(new ASN1Encodable[] {new ASN1Integer(kP), new ASN1Integer(kQ), new ASN1Integer(kG)}));
        KeyFactory2 kf = KeyFactory2.getInstance("KCDSA", "hsjpki");
        kPriv = kf.generatePrivate(new PKCS8EncodedKeySpec(new PrivateKeyInfo(kcdsa, new ASN1Integer(kX)).getEncoded()), null);
        kSpki = new SubjectPublicKeyInfo(kcdsa, new ASN1Integer(kY));
        kPub = kf.generatePublic(new X509EncodedKeySpec(kSpki.getEncoded()));
    }

    // E = (R xor H) mod q, H = h(Z || M), Z = y mod 2^512 as 64 bytes
    private static BigInteger kcdsaE(byte[] r, byte[] m) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // Z is y mod 2^512 as exactly 64 unsigned bytes, left-padded with zeros when the value is
        // shorter.
        md.update(BigIntegers.asUnsignedByteArray(64, kY.mod(BigInteger.ONE.shiftLeft(512))));
        return new BigInteger(1, r).xor(new BigInteger(1, md.digest(m))).mod(kQ);
    }

    // R = h(W), W = g^k mod p as 256 bytes; S = x(k - E) mod q; SEQUENCE {R, S}
    private static byte[] kcdsaSign(BigInteger k, byte[] m) throws Exception {
        // W is written as exactly 256 bytes so leading zero bytes enter the hash; dropping them
        // would change R.
        byte[] r = MessageDigest.getInstance("SHA-256").digest(BigIntegers.asUnsignedByteArray(256, kG.modPow(k, kP)));
        // k − E can be negative; BigInteger.mod always returns a value in [0, q), so S stays in
        // range.
        return new SignatureValue(r, kX.multiply(k.subtract(kcdsaE(r, m))).mod(kQ)).encode().getEncoded();
    }

    // W' = y^S g^E mod p; h(W') == R
    private static boolean kcdsaVerify(byte[] sig, byte[] m) throws Exception {
        SignatureValue v = new SignatureValue(new ASN1Info(sig));
        byte[] r = (byte[]) v.getHash().getValue();
        // y^S = g^(x⁻¹·x(k−E)) = g^(k−E); multiplied by g^E this is g^k, the signer's W, so h(W')
        // equals R only for a valid pair.
        BigInteger w = kY.modPow((BigInteger) v.getS().getValue(), kP).multiply(kG.modPow(kcdsaE(r, m), kP)).mod(kP);
        return Arrays.equals(r, MessageDigest.getInstance("SHA-256").digest(BigIntegers.asUnsignedByteArray(256, w)));
    }

    // A signature made by KCDSA's formulas verifies through Signature2, and the library's passes them
    @Test
    public void kcdsaAgreesWithFormulas() throws Exception {
        kcdsa2048();
        Signature2 v = Signature2.getInstance("SHA256WithKCDSA", "hsjpki");
        v.initVerify(kPub);
        v.update(DATA);
        // A random 255-bit k; the library only sees the finished signature.
        assertTrue(v.verify(kcdsaSign(new BigInteger(255, new SecureRandom()), DATA)));
        Signature2 s = Signature2.getInstance("SHA256WithKCDSA", "hsjpki");
        s.initSign(kPriv);
        s.update(DATA);
        byte[] sig = s.sign();
        assertTrue(kcdsaVerify(sig, DATA));
        assertFalse(kcdsaVerify(sig, "other".getBytes()));
    }

    // A signature whose W = g^k mod p starts ff 8x.. verifies
    @Test
    public void kcdsaVerifiesWStartingFf8x() throws Exception {
        kcdsa2048();
        BigInteger k = BigInteger.ONE, w = kG;
        // w stays equal to g^k mod p as k steps up. shiftRight(2032) leaves W's top 16 bits, and
        // the loop stops at the first k where they reach 0xff80 or more, which p's ff ff start
        // makes possible.
        for (; w.shiftRight(2032).intValue() < 0xff80; k = k.add(BigInteger.ONE)) w = w.multiply(kG).mod(kP);
        Signature2 v = Signature2.getInstance("SHA256WithKCDSA", "hsjpki");
        v.initVerify(kPub);
        v.update(DATA);
        assertTrue(v.verify(kcdsaSign(k, DATA)));
    }

    // a message fed one byte at a time is signed
    @Test
    public void kcdsaSignsBytewiseUpdate() throws Exception {
        kcdsa2048();
        Signature2 s = Signature2.getInstance("SHA256WithKCDSA", "hsjpki");
        s.initSign(kPriv);
        // Each byte goes through update(byte), the path separate from update(byte[]).
        for (byte b : DATA) s.update(b);
        assertTrue(kcdsaVerify(s.sign(), DATA));
    }

    // One object after one initSign signs 3 messages that all verify, and one object after one
    // initVerify verifies 3 good signatures
    @Test
    public void kcdsaOneObjectSignsAndVerifiesRepeatedly() throws Exception {
        kcdsa2048();
        Signature2 s = Signature2.getInstance("SHA256WithKCDSA", "hsjpki"), v = Signature2.getInstance("SHA256WithKCDSA", "hsjpki");
        s.initSign(kPriv);
        v.initVerify(kPub);
        for (int i = 0; i < 3; i++) {
            byte[] m = ("message " + i).getBytes();
            s.update(m);
            // sign() must reset the digest, or message i would be signed together with the earlier
            // ones and this check would fail for i > 0.
            assertTrue("signature " + i, kcdsaVerify(s.sign(), m));
            v.update(m);
            // verify() must also reset, so each new message is checked alone with no leftover
            // input.
            assertTrue("verification " + i, v.verify(kcdsaSign(new BigInteger(255, new SecureRandom()), m)));
        }
    }
}
