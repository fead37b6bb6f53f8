// Stand-in for the iOnePass cloud API (NetworkCloudRequest): POST form requests to /api/appVersion,
// /api/serviceInfo (checked with chSum = upper-hex SHA-256(customerCd + rnd + cloud API key)) and
// /api/updateImg, answered as {"header":{"code","message"},"result":...} from a small data file of
// customers (CloudApi.customers beside this file, or the file given as second argument).
// Start: java stubs/server/CloudApi.java PORT [DATA_FILE]   (binds 127.0.0.1; the app reads the
// address from -Dionepass.cloud.url=http://127.0.0.1:PORT/api/ and the shared key from
// -Dionepass.cloud.apikey, default iop-local-cloud-api-key, the same property this server reads).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudApi {
    static final String[] FIELDS = {"cName", "isIdVerifyServiceUse", "idVerifyServiceUrl", "fidoGwUrl",
            "fidoServerVersion", "customerImg", "customerBig", "customerSmall", "idPasswdUrl"};

    final Map<String, String[]> customers = new LinkedHashMap<>();
    String[] appVersion = {"1.0", "0", ""};
    final String apiKey;

    CloudApi(Path dataFile, String apiKey) throws IOException {
        this.apiKey = apiKey;
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int eq = line.indexOf('=');
            String key = line.substring(0, eq).trim();
            String[] values = line.substring(eq + 1).split("\\|", -1);
            if (key.equals("appVersion")) appVersion = values;
            else customers.put(key, values);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8098;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/CloudApi.customers");
        CloudApi api = new CloudApi(data, System.getProperty("ionepass.cloud.apikey", "iop-local-cloud-api-key"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", api::handle);
        server.start();
        System.out.println("CloudApi listening on http://127.0.0.1:" + port + "/api/ with " + api.customers.size() + " customers");
    }

    void handle(HttpExchange ex) throws IOException {
        String body;
        try {
            Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String api = ex.getRequestURI().getPath().substring("/api/".length());
            switch (api) {
                case "appVersion":
                    body = ok("{\"updateType\":" + Integer.parseInt(appVersion[1]) + ",\"version\":" + str(appVersion[0])
                            + ",\"updateMessage\":" + str(appVersion.length > 2 ? appVersion[2] : "") + "}");
                    break;
                case "serviceInfo":
                    body = serviceInfo(form);
                    break;
                case "updateImg":
                    body = updateImg(form);
                    break;
                default:
                    body = fail("9404", "unknown api " + api);
            }
        } catch (Exception e) {
            body = fail("9500", "bad request: " + e);
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    String serviceInfo(Map<String, String> form) throws Exception {
        String customerCd = form.getOrDefault("customerCd", "");
        String rnd = form.getOrDefault("rnd", "");
        if (!sha256Hex(customerCd + rnd + apiKey).equals(form.get("chSum"))) return fail("2001", "체크섬이 일치하지 않습니다.");
        String[] c = customers.get(customerCd);
        if (c == null) return fail("2002", "등록되지 않은 기관코드입니다.");
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < FIELDS.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(str(FIELDS[i])).append(':').append(str(i < c.length ? c[i] : ""));
        }
        return ok(sb.append('}').toString());
    }

    String updateImg(Map<String, String> form) {
        List<String> items = new ArrayList<>();
        for (String cd : form.getOrDefault("customerCds", "").split(",")) {
            String[] c = customers.get(cd.trim());
            if (c == null) continue;
            items.add("{\"customerCd\":" + str(cd.trim()) + ",\"customerImg\":" + str(c[5]) + ",\"customerBig\":" + str(c[6])
                    + ",\"customerSmall\":" + str(c[7]) + "}");
        }
        return ok("[" + String.join(",", items) + "]");
    }

    static String ok(String result) {
        return "{\"header\":{\"code\":\"0000\",\"message\":\"성공\"},\"result\":" + result + "}";
    }

    static String fail(String code, String message) {
        return "{\"header\":{\"code\":" + str(code) + ",\"message\":" + str(message) + "},\"result\":null}";
    }

    static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    static String sha256Hex(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
