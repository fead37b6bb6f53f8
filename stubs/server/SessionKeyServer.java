// Stand-in for the secure-channel key server that SessionManager.initData talks to (4-byte big-endian
// length + DER SEQUENCE OF OCTET STRING per frame, one connection per session):
//   {"A","REQ CERT"} -> {"0", {publicKey, serverCert, HMAC-SHA1(key "CHANGE_ME_PBE_PASSWORD", serverCert)}}
//   RSA(serverCert, {publicKey, sessionId, r1, r2}) -> {"0", SEED-CBC(key r1, iv r2, sessionId)}
// so the client sees the server prove it could read its session id and random key.
// Usage: java -cp <spongycastle prov+core+bcpkix jars> stubs/server/SessionKeyServer.java PORT
import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SessionKeyServer {
    static KeyPair serverKey;
    static byte[] serverCert;
    static byte[] publicKey1024;

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        Security.addProvider(new BouncyCastleProvider());
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        serverKey = kpg.generateKeyPair();
        kpg.initialize(1024);
        publicKey1024 = kpg.generateKeyPair().getPublic().getEncoded();
        X500Name name = new X500Name("CN=Session Key Stand-in,O=Test,C=KR");
        serverCert = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(System.currentTimeMillis() - 86400000L),
                new Date(System.currentTimeMillis() + 365 * 86400000L), name, serverKey.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(serverKey.getPrivate())).getEncoded();
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("SessionKeyServer listening on 127.0.0.1:" + port);
        while (true) {
            Socket s = ss.accept();
            new Thread(() -> serve(s)).start();
        }
    }

    static void serve(Socket s) {
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            DataOutputStream out = new DataOutputStream(sock.getOutputStream());
            byte[][] req = parse(read(in));
            if (req.length != 2 || !new String(req[1], "ISO-8859-1").equals("REQ CERT")) {
                write(out, plain("1".getBytes(), "expected REQ CERT".getBytes()));
                return;
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec("CHANGE_ME_PBE_PASSWORD".getBytes("ISO-8859-1"), "HmacSHA1"));
            write(out, plain("0".getBytes(), plain(publicKey1024, serverCert, mac.doFinal(serverCert))));

            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, serverKey.getPrivate());
            byte[][] regist = parse(rsa.doFinal(read(in)));
            byte[] sessionId = regist[1];
            Cipher seed = Cipher.getInstance("SEED/CBC/PKCS5Padding", "SC");
            seed.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(regist[2], "SEED"), new IvParameterSpec(regist[3]));
            write(out, plain("0".getBytes(), seed.doFinal(sessionId)));
            System.out.println("session registered: " + new String(sessionId, "ISO-8859-1"));
        } catch (Exception e) {
            System.out.println("connection error: " + e);
        }
    }

    static byte[] read(DataInputStream in) throws Exception {
        byte[] msg = new byte[in.readInt()];
        in.readFully(msg);
        return msg;
    }

    static void write(DataOutputStream out, byte[] msg) throws Exception {
        out.writeInt(msg.length);
        out.write(msg);
        out.flush();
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
