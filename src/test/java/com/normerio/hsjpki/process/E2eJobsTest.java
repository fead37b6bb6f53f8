/*
 * Tests the E2E session classes against independent crypto code. A 2048-bit RSA key and a padded
 * self-signed certificate are made once for the class, and the client classes wrap their session
 * key for that certificate. The tests unwrap it with the JDK RSA cipher and encrypt or decrypt
 * payloads with spongycastle SEED in CBC mode. Client messages are '#'-separated NAME:value fields
 * such as CID, KEY and DATA, read by fields. The server-side test shares static state through
 * KeyCleanupService's key table and the key passed to E2eCryptoProcess.storeKeyValue, so its steps
 * depend on their order.
 */
package com.normerio.hsjpki.process;

import static org.junit.Assert.*;

import java.io.File;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.AlgorithmParameters;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.spongycastle.crypto.engines.SEEDEngine;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;
import org.spongycastle.util.encoders.Hex;

import com.normerio.hsjpki.crypto.TestPki;
import com.aldetor.app.security.StandIn;

/** E2E sessions, checked with the JDK (RSA) and spongycastle (SEED-CBC). */
public class E2eJobsTest {
    /**
     * Shared by all tests: kp is the server key pair, and certHex is its certificate in hex, the
     * form setCertificate and init take.
     */
    static KeyPair kp;
    static String certHex;

    @BeforeClass
    public static void setUp() throws Exception {
        kp = TestPki.rsa(2048);
        certHex = Hex.toHexString(TestPki.cert(kp, "e2e-server", 1100));
    }

    private static byte[] unwrap(String hex) throws Exception {
        // PKCS#1 v1.5 padding; doFinal throws if the hex value was not wrapped for kp's public key
        // with that padding.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        return rsa.doFinal(Hex.decode(hex));
    }

    private static byte[] seed(boolean encrypt, byte[] key, byte[] iv, byte[] in) throws Exception {
        // PaddedBufferedBlockCipher pads with PKCS7 by default. getOutputSize may overestimate
        // when decrypting, so the output is trimmed to the n bytes actually written by
        // processBytes and doFinal.
        PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(new CBCBlockCipher(new SEEDEngine()));
        c.init(encrypt, new ParametersWithIV(new KeyParameter(key), iv));
        byte[] out = new byte[c.getOutputSize(in.length)];
        int n = c.processBytes(in, 0, in.length, out, 0);
        n += c.doFinal(out, n);
        return Arrays.copyOf(out, n);
    }

    /**
     * Each part is split at its first colon only, so a value may itself contain colons. A repeated
     * name keeps its last value.
     */
    private static Map<String, String> fields(String message) {
        Map<String, String> m = new HashMap<>();
        for (String part : message.split("#")) {
            int colon = part.indexOf(':');
            m.put(part.substring(0, colon), part.substring(colon + 1));
        }
        return m;
    }

    // The session key is RSA-wrapped for the certificate and the text round-trips
    @Test
    public void seedSessionCipherWrapsKeyAndRoundTrips() throws Exception {
        SeedSessionCipher sc = SeedSessionCipher.getInstance();
        sc.setCertificate(certHex, true);
        String text = "주문 번호 A-1029 확인";
        Map<String, String> first = fields(sc.encryptText(text));
        // The unwrapped value is 32 bytes: the first 16 are the SEED key and the last 16 the IV.
        byte[] keyIv = unwrap(first.get("KEY"));
        assertEquals(32, keyIv.length);
        byte[] key = Arrays.copyOf(keyIv, 16), iv = Arrays.copyOfRange(keyIv, 16, 32);
        assertEquals(text, new String(seed(false, key, iv, Hex.decode(first.get("DATA"))), "UTF-8"));

        // A second message in the same session keeps the CID and has no KEY field, so a receiver
        // must already hold the key from the first.
        Map<String, String> second = fields(sc.encryptText("next"));
        assertEquals(first.get("CID"), second.get("CID"));
        assertNull(second.get("KEY"));

        String reply = Hex.toHexString(seed(true, key, iv, "서버 응답".getBytes("UTF-8")));
        assertEquals("서버 응답", sc.decryptText(reply));

        // k and v are 16 ASCII characters each, so getBytes yields a 16-byte key and IV. The
        // 5-character "short" key below must fail the key length check.
        String k = "0123456789abcdef", v = "fedcba9876543210";
        String enc = sc.encryptWithKeyIv("simple 텍스트", k, v, "UTF-8");
        assertArrayEquals(seed(true, k.getBytes(), v.getBytes(), "simple 텍스트".getBytes("UTF-8")), Hex.decode(enc));
        assertEquals("simple 텍스트", sc.decryptWithKeyIv(enc, k, v, "UTF-8"));

        try {
            // The first 400 hex characters are only 200 bytes of the DER certificate, and
            // setCertificate must refuse them with a message containing "abnormal".
            sc.setCertificate(certHex.substring(0, 400), true);
            fail("a truncated certificate was accepted");
        } catch (Exception refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains("abnormal"));
        }
        try {
            sc.encryptWithKeyIv("x", "short", v, "UTF-8");
            fail();
        } catch (Exception refused) {
            assertTrue(refused.getMessage().contains("key length"));
        }
    }

    // E2eClient registers its wrapped key with the key server on 127.0.0.1
    @Test
    public void e2eClientRegistersKeyWithServer() throws Exception {
        String text = "계좌 비밀번호 1234";
        try (StandIn srv = StandIn.start("E2eKeyServer", new Class<?>[0])) {
            E2eClient e2e = new E2eClient();
            // init registers with the server on srv.port at the given path. encKey must hold the
            // same sessionKey and sessionIv wrapped for the certificate, as the checks below show.
            e2e.init(certHex, true, "127.0.0.1", srv.port, "/ModuleE2E2.0/key_regist.jsp", "127.0.0.1", 20, false);
            byte[] keyIv = unwrap(e2e.encKey);
            assertArrayEquals(Arrays.copyOf(e2e.sessionKey, 16), Arrays.copyOf(keyIv, 16));
            assertArrayEquals(e2e.sessionIv, Arrays.copyOfRange(keyIv, 16, 32));
            // connect returns 0 when the server already holds the key for cid. After cid is
            // changed to an unknown value it returns 1 and registers, and the next call returns 0
            // again.
            assertEquals(0, e2e.connect()); // KEY_CHECK: the server holds the key

            Map<String, String> msg = fields(e2e.encryptText(text));
            assertEquals(e2e.cid, msg.get("CID"));
            assertEquals(text, new String(seed(false, e2e.sessionKey, e2e.sessionIv, Hex.decode(msg.get("DATA"))), "UTF-8"));
            assertEquals("응답", e2e.decrypt(Hex.toHexString(seed(true, e2e.sessionKey, e2e.sessionIv, "응답".getBytes("UTF-8")))));

            e2e.cid = "an12unregistered";
            assertEquals(1, e2e.connect()); // unknown at the server: registered now
            assertEquals(0, e2e.connect());
        }
        int closed;
        // Binding port 0 takes a free port, and closing the socket leaves that port with no
        // listener. init must then fail with E2E_ERROR_001.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        try {
            new E2eClient().init(certHex, true, "127.0.0.1", closed, "/key_regist.jsp", "127.0.0.1", 20, false);
            fail("init succeeded without a key server");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("E2E_ERROR_001"));
        }
    }

    // The server side opens what SeedSessionCipher sends and answers under the same key
    @Test
    public void serverSideDecryptsClientAndKeysExpire() throws Exception {
        // The first argument is the key life of 600 seconds that the purge check below depends on.
        // The server's RSA key is then stored from an encrypted file under its password, before
        // any decryption.
        new KeyCleanupService().startService(600, 1000, 10);
        E2eCryptoProcess.storeKeyValue(encryptedKeyFile("pw-1234").getPath(), "pw-1234");

        SeedSessionCipher client = new SeedSessionCipher();
        client.setCertificate(certHex, true);
        E2eCryptoProcess server = new E2eCryptoProcess();
        String plain = "이체 금액 5000원";
        // decryptData's result is URL-decoded before comparing, and the server learns the client's
        // random ID from the message.
        assertEquals(plain, URLDecoder.decode(server.decryptData(client.encryptText(plain), "UTF-8"), "UTF-8"));
        assertEquals(client.clientRandomId, server.getClientID());
        assertEquals("처리 완료", client.decryptText(server.encryptData("처리 완료", "UTF-8")));

        // a later message carries no key: the server finds it in the key table by CID
        assertEquals("두번째", URLDecoder.decode(new E2eCryptoProcess().decryptData(client.encryptText("두번째"), "UTF-8"), "UTF-8"));

        E2eCryptoProcess stranger = new E2eCryptoProcess();
        // A CID missing from the key table, in a message without KEY, gives null and error code 1.
        // A message too short to parse gives null and error code 3.
        assertNull(stranger.decryptData("CID:an12nobody#DATA:00112233445566778899aabbccddeeff", "UTF-8"));
        assertEquals(1, stranger.getErrorCode());
        assertNull(stranger.decryptData("short", "UTF-8"));
        assertEquals(3, stranger.getErrorCode());

        // keys live keyLifeSeconds (600 s): an entry 601 s old is purged, one 30 s old stays
        server.putKeyEntry("an12old", keyEntry(601_000L, "an12old"));
        server.putKeyEntry("an12recent", keyEntry(30_000L, "an12recent"));
        // Calling run directly performs one cleanup pass without waiting for the schedule. The 601
        // s entry is older than 600 s and is removed, while the 30 s entry and the live client's
        // entry stay.
        KeyCleanupService.instance.run();
        assertNull(KeyCleanupService.KEY_TABLE.get("an12old"));
        assertNotNull(server.findKeyEntry("an12recent"));
        assertNotNull(server.findKeyEntry(client.clientRandomId));
    }

    /**
     * Builds a key-table entry in the order the table holds it: a creation time ageMillis before
     * now, two 16-byte arrays, then the CID.
     */
    private static UtilPlainText keyEntry(long ageMillis, String cid) {
        UtilPlainText ut = new UtilPlainText();
        ut.add(System.currentTimeMillis() - ageMillis);
        ut.add(new byte[16]);
        ut.add(new byte[16]);
        ut.add(cid);
        return ut;
    }

    /** The server's RSA key as an encrypted PKCS#8 file (PBEWithMD5AndDES, made by the JDK). */
    private static File encryptedKeyFile(String password) throws Exception {
        byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        // 2048 iterations over a random 8-byte salt. The spec is also put into AlgorithmParameters
        // so the file carries both values, and the temporary file is removed when the JVM exits.
        PBEParameterSpec ps = new PBEParameterSpec(salt, 2048);
        Cipher pbe = Cipher.getInstance("PBEWithMD5AndDES");
        pbe.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(password.toCharArray())), ps);
        AlgorithmParameters ap = AlgorithmParameters.getInstance("PBEWithMD5AndDES");
        ap.init(ps);
        File f = File.createTempFile("signPri", ".key");
        f.deleteOnExit();
        Files.write(f.toPath(), new EncryptedPrivateKeyInfo(ap, pbe.doFinal(kp.getPrivate().getEncoded())).getEncoded());
        return f;
    }
}
