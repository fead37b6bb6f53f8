/*
 * Tests the session-key helpers against plain JCE ciphers: each test lets the code produce a key,
 * IV or ciphertext, then repeats the step with a standard SEED-CBC or RSA cipher to show the bytes
 * agree. Certificates passed to the code are the fixture's user certificate, so whatever it wraps
 * with that public key is unwrapped by rsaDecrypt with the matching private key. The key-server
 * test also runs a StandIn server on a local port.
 */
package com.aldetor.app.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.normerio.hsjpki.toolkit.HSJUtil;

import org.junit.BeforeClass;
import org.junit.Test;

import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Secure channel against the key-server stand-in, RSA key exchange + SEED, simple crypto. */
public class SessionCryptoTest {
    static NpkiFixture id;

    @BeforeClass
    public static void setUp() throws Exception {
        // Creating the fixture also initialises its class, whose static block registers the "SC"
        // provider that seed() needs.
        id = new NpkiFixture();
        // CryptoUtility has no loader of its own; the app's entry points load the library in mobile mode
        com.normerio.hsjpki.common.util.HsjpkiProvider.ensureMobileLoaded();
    }

    /**
     * SEED in CBC mode with PKCS#5 padding; key and IV must each be 16 bytes.
     */
    static byte[] seed(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", "SC");
        c.init(mode, new SecretKeySpec(key, "SEED"), new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    static byte[] rsaDecrypt(byte[] data) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The fixture's user private key opens what the code encrypted to the user certificate's
        // public key.
        rsa.init(Cipher.DECRYPT_MODE, id.userKeys.getPrivate());
        return rsa.doFinal(data);
    }

    @Test
    public void secureChannelWithKeyServer() throws Exception {
        try (StandIn server = StandIn.start("SessionKeyServer", StandIn.spongycastle())) {
            SessionManager sm = SessionManager.getInstance();
            sm.initData("127.0.0.1", server.port, "SESSION-7781");
            // The UTF-8 message is 26 bytes, longer than one 16-byte block, so CBC chaining and
            // padding are both exercised.
            byte[] plain = "계좌번호 110-123-456789".getBytes("UTF-8");
            byte[] enc = sm.encrypt(plain);
            // The ciphertext decrypts with plain SEED-CBC under the sessionKey and sessionIv
            // fields, so encrypt uses exactly that key and IV.
            assertArrayEquals(plain, seed(Cipher.DECRYPT_MODE, sm.sessionKey, sm.sessionIv, enc));
            assertArrayEquals(plain, sm.decrypt(enc));
        }
    }

    @Test
    public void secureChannelErrors() throws Exception {
        SessionManager sm = SessionManager.getInstance();
        try {
            // With no listener on the port, initData throws CryptoException with error code 1.
            sm.initData("127.0.0.1", RoamingTest.freePort(), "S1");
            fail("connected to nothing");
        } catch (CryptoException e) {
            assertEquals(1, e.getErrorCode());
        }
        try {
            // A newly constructed manager has had no initData or initServerCert call, and encrypt
            // reports code 1004.
            new SessionManager().encrypt("x".getBytes());
            fail("encrypted without a session key");
        } catch (CryptoException e) {
            assertEquals(1004, e.getErrorCode());
        }
    }

    @Test
    public void serverCertWrapsSessionKey() throws Exception {
        SessionManager sm = SessionManager.getInstance();
        // The fixture's user certificate is passed as the server certificate; the encrypted key
        // and IV, read back through HSJUtil.str2bin, must decrypt to the current sessionKey and
        // sessionIv.
        sm.initServerCert(HSJUtil.bin2str(id.userCert));
        assertArrayEquals(sm.sessionKey, rsaDecrypt(HSJUtil.str2bin(sm.getEncSessionKey())));
        assertArrayEquals(sm.sessionIv, rsaDecrypt(HSJUtil.str2bin(sm.getEncSessionIV())));
    }

    @Test
    public void keyExchangeAndSeed() throws Exception {
        SecureSession s = SecureSession.getInstance();
        // The certificate goes in as PEM text with "|" in place of line breaks; the returned
        // Base64 string is RSA-encrypted 32 bytes, the first 16 the key and the last 16 the IV.
        String keyIv = s.generateEx(SecureSession.ALG_SEED_CBC,
                "-----BEGIN CERTIFICATE-----|" + Base64.getEncoder().encodeToString(id.userCert) + "|-----END CERTIFICATE-----");
        byte[] raw = rsaDecrypt(Base64.getDecoder().decode(keyIv));
        assertArrayEquals(s.key, Arrays.copyOf(raw, 16));
        assertArrayEquals(s.iv, Arrays.copyOfRange(raw, 16, 32));

        byte[] enc = s.encipherExString(SecureSession.ALG_SEED_CBC, "한글 메시지 abc");
        // encipherExString encodes the string as EUC-KR before encrypting, so the Korean text
        // decrypts to its EUC-KR bytes, not UTF-8.
        assertArrayEquals("한글 메시지 abc".getBytes("euc-kr"), seed(Cipher.DECRYPT_MODE, s.key, s.iv, enc));
        assertEquals("한글 메시지 abc", s.decipherExString(SecureSession.ALG_SEED_CBC, enc));

        byte[] key32 = "12345678901234567890123456789012".getBytes();
        // The 32-byte key is split: bytes 0–15 are the SEED key and bytes 16–31 the IV, and the
        // ciphertext comes back as Base64.
        String b64 = s.simpleEncipherExString("한글1234$%^:abcdef", key32);
        assertArrayEquals("한글1234$%^:abcdef".getBytes("euc-kr"), seed(Cipher.DECRYPT_MODE, Arrays.copyOf(key32, 16),
                Arrays.copyOfRange(key32, 16, 32), Base64.getDecoder().decode(b64)));
        assertEquals("한글1234$%^:abcdef", s.simpleDecipherExString(b64, key32));
        try {
            // Keys that are not 32 bytes are refused with "32 bytes" in the message.
            s.simpleEncipherExString("x", "short".getBytes());
            fail("accepted a 5-byte key");
        } catch (CryptoException e) {
            assertTrue(e.getMessage().contains("32 bytes"));
        }
        try {
            // Algorithm id 99 is none of the supported constants and is refused.
            s.encipherEx(99, key32, key32, "x".getBytes());
            fail("accepted an unknown algorithm");
        } catch (CryptoException e) {
            assertTrue(e.getMessage().contains("not support"));
        }
    }

    @Test
    public void keyExchangeWithPlainBase64Certificate() throws Exception {
        SecureSession s = SecureSession.getInstance();
        // generateEx also takes the certificate as bare Base64, without the PEM header and footer.
        String keyIv = s.generateEx(SecureSession.ALG_SEED_CBC, Base64.getEncoder().encodeToString(id.userCert));
        byte[] raw = rsaDecrypt(Base64.getDecoder().decode(keyIv));
        assertArrayEquals(s.key, Arrays.copyOf(raw, 16));
    }

    @Test
    public void simpleCrypto() throws Exception {
        CryptoUtility cu = new CryptoUtility();
        byte[] k = "0123456789abcdef".getBytes();
        byte[] iv = "fedcba9876543210".getBytes();
        byte[] data = "simple data".getBytes();
        // simpleEnc is SEED-CBC with the given 16-byte key and IV, Base64-encoded; simpleEncByte
        // returns the same ciphertext unencoded, since the same key, IV and data give the same
        // bytes.
        String b64 = cu.simpleEnc(data, k, iv);
        assertArrayEquals(data, seed(Cipher.DECRYPT_MODE, k, iv, Base64.getDecoder().decode(b64)));
        assertArrayEquals(data, cu.simpleDec(b64, k, iv));
        assertArrayEquals(cu.simpleEncByte(data, k, iv), Base64.getDecoder().decode(b64));
        assertArrayEquals(data, cu.simpleDecByte(Base64.getDecoder().decode(b64), k, iv));

        String pw = "simple-pw1";
        byte[] key = id.encryptedKey(pw);
        // SHA256withRSA over data, with the private key opened by pw from the encrypted key file,
        // returned as Base64.
        String sig = cu.simpleGenSignature(data, key, pw, id.userCert);
        Signature jdk = Signature.getInstance("SHA256withRSA");
        jdk.initVerify(id.userKeys.getPublic());
        jdk.update(data);
        assertTrue(jdk.verify(Base64.getDecoder().decode(sig)));

        // R comes back only when the given identity number hashes with R to the certificate's VID;
        // another number gives null.
        assertArrayEquals(id.rValue, cu.simpleGetRValue(key, pw, NpkiFixture.IDN.getBytes(), id.userCert));
        assertNull("other IDN", cu.simpleGetRValue(key, pw, "9001012345678".getBytes(), id.userCert));

        // The nonce is encrypted with the RSA private key, so decrypting with the public key
        // recovers it.
        String rsa = cu.makeRSAPrivateKeyEncB64("nonce-1".getBytes(), key, pw);
        Cipher pub = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        pub.init(Cipher.DECRYPT_MODE, id.userKeys.getPublic());
        assertArrayEquals("nonce-1".getBytes(), pub.doFinal(Base64.getDecoder().decode(rsa)));
    }
}
