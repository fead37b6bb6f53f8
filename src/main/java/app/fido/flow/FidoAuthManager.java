/*
 * Holds the state of one FIDO authentication flow and ends it through a single result path.
 * startAuthentication validates the input, marks the manager busy and posts a UAF auth request;
 * its reply listener asks the RP client to run operation 1001. Listeners in this package read the
 * public fields and call finishWithResult, completeAuthSuccess or registerFcmToken to end or
 * continue the flow. finishWithResult reports to the ResultCallback with the current state, then
 * clears inProgress, state, userId, customerCd and userVerification, so a new flow can start only
 * after it has run.
 */
package app.fido.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.auth.util.PushTokenStore;

import java.io.UnsupportedEncodingException;

import app.fido.callback.ResultCallback;
import app.verify.config.UserVerificationResolver;
import kr.co.solveza.lib.core.fido.message.RPClientHelper;
import kr.co.solveza.lib.core.fido.uaf.application.SendUAFResponse;
import kr.co.solveza.lib.core.fido.uaf.application.UAFReqContext;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticationResponse;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorRegistrationAssertion;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorSignAssertion;
import kr.co.solveza.lib.fido.uaf.protocol.Operation;
import kr.co.solveza.lib.fido.uaf.protocol.RegistrationResponse;
import kr.co.solveza.lib.core.fido.uaf.util.EndPoints;
import kr.co.solveza.lib.core.fido.utils.CommonUtils;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.network.NetworkListener;
import kr.co.solveza.lib.network.NetworkRequest;

/**
 * FIDO 인증 시 인증서버와 주고받는 일련의 과정을 관리한다
 */

public class FidoAuthManager {

    /**
     * Receives the final outcome; validateRequest refuses to start without it.
     */
    public ResultCallback listener = null;
    /**
     * Filled lazily with the RPClientHelper singleton by validateRequest; the listeners in this
     * package call it directly.
     */
    public RPClientHelper rpClient = null;
    public Context context = null;
    public String userId = "";

    /**
     * Blocks a second startAuthentication; only finishWithResult sets it back to false.
     */
    public boolean inProgress = false;
    /**
     * Caller-supplied flow state, -1 when idle. It is passed back to the callback, and
     * completeAuthSuccess checks it for 3.
     */
    public int state = -1;
    public String customerCd;
    /**
     * Must be non-null for validateRequest to pass; startAuthentication sets it from its argument.
     */
    public Integer userVerification;
    /**
     * Sent to the verification screen as userSelectVerification; finishWithResult does not clear
     * it.
     */
    public Integer selectedVerification;

    /**
     * Base server address, used for the UAF endpoint and as the prefix of the FCM registration
     * URL.
     */
    public String baseUrl = "";

    /**
     * The context must be an Activity if completeAuthSuccess reaches the verification screen,
     * because it is cast there.
     */
    public FidoAuthManager(Context context, ResultCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /** 인증 완료 성공 처리 */
    public static void completeAuthSuccess(FidoAuthManager fidoAuthManager, String tid) {
        String customerCd = fidoAuthManager.customerCd;
        String userId = fidoAuthManager.userId;

        Context context = fidoAuthManager.context;
        try {
            // Resets the stored fail count for this customer and user; an exception here is
            // ignored and the success path continues.
            CustomerDBHelper customerhelper = CustomerDBHelper.getInstance(context);
            customerhelper.clearCustomerFailCount(customerCd, userId);
        } catch (Exception e) {
        }

        // state 3이면 4로 바꾸고 사용자 확인 화면을 띄움
        if (fidoAuthManager.state == 3) {
            // Once the state is 4, a later call takes the else branch and finishes, instead of
            // opening the screen again.
            fidoAuthManager.state = 4;
            Intent i = new Intent(fidoAuthManager.context, UserVerificationResolver.getUserVerificationActivityClass(fidoAuthManager.context));
            i.putExtra("opType", 2);
            i.putExtra("customerCd", fidoAuthManager.customerCd);
            i.putExtra("userSelectVerification", fidoAuthManager.selectedVerification);
            i.putExtra("userId", fidoAuthManager.userId);
            // A non-Activity context throws ClassCastException here; the screen's result comes
            // back to this Activity with request code 1003.
            Activity activity = (Activity) fidoAuthManager.context;
            activity.startActivityForResult(i, 1003);
            // Zero animation resources switch the screen with no transition.
            activity.overridePendingTransition(0, 0);
        } else {
            // Any state other than 3 reports success at once and resets the manager.
            fidoAuthManager.finishSuccess();
        }
    }

    /**
     * Encodes the UTF-8 bytes as URL-safe Base64 with no padding or line breaks; for example, "AD"
     * gives "QUQ".
     */
    public final String toBase64(String str) {
        byte[] bytes = null;
        try {
            bytes = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING | android.util.Base64.URL_SAFE);
    }

    /**
     * SendUAFResponse JSON 생성
     */
    public final String buildRegistrationResponse(String uafRegResponse) {
        // Returns the re-serialized envelope only for exactly one registration assertion whose TLV
        // parses and yields both an AAID and a key ID. Every other case, including a parse
        // exception, returns null.
        try {
            SendUAFResponse sendUAFResponse = SendUAFResponse.fromJSON(uafRegResponse);
            String uafResponse = sendUAFResponse.getUafResponse();

            RegistrationResponse reg = new RegistrationResponse();
            reg.fromJSON(uafResponse);

            AuthenticatorRegistrationAssertion[] assertions = reg.getAssertions();
            if (assertions != null && assertions.length == 1 && assertions[0].parseTLV()) {
                String aaId = assertions[0].getAAID();
                String keyId = assertions[0].getKeyID();

                if (aaId != null && keyId != null) {
                    Log.d("IOnePassLib ::: ", "IOP_FIDO_RP_CLIENT.test :::: AAID : " + aaId + " / KEYID : " + keyId);
                    // The inner response is written back from the parsed object before the outer
                    // envelope is serialized.
                    sendUAFResponse.setUafResponse(reg.toJSON());
                    return sendUAFResponse.toJSON();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 인증 시작 전 입력값 검증 */
    public final boolean validateRequest() {
        // The RP client is set before any check, so it is filled even when validation then fails.
        if (rpClient == null) {
            rpClient = RPClientHelper.getInstance();
        }
        if (context == null) {
            Log.e("IOnePassLib ::: ", "Context is null");
            return false;
        }
        if (listener == null) {
            Log.e("IOnePassLib ::: ", "Listener is null");
            return false;
        }
        if (userVerification == null) {
            Log.e("IOnePassLib ::: ", "UserSelectVerification is null");
            return false;
        }
        // An empty customerCd is rejected just as null is.
        if (customerCd == null || customerCd.isEmpty()) {
            Log.e("IOnePassLib ::: ", "CustomerCd is null");
            return false;
        }
        return true;
    }

    /**
     * Authentication 시작
     */
    public void startAuthentication(String reqUserId, String tid, String customerCd, int userVerification, int state) {
        // A call made while a flow is running is ignored, with no callback.
        if (inProgress) {
            return;
        }
        // These are stored before validation, so a rejected call still overwrites them; inProgress
        // stays false in that case.
        this.customerCd = customerCd;
        this.userVerification = userVerification;

        if (!validateRequest()) return;

        Log.d("IOnePassLib ::: ", "username : [" + reqUserId + "]");
        // A null or empty user id returns without calling the listener and without marking the
        // flow busy.
        if (reqUserId == null || reqUserId.isEmpty()) {
            Log.e("IOnePassLib ::: ", "username is null");
            return;
        }
        this.userId = reqUserId;
        // From here on the flow must end through finishWithResult, the only place that clears
        // inProgress.
        inProgress = true;
        this.state = state;

        UAFReqContext uafReqContext = new UAFReqContext();
        uafReqContext.setUsername(this.userId);
        uafReqContext.setDeviceInfo(this.context);

        // A null tid is sent as an empty string.
        if (tid == null) {
            uafReqContext.setTid("");
        } else {
            uafReqContext.setTid(tid);
        }

        String context = uafReqContext.toJSON();
        // The local String named context shadows the field, which is why the endpoint call below
        // uses this.context.
        String toSendToServerUAF = rpClient.getUAFRequestMsg(Operation.Auth.toString(), context);
        NetworkRequest.requestUaf(EndPoints.getRequestEndpointI(this.context, baseUrl), "UAF_OPERATION", toSendToServerUAF,new NetworkListener() {
            @Override
            public void handleError(String code, String message) {
                finishWithResult(false, code, message);
            }

            @Override
            public void handleSuccess(String tid, String json) {
                int opResult;
                try {
                    // Operation 1001 runs with the server's tid and the manager's userId field.
                    opResult = rpClient.requestOperation(FidoAuthManager.this.context, tid, 1001,
                            FidoAuthManager.this.customerCd, FidoAuthManager.this.userVerification, userId);
                } catch (Exception e) {
                    e.printStackTrace();
                    finishWithResult(false, "1400", "BAD_REQUEST");
                    return;
                }
                // 161 leaves the flow in progress; any other result ends it with 1400 BAD_REQUEST.
                if (opResult != 161) {
                    finishWithResult(false, "1400", "BAD_REQUEST" );
                }
            }
        });
    }

    /**
     * 해당 ID 및 단말일련번호 기준으로 FCM 토큰 등록 요청
     */
    public void registerFcmToken(String userId, String token) {
        context.getSharedPreferences("PREF_SERVER", 0);
        String deviceUID = CommonUtils.getAndroidId(context);

        // The Android ID is upper-cased when present.
        if (deviceUID != null) {
            deviceUID = deviceUID.toUpperCase();
        }

        String appId = CommonUtils.getPackageName(this.context);
        String model = CommonUtils.getModel(context);

        // The URL is baseUrl +
        // "/fcm/register/FIDO?userName=…&fcmTokenId=…&pkgName=…&deviceId=…&deviceType=…&model=…".
        // Every value goes through toBase64, including the fixed device type "AD".
        StringBuffer requestURL = new StringBuffer();
        Log.i("Server >>>> ", baseUrl);
        requestURL.append(baseUrl);
        requestURL.append("/fcm/register/FIDO");
        requestURL.append("?userName=");
        requestURL.append(toBase64(userId));
        requestURL.append("&fcmTokenId=");
        requestURL.append(toBase64(token));
        requestURL.append("&pkgName=");
        requestURL.append(toBase64(appId));
        requestURL.append("&deviceId=");
        requestURL.append(toBase64(deviceUID));
        requestURL.append("&deviceType=");
        requestURL.append(toBase64("AD"));
        requestURL.append("&model=");
        requestURL.append(toBase64(model));

        Log.i("IOnePassLib ::: ", " URL String : " + requestURL.toString());

        // The reply to this GET ends the whole flow: success through finishSuccess, an error
        // through finishWithResult with the server's code.
        NetworkRequest.requestGet(requestURL.toString(), new NetworkListener() {
            @Override
            public void handleError(String code, String message) {
                finishWithResult( false, code, message );
            }
            @Override
            public void handleSuccess(String tid, String json) {
                finishSuccess();
            }
        });
    }

    /**
     * 서버 인증 응답 검증
     */
    public final void verifyAuthenticationResponse(String authReqResponse) {
        // Parses the envelope and the sign assertions; only a thrown exception ends the flow, with
        // 1400 BAD_REQUEST.
        try {
            SendUAFResponse resp = SendUAFResponse.fromJSON(authReqResponse);
            String uafResponse = resp.getUafResponse();

            AuthenticationResponse auth = new AuthenticationResponse();
            auth.fromJSON(uafResponse);

            AuthenticatorSignAssertion[] assertions = auth.getAssertions();
            if (assertions != null && assertions.length == 1 && assertions[0].parseTLV()) {
                String aaId = assertions[0].getAAID();
                String keyId = assertions[0].getKeyID();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithResult(false, "1400", "BAD_REQUEST");
        }
    }

    /** 최종 결과 콜백 호출 및 상태 초기화 */
    public final void finishWithResult(boolean success, String code, String message) {
        // UAF_ERR_16 gets a fixed failure text and UAF_ERR_3 a fixed cancel text. PushTokenStore
        // then maps the code and message to the text the callback receives.
        String errorCode = code;
        String errorMessage = message;
        if ("UAF_ERR_16".equals(errorCode)) {
            errorMessage = "인증이 실패하였습니다.";
        } else if ("UAF_ERR_3".equals(errorCode)) {
            errorMessage = "취소되었습니다.";
        }
        String customErrorMsg = PushTokenStore.getErrorMessage(errorCode, errorMessage);

        // The callback receives the state before it is reset.
        if (success) {
            listener.onSuccess(state);
        } else {
            listener.onError(state, errorCode, customErrorMsg);
        }
        // The reset runs after the callback, so a callback that calls startAuthentication still
        // sees inProgress true and is ignored.
        inProgress = false;
        state = -1;
        userId = "";
        customerCd = "";
        userVerification = null;
    }

    /**
     * A success with an empty code and message.
     */
    public final void finishSuccess() {
        finishWithResult(true, "", "");
    }
}
