/*
 * Answers an ASM GetInfo request as a chain of Handler steps keyed by msg.what. Step 1 parses the
 * JSON request and encodes an authenticator GetInfo command. Step 2 runs that command in-process
 * against the authenticator database, and step 3 decodes the reply and checks its status. Step 4
 * lists authenticators from the ASM database, and step 5 writes the JSON reply as the activity
 * result and closes the activity. Each step queues the next with sendEmptyMessage, and steps pass
 * data only through the public fields; any failure jumps to step 5 with statusCode 1.
 */
package app.asm.deregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;

import common.util.text.helper.DebugLog;

import app.fido.response.GetInfoResponseEncoder;

import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.AuthenticatorInfo;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.GetInfoOut;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.GetInfoRequest;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.GetInfoResponse;
import kr.co.solveza.lib.fido.authenticator.common.uaf.metadata.Version;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMAuthenticator;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.GetInfoCmd;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.GetInfoCmdResp;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.PNGInfo;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.PalletteInfo;
import kr.co.solveza.lib.fido.authenticator.common.auth.constant.AuthConst;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.Authenticator;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.PNG;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.Pallette;
import kr.co.solveza.lib.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

/**
 * All per-request state lives in fields, because each step runs as a separate message and can only
 * see what earlier steps left behind.
 */
public class GetInfoHandler extends Handler {

    public static final String TAG = GetInfoHandler.class.getSimpleName();
    public String requestJson;
    public ASMProcessorActivity activity;
    public GetInfoRequest request;
    /**
     * Set to 0 for success or 1 for failure by whichever step ends the chain, and read only by
     * step 5 to decide whether response data is attached.
     */
    public short statusCode;
    /**
     * Filled only in step 4; step 5 attaches it to the reply only when statusCode is 0.
     */
    public GetInfoOut infoOut;

    /**
     * ASM-level database, read only in step 4; processGetInfoCmd reads a separate
     * authenticator-level store obtained through AuthDBHelper.getInstance.
     */
    public ASMDBHelper dbHelper;

    public GetInfoHandler(ASMProcessorActivity activity, String requestJson, ASMDBHelper dbHelper){

        this.activity = activity;
        this.requestJson = requestJson;
        this.dbHelper = dbHelper;
    }

    @Override
    public void handleMessage(Message msg) {

        // Every case ends by queueing either the next step or step 5, and no case falls through
        // into another.
        switch (msg.what){

            case 1:
                // A parse exception is only printed; the null left in request is what routes the
                // flow to the failure reply below.
                GetInfoRequest request = null;
                try {
                    request = GetInfoRequest.fromJSON(requestJson);
                } catch (Exception e){
                    e.printStackTrace();
                }

                this.request = request;

                if(this.request == null){
                    statusCode = 1;
                    this.sendEmptyMessage(5);
                    return;
                }

                try {
                    // The encoded command is kept in requestBytes because step 2 reads it from
                    // that field rather than from a message argument.
                    this.requestBytes = GetInfoCmd.encode();
                } catch (AuthException e) {
                    e.printStackTrace();
                    statusCode = 1;
                    this.sendEmptyMessage(5);
                    return;
                }

                this.sendEmptyMessage(2);
                break;

            case 2:
                // processGetInfoCmd sets responseBytes on every path, including its fallback
                // encodings, so step 3 always has bytes to decode.
                processGetInfoCmd();
                this.sendEmptyMessage(3);
                break;

            case 3:

                try {
                    cmdResponse = GetInfoCmdResp.decode(responseBytes);
                } catch (AuthException e) {
                    e.printStackTrace();
                    statusCode = 1;
                    this.sendEmptyMessage(5);
                    return;
                }

                // A nonzero status in the decoded command reply fails the whole request. The
                // decoded reply is otherwise unused, because step 4 builds its list from the ASM
                // database.
                if(cmdResponse.getStatusCode() != 0)
                {
                    cmdResponse.getStatusCode();
                    statusCode = 1;
                    this.sendEmptyMessage(5);
                    return;
                }
                this.sendEmptyMessage(4);
                break;

            case 4:

                infoOut = new GetInfoOut();

                // Each stored ASM authenticator becomes one AuthenticatorInfo in the same order.
                // Fields stored as JSON array text (ASM versions, attestation types, extension
                // IDs, TC PNG descriptors) are turned back into arrays with Gson.
                ASMAuthenticator[] authenticators = dbHelper.getAllAuthenticators();
                AuthenticatorInfo[] asmAuthenticatorInfos = null;

                if(authenticators != null)
                {
                    asmAuthenticatorInfos = new AuthenticatorInfo[authenticators.length];

                    Gson converter = new Gson();

                    for (int i = 0; i < authenticators.length; i++) {

                        asmAuthenticatorInfos[i] = new AuthenticatorInfo();
                        asmAuthenticatorInfos[i].setAAID(authenticators[i].getAAID());
                        Version[] asmVersions = converter.fromJson(authenticators[i].getAsmVersions(), Version[].class);
                        asmAuthenticatorInfos[i].setASMVersions(asmVersions);
                        asmAuthenticatorInfos[i].setAssertionScheme(authenticators[i].getAssertionscheme());
                        asmAuthenticatorInfos[i].setAttachmentHint(authenticators[i].getAttachmentHint());
                        Short[] attestationTypes = converter.fromJson(authenticators[i].getAttestationTypes(), Short[].class);
                        asmAuthenticatorInfos[i].setAttestationTypes(attestationTypes);
                        asmAuthenticatorInfos[i].setAuthenticationAlgorithm(authenticators[i].getAuthenticationAlg());
                        asmAuthenticatorInfos[i].setAuthenticatorIndex(authenticators[i].getAuthenticatorIndex());
                        asmAuthenticatorInfos[i].setDescription(authenticators[i].getDescription());
                        asmAuthenticatorInfos[i].setHasSettings(authenticators[i].isHasSettings());
                        asmAuthenticatorInfos[i].setIcon(authenticators[i].getIcon());
                        asmAuthenticatorInfos[i].setKeyProtection(authenticators[i].getKeyProtection());
                        asmAuthenticatorInfos[i].setMatcherProtection(authenticators[i].getMatcherProtection());
                        asmAuthenticatorInfos[i].setRoamingAuthenticator(authenticators[i].isRoamingAuthenticator());
                        asmAuthenticatorInfos[i].setSecondFactorOnly(authenticators[i].isSecondFactorOnly());
                        String[] supportedExtensionIDs = converter.fromJson(authenticators[i].getSupportedExtensionIds(), String[].class);
                        asmAuthenticatorInfos[i].setSupportedExtensionIDs(supportedExtensionIDs);
                        asmAuthenticatorInfos[i].setTcDisplay(authenticators[i].getTCDisplay());
                        asmAuthenticatorInfos[i].setTcDisplayContentType(authenticators[i].getTCContentType());
                        DisplayPNGCharacteristicsDescriptor[] tcPNGs = converter.fromJson(authenticators[i].getTCPNGs(), DisplayPNGCharacteristicsDescriptor[].class);
                        asmAuthenticatorInfos[i].setTcDisplayPNGCharacteristics(tcPNGs);
                        asmAuthenticatorInfos[i].setTitle(authenticators[i].getTitle());
                        asmAuthenticatorInfos[i].setUserEnrolled(authenticators[i].isUserEnrolled());
                        asmAuthenticatorInfos[i].setUserVerification(authenticators[i].getUserVerification());
                    }
                }

                // With no stored authenticators, the reply gets a zero-length array rather than
                // null.
                if (asmAuthenticatorInfos == null)
                    asmAuthenticatorInfos = new AuthenticatorInfo[0];

                infoOut.setAuthenticators(asmAuthenticatorInfos);

                // Reaching this point always counts as success, even when the list is empty.
                statusCode = 0;
                this.sendEmptyMessage(5);
                break;

            case 5:

                // A failure reply carries only the status code, because response data is attached
                // only when statusCode is 0.
                GetInfoResponse response = new GetInfoResponse();
                response.setStatusCode(statusCode);
                if(statusCode == 0)
                    response.setResponseData(infoOut);

                String responseJson = response.toJSON();

                if(FIDODebug.Debug)
                    DebugLog.logMessage("ASM GetInfo 응답 메시지: ", responseJson, TAG);

                ASMProcessorActivity.state = 164;
                // The JSON reply goes back to whoever started the activity under the extra key
                // "message", and the activity then closes with no transition animation.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("message", responseJson);
                activity.setResult(Activity.RESULT_OK, resultIntent);
                activity.finish();
                activity.overridePendingTransition(0, 0);
                break;

        }
    }

    /**
     * These fields carry data between the first three steps: step 1 writes requestBytes, step 2
     * writes responseBytes, and step 3 writes cmdResponse.
     */
    public GetInfoCmdResp cmdResponse;
    public byte[] requestBytes;
    public byte[] responseBytes;

    //Auth_Getlnfo 수행
    private void processGetInfoCmd() {

        // Runs the authenticator-level GetInfo command in-process: it checks requestBytes, reads
        // every authenticator from the authenticator database, encodes the answer and stores it in
        // responseBytes. If the check or the encoding throws, the bytes from
        // GetInfoResponseEncoder.encodeGetInfoResponse are stored instead.
        ASMProcessorActivity authActivity = this.activity;
        byte[] request = this.requestBytes;

        if(FIDODebug.Debug)
            DebugLog.logBytes(request, DebugLog.newMessage("Auth_GetInfo 요청 메시지: "), "b");

        byte[] responseBytes = null;
        GetInfoCmdResp response = new GetInfoCmdResp();

        try {
            // Only the exception matters here; a command that fails the check skips all database
            // work and gets the fallback bytes.
            GetInfoCmd.isGetInfoCmdTLV(request);
        }
        catch(AuthException e) {

            responseBytes = GetInfoResponseEncoder.encodeGetInfoResponse();

            if(FIDODebug.Debug)
                DebugLog.logErrorBytes(responseBytes, DebugLog.newMessage("Auth_GetInfo 요청 메시지(유효한 명령어가 아닙니다): "), "b");

            this.responseBytes = responseBytes;

            return;
        }

        // APIVersion 설정
        response.setAPIVersion((byte)1);

        // The activity is passed as the context; this store is separate from the ASM database that
        // step 4 reads.
        AuthDBHelper helper = AuthDBHelper.getInstance(authActivity);
        Authenticator[] authenticators = helper.getAllAuthenticators();
        kr.co.solveza.lib.fido.authenticator.common.auth.command.AuthenticatorInfo[] authenticatorInfos = null;

        // With no authenticators, authenticatorInfos stays null and is encoded as such; only a
        // debug log marks the case.
        if(authenticators == null) {

            if(FIDODebug.Debug)
                Log.e("b", "인증장치가 하나도 설치되어 있지 않음");
        }
        else {

            authenticatorInfos = new kr.co.solveza.lib.fido.authenticator.common.auth.command.AuthenticatorInfo[authenticators.length];
            for(int i=0; i<authenticators.length; i++) {

                authenticatorInfos[i] = new kr.co.solveza.lib.fido.authenticator.common.auth.command.AuthenticatorInfo();
                Authenticator authenticator = authenticators[i];
                kr.co.solveza.lib.fido.authenticator.common.auth.command.AuthenticatorInfo ai = authenticatorInfos[i];

                ai.setAuthenticatorIndex(authenticator.getAuthenticatorIndex());
                ai.setAAID(authenticator.getAAID());
                ai.setAuthenticatorType(authenticator.getAuthenticatorType());
                ai.setMaxKeyHandles(authenticator.getMaxKeyHandles());
                ai.setUserVerification(authenticator.getUserVerification());
                ai.setKeyProtection(authenticator.getKeyProtection());
                ai.setMatcherProtection(authenticator.getMatcherProtection());
                ai.setTCDisplay(authenticator.getTCDisplay());
                ai.setAuthenticationAlg(authenticator.getAuthenticationAlg());
                ai.setDisplayContentType(authenticator.getContentType());

                // The assertion scheme comes from a constant rather than the stored record, so
                // every entry reports the same scheme.
                ai.setAssertionScheme(AuthConst.Assertion_Scheme);

                // One attestation type code is listed for each flag that is set, in a fixed order.
                // When neither flag is set, setAttestationType is never called for this entry.
                boolean attestationFull = authenticator.isAttestationFull();
                boolean attestationSurrogate = authenticator.isAttestationSurrogate();

                if(attestationFull && attestationSurrogate) { // BASIC_FULL과 BASIC_SURROGATE 모두 지원하면

                    ai.setAttestationType(new Short[]{(short) 15879, (short) 15880});
                }
                else {

                    if(attestationFull) { // FULL만 지원하면

                        ai.setAttestationType(new Short[]{ (short) 15879 });
                    }
                    else if(attestationSurrogate) {

                        ai.setAttestationType(new Short[]{ (short) 15880 });
                    }
                }

                // PNG 정보 입력
                byte[] aaid = ai.getAAID();
                PNG[] pngs = null;

                try {
                    // A lookup failure is only logged and leaves pngs null, so this entry simply
                    // gets no PNG data instead of failing the command.
                    pngs = helper.getPNGs(aaid);
                }
                catch (AuthException e) {

                    if(FIDODebug.Debug)
                        Log.e("b", "PNG 조회 명령 실행 중 에러가 발생함");
                }

                if(pngs != null) {

                    PNGInfo[] pngInfos = new PNGInfo[pngs.length];

                    for(int j=0; j<pngs.length; j++) {

                        pngInfos[j] = new PNGInfo();
                        pngInfos[j].setWidth(pngs[j].getWidth());
                        pngInfos[j].setHeight(pngs[j].getHeight());
                        pngInfos[j].setBitDepth(pngs[j].getBitDepth());
                        pngInfos[j].setColorType(pngs[j].getColorType());
                        pngInfos[j].setCompression(pngs[j].getCompression());
                        pngInfos[j].setFilter(pngs[j].getFilter());
                        pngInfos[j].setInterlace(pngs[j].getInterlace());

                        // PNG Pallette 정보 조회
                        Pallette[] pallettes = null;

                        try {
                            // Palettes are looked up by the PNG's own AAID and sequence number. A
                            // failed lookup leaves that PNG without palettes while the other PNGs
                            // are still filled.
                            pallettes = helper.getPallettes(pngs[j].getAAID(), pngs[j].getSeq());
                        }
                        catch (AuthException e) {

                            if(FIDODebug.Debug)
                                Log.e("b", "Pallette 조회 명령 실행 중 에러가 발생함");
                        }

                        if(pallettes != null) {

                            PalletteInfo[] palletteInfos = new PalletteInfo[pallettes.length];

                            for(int k=0; k<pallettes.length; k++) {

                                palletteInfos[k] = new PalletteInfo();
                                palletteInfos[k].setR(pallettes[k].getR());
                                palletteInfos[k].setG(pallettes[k].getG());
                                palletteInfos[k].setB(pallettes[k].getB());
                            }

                            pngInfos[j].setPallettes(palletteInfos);
                        }
                    }

                    ai.setPNGs(pngInfos);
                }
            }
        }

        response.setAuthenticatorInfo(authenticatorInfos);
        // This status 0 is written into the encoded reply, and step 3 checks it after decoding.
        response.setStatusCode((short) 0);

        try {
            responseBytes = response.encode();
        }
        catch(AuthException e) {

            responseBytes = GetInfoResponseEncoder.encodeGetInfoResponse();

            if(FIDODebug.Debug)
                DebugLog.logErrorBytes(responseBytes, DebugLog.newMessage("Auth_GetInfo 요청 메시지(정보조회 응답 객체 인코딩에 실패함): "), "b");

            this.responseBytes = responseBytes;

            return;
        }

        if(FIDODebug.Debug)
            DebugLog.logBytes(responseBytes, DebugLog.newMessage("Auth_GetInfo 응답 메시지(성공): "), "b");

        this.responseBytes = responseBytes;
    }
}
