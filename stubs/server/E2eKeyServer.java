// Stand-in for the E2E key-registration server that com.normerio.hsjpki.process.E2eClient talks to
// (the vendor's key_regist.jsp). Run: java stubs/server/E2eKeyServer.java PORT  (binds 127.0.0.1)
//   POST body "KEY_REGIST=<hex of CID:<cid>#KEY:<rsa-wrapped key hex>>[&extra params]"
//        -> stores the wrapped key under the cid and answers the cid;
//   POST body "KEY_CHECK=<cid>" -> answers "OK" when that cid holds a key, "NONE" otherwise.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class E2eKeyServer {
    static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", E2eKeyServer::handle);
        server.start();
        System.out.println("E2eKeyServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    static void handle(HttpExchange ex) {
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
            String answer = answer(body);
            System.out.println("E2eKeyServer " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + answer);
            byte[] out = answer.getBytes(StandardCharsets.ISO_8859_1);
            ex.getResponseHeaders().set("Content-Type", "text/plain");
            ex.sendResponseHeaders(answer.startsWith("ERROR") ? 400 : 200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static String answer(String body) throws Exception {
        for (String param : body.split("&")) {
            int eq = param.indexOf('=');
            if (eq < 0) continue;
            String name = param.substring(0, eq);
            String value = URLDecoder.decode(param.substring(eq + 1), "ISO-8859-1").trim();
            if (name.equals("KEY_REGIST")) {
                String plain = new String(hexDecode(value), StandardCharsets.ISO_8859_1);
                String cid = null, key = null;
                for (String part : plain.split("#")) {
                    if (part.startsWith("CID:")) cid = part.substring(4);
                    else if (part.startsWith("KEY:")) key = part.substring(4);
                }
                if (cid == null || cid.isEmpty() || key == null || key.isEmpty() || hexDecode(key).length == 0)
                    return "ERROR:bad registration";
                KEYS.put(cid, key);
                return cid;
            }
            if (name.equals("KEY_CHECK")) {
                return KEYS.containsKey(value) ? "OK" : "NONE";
            }
        }
        return "ERROR:unknown request";
    }

    static byte[] hexDecode(String hex) {
        if (hex.length() % 2 != 0) throw new IllegalArgumentException("odd hex length");
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++)
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
