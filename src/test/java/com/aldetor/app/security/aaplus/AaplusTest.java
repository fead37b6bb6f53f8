/*
 * Drives the app's AA+ message classes with the test itself acting as the server. setUp registers
 * the SC provider once, makes a 2048-bit RSA server key and signs an ApplicationInfo into a Base64
 * application ID that the tests share. The tests build a device-ID request and check a
 * server-signed DeviceID. They also send a SEED-encrypted request and parse responses whose nonce
 * must match, and check that a missing licence is refused. The last test registers an application
 * ID against AppRegistServer, launched through StandIn.
 */
package com.aldetor.app.security.aaplus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldetor.app.security.StandIn;
import com.aldetor.app.security.aaplus.message.ApplicationID;
import com.aldetor.app.security.aaplus.message.ApplicationInfo;
import com.aldetor.app.security.aaplus.message.DeviceRegist;
import com.aldetor.app.security.aaplus.message.MakeMessage;
import com.aldetor.app.security.aaplus.message.RegistToServerApplicationID;
import com.aldetor.app.security.aaplus.message.RequestProcess;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;
import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

import org.junit.BeforeClass;
import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AA+ messages between the app and an AA+ server (played by the test), app-ID registration. */
public class AaplusTest {
    /**
     * The private key signs the application ID and DeviceIDs; the public key is embedded in the
     * application ID and decrypts the request's wrapped session key on the server side.
     */
    static KeyPair server;
    /**
     * Built once in setUp and read by every test.
     */
    static String appIdB64;

    @BeforeClass
    public static void setUp() throws Exception {
        // Added only if absent, since seed needs the SC provider for SEED.
        if (java.security.Security.getProvider("SC") == null)
            java.security.Security.addProvider(new org.spongycastle.jce.provider.BouncyCastleProvider());
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        server = kpg.generateKeyPair();
        ApplicationInfo info = new ApplicationInfo();
        info.setServiceName("bank");
        info.setPackageName("kr.co.example.bank");
        info.setGenerationDate("20260101120000");
        info.setAaplusUrl("http://127.0.0.1:9000/");
        info.setAaplusPublickey(server.getPublic().getEncoded());
        info.setDescription("test app");
        // The application ID carries the server's public key and the package name, which the
        // device-ID request later repeats, as asserted below.
        appIdB64 = Base64.getEncoder().encodeToString(new ApplicationID().makeApplicationID(server.getPrivate(), info.toASN1Object()));
    }

    @Test
    public void deviceIdRequestAndServerSignedDeviceId() throws Exception {
        RequestProcess rp = new RequestProcess("Android", "14", "device-unique-1", "user-1");
        // 0 is the success code; the request message is then parsed as a DeviceRegist.
        assertEquals(0, rp.makeDeviceIDMsg(appIdB64));
        DeviceRegist reg = new DeviceRegist();
        assertEquals(0, reg.fromASN1Object(rp.getRequestMessage()));
        assertEquals("kr.co.example.bank", reg.packageName);
        assertEquals("device-unique-1", reg.reqDeviceIDInfo.getDeviceUniqueInfo());
        assertArrayEquals(server.getPublic().getEncoded(), reg.reqDeviceIDInfo.getAaplusPublickey());

        // the server signs the request info into a DeviceID; the app checks it with the app-ID key
        byte[] infoBytes = reg.reqDeviceIDInfo.toASN1Object();
        UtilPlainText deviceId = new UtilPlainText();
        deviceId.add(infoBytes);
        // A DeviceID is the sequence {request info, signature over that info} made with the server
        // key.
        deviceId.add(ServiceCrypto.makeSignature(server.getPrivate(), infoBytes));
        // verifyDeviceID checks the signature with the key taken from the application ID.
        assertEquals(0, rp.verifyDeviceID(deviceId.toASN1Object().getBuffer()));

        UtilPlainText forged = new UtilPlainText();
        forged.add(infoBytes);
        // A signature over other bytes must be refused with code 63.
        forged.add(ServiceCrypto.makeSignature(server.getPrivate(), "other".getBytes()));
        assertEquals(63, rp.verifyDeviceID(forged.toASN1Object().getBuffer()));
    }

    @Test
    public void badApplicationIdCodes() {
        RequestProcess rp = new RequestProcess("Android", "14", "u", "v");
        // Base64 of bytes that are not ASN.1 must give code 66; verifyServer on a fresh
        // RequestProcess gives 69.
        assertEquals(66, rp.makeDeviceIDMsg(Base64.getEncoder().encodeToString("not asn1".getBytes())));
        assertEquals(69, rp.verifyServer("nonce".getBytes()));
    }

    @Test
    public void encryptedRequestAndNonceCheckedResponse() throws Exception {
        MakeMessage mm = new MakeMessage();
        // init takes the server's DER-encoded public key.
        assertEquals(0, mm.init(server.getPublic().getEncoded()));
        assertEquals(0, mm.makeRequestData("client-cert".getBytes()));

        // server side: unwrap the session key, read {nonce, cert}
        UtilPlainText outer = new UtilPlainText();
        // The request's outer sequence is {algorithm name, RSA-wrapped session bytes, SEED
        // ciphertext}.
        outer.fromASN1Object(new ByteArray(mm.getRequestData()));
        assertEquals("SEED-CBC-128", new String(outer.getBytes(0)));
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, server.getPrivate());
        // The unwrapped session bytes hold both the SEED key and the IV, split by seed.
        byte[] session = rsa.doFinal(outer.getBytes(1));
        byte[] request = seed(Cipher.DECRYPT_MODE, session, outer.getBytes(2));
        UtilPlainText inner = new UtilPlainText();
        inner.fromASN1Object(new ByteArray(request));
        // The decrypted request is {nonce, client certificate}.
        assertArrayEquals("client-cert".getBytes(), inner.getBytes(1));

        // A response that echoes the request's nonce with code "0" parses as result 0 and yields
        // the data bytes.
        assertEquals(0, mm.parseResponseData(response(session, inner.getBytes(0), "0", "token-data")));
        assertEquals(0, mm.getResCode());
        assertArrayEquals("token-data".getBytes(), mm.getResData());

        // The nonce is copied to 20 bytes (truncated or zero-padded) and its first byte has the
        // low bit flipped, so it differs from the one sent.
        byte[] otherNonce = Arrays.copyOf(inner.getBytes(0), 20);
        otherNonce[0] ^= 1;
        assertEquals(mm.ERR_NONCE_MISMATCH, mm.parseResponseData(response(session, otherNonce, "0", "x")));
    }

    /**
     * Builds a server reply: an outer sequence with one element, the SEED encryption of {nonce,
     * code, data} under the session bytes.
     */
    static byte[] response(byte[] session, byte[] nonce, String code, String data) throws Exception {
        UtilPlainText inner = new UtilPlainText();
        inner.add(nonce);
        inner.add(code);
        inner.add(data);
        UtilPlainText outer = new UtilPlainText();
        outer.add(seed(Cipher.ENCRYPT_MODE, session, inner.toASN1Object().getBuffer()));
        return outer.toASN1Object().getBuffer();
    }

    /**
     * keyIv bytes 0-15 are the SEED key and bytes 16-31 the CBC IV.
     */
    static byte[] seed(int mode, byte[] keyIv, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", "SC");
        c.init(mode, new SecretKeySpec(Arrays.copyOf(keyIv, 16), "SEED"), new IvParameterSpec(Arrays.copyOfRange(keyIv, 16, 32)));
        return c.doFinal(data);
    }

    @Test
    public void licencePathEndsInRefusal() {
        try {
            // A licence path that does not exist must throw a RuntimeException with the message
            // "License loading".
            new RegistToServerApplicationID().setLicensePath("missing.lic");
            org.junit.Assert.fail("accepted a missing licence");
        } catch (RuntimeException e) {
            assertEquals("License loading", e.getMessage());
        } finally {
            // the refusal unregisters the library; put back the app's mobile registration
            com.normerio.hsjpki.common.util.HsjpkiProvider.registerProvider("mobile", false);
        }
    }

    @Test
    public void registerApplicationId() throws Exception {
        // No class path is needed, so libs is empty; the server is destroyed when the try block
        // ends.
        try (StandIn srv = StandIn.start("AppRegistServer", new Class<?>[0])) {
            RegistToServerApplicationID reg = new RegistToServerApplicationID();
            reg.setServerInfo("127.0.0.1", srv.port);
            assertEquals(1, reg.setApplicationIDValue("1.0", "com.example.mobile.regtest", "Android", "https://127.0.0.1:9000/", "test"));
            assertTrue(reg.getErrorDesc().contains("http://"));
            assertEquals(0, reg.setApplicationIDValue("1.0", "com.example.mobile.regtest", "Android", "http://127.0.0.1:9000/", "test version"));
            // The first registration returns 0; registering the same package again returns 2, with
            // "already registered" in the error.
            assertEquals(reg.getErrorDesc(), 0, reg.regist());
            assertEquals(2, reg.regist());
            assertTrue(reg.getErrorDesc(), reg.getErrorDesc().contains("already registered"));
        }
    }
}
