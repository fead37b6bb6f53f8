// Stand-in for a CA's OCSP responder (RFC 6960, HTTP POST of application/ocsp-request), the address a
// certificate's AIA OCSP URL names. Each request must be signed, with the signer's certificate inside;
// each certificate asked about is answered from the CA: revoked when its serial is in the list, unknown
// when the CA did not issue it, good otherwise, in a BasicOCSPResponse signed with CA_KEY (responder
// id: CA_CERT's key). Started with a key that is not CA_CERT's, it gives responses signed by another key.
// Usage: java -cp <spongycastle prov+core+bcpkix jars> stubs/server/OcspResponder.java PORT CA_CERT CA_KEY [REVOKED_SERIAL ...]
//   CA_CERT: the CA certificate (DER); CA_KEY: its RSA private key (unencrypted PKCS#8 DER); serials in decimal.
import com.sun.net.httpserver.HttpServer;

import org.spongycastle.asn1.x509.CRLReason;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.ocsp.BasicOCSPRespBuilder;
import org.spongycastle.cert.ocsp.CertificateID;
import org.spongycastle.cert.ocsp.CertificateStatus;
import org.spongycastle.cert.ocsp.OCSPReq;
import org.spongycastle.cert.ocsp.OCSPResp;
import org.spongycastle.cert.ocsp.OCSPRespBuilder;
import org.spongycastle.cert.ocsp.Req;
import org.spongycastle.cert.ocsp.RevokedStatus;
import org.spongycastle.cert.ocsp.UnknownStatus;
import org.spongycastle.operator.DigestCalculatorProvider;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class OcspResponder {
    static X509CertificateHolder caCert;
    static PrivateKey caKey;
    static final Set<BigInteger> revoked = new HashSet<>();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        caCert = new X509CertificateHolder(Files.readAllBytes(Paths.get(args[1])));
        caKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(Paths.get(args[2]))));
        for (int i = 3; i < args.length; i++) revoked.add(new BigInteger(args[i]));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            byte[] body;
            try {
                body = answer(ex.getRequestBody().readAllBytes()).getEncoded();
            } catch (Exception e) {
                e.printStackTrace();
                // This stub sends an empty body for an internal failure, unlike RFC 6960, which
                // answers with an OCSPResponse carrying internalError.
                body = new byte[0];
            }
            ex.getResponseHeaders().set("Content-Type", "application/ocsp-response");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("OcspResponder listening on 127.0.0.1:" + port + " for " + caCert.getSubject());
    }

    static OCSPResp answer(byte[] der) throws Exception {
        OCSPReq req;
        try {
            req = new OCSPReq(der);
        } catch (Exception e) {
            return new OCSPRespBuilder().build(OCSPRespBuilder.MALFORMED_REQUEST, null);
        }
        if (!req.isSigned() || req.getCerts().length == 0) {
            return new OCSPRespBuilder().build(OCSPRespBuilder.SIG_REQUIRED, null);
        }
        if (!req.isSignatureValid(new JcaContentVerifierProviderBuilder().build(req.getCerts()[0]))) {
            return new OCSPRespBuilder().build(OCSPRespBuilder.UNAUTHORIZED, null);
        }
        DigestCalculatorProvider digests = new JcaDigestCalculatorProviderBuilder().build();
        BasicOCSPRespBuilder b = new BasicOCSPRespBuilder(caCert.getSubjectPublicKeyInfo(), digests.get(CertificateID.HASH_SHA1));
        for (Req r : req.getRequestList()) {
            CertificateID id = r.getCertID();
            CertificateStatus status = !id.matchesIssuer(caCert, digests) ? new UnknownStatus()
                    : revoked.contains(id.getSerialNumber()) ? new RevokedStatus(new Date(), CRLReason.unspecified) : CertificateStatus.GOOD;
            System.out.println("serial " + id.getSerialNumber() + ": " + (status == null ? "good" : status.getClass().getSimpleName()));
            b.addResponse(id, status);
        }
        return new OCSPRespBuilder().build(OCSPRespBuilder.SUCCESSFUL,
                b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey), new X509CertificateHolder[] {caCert}, new Date()));
    }
}
