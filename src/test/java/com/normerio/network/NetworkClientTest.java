/*
 * Starts small servers on system-chosen loopback ports and drives the library's HTTP and
 * length-prefixed TCP clients against them. A framed message is a four-byte big-endian length
 * followed by that many bytes, as DataInputStream.readInt and DataOutputStream.writeInt produce.
 * The split-reply server checks that a client reads exactly the declared length even when the
 * reply arrives in pieces with the next frame right behind it. A last test checks that
 * TrustAllManager refuses a self-signed CA.
 */
package com.normerio.network;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.junit.Test;

import com.aldetor.app.security.NpkiFixture;
import com.aldetor.app.security.StandIn;

/** The network clients against servers on 127.0.0.1. */
public class NetworkClientTest {

    /** Length-prefixed TCP server: answers each message with its SHA-256 digest. */
    private static ServerSocket digestServer() throws Exception {
        ServerSocket ss = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = ss.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    // Serves any number of messages on one connection, answering each with a
                    // 32-byte SHA-256 digest, until readInt reaches end of stream and throws.
                    while (true) {
                        byte[] msg = new byte[in.readInt()];
                        in.readFully(msg);
                        byte[] reply = MessageDigest.getInstance("SHA-256").digest(msg);
                        out.writeInt(reply.length);
                        out.write(reply);
                        out.flush();
                    }
                } catch (Exception closed) {
                    // After a client disconnects, the thread goes back to accept; once the
                    // ServerSocket is closed, accept throws and the thread ends.
                    if (ss.isClosed()) return;
                }
            }
        });
        // As a daemon, the thread does not keep the JVM alive if accept is still blocking when the
        // tests finish.
        t.setDaemon(true);
        t.start();
        return ss;
    }

    /** Answers each message with a 64-byte reply sent in two parts; the second part carries the next frame's start. */
    private static ServerSocket splitReplyServer() throws Exception {
        ServerSocket ss = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) {
                try (Socket s = ss.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    DataOutputStream out = new DataOutputStream(s.getOutputStream());
                    in.readFully(new byte[in.readInt()]);
                    // Declares 64 bytes but sends 32, pauses 300 ms, then sends the other 32
                    // followed at once by a complete 8-byte frame, so a reader that takes whatever
                    // is buffered would return the wrong length.
                    out.writeInt(64);
                    out.write(new byte[32]);
                    out.flush();
                    Thread.sleep(300);
                    out.write(new byte[32]);
                    out.writeInt(8);
                    out.write(new byte[8]);
                    out.flush();
                    // Waits until the client closes or sends before this connection is dropped.
                    in.read();
                } catch (Exception closed) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return ss;
    }

    // a reply that arrives in two parts, with the next frame right behind it, is read to its declared length
    @Test
    public void framedReplyInPartsKeepsItsLength() throws Exception {
        try (ServerSocket ss = splitReplyServer()) {
            ClientSocket cs = new ClientSocket("127.0.0.1", ss.getLocalPort());
            cs.connect(cs.host, cs.port);
            // Both clients must return exactly the 64 declared bytes: not the first 32, and not 76
            // with the trailing frame.
            assertEquals(64, cs.sendAndReceive("hello".getBytes()).length);
            cs.close();
            HttpClient2 framed = new HttpClient2("127.0.0.1", ss.getLocalPort());
            framed.connect(framed.host, framed.port);
            assertEquals(64, framed.sendAndReceive("hello".getBytes()).length);
            framed.close();
        }
    }

    @Test
    public void clientsTalkToLocalServers() throws Exception {
        try (StandIn http = StandIn.start("E2eKeyServer", new Class<?>[0]); ServerSocket tcp = digestServer()) {
            String url = "http://127.0.0.1:" + http.port + "/e2e/key_regist.jsp";
            byte[] reg = "KEY_REGIST=4349443a616e31327a7a234b45593a30613062".getBytes(); // hex of CID:an12zz#KEY:0a0b
            assertEquals("an12zz", new String(HttpUtil.httpPost(url, reg, null, 5)));
            assertEquals("OK", new String(HttpUtil.httpPost(url, "KEY_CHECK=an12zz".getBytes(), null, 5)));
            assertEquals(0, HttpUtil.httpGet(url, 5).length); // a GET carries no request: 400, no body
            assertEquals(0, HttpUtil.httpPost("http://127.0.0.1:1/none", reg, null, 1).length); // refused: nothing read

            HttpClient2 hc = new HttpClient2("127.0.0.1", http.port);
            hc.connect(hc.host, hc.port);
            String body = "KEY_CHECK=an12zz";
            // Raw request text; Content-Length uses the character count, which equals the byte
            // count for this ASCII body.
            byte[] resp = hc.sendHttpRequest("POST /e2e/key_regist.jsp HTTP/1.0\r\nHost: 127.0.0.1\r\n"
                    + "Content-Type: application/x-www-form-urlencoded\r\nContent-Length: " + body.length() + "\r\n\r\n", body.getBytes());
            assertEquals(200, hc.statusCode);
            assertEquals("OK", new String(resp));
            hc.close();

            byte[] msg = "length-prefixed message".getBytes();
            byte[] want = MessageDigest.getInstance("SHA-256").digest(msg);
            ClientSocket cs = new ClientSocket("127.0.0.1", tcp.getLocalPort());
            cs.connect(cs.host, cs.port);
            assertArrayEquals(want, cs.sendAndReceive(msg));
            // The second exchange on the same connection sends the first digest back, so its
            // answer must be the digest of that digest, which shows the frames stay apart.
            assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(want), cs.sendAndReceive(want));
            cs.close();

            HttpClient2 framed = new HttpClient2("127.0.0.1", tcp.getLocalPort());
            framed.connect(framed.host, framed.port);
            // HttpClient2 speaks the same length-prefixed framing on a plain TCP port.
            assertArrayEquals(want, framed.sendAndReceive(msg));
            framed.close();
            try {
                // Nothing listens on port 1, so the connect attempt fails, and its exception
                // message must mention connect.
                new ClientSocket().connect("127.0.0.1", 1);
                fail();
            } catch (Exception refused) {
                assertTrue(refused.getMessage().contains("connect"));
            }
        }
    }

    // a server certificate that no platform trust anchor issued (a self-signed CA) is refused
    @Test
    public void trustManagerRefusesUnknownIssuer() throws Exception {
        X509Certificate selfSigned = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(new NpkiFixture().caCert));
        try {
            X509TrustManager manager = new TrustAllManager();
            // fail throws AssertionError, which the catch for CertificateException does not take,
            // so the test passes only if checkServerTrusted refuses.
            manager.checkServerTrusted(new X509Certificate[] { selfSigned }, "RSA");
            fail("trusted a self-signed certificate");
        } catch (CertificateException refused) {
        }
    }
}
