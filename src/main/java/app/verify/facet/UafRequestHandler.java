package app.verify.facet;

import android.app.Activity;

import app.verify.log.FidoLog;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import kr.co.solveza.lib.fido.fidoclient.asm.process.ASMList;
import kr.co.solveza.lib.fido.fidoclient.asm.process.ASMManager;
import kr.co.solveza.lib.fido.fidoclient.asm.process.ASMRequester;
import kr.co.solveza.lib.fido.uaf.application.UAFMessage;
import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.processor.AuthReq;
import kr.co.solveza.lib.fido.uaf.processor.DeregReq;
import kr.co.solveza.lib.fido.uaf.processor.RegReq;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticationRequest;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorInfo;
import kr.co.solveza.lib.fido.uaf.protocol.DeregisterAuthenticator;
import kr.co.solveza.lib.fido.uaf.protocol.Operation;
import kr.co.solveza.lib.fido.uaf.protocol.RegistrationRequest;

/**
 * FIDO client core: holds the UAF request of the running operation, processes it against the
 * caller's facet (RegReq / AuthReq / DeregReq) and hands the policy's choices to ASMList, or the
 * deregistrations to the ASMs. All state is static, one operation at a time.
 */
public class UafRequestHandler {
    /** UAF request message (JSON array) of the running operation and its op ("Reg", "Auth", "Dereg") */
    public static String uafRequest;
    public static String op;

    /** Base64URL of the FinalChallengeParams JSON */
    public static String fcParams;
    public static RegistrationRequest regRequest;
    public static AuthenticationRequest authRequest;
    /** UAFMessage JSON returned to the RP when the deregistration is done */
    public static String deregResponse;
    /** authenticator combinations that satisfy the policy */
    public static AuthenticatorInfo[][] selected;

    /**
     * Clears every field so data from a previous operation cannot carry into the next; prepare()
     * always starts with it.
     */
    public static void reset() {
        uafRequest = null;
        op = null;
        fcParams = null;
        regRequest = null;
        authRequest = null;
        deregResponse = null;
        selected = null;
    }

    /**
     * Keeps the UAF request for this operation and returns its op. The message is either the UAF
     * request array itself or a UAFMessage wrapping it.
     */
    public static String prepare(String message) throws UAFException {
        reset();
        try {
            // A leading '{' means a UAFMessage wrapper; anything else is taken as the bare request
            // array.
            if (message.trim().startsWith("{")) {
                message = UAFMessage.fromJSON(message).getUafProtocolMessage();
            }
            // Only the first request's header.op is read; a null message, a non-array, an empty
            // array or a missing field throws a RuntimeException.
            JsonArray array = JsonParser.parseString(message).getAsJsonArray();
            op = array.get(0).getAsJsonObject().getAsJsonObject("header").get("op").getAsString();
        } catch (RuntimeException e) {
            // Every parse failure becomes UAFException 6, and the state stays cleared because
            // uafRequest is set only after success.
            throw new UAFException(6);
        }
        uafRequest = message;
        return op;
    }

    /**
     * Processes the pending request once the trusted facets are known (trustedFacetsJson is null
     * when the appID is the caller's own facet ID). Reg and Auth go on to the authenticator
     * choice; Dereg is sent to the ASMs at once.
     */
    public static void processTrustedFacets(Activity activity, String appId, String facetId, String username,
                                            String deviceFacetId, String trustedFacetsJson, String options) throws UAFException {
        // The explicit facetId wins; the device's own facet ID is the fallback.
        String facet = (facetId != null) ? facetId : deviceFacetId;
        FidoLog.logWithTag(UafRequestHandler.class, "op : " + op + " appId : " + appId + " facetId : " + facet + " user : " + username);
        try {
            if (Operation.Reg.toString().equals(op)) {
                RegReq req = new RegReq();
                req.parseMessage(uafRequest);
                if (trustedFacetsJson != null) req.setTrustedFacets(trustedFacetsJson);
                req.setAuthenticatorInfos(ASMManager.getAuthenticatorInfosReg(appId));
                selected = req.process(facet, options);
                regRequest = req.getRegisterRequest();
                fcParams = req.getFinalChallengeParams();
                // ASMList.init runs only after selected, regRequest and fcParams are stored.
                ASMList.init(activity, op, appId);
            } else if (Operation.Auth.toString().equals(op)) {
                AuthReq req = new AuthReq();
                req.parseMessage(uafRequest);
                if (trustedFacetsJson != null) req.setTrustedFacets(trustedFacetsJson);
                req.setAuthenticatorInfos(ASMManager.getAuthenticatorInfos(appId));
                selected = req.process(facet, options);
                authRequest = req.getAuthReq();
                fcParams = req.getFinalChallengeParams();
                ASMList.init(activity, op, appId);
            } else if (Operation.Dereg.toString().equals(op)) {
                DeregReq req = new DeregReq();
                req.parseMessage(uafRequest);
                DeregisterAuthenticator[] authenticators = req.process();
                UAFMessage result = new UAFMessage();
                // The response wraps the incoming request unchanged and is stored before any ASM
                // is asked.
                result.setUafProtocolMessage(uafRequest);
                deregResponse = result.toJSON();
                // One deregister message per AAID and keyID pair; nothing here waits for or checks
                // the ASM replies.
                for (DeregisterAuthenticator authenticator : authenticators) {
                    ASMRequester.sendDeregisterInToASM1_1(activity, appId, authenticator.getAAID(), authenticator.getKeyID());
                }
            } else {
                // An unknown op, including null when prepare() was not called first, is also error
                // 6.
                throw new UAFException(6);
            }
        } catch (InvalidException e) {
            e.printStackTrace();
            throw new UAFException(6);
        }
    }
}
