// Stand-in for the AA+ (app anti-forgery) server's application-ID registration that
// RegistToServerApplicationID.regist() calls: POST /server/regist_appid (HTTP/1.0), body the DER
// SEQUENCE OF OCTET STRING {serviceName, packageName, deviceType, aaplusUrl, description}.
// Answers 200 "OK <appId>" (appId = hex SHA-256 of service|package|device, first 16 chars) for a new
// package, or 200 with an error text for a malformed body, a bad URL or a package registered before.
// Usage: java stubs/server/AppRegistServer.java PORT
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppRegistServer {
    static final Map<String, String> registered = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/server/regist_appid", ex -> {
            String answer;
            try {
                answer = regist(parse(ex.getRequestBody().readAllBytes()));
            } catch (Exception e) {
                answer = "ER message format: " + e;
            }
            byte[] out = answer.getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        System.out.println("AppRegistServer listening on 127.0.0.1:" + port);
    }

    static String regist(List<String> f) throws Exception {
        if (f.size() != 5) return "ER item count " + f.size();
        String url = f.get(3);
        if (!url.toLowerCase().startsWith("http://") || !url.endsWith("/")) return "ER aaplus url " + url;
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] h = md.digest((f.get(0) + "|" + f.get(1) + "|" + f.get(2)).getBytes("UTF-8"));
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 8; i++) id.append(String.format("%02x", h[i]));
        if (registered.putIfAbsent(f.get(1), id.toString()) != null) return "ER already registered: " + f.get(1);
        System.out.println("registered " + f.get(1) + " as " + id);
        return "OK " + id;
    }

    /** DER SEQUENCE OF OCTET STRING -> strings. */
    static List<String> parse(byte[] der) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(der);
        if (in.read() != 0x30) throw new IllegalArgumentException("not a SEQUENCE");
        int end = length(in);
        List<String> r = new ArrayList<>();
        while (in.available() > 0) {
            if (in.read() != 0x04) throw new IllegalArgumentException("not an OCTET STRING");
            byte[] v = new byte[length(in)];
            if (in.read(v) != v.length) throw new IllegalArgumentException("short item");
            r.add(new String(v, "UTF-8"));
        }
        return r;
    }

    static int length(ByteArrayInputStream in) {
        int b = in.read();
        if (b < 0x80) return b;
        int n = 0;
        for (int i = 0; i < (b & 0x7f); i++) n = (n << 8) | in.read();
        return n;
    }
}
