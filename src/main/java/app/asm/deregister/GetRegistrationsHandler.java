/*
 * Answers an ASM GetRegistrations request in two Handler steps keyed by msg.what. Step 1 parses
 * the JSON request, finds the authenticator by its index in the ASM database, and collects the app
 * IDs and key IDs registered for this caller, facet and user. Step 2 turns the status and the
 * collected registrations into the JSON reply, returns it as the activity result and closes the
 * activity. A parse failure or an unknown index sets statusCode to 1 and goes straight to step 2.
 */
package app.asm.deregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import common.util.text.helper.DebugLog;

import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.AppRegistration;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.GetRegistrationsOut;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.GetRegistrationsRequest;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.GetRegistrationsResponse;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMAuthenticator;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.asm.utility.ASMUtility;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class GetRegistrationsHandler extends Handler {

    public static final String TAG = GetRegistrationsHandler.class.getSimpleName();
    public String requestJson;
    public ASMProcessorActivity activity;
    public GetRegistrationsRequest request;
    public ASMAuthenticator authenticator;
    /**
     * Never set to 0 explicitly: on the success path, step 2 relies on the field's initial value
     * of 0.
     */
    public short statusCode;
    public GetRegistrationsOut registrationsOut;
    public String callerFacet;
    public ASMDBHelper dbHelper;
    public int userIndex;
    public String appIdentity;

    public GetRegistrationsHandler(ASMProcessorActivity activity, String requestJson, ASMDBHelper dbHelper, String callerFacet, int userIndex, String appIdentity){

        this.activity = activity;
        this.requestJson = requestJson;
        this.dbHelper = dbHelper;
        this.callerFacet = callerFacet;
        this.userIndex = userIndex;
        this.appIdentity = appIdentity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what){

            case 1:
                GetRegistrationsRequest request = null;
                try {
                    request = GetRegistrationsRequest.fromJSON(requestJson);
                } catch (Exception e){
                    e.printStackTrace();
                }

                this.request = request;

                if(this.request == null){
                    statusCode = 1;
                    this.sendEmptyMessage(2);
                    return;
                }

                // 로컬 DB를 읽어 authindex와 일치하는 인증장치를 읽어옵니다.
                short authenticatorIndex = request.getAuthenticatorIndex();
                authenticator = dbHelper.getASMAuthenticator(authenticatorIndex);

                if(authenticator == null){
                    statusCode = 1;
                    // An unknown authenticator index goes to step 2 with status 1, so the
                    // response carries no data.
                    this.sendEmptyMessage(2);
                    return;
                }

                // The caller ID and the appIdentity bytes are Base64URL-encoded before being
                // passed to the app ID query together with the AAID, facet and user index.
                // getBytes uses the platform default charset, and appIdentity must be non-null
                // here.
                byte[] identity = ASMUtility.getCallerID(activity);
                String callerIdBase64 = Base64URLHelper.encodeToString(identity);
                String trustedAppIdentity = Base64URLHelper.encodeToString(appIdentity.getBytes());
                String [] appIds = dbHelper.getAppIds(this.authenticator.getAAID(), callerIdBase64, trustedAppIdentity, callerFacet, userIndex);
                AppRegistration[] regs = null;

                if(appIds != null){

                    regs = new AppRegistration[appIds.length];
                    // Each app ID gets its own key ID query, scoped by the same AAID, facet and
                    // user index, which gives one AppRegistration per app ID in query order.
                    for (int i = 0; i < appIds.length; i++) {

                        String[] keyids = dbHelper.getKeyIds(this.authenticator.getAAID(), appIds[i], callerFacet, userIndex);
                        regs[i] = new AppRegistration(appIds[i], keyids);
                    }
                }
                // If the query returns null, the reply lists zero registrations rather than null,
                // and the request still counts as success.
                if(regs == null) {

                    regs = new AppRegistration[0];
                }

                registrationsOut = new GetRegistrationsOut();
                registrationsOut.setAppRegs(regs);


                this.sendEmptyMessage(2);

                break;

            case 2:

                // Registrations are attached only when statusCode is 0, so a failure reply carries
                // only the status.
                GetRegistrationsResponse response = new GetRegistrationsResponse();
                response.setStatusCode(statusCode);
                if(statusCode == 0)
                    response.setResponseData(registrationsOut);

                String responseJson = response.toJSON();

                if(FIDODebug.Debug)
                    DebugLog.logMessage("ASM GetRegistrations 응답 메시지: ", responseJson, TAG);

                ASMProcessorActivity.state = 164;

                Log.d(TAG, "======= 1");

                // The JSON reply goes back to whoever started the activity under the extra key
                // "message", and the activity then closes with no transition animation.
                Intent resultIntent = new Intent();

                Log.d(TAG, "======= 2");

                resultIntent.putExtra("message", responseJson);

                Log.d(TAG, "======= 3");

                activity.setResult(Activity.RESULT_OK, resultIntent);

                Log.d(TAG, "======= 4");

                activity.finish();
                activity.overridePendingTransition(0, 0);

                Log.d(TAG, "======= 5");
                break;
        }
    }

}
