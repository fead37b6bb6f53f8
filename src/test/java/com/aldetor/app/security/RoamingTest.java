/*
 * Tests certificate roaming from a sending RoamingService or RoamingClientServiceV3 to a receiving
 * one, through a StandIn server on a local port, in a TCP and an HTTP variant. The fixture and its
 * encrypted key are made once in setUp, so the bytes uploaded and the bytes compared after
 * download are the same arrays. Each round trip keeps one order: an upload is initialised and
 * processed, then a download runs with the same authorization number.
 */
package com.aldetor.app.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Certificate roaming PC -> phone through the TCP and HTTP roaming stand-ins. */
public class RoamingTest {
    static NpkiFixture id;
    static byte[] key;
    static final String PW = "roam-pw1";
    static final String AUTH_NO = "48213307";

    @BeforeClass
    public static void setUp() throws Exception {
        // The LDAP distribution point adds an extension, and so bytes, to the user certificate
        // whose length is checked below.
        id = new NpkiFixture("ldap://127.0.0.1:389/cn=CRL1p1dp1,ou=crldp,o=TestCA,c=kr?certificateRevocationList");
        key = id.encryptedKey(PW);
        assertTrue("upload needs a certificate of 1000+ bytes: " + id.userCert.length, id.userCert.length >= 1000);
    }

    @Test
    public void tcpUploadThenDownload() throws Exception {
        try (StandIn server = StandIn.start("RoamingServer", StandIn.spongycastle(), "tcp")) {
            RoamingService phone = new RoamingService();
            phone.initData("127.0.0.1", server.port, AUTH_NO);
            // Downloading before anything was uploaded under this number gives PARSE_ERROR rather
            // than success.
            assertEquals("nothing uploaded yet", RoamingService.PARSE_ERROR, phone.processRoaming(5));

            RoamingService pc = new RoamingService();
            // initPutData returns 0 for the right password and identity number; the next test
            // shows 1 for a wrong password and 3 for another number.
            assertEquals(0, pc.initPutData("127.0.0.1", server.port, NpkiFixture.IDN, AUTH_NO, id.userCert, key, PW));
            assertEquals(pc.getErrorString(), 0, pc.processPutRoaming(5));

            assertEquals(phone.getErrorString(), 0, phone.processRoaming(5));
            assertArrayEquals(id.userCert, phone.getCertificate());
            assertArrayEquals(key, phone.getPrivateKey());
            // another auth number does not open it
            RoamingService other = new RoamingService();
            other.initData("127.0.0.1", server.port, "99999999");
            // A different authorization number on the same server also gets PARSE_ERROR, like the
            // empty server at the start.
            assertEquals(RoamingService.PARSE_ERROR, other.processRoaming(5));
        }
    }

    @Test
    public void uploadChecksPasswordAndIdentityFirst() throws Exception {
        RoamingService pc = new RoamingService();
        // Only the init methods are called, so port 1 is never used and the codes come from the
        // inputs alone: 1 for a wrong password, 3 for an identity number that does not match the
        // certificate.
        assertEquals(1, pc.initPutData("127.0.0.1", 1, NpkiFixture.IDN, AUTH_NO, id.userCert, key, "bad-password"));
        assertEquals(3, pc.initPutData("127.0.0.1", 1, "9001012345678", AUTH_NO, id.userCert, key, PW));
        RoamingClientServiceV3 v3 = new RoamingClientServiceV3();
        assertEquals(RoamingClientServiceV3.CODE_1, v3.initToPCData("127.0.0.1", 1, false, NpkiFixture.IDN, AUTH_NO, id.userCert, key, null, null, "bad-password"));
        assertEquals(RoamingClientServiceV3.CODE_3, v3.initToPCData("127.0.0.1", 1, false, "9001012345678", AUTH_NO, id.userCert, key, null, null, PW));
    }

    @Test
    public void noServerIsASocketError() throws Exception {
        RoamingService phone = new RoamingService();
        // freePort returns a port that was just closed, so the connection fails and processRoaming
        // reports SOCKET_ERROR.
        phone.initData("127.0.0.1", freePort(), AUTH_NO);
        assertEquals(RoamingService.SOCKET_ERROR, phone.processRoaming(1));
        phone.initData("127.0.0.1", 1, null);
        assertEquals(RoamingService.INPUT_NOT_SET, phone.processRoaming(1));
    }

    @Test
    public void httpUploadThenDownload() throws Exception {
        try (StandIn server = StandIn.start("RoamingServer", StandIn.spongycastle(), "http")) {
            RoamingClientServiceV3 pc = new RoamingClientServiceV3();
            assertEquals(0, pc.initToPCData("127.0.0.1", server.port, false, NpkiFixture.IDN, AUTH_NO, id.userCert, key, null, null, PW));
            // The upload takes two requests on separate paths, step 1 then step 2; the download
            // uses a third path.
            pc.initToPCPath("/MPKIPlus3.0/roamingsvc/uploadstep1.jsp", "/MPKIPlus3.0/roamingsvc/uploadstep2.jsp");
            assertEquals(pc.getErrorString(), 0, pc.processRoamingToPC(5));

            RoamingClientServiceV3 phone = new RoamingClientServiceV3();
            phone.initToPhoneData("127.0.0.1", server.port, false, AUTH_NO);
            phone.initToPhonePath("/MPKIPlus3.0/roamingsvc/download.jsp");
            assertEquals(phone.getErrorString(), 0, phone.processRoamingToPhone(5));
            assertArrayEquals(id.userCert, phone.getSignCertificate());
            assertArrayEquals(key, phone.getSignPrivateKey());
            // Only a signing certificate and key were uploaded, so no KM certificate comes back.
            assertNull(phone.getKMCertificate());
            // A second download of the same upload returns CODE_99.
            assertEquals("fetched once", RoamingClientServiceV3.CODE_99, phone.processRoamingToPhone(5));
        }
    }

    static int freePort() throws Exception {
        // Port 0 asks the OS for any free port; the socket closes on return and leaves the port
        // unbound.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
