package kr.co.solveza.lib.fido.fidoclient;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import app.verify.facet.AuthResponseListener;
import app.verify.facet.FacetIdResolver;
import app.verify.facet.UafRequestHandler;
import app.verify.log.FidoLog;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import kr.co.solveza.lib.fido.fidoclient.asm.process.ASMManager;
import kr.co.solveza.lib.fido.fidoclient.asm.process.ASMRequester;
import kr.co.solveza.lib.fido.fidoclient.asm.process.ASMResponder;
import kr.co.solveza.lib.fido.uaf.application.Authenticator;
import kr.co.solveza.lib.fido.uaf.application.DiscoveryData;
import kr.co.solveza.lib.fido.uaf.application.GJson;
import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.processor.AuthReq;
import kr.co.solveza.lib.fido.uaf.processor.RegReq;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorInfo;
import kr.co.solveza.lib.fido.uaf.protocol.Operation;
import kr.co.solveza.lib.fido.uaf.protocol.Version;
import kr.co.solveza.lib.network.NetworkRequest;

/**
 * FIDO UAF client (no UI). Started by the RP client (SendFidoClient) with a UAF request: asks the
 * ASMs for their authenticators (GetInfo) and registrations (GetRegistrations), checks the request
 * against the caller's facet and policy (UafRequestHandler), sends Register / Authenticate /
 * Deregister to the chosen ASM and returns the UAF response to the caller (UAF_OPERATION_RESULT).
 * CHECK_POLICY takes the same path up to the policy match and DISCOVER up to GetInfo; they are
 * answered with CHECK_POLICY_RESULT / DISCOVER_RESULT.
 */
public class FidoClientActivity extends Activity {

    /** running client activity; the ASM classes answer the caller through it */
    public static FidoClientActivity instance;
    /** 164 (0xA4) once the operation has ended */
    public static int operationState;

    /**
     * Read from the start intent in onCreate. customerCd, userSelectVerification and userId go to
     * ASMManager.init. origin, userId and channelBindings go on to the request processing.
     * userSelectVerification changes when the user picks another verification method.
     */
    public String customerCd;
    public int userSelectVerification;
    public String userId;
    public String channelBindings;
    public String origin;

    /**
     * Shows a short toast with the string resource resId on the given activity.
     */
    public static void showMessage(Activity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String intentType = intent.getStringExtra("UAFIntentType");
        FidoLog.logWithTag(FidoClientActivity.class, "UAFIntentType : " + intentType);

        // Only these three types start an operation. Any other type ends at once without a result.
        if ("UAF_OPERATION".equals(intentType) || "CHECK_POLICY".equals(intentType) || "DISCOVER".equals(intentType)) {
            // Set before ASMManager.init, so the ASM answers that follow reach this activity.
            instance = this;
            // Reset to 0 because an earlier operation may have left 164 here.
            operationState = 0;
            customerCd = intent.getStringExtra("customerCd");
            userSelectVerification = intent.getIntExtra("userSelectVerification", 0);
            userId = intent.getStringExtra("userId");
            channelBindings = intent.getStringExtra("channelBindings");
            origin = intent.getStringExtra("origin");
            // The shared ASM state is emptied before this request, so nothing from an earlier run
            // is mixed in.
            ASMManager.clear();
            try {
                // DISCOVER carries no UAF message. The other types are parsed and checked before
                // any ASM is asked, so a bad request ends here.
                if (!"DISCOVER".equals(intentType)) UafRequestHandler.prepare(intent.getStringExtra("message"));
            } catch (UAFException e) {
                finishWithError((short) e.getStatusCode());
                return;
            }
            ASMManager.init(this, customerCd, userSelectVerification, userId);
            // No ASM is available: the caller is answered with 5.
            if (ASMManager.availableASMCount == 0) {
                finishWithError((short) 5);
            }
        } else {
            // UAF_OPERATION_COMPLETION_STATUS: the server's verdict on the last response; nothing
            // is left to do for it.
            finish();
        }
        // No transition animation, since this activity shows nothing.
        overridePendingTransition(0, 0);
    }

    /**
     * Answers of the ASMs, told apart by the request-code ranges ASMRequester uses. The selector
     * screen forwards the answers it receives here as well.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FidoLog.logWithTag(FidoClientActivity.class, "onActivityResult " + requestCode + " / " + resultCode);
        // An answer without data ends the operation with 3.
        if (data == null) {
            finishWithError((short) 3);
            return;
        }
        if (data.getBooleanExtra("changeAuthYn", false)) {
            // The user chose another verification method: the same request goes to the ASM again.
            userSelectVerification = data.getIntExtra("changeAuth", userSelectVerification);
            Intent asmIntent = ASMManager.selectedASM.getAsmIntent();
            asmIntent.putExtra("userSelectVerification", userSelectVerification);
            // Same request code, so the repeated answer falls in the same range below.
            startActivityForResult(asmIntent, requestCode);
            overridePendingTransition(0, 0);
            return;
        }
        String message = data.getStringExtra("message");
        try {
            // The ranges are tested in this order, and a code goes to the first one it meets. For
            // example, 0x08008000 goes to GetInfo, not GetRegistrations. After that come Register
            // (16384 and up), Authenticate (8192–16383) and Deregister (4096–8191). Codes below
            // 4096 are ignored.
            if (requestCode >= 0x08000000) {
                ASMResponder.receiveGetInfoOut(this, requestCode, message);
                // The next step starts only once ASMManager is initialized. Until then an answer
                // leads to nothing more here.
                if (ASMManager.isInitialized()) {
                    if ("DISCOVER".equals(getIntent().getStringExtra("UAFIntentType"))) discover();
                    else ASMRequester.sendGetRegistrationsToASM(this);
                }
            } else if ((requestCode & 0xFFFF) >= 0x8000) {
                ASMResponder.receiveGetRegistrationsOut(this, requestCode, message);
                // processRequest runs only once the app registrations are in.
                if (ASMManager.isGetAppRegistration()) {
                    processRequest();
                }
            } else if (requestCode >= 16384) {
                ASMResponder.receiveRegisterOut(this, message);
            } else if (requestCode >= 8192) {
                ASMResponder.receiveAuthenticateOut(this, message, userSelectVerification);
            } else if (requestCode >= 4096) {
                ASMResponder.receiveDeregistrationOut(this, message);
            }
        } catch (UAFException e) {
            e.printStackTrace();
            finishWithError((short) e.getStatusCode());
        }
    }

    /**
     * Resolves the appID against the caller's facet ID; a URL appID is answered by the trusted
     * facet list it names, any other is processed at once.
     */
    public void processRequest() throws UAFException {
        String appId;
        String deviceFacetId;
        try {
            // The appID comes from the header of the first message in the request array. A missing
            // appID is passed on as null.
            JsonElement appIdElement = JsonParser.parseString(UafRequestHandler.uafRequest).getAsJsonArray()
                    .get(0).getAsJsonObject().getAsJsonObject("header").get("appID");
            appId = FacetIdResolver.resolveAppId(this, appIdElement == null ? null : appIdElement.getAsString());
            deviceFacetId = FacetIdResolver.getFacetId(this);
        } catch (PackageManager.NameNotFoundException e) {
            throw new UAFException(255);
        }
        // CHECK_POLICY stops at the policy match, after the appID has been resolved.
        if ("CHECK_POLICY".equals(getIntent().getStringExtra("UAFIntentType"))) {
            checkPolicy(appId, deviceFacetId);
            return;
        }
        if (appId.regionMatches(true, 0, "https://", 0, 8)) {
            NetworkRequest.responseFacets(appId,
                    new AuthResponseListener(this, appId, origin, userId, channelBindings));
            return;
        }
        // Null stands where a fetched facet list would go.
        UafRequestHandler.processTrustedFacets(this, appId, origin, userId, deviceFacetId, null, channelBindings);
        // No ASM answer will arrive for a deregistration that sent nothing, so the result is set
        // here. This is skipped if the activity is already finishing, which keeps a result set
        // earlier.
        if (Operation.Dereg.toString().equals(UafRequestHandler.op) && ASMRequester.getDeRegSendCount() == 0
                && !isFinishing()) {
            // nothing was registered under the request's keys: deregistered already
            operationState = 164;
            Intent result = new Intent();
            result.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
            result.putExtra("componentName", getComponentName().flattenToString());
            // A short, like every errorCode this activity returns.
            result.putExtra("errorCode", (short) 0);
            result.putExtra("message", UafRequestHandler.deregResponse);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    /**
     * CHECK_POLICY: the request's policy is matched against the ASMs' authenticators as
     * UafRequestHandler matches it for the operation, and nothing is sent to the ASMs. Answers 0,
     * or 5 when no authenticator satisfies it; a deregistration has no policy and is answered 0.
     */
    private void checkPolicy(String appId, String facetId) throws UAFException {
        boolean matched;
        try {
            if (Operation.Reg.toString().equals(UafRequestHandler.op)) {
                RegReq req = new RegReq();
                req.parseMessage(UafRequestHandler.uafRequest);
                req.setAuthenticatorInfos(ASMManager.getAuthenticatorInfosReg(appId));
                // RegReq gets the authenticators usable for registration under this appID, AuthReq
                // those for authentication.
                matched = req.process(facetId, null).length > 0;
            } else if (Operation.Auth.toString().equals(UafRequestHandler.op)) {
                AuthReq req = new AuthReq();
                req.parseMessage(UafRequestHandler.uafRequest);
                req.setAuthenticatorInfos(ASMManager.getAuthenticatorInfos(appId));
                AuthenticatorInfo[][] matches = req.process(facetId, null);
                // A null match result counts as no match.
                matched = matches != null && matches.length > 0;
            } else if (Operation.Dereg.toString().equals(UafRequestHandler.op)) {
                matched = true;
            } else {
                // An unknown operation and an invalid request both answer 6.
                throw new UAFException(6);
            }
        } catch (InvalidException e) {
            throw new UAFException(6);
        }
        finishWithResult((short) (matched ? 0 : 5), null);
    }

    /** DISCOVER: this client and the authenticators the ASMs reported in GetInfo. */
    private void discover() throws UAFException {
        DiscoveryData data = new DiscoveryData();
        data.setClientVendor(getPackageName());
        try {
            // the app's versionName, major.minor
            String[] version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName.split("\\.");
            data.setClientVersion(new Version(Integer.parseInt(version[0]), Integer.parseInt(version[1])));
        } catch (PackageManager.NameNotFoundException e) {
            throw new UAFException(255);
        }
        // the versions a request header may carry (Version.validate)
        data.setSupportedUAFVersions(new Version[]{new Version(1, 0), new Version(1, 1)});
        // AuthenticatorInfo holds the Authenticator fields under the same names, but for the versions GetInfo gave (asmVersions)
        AuthenticatorInfo[] infos = ASMManager.getAuthenticatorInfos();
        // The JSON round trip copies the fields by name. The arrays keep the same order, so index
        // i pairs each copy with its source.
        Authenticator[] authenticators = GJson.gson.fromJson(GJson.gson.toJson(infos), Authenticator[].class);
        for (int i = 0; i < infos.length; i++) authenticators[i].supportedUAFVersions = infos[i].asmVersions;
        data.setAvailableAuthenticators(authenticators);
        finishWithResult((short) 0, data.toJSON());
    }

    /** Answers CHECK_POLICY or DISCOVER; the RP reads their errorCode only with RESULT_OK. */
    private void finishWithResult(short errorCode, String discoveryData) {
        // Marks the operation as ended before the activity finishes.
        operationState = 164;
        ASMManager.clear();
        // Static request state is dropped, so the next start begins empty.
        UafRequestHandler.reset();
        Intent result = new Intent();
        // For example, CHECK_POLICY is answered as CHECK_POLICY_RESULT.
        result.putExtra("UAFIntentType", getIntent().getStringExtra("UAFIntentType") + "_RESULT");
        result.putExtra("componentName", getComponentName().flattenToString());
        result.putExtra("errorCode", errorCode);
        if (discoveryData != null) result.putExtra("discoveryData", discoveryData);
        setResult(RESULT_OK, result);
        finish();
        overridePendingTransition(0, 0);
    }

    public void finishWithError(short errorCode) {
        // CHECK_POLICY and DISCOVER errors go out as their _RESULT form with RESULT_OK.
        if (!"UAF_OPERATION".equals(getIntent().getStringExtra("UAFIntentType"))) {
            finishWithResult(errorCode, null);
            return;
        }
        operationState = 164;
        ASMManager.clear();
        UafRequestHandler.reset();
        Intent result = new Intent();
        result.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
        result.putExtra("componentName", getComponentName().flattenToString());
        result.putExtra("errorCode", errorCode);
        // Closes an open selector screen so it does not stay behind.
        if (ASMSelectorActivity.instance != null) ASMSelectorActivity.instance.finish();
        // An operation error is returned as RESULT_CANCELED, unlike the _RESULT answers.
        setResult(RESULT_CANCELED, result);
        finish();
        overridePendingTransition(0, 0);
    }
}
