/*
 * Handles the JSON replies that ASMs send back for the register, authenticate, deregister, GetInfo
 * and GetRegistrations requests. Each reply is parsed into an ASMResponse, and a non-zero status
 * is turned into a UAFException by throwASMException. Register and authenticate replies collect in
 * static lists and counters until the count equals the number that ASMRequester reports as sent.
 * At that point one protocol response is built from UafRequestHandler's stored request header and
 * fcParams, returned as the RESULT_OK intent of FidoClientActivity.instance, and both the
 * requester and the responder state are cleared. GetInfo and GetRegistrations replies are stored
 * on entries of ASMManager's ASM list and advance ASMManager's counters, and several handlers also
 * write to a bulk log when the "bulk" preference counter holds a given value.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.process;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.verify.facet.UafRequestHandler;
import app.verify.log.FidoLog;

import java.util.ArrayList;

import kr.co.solveza.lib.fido.fidoclient.ASMSelectorActivity;
import kr.co.solveza.lib.fido.fidoclient.FidoClientActivity;
import kr.co.solveza.lib.fido.fidoclient.asm.auth.AuthenticateOut;
import kr.co.solveza.lib.fido.fidoclient.asm.message.ASMResponse;
import kr.co.solveza.lib.fido.fidoclient.asm.reg.GetInfoOut;
import kr.co.solveza.lib.fido.fidoclient.asm.reg.GetRegistrationsOut;
import kr.co.solveza.lib.fido.fidoclient.asm.reg.RegisterOut;
import kr.co.solveza.lib.fido.uaf.application.UAFMessage;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticationResponse;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorInfo;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorRegistrationAssertion;
import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorSignAssertion;
import kr.co.solveza.lib.fido.uaf.protocol.Extension;
import kr.co.solveza.lib.fido.uaf.protocol.RegistrationResponse;

/**
 * Every member is static, so the lists and counters persist across calls and across replies from
 * different ASMs; the lists and counters are reset only through clear().
 */
public class ASMResponder {

    /**
     * One entry per successful RegisterOut reply, in arrival order; copied into the
     * RegistrationResponse once regRecvCount reaches ASMRequester.getRegSendCount().
     */
    public static ArrayList<AuthenticatorRegistrationAssertion> regAssertion = new ArrayList<AuthenticatorRegistrationAssertion>();
    /**
     * One entry per successful AuthenticateOut reply, in arrival order; copied into the
     * AuthenticationResponse once authRecvCount reaches ASMRequester.getAuthSendCount().
     */
    public static ArrayList<AuthenticatorSignAssertion> authAssertion = new ArrayList<AuthenticatorSignAssertion>();
    /**
     * Counts only replies whose status was 0, because a failing reply throws before the increment;
     * compared for equality with the send count, so it must start from 0 for each operation.
     */
    public static int regRecvCount;
    /**
     * Same rule as regRecvCount: with two requests sent, the first reply leaves it at 1 and
     * nothing is returned, and the second makes it 2 and completes the operation.
     */
    public static int authRecvCount;
    /**
     * Written only by setDereg_uafProtocolMessageTmp and not reset by clear(), so a value stays
     * until it is overwritten.
     */
    public static String Dereg_uafProtocolMessageTmp = null;

    public ASMResponder() {
        super();
    }

    /**
     * Called after each completed register, authenticate or deregister, together with
     * ASMRequester.clear(), so that the next operation starts with empty lists and zero counts;
     * Dereg_uafProtocolMessageTmp is left as it is.
     */
    public static void clear() {
        regAssertion.clear();
        authAssertion.clear();
        authRecvCount = 0;
        regRecvCount = 0;
    }

    /**
     * Takes one ASM authenticate reply and the user verification type used for it; when this reply
     * is the last expected one, it also ends the whole client operation by setting the activity
     * result and finishing the activities.
     */
    public static void receiveAuthenticateOut(Activity activity, String responseData, int verifyType) throws UAFException {
        FidoLog.logWithTag(ASMResponder.class, "receiveAuthenticateOut in===================================");
        FidoLog.logWithTag(ASMResponse.class, "receiveAuthenticateOut = " + responseData);
        FidoLog.logClient("========================Authenticate Response========================");
        FidoLog.logClient("Authenticate Response : " + responseData);
        // The three checks below each fire on an odd counter value (5, 7, 9) and store the next
        // even value, so at most one fires per call: a stored 7 is logged and becomes 8, and the
        // check for 9 then reads 8 and skips. Each check re-reads the preferences after the
        // previous commit.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("bulk", Context.MODE_PRIVATE);

        if (sharedPreferences.getInt("bulkcnt", 0) == 5) {
            FidoLog.logBulk("AsmAuthResp:" + responseData);

            SharedPreferences.Editor ed = sharedPreferences.edit();
            ed.putInt("bulkcnt", 6);
            ed.commit();
        }

        sharedPreferences = activity.getSharedPreferences("bulk", Context.MODE_PRIVATE);

        if (sharedPreferences.getInt("bulkcnt", 0) == 7) {
            FidoLog.logBulk("AsmAuthResp:" + responseData);

            SharedPreferences.Editor ed = sharedPreferences.edit();
            ed.putInt("bulkcnt", 8);
            ed.commit();
        }

        sharedPreferences = activity.getSharedPreferences("bulk", Context.MODE_PRIVATE);

        if (sharedPreferences.getInt("bulkcnt", 0) == 9) {
            FidoLog.logBulk("AsmAuthResp:" + responseData);

            SharedPreferences.Editor ed = sharedPreferences.edit();
            ed.putInt("bulkcnt", 10);
            ed.commit();
        }
        // The type name given here matches the cast to AuthenticateOut below, so fromJSON fills
        // the response data with that type.
        ASMResponse res = new ASMResponse("AuthenticateOut");
        res.fromJSON(responseData);

        short statusCode = res.getStatusCode();

        // Throwing here happens before the assertion is stored and the counter rises, so a failed
        // reply never counts toward completion.
        if (statusCode != 0) {
            throwASMException(statusCode);
        }

        AuthenticateOut authOut = (AuthenticateOut) res.getResponseData();
        AuthenticatorSignAssertion authAS = new AuthenticatorSignAssertion();

        authAS.setAssertionScheme(authOut.getAssertionScheme());
        authAS.setAssertion(authOut.getAssertion());

        //extensions 추가
        Extension[] ext = new Extension[1];
        ext[0] = new Extension();
        ext[0].setId("userValifyType");
        ext[0].setData(String.valueOf(verifyType));

        authAS.setExtensions(ext);

        authAssertion.add(authAS);

        authRecvCount++;

        FidoLog.logWithTag(ASMResponder.class, "authRecvCount " + authRecvCount);

        // Completion test: the response is built only when the received count equals the number of
        // authenticate requests sent; until then the assertion just waits in the list.
        if (ASMRequester.getAuthSendCount() == authRecvCount) {
            AuthenticationResponse authres = new AuthenticationResponse();

            // UafRequestHandler.authRequest and fcParams must already hold the current request
            // when the last reply arrives, because the response echoes that header and those
            // parameters.
            authres.setHeader(UafRequestHandler.authRequest.getHeader());
            authres.setFcParams(UafRequestHandler.fcParams);

            // Assertions are added in the order the replies arrived, not the order the requests
            // were sent.
            for (int i = 0; i < authAssertion.size(); i++)
                authres.addAssertion(authAssertion.get(i));

            UAFMessage uafres = new UAFMessage();

            String uafProtocolMessage = authres.toJSON();
            uafres.setUafProtocolMessage(uafProtocolMessage);
            FidoLog.logWithTag(ASMResponder.class, "AuthenticateResponse : " + uafProtocolMessage);

            // Long messages are logged in pieces: up to 3000 characters whole, 3001 to 5000 cut at
            // 3000, 5001 to 9999 in halves, and 10000 or more in fifths, with the last piece
            // taking the remainder (10003 gives four pieces of 2000 and one of 2003).
            if (uafres.toJSON().length() < 3001) {
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON());
            } else if (uafres.toJSON().length() > 3000 && uafres.toJSON().length() < 5001) {
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(0, 3000));
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(3000, uafres.toJSON().length()));
            } else if (uafres.toJSON().length() > 5000 && uafres.toJSON().length() < 10000) {
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(0, uafres.toJSON().length() / 2));
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(uafres.toJSON().length() / 2, uafres.toJSON().length()));
            } else if (uafres.toJSON().length() > 9999) {
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(0, uafres.toJSON().length() / 5));
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(uafres.toJSON().length() / 5, uafres.toJSON().length() / 5 * 2));
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(uafres.toJSON().length() / 5 * 2, uafres.toJSON().length() / 5 * 3));
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(uafres.toJSON().length() / 5 * 3, uafres.toJSON().length() / 5 * 4));
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(uafres.toJSON().length() / 5 * 4, uafres.toJSON().length()));
            }

            // The state is set before the result intent is delivered, so code reading
            // FidoClientActivity.operationState during the finish sees the new value.
            FidoClientActivity.operationState = 164;
            Intent intent = new Intent();
            // The intent carries the result type, the flattened component name of the client
            // activity, the serialized UAFMessage and error code 0.
            intent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
            intent.putExtra("componentName", FidoClientActivity.instance.getComponentName().flattenToString());
            intent.putExtra("message", uafres.toJSON());
            intent.putExtra("errorCode", (short) 0);

            // Clearing happens only after the assertions have been copied into the response and
            // the message put into the intent; clearing earlier would leave the response empty.
            ASMRequester.clear();
            ASMResponder.clear();

            // The selector activity may not exist for this operation, so it is finished only when
            // its static instance is set.
            Activity tmp = ASMSelectorActivity.instance;
            if (tmp != null) {
                tmp.finish();
            }

            FidoLog.logWithTag(ASMResponder.class, "all received authAssertion..from ASM...");

            // setResult is called before finish so that the result reaches the caller of
            // FidoClientActivity.
            FidoClientActivity.instance.setResult(Activity.RESULT_OK, intent);
            FidoClientActivity.instance.finish();
        }

    }

    /**
     * Completes the deregistration on the first reply it receives; the returned message is
     * UafRequestHandler.deregResponse rather than anything parsed from the ASM reply.
     */
    public static void receiveDeregistrationOut(Activity activity, String responseData) throws UAFException {
        FidoLog.logWithTag(ASMResponder.class, "receiveDeregistrationOut in===================================");
        FidoLog.logWithTag(ASMResponse.class, "receiveDeregistrationOut = " + responseData);
        FidoLog.logClient("========================Deregister Response========================");
        FidoLog.logClient("Deregister Response : " + responseData);
        // No response-data type is given because only the status code of a deregistration reply is
        // read.
        ASMResponse res = new ASMResponse(null);
        res.fromJSON(responseData);

        short statusCode = res.getStatusCode();

        // The status is checked only when exactly one deregistration was sent; with several sent,
        // a non-zero status does not throw and the operation still ends with error code 0.
        if (ASMRequester.getDeRegSendCount() == 1) {
            if (statusCode != 0)
                throwASMException(statusCode);
        }

        FidoClientActivity.operationState = 164;

        FidoLog.logClient("Deregister end : " + statusCode);
        Intent intent = new Intent();
        intent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
        intent.putExtra("componentName", FidoClientActivity.instance.getComponentName().flattenToString());
        intent.putExtra("errorCode", (short) 0);
        intent.putExtra("message", UafRequestHandler.deregResponse);

        FidoClientActivity.instance.setResult(Activity.RESULT_OK, intent);

        // Resets both sides after setResult, so the next operation starts with zero send and
        // receive counts.
        ASMRequester.clear();
        ASMResponder.clear();

        Activity tmp = ASMSelectorActivity.instance;
        if (tmp != null) {
            tmp.finish();
        }

        FidoClientActivity.instance.finish();
    }

    /**
     * Stores the authenticator list from a GetInfo reply on the ASM that the handle selects and
     * counts the reply in ASMManager.currentASMCount; a failing or empty reply throws and leaves
     * both unchanged.
     */
    public static void receiveGetInfoOut(Activity activity, int handle, String errorCodeAndReceviceData) throws UAFException {
        FidoLog.logWithTag(ASMResponder.class, "receiveGetInfoOut in===================================");
        FidoLog.logClient("========================GetInfo Response========================");

        // the handle is the ASM's list index offset by 0x08000000
        ASM asmItem = (ASM) ASMManager.getASMList().elementAt(handle - 0x08000000);

        short statusCode;
        AuthenticatorInfo[] authInfos;

        ASMResponse res = new ASMResponse("GetInfoOut");
        res.fromJSON(errorCodeAndReceviceData);

        FidoLog.logClient("GetInfo Response length : " + errorCodeAndReceviceData.length());

        // The log split is based on the raw reply length: up to 5000 characters whole, 5001 to
        // 9999 in halves, 10000 to 19999 in fifths, and 20000 or more in tenths; 25000 characters
        // give ten pieces of 2500.
        if (errorCodeAndReceviceData.length() < 5001) {
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData);
        } else if (errorCodeAndReceviceData.length() > 5000 && errorCodeAndReceviceData.length() < 10000) {
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(0, errorCodeAndReceviceData.length() / 2));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 2, errorCodeAndReceviceData.length()));
        } else if (errorCodeAndReceviceData.length() > 9999 && errorCodeAndReceviceData.length() < 20000) {
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(0, errorCodeAndReceviceData.length() / 5));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 5, errorCodeAndReceviceData.length() / 5 * 2));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 5 * 2, errorCodeAndReceviceData.length() / 5 * 3));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 5 * 3, errorCodeAndReceviceData.length() / 5 * 4));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 5 * 4, errorCodeAndReceviceData.length()));
        } else if (errorCodeAndReceviceData.length() > 19999) {
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(0, errorCodeAndReceviceData.length() / 10));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10, errorCodeAndReceviceData.length() / 10 * 2));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 2, errorCodeAndReceviceData.length() / 10 * 3));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 3, errorCodeAndReceviceData.length() / 10 * 4));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 4, errorCodeAndReceviceData.length() / 10 * 5));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 5, errorCodeAndReceviceData.length() / 10 * 6));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 6, errorCodeAndReceviceData.length() / 10 * 7));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 7, errorCodeAndReceviceData.length() / 10 * 8));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 8, errorCodeAndReceviceData.length() / 10 * 9));
            FidoLog.logClient("GetInfo Response : " + errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 9, errorCodeAndReceviceData.length()));
        }

        // The bulk log is written while the counter is 1, before the status check, so even a
        // failing reply is recorded; it uses the same split, with the "AsmGetInfoResp:" prefix
        // only on the first piece, followed by an empty line, and then the counter moves to 2.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("bulk", Context.MODE_PRIVATE);

        if (sharedPreferences.getInt("bulkcnt", 0) == 1) {
            if (errorCodeAndReceviceData.length() < 5001) {
                FidoLog.logBulk("AsmGetInfoResp:" + errorCodeAndReceviceData);
            } else if (errorCodeAndReceviceData.length() > 5000 && errorCodeAndReceviceData.length() < 10000) {
                FidoLog.logBulk("AsmGetInfoResp:" + errorCodeAndReceviceData.substring(0, errorCodeAndReceviceData.length() / 2));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 2, errorCodeAndReceviceData.length()));
            } else if (errorCodeAndReceviceData.length() > 9999 && errorCodeAndReceviceData.length() < 20000) {
                FidoLog.logBulk("AsmGetInfoResp:" + errorCodeAndReceviceData.substring(0, errorCodeAndReceviceData.length() / 5));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 5, errorCodeAndReceviceData.length() / 5 * 2));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 5 * 2, errorCodeAndReceviceData.length() / 5 * 3));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 5 * 3, errorCodeAndReceviceData.length() / 5 * 4));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 5 * 4, errorCodeAndReceviceData.length()));
            } else if (errorCodeAndReceviceData.length() > 19999) {
                FidoLog.logBulk("AsmGetInfoResp:" + errorCodeAndReceviceData.substring(0, errorCodeAndReceviceData.length() / 10));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10, errorCodeAndReceviceData.length() / 10 * 2));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 2, errorCodeAndReceviceData.length() / 10 * 3));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 3, errorCodeAndReceviceData.length() / 10 * 4));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 4, errorCodeAndReceviceData.length() / 10 * 5));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 5, errorCodeAndReceviceData.length() / 10 * 6));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 6, errorCodeAndReceviceData.length() / 10 * 7));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 7, errorCodeAndReceviceData.length() / 10 * 8));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 8, errorCodeAndReceviceData.length() / 10 * 9));
                FidoLog.logBulk(errorCodeAndReceviceData.substring(errorCodeAndReceviceData.length() / 10 * 9, errorCodeAndReceviceData.length()));
            }

            FidoLog.logBulk("");
            SharedPreferences.Editor ed = sharedPreferences.edit();
            ed.putInt("bulkcnt", 2);
            ed.commit();
        }

        // The status is read only after all the logging, so the raw reply is always logged before
        // a possible throw.
        statusCode = res.getStatusCode();

        if (statusCode != 0) {
            throwASMException(statusCode);
        }

        GetInfoOut gInfos = (GetInfoOut) res.getResponseData();

        authInfos = gInfos.getAuthenticators();

        // A reply with a null or empty authenticator list is rejected even when its status is 0,
        // with UAFException(5), and currentASMCount is not increased.
        if (authInfos == null || authInfos.length == 0) {
            FidoLog.logWithTag(ASMResponder.class, "Authenticators is required field");
            throw new UAFException(5);
        }

        asmItem.setAuthenticatorInfos(authInfos);

        // The counter rises only after the authenticator list has been stored, so it counts ASMs
        // whose info was accepted.
        ASMManager.currentASMCount++;
        FidoLog.logWithTag(ASMResponder.class, "receiveGetInfoOut end [currentASMCount] = " + ASMManager.currentASMCount);
    }

    /**
     * Records app registrations for one authenticator of one ASM; it declares no exception, and it
     * increases ASMManager.currentAppRegisterCount for every reply, whatever its status.
     */
    public static void receiveGetRegistrationsOut(Activity activity, int handle, String errorCodeAndReceviceData) {
        FidoLog.logWithTag(ASMResponder.class, "receiveGetRegistrationsOut in===================================");
        FidoLog.logClient("========================GetRegistrations Response========================");

        short errorCode;
        // the handle carries the ASM index in bits 16-23 and the authenticator index, offset by 0x8000, in the low 16 bits
        int asmIndex = ((handle >>> 16) & 0xff);
        FidoLog.logWithTag(ASMResponse.class, "***asmindex = " + asmIndex);
        int authIndex = ((handle & 0xffff) - 0x8000);
        FidoLog.logWithTag(ASMResponse.class, "***authindex = " + authIndex);
        FidoLog.logWithTag(ASMResponse.class, "receiveGetRegistrationsOut = " + errorCodeAndReceviceData);
        FidoLog.logClient("GetRegistrations Response : " + errorCodeAndReceviceData);

        SharedPreferences sharedPreferences = activity.getSharedPreferences("bulk", Context.MODE_PRIVATE);
        // The bulk counter moves from 12 to 13 after the raw reply is logged, so only the first
        // GetRegistrations reply seen at 12 is recorded.
        if (sharedPreferences.getInt("bulkcnt", 0) == 12) {
            FidoLog.logBulk("AsmGetRegsResp:" + errorCodeAndReceviceData);

            SharedPreferences.Editor ed = sharedPreferences.edit();
            ed.putInt("bulkcnt", 13);
            ed.commit();
        }

        ASMResponse res = new ASMResponse("GetRegistrationsOut");
        res.fromJSON(errorCodeAndReceviceData);

        errorCode = res.getStatusCode();

        GetRegistrationsOut gInfos = (GetRegistrationsOut) res.getResponseData();

        // The ASM entry is updated only when the reply has response data with a non-null app
        // registration list; otherwise nothing is stored, but the reply is still counted below.
        if (gInfos != null && gInfos.getAppRegs() != null) {
            FidoLog.logWithTag(ASMResponder.class, "gInfos.getAppRegs() : " + gInfos.getAppRegs());
            FidoLog.logWithTag(ASMResponder.class, "AppRegistration is seted..");
            ASMManager.getASMList();
            ASM currentASM = (ASM) ASMManager.getASMList().get(asmIndex);
            currentASM.setAppRegistration(authIndex, gInfos.getAppRegs());
        }

        // This counts replies, not successful ones, so it reaches the number of requests even when
        // some replies carried no registrations.
        ASMManager.currentAppRegisterCount++;
        FidoLog.logWithTag(ASMResponder.class, "receiveGetRegistrationsOut out");
    }

    /**
     * Takes one ASM register reply; it follows the same collect-then-complete path as
     * receiveAuthenticateOut, but the assertions carry no extensions, and it finishes the client
     * activity once every sent register request has been answered.
     */
    public static void receiveRegisterOut(Activity activity, String errorCodeAndReceviceData) throws UAFException {
        FidoLog.logWithTag(ASMResponder.class, "receiveRegisterOut in===================================");
        FidoLog.logWithTag(ASMResponse.class, "receiveRegisterOut = " + errorCodeAndReceviceData);
        FidoLog.logClient("========================Register Response========================");
        FidoLog.logClient("Register Response : " + errorCodeAndReceviceData);

        short errorCode;

        ASMResponse res = new ASMResponse("RegisterOut");

        res.fromJSON(errorCodeAndReceviceData);

        errorCode = res.getStatusCode();

        // A failing reply throws before it is stored or counted, so completion waits for
        // successful replies only.
        if (errorCode != 0) {
            throwASMException(errorCode);
        }

        RegisterOut regOut = (RegisterOut) res.getResponseData();
        AuthenticatorRegistrationAssertion regAS = new AuthenticatorRegistrationAssertion();

        regAS.setAssertionScheme(regOut.getAssertionScheme());
        regAS.setAssertion(regOut.getAssertion());

        regAssertion.add(regAS);
        regRecvCount++;

        FidoLog.logWithTag(ASMResponder.class, "ASMRequester.getRegSendCount()" + ASMRequester.getRegSendCount());
        FidoLog.logWithTag(ASMResponder.class, "regRecvCount " + regRecvCount);

        // The response is built only when the received count equals the number of register
        // requests sent.
        if (ASMRequester.getRegSendCount() == regRecvCount) {
            RegistrationResponse regres = new RegistrationResponse();

            // The header comes from UafRequestHandler.regRequest, which must still hold the
            // current registration request at this point.
            regres.setHeader(UafRequestHandler.regRequest.getHeader());
            regres.setFCParams(UafRequestHandler.fcParams);

            for (int i = 0; i < regAssertion.size(); i++)
                regres.addAssertion(regAssertion.get(i));

            UAFMessage uafres = new UAFMessage();

            String uafProtocolMessage = regres.toJSON();
            uafres.setUafProtocolMessage(uafProtocolMessage);
            FidoLog.logWithTag(ASMResponder.class, "RegistrationResponse : " + uafProtocolMessage);

            // Serialized once here only for the debug log; the code below serializes again for
            // each use.
            String sss = uafres.toJSON();
            FidoLog.logWithTag(ASMResponder.class, "uafres.toJSON() : " + sss);

            SharedPreferences sharedPreferences = activity.getSharedPreferences("bulk", Context.MODE_PRIVATE);
            // Checked only inside the completion branch, so the bulk log records the raw ASM reply
            // that completed the set, and the counter moves from 3 to 4.
            if (sharedPreferences.getInt("bulkcnt", 0) == 3) {
                FidoLog.logBulk("AsmRegResp:" + errorCodeAndReceviceData);

                SharedPreferences.Editor ed = sharedPreferences.edit();
                ed.putInt("bulkcnt", 4);
                ed.commit();
            }

            // Same split as in the authenticate path: whole up to 3000 characters, cut at 3000 up
            // to 5000, in halves up to 9999, and in fifths from 10000 on.
            if (uafres.toJSON().length() < 3001) {
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON());
            } else if (uafres.toJSON().length() > 3000 && uafres.toJSON().length() < 5001) {
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(0, 3000));
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(3000, uafres.toJSON().length()));
            } else if (uafres.toJSON().length() > 5000 && uafres.toJSON().length() < 10000) {
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(0, uafres.toJSON().length() / 2));
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(uafres.toJSON().length() / 2, uafres.toJSON().length()));
            } else if (uafres.toJSON().length() > 9999) {
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(0, uafres.toJSON().length() / 5));
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(uafres.toJSON().length() / 5, uafres.toJSON().length() / 5 * 2));
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(uafres.toJSON().length() / 5 * 2, uafres.toJSON().length() / 5 * 3));
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(uafres.toJSON().length() / 5 * 3, uafres.toJSON().length() / 5 * 4));
                FidoLog.logClient("UAF Response Message : " + uafres.toJSON().substring(uafres.toJSON().length() / 5 * 4, uafres.toJSON().length()));
            }

            FidoClientActivity.operationState = 164;

            Intent intent = new Intent();
            intent.putExtra("UAFIntentType", "UAF_OPERATION_RESULT");
            intent.putExtra("componentName", FidoClientActivity.instance.getComponentName().flattenToString());
            intent.putExtra("message", uafres.toJSON());
            intent.putExtra("errorCode", (short) 0);

            // Both sides are reset after the message is already in the intent, so clearing the
            // lists does not affect the result returned.
            ASMRequester.clear();
            ASMResponder.clear();

            Activity tmp = ASMSelectorActivity.instance;
            if (tmp != null) {
                tmp.finish();
            }

            FidoLog.logWithTag(ASMResponder.class, "all received regAssertions.. from ASM...");

            // setResult comes before finish so that the caller of FidoClientActivity receives the
            // serialized response with error code 0.
            FidoClientActivity.instance.setResult(Activity.RESULT_OK, intent);
            FidoClientActivity.instance.finish();
        }
    }

    /**
     * Overwrites the stored value; clear() does not reset it.
     */
    public static void setDereg_uafProtocolMessageTmp(String uafProtocolMessageTmp) {
        Dereg_uafProtocolMessageTmp = uafProtocolMessageTmp;
    }

    // maps an ASM status code to the client error thrown for it
    public static void throwASMException(int asmErrorCode) throws UAFException {
        // Examples: status 1 throws UAFException(255), 2 throws 16, 3 throws 3, 4 throws 9, any
        // other non-zero value such as 7 throws 255, and 0 returns without throwing.
        if (asmErrorCode == 1) {
            throw new UAFException(255);
        }
        if (asmErrorCode == 2) {
            throw new UAFException(16);
        }
        if (asmErrorCode == 3) {
            throw new UAFException(3);
        }
        if (asmErrorCode == 4) {
            throw new UAFException(9);
        }
        if (asmErrorCode != 0) {
            throw new UAFException(255);
        }
    }

}
