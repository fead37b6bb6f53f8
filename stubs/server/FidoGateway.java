// Stand-in for the FIDO UAF gateway (RP server) that IOnePassLib talks to: /iop/get issues a fresh
// Reg/Auth/Dereg request, /iop/respond verifies the UAF response with the tree's own server-side
// processors (lib.fido.uaf.processor.RegResp / AuthResp, ServerData HMAC, metadata of 0071#0001),
// /fcm/register/FIDO records push tokens, /rpserver/webapi/FIDO/FindTid returns a user's pending
// transaction (RequestAuth opens one, as the RP's web service would).
// Start (after a build): java -cp "target/classes:$(cat target/cp.txt)" stubs/server/FidoGateway.java PORT
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.fido.uaf.processor.AuthPubKey;
import kr.co.solveza.lib.fido.uaf.processor.AuthResp;
import kr.co.solveza.lib.fido.uaf.processor.RegResp;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticationRequest;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorRegistrationAssertion;
import kr.co.solveza.lib.fido.uaf.protocol.ChannelBinding;
import kr.co.solveza.lib.fido.uaf.protocol.DeregisterAuthenticator;
import kr.co.solveza.lib.fido.uaf.protocol.DeregistrationRequest;
import kr.co.solveza.lib.fido.uaf.protocol.FinalChallengeParams;
import kr.co.solveza.lib.fido.uaf.protocol.MatchCriteria;
import kr.co.solveza.lib.fido.uaf.protocol.OperationHeader;
import kr.co.solveza.lib.fido.uaf.protocol.Policy;
import kr.co.solveza.lib.fido.uaf.protocol.RegistrationRequest;
import kr.co.solveza.lib.fido.uaf.protocol.ServerData;
import kr.co.solveza.lib.fido.uaf.protocol.TrustedFacets;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;

public class FidoGateway {
    static final String AAID = "0071#0001";
    static final long LIFETIME = 60000;
    static final SecureRandom RANDOM = new SecureRandom();
    static final Gson GSON = new Gson();

    /** a request issued by /iop/get and not answered yet, keyed by its challenge */
    static class Pending {
        String user, op, serverData, tid;
        long expires;
    }

    final String secret = Base64URLHelper.encodeToString(random(32));
    final Map<String, Pending> pending = new HashMap<>();
    final Map<String, Map<String, AuthPubKey>> keys = new HashMap<>();
    final Map<String, String> facets = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Deque<String>> tids = new HashMap<>();
    final Map<String, MetadataStatement> metadata = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        start(port);
        System.out.println("FidoGateway on http://127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws Exception {
        // the UAF verifiers name the SpongyCastle provider ("SC")
        Security.addProvider(new org.spongycastle.jce.provider.BouncyCastleProvider());
        FidoGateway gw = new FidoGateway();
        MetadataStatement md = MetadataStatement.fromJSON(String.join("", IOnePassSecretLib.getMetadata()));
        gw.metadata.put(md.getAaid(), md);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                String path = ex.getRequestURI().getPath();
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String answer;
                synchronized (gw) {
                    if (path.endsWith("/iop/get")) answer = gw.get(body);
                    else if (path.endsWith("/iop/respond")) answer = gw.respond(body);
                    else if (path.endsWith("/fcm/register/FIDO")) answer = gw.fcm(ex.getRequestURI().getRawQuery());
                    else if (path.endsWith("/rpserver/webapi/FIDO/FindTid")) answer = gw.findTid(body);
                    else if (path.endsWith("/rpserver/webapi/FIDO/RequestAuth")) answer = gw.requestAuth(body);
                    else { send(ex, 404, "{}"); return; }
                }
                send(ex, 200, answer);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 200, status(1500, String.valueOf(e)));
            }
        });
        server.start();
        return server;
    }

    static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static byte[] random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    static String status(int code, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("description", description);
        return o.toString();
    }

    // ---- /iop/get {"op":..,"context":"{\"username\":..,\"issueCode\":..,\"tid\":..}"}
    String get(String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        String op = req.get("op").getAsString();
        JsonObject context = JsonParser.parseString(req.get("context").getAsString()).getAsJsonObject();
        String user = context.has("username") ? context.get("username").getAsString() : null;
        if (user == null || user.isEmpty()) return status(1401, "no user");

        String uafRequest;
        if ("Dereg".equals(op)) {
            Map<String, AuthPubKey> registered = keys.remove(user);
            facets.remove(user);
            if (registered == null || registered.isEmpty()) return status(1001, "no registration");
            DeregistrationRequest dereg = new DeregistrationRequest();
            DeregisterAuthenticator[] list = new DeregisterAuthenticator[registered.size()];
            int i = 0;
            for (String keyId : registered.keySet()) {
                list[i] = new DeregisterAuthenticator();
                list[i].setAAID(AAID);
                list[i].setKeyID(keyId);
                i++;
            }
            dereg.setAuthenticators(list);
            dereg.setAppID("");
            uafRequest = dereg.toJSON();
        } else {
            Pending p = new Pending();
            p.user = user;
            p.op = op;
            p.expires = System.currentTimeMillis() + LIFETIME;
            byte[] challengeBytes = random(32);
            String challenge = Base64URLHelper.encodeToString(challengeBytes);
            p.serverData = new ServerData(user, challenge).generateHMAC(secret);
            OperationHeader header = new OperationHeader();
            header.setAppID("");
            header.setServerData(p.serverData);
            if ("Reg".equals(op)) {
                RegistrationRequest reg = new RegistrationRequest();
                header.setOp(reg.getHeader().getOp());
                reg.setHeader(header);
                reg.setChallenge(challengeBytes);
                reg.setUserName(user);
                reg.setPolicy(policy());
                uafRequest = reg.toJSON();
            } else if ("Auth".equals(op)) {
                if (!keys.containsKey(user) || keys.get(user).isEmpty()) return status(1006, "not registered");
                String tid = context.has("tid") ? context.get("tid").getAsString() : "";
                if (!tid.isEmpty() && !tids.getOrDefault(user, new ArrayDeque<>()).contains(tid))
                    return status(1015, "no such transaction");
                p.tid = tid;
                AuthenticationRequest auth = new AuthenticationRequest();
                header.setOp(auth.getHeader().getOp());
                auth.setHeader(header);
                auth.setChallenge(challengeBytes);
                auth.setPolicy(policy());
                uafRequest = auth.toJSON();
            } else {
                return status(1400, "unknown op " + op);
            }
            pending.put(challenge, p);
        }
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", 1200);
        o.addProperty("uafRequest", uafRequest);
        o.addProperty("op", op);
        o.addProperty("lifetimeMillis", LIFETIME);
        return o.toString();
    }

    static Policy policy() {
        MatchCriteria mc = new MatchCriteria();
        mc.addAAID(AAID);
        Policy policy = new Policy();
        policy.setAccepted(new MatchCriteria[][]{{mc}});
        return policy;
    }

    /** the values the client must have put in its final challenge parameters */
    FinalChallengeParams expected(Pending p, String challenge, String facetId) {
        FinalChallengeParams fcp = new FinalChallengeParams();
        fcp.setAppID(facetId);
        fcp.setChallenge(challenge);
        TrustedFacets trusted = new TrustedFacets() {
            @Override
            public boolean verifyFacetID(String id) {
                return facetId.equals(id);
            }
        };
        fcp.setTrustedFacets(trusted);
        ChannelBinding cb = new ChannelBinding();
        cb.setTLSServerCertificate(Base64URLHelper.decode(p.serverData));
        fcp.setChannelBinding(cb);
        return fcp;
    }

    // ---- /iop/respond {"uafResponse":"[...]","context":"{\"op\":..}"}
    String respond(String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        String uafResponse = req.get("uafResponse").getAsString();
        String op = JsonParser.parseString(uafResponse).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("header").get("op").getAsString();
        try {
            if ("Reg".equals(op)) {
                RegResp resp = new RegResp();
                resp.parseMessage(uafResponse);
                Pending p = take(resp.getChallenge(), op);
                if (resp.verifyServerData(p.user, secret) != 0) throw new UAFException(1491, "serverData");
                String facetId = resp.getFCParams().getFacetID();
                if (facetId == null || !facetId.startsWith("android:apk-key-hash:")) throw new UAFException(1489, "facet");
                resp.setFCParams(expected(p, resp.getChallenge(), facetId));
                resp.setServerPolicy(policy());
                resp.setMetadataStatements(metadata);
                AuthenticatorRegistrationAssertion[] passed = resp.verify();
                if (passed == null) {
                    resp.verifyAssertion(resp.getAssertions()[0]); // throws the reason
                    throw new UAFException(1496, "assertion");
                }
                Map<String, AuthPubKey> userKeys = keys.computeIfAbsent(p.user, u -> new LinkedHashMap<>());
                for (AuthenticatorRegistrationAssertion a : passed) {
                    AuthPubKey key = new AuthPubKey();
                    key.setKeyId(a.getKeyID());
                    key.setPublicKey(a.getPublicKey());
                    key.setPublicKeyFormat(a.getPublicKeyAlgAndEncoding());
                    key.setSignAlgorithm(a.getSignatureAlgAndEncoding());
                    userKeys.put(a.getKeyID(), key);
                }
                facets.put(p.user, facetId);
                return status(1200, "registered " + passed.length);
            } else if ("Auth".equals(op)) {
                AuthResp resp = new AuthResp();
                resp.parseMessage(uafResponse);
                Pending p = take(resp.getChallenge(), op);
                if (resp.verifyServerData(p.user, secret) != 0) throw new UAFException(1491, "serverData");
                String facetId = facets.get(p.user);
                if (facetId == null) throw new UAFException(1006, "not registered");
                resp.setFCParams(expected(p, resp.getChallenge(), facetId));
                resp.setMetadataStatements(metadata);
                resp.setPublicKey(keys.get(p.user));
                for (String keyId : resp.getKeyID()) {
                    if (!keys.get(p.user).containsKey(keyId)) throw new UAFException(1481, "keyID");
                }
                if (resp.verify() == null) {
                    resp.verifyAssertion(resp.getAssertions()[0]); // throws the reason
                    throw new UAFException(1496, "signature");
                }
                if (p.tid != null && !p.tid.isEmpty()) tids.get(p.user).remove(p.tid);
                return status(1200, "authenticated");
            }
            return status(1400, "unknown op " + op);
        } catch (UAFException e) {
            System.out.println("refused " + op + ": " + e.getStatusCode() + " " + e.getMessage());
            return status(e.getStatusCode(), e.getMessage());
        }
    }

    Pending take(String challenge, String op) throws UAFException {
        Pending p = pending.remove(challenge);
        if (p == null || !op.equals(p.op)) throw new UAFException(1012, "challenge");
        if (System.currentTimeMillis() > p.expires) throw new UAFException(1408, "expired");
        return p;
    }

    // ---- GET /fcm/register/FIDO?userName=&fcmTokenId=&... (Base64URL values)
    String fcm(String query) {
        Map<String, String> q = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) q.put(pair.substring(0, i), new String(Base64URLHelper.decode(
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
            }
        }
        String user = q.get("userName"), token = q.get("fcmTokenId");
        if (user == null || token == null || token.isEmpty()) return "{\"returnCode\":\"1301\"}";
        tokens.put(user, token);
        return "{\"returnCode\":\"0000\"}";
    }

    static String userOf(String body) {
        String b64 = JsonParser.parseString(body).getAsJsonObject().get("userName").getAsString();
        return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
    }

    // ---- POST /rpserver/webapi/FIDO/FindTid {"userName":"<Base64 userId>"}
    String findTid(String body) {
        Deque<String> list = tids.get(userOf(body));
        if (list == null || list.isEmpty()) return "{\"returnCode\":\"1015\"}";
        return "{\"returnCode\":\"0000\",\"externalIdentifier\":\"" + list.peekFirst() + "\"}";
    }

    // ---- POST /rpserver/webapi/FIDO/RequestAuth {"userName":"<Base64 userId>"}: the RP asks the user to approve
    String requestAuth(String body) {
        String user = userOf(body);
        if (!keys.containsKey(user)) return "{\"returnCode\":\"1401\"}";
        String tid = String.valueOf(100000000L + RANDOM.nextInt(900000000));
        tids.computeIfAbsent(user, u -> new ArrayDeque<>()).addLast(tid);
        return "{\"returnCode\":\"0000\",\"externalIdentifier\":\"" + tid + "\"}";
    }
}
