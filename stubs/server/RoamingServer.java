// Stand-in for the certificate roaming server (PC <-> phone transfer of a certificate and its key):
//   tcp  (RoamingService):         4-byte big-endian length + DER message per frame
//   http (RoamingClientServiceV3): POST <any path>, body param=<HEX DER>, answer OK:{<HEX DER>} or ER:{msg}
// Messages are DER SEQUENCE OF OCTET STRING. Upload: {"GETCERT"} -> {serverCert}; then
// {RSA(serverCert, pass32), SEED-CBC(pass) of {authId, userInfo, cert, key}} -> {"0", ""}.
// Download: {authId = b64(SHA1(name)), salt} -> {"0", SEED-CBC of {cert, key}} with the key/iv derived
// from the uploaded userInfo and the salt, or {"1", msg} while nothing was uploaded for authId.
// Usage: java -cp <spongycastle prov+core+bcpkix jars> stubs/server/RoamingServer.java PORT [tcp|http]
import com.sun.net.httpserver.HttpServer;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.util.encoders.Hex;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Security;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RoamingServer {
    static KeyPair serverKey;
    static byte[] serverCert;
    /** authId -> {userInfo, cert, key} */
    static final Map<String, byte[][]> uploads = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        boolean http = args.length > 1 && args[1].equals("http");
        Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        serverKey = kpg.generateKeyPair();
        X500Name name = new X500Name("CN=Roaming Stand-in,O=Test,C=KR");
        serverCert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(System.currentTimeMillis() - 86400000L),
                new Date(System.currentTimeMillis() + 365 * 86400000L), name, serverKey.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(serverKey.getPrivate())).getEncoded();

        if (http) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", ex -> {
                String answer;
                try {
                    String body = new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1");
                    String param = URLDecoder.decode(body.substring(body.indexOf("param=") + 6), "ISO-8859-1");
                    answer = "OK:{" + Hex.toHexString(handle(Hex.decode(param.trim()))) + "}";
                } catch (Exception e) {
                    answer = "ER:{" + e + "}";
                }
                byte[] out = answer.getBytes("UTF-8");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            server.start();
        } else {
            ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            new Thread(() -> {
                while (true) {
                    try {
                        Socket s = ss.accept();
                        new Thread(() -> serveTcp(s)).start();
                    } catch (Exception e) {
                        return;
                    }
                }
            }).start();
        }
        System.out.println("RoamingServer (" + (http ? "http" : "tcp") + ") listening on 127.0.0.1:" + port);
    }

    static void serveTcp(Socket s) {
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            DataOutputStream out = new DataOutputStream(sock.getOutputStream());
            while (true) {
                int len;
                try {
                    len = in.readInt();
                } catch (Exception eof) {
                    return;
                }
                byte[] msg = new byte[len];
                in.readFully(msg);
                byte[] reply = handle(msg);
                out.writeInt(reply.length);
                out.write(reply);
                out.flush();
            }
        } catch (Exception e) {
            System.out.println("connection error: " + e);
        }
    }

    static byte[] handle(byte[] msg) throws Exception {
        byte[][] items = parse(msg);
        if (items.length == 1 && new String(items[0], "ISO-8859-1").equals("GETCERT")) {
            return plain(serverCert);
        }
        if (items.length == 2 && items[0].length == 256) {
            return upload(items);
        }
        if (items.length == 2) {
            return download(new String(items[0], "ISO-8859-1"), items[1]);
        }
        return plain("9".getBytes(), ("unknown message, items=" + items.length).getBytes());
    }

    static byte[] upload(byte[][] items) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, serverKey.getPrivate());
        byte[] pass = rsa.doFinal(items[0]);
        byte[] body = seed(Cipher.DECRYPT_MODE, Arrays.copyOfRange(pass, 0, 16), Arrays.copyOfRange(pass, 16, 32), items[1]);
        byte[][] fields = parse(body);
        String authId = new String(fields[0], "ISO-8859-1");
        uploads.put(authId, new byte[][] {fields[1], fields[2], fields[3]});
        System.out.println("stored upload for " + authId);
        return plain("0".getBytes(), new byte[0]);
    }

    static byte[] download(String authId, byte[] salt) throws Exception {
        byte[][] stored = uploads.remove(authId);
        if (stored == null) {
            return plain("1".getBytes(), "not uploaded yet".getBytes("UTF-8"));
        }
        byte[] user = Arrays.copyOf(stored[0], 8);
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        byte[] key = Arrays.copyOf(sha1.digest(concat(user, salt)), 16);
        byte[] iv = Arrays.copyOf(sha1.digest(concat(salt, user)), 16);
        return plain("0".getBytes(), seed(Cipher.ENCRYPT_MODE, key, iv, plain(stored[1], stored[2])));
    }

    static byte[] seed(int mode, byte[] key, byte[] iv, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", "SC");
        c.init(mode, new SecretKeySpec(key, "SEED"), new IvParameterSpec(iv));
        return c.doFinal(data);
    }

    static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    static byte[][] parse(byte[] der) {
        ASN1Sequence seq = ASN1Sequence.getInstance(der);
        byte[][] r = new byte[seq.size()][];
        for (int i = 0; i < r.length; i++) r[i] = ASN1OctetString.getInstance(seq.getObjectAt(i)).getOctets();
        return r;
    }

    static byte[] plain(byte[]... items) throws Exception {
        ASN1EncodableVector v = new ASN1EncodableVector();
        for (byte[] i : items) v.add(new DEROctetString(i));
        return new DERSequence(v).getEncoded();
    }
}
