/*
 * Runs the authenticate operation as a staged state machine on an Android Handler, where each
 * numbered message is one stage and every stage posts the next one with sendEmptyMessage. The work
 * goes from parsing the request JSON, to loading the authenticator and the user verification
 * token, to checking any transaction content, building and encoding a SignCmd, user verification,
 * signing, decoding the SignCmdResp, and finally building the assertion. All intermediate results
 * live in public fields, because each stage runs on a later pass of the looper and only the fields
 * carry data between stages. Stages 4, 6 and 11 are never posted here; the activity posts them
 * with a Bundle after its dialogs or verification finish. Every path ends in stage 13, which
 * closes both database transactions and returns the response to the activity.
 */
package app.asm.deregister;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import app.fido.response.SignHandler;
import common.util.text.helper.DebugLog;
import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.AuthenticateIn;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.AuthenticateOut;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.AuthenticateRequest;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.AuthenticateResponse;
import kr.co.solveza.lib.fido.uaf.protocol.Transaction;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMAuthenticator;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.asm.utility.ASMUtility;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.SignCmd;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.SignCmdResp;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

//상태머신의 상태데이터는 멤버변수로 둔다
public class AuthenticateStageHandler extends Handler {
    public static final String TAG = AuthenticateStageHandler.class.getSimpleName();

    public ASMProcessorActivity activity;//해당 핸들러를 사용하는 액티비티.
    public AuthenticateRequest request;//액티비티로부터 넘겨받은 요청(Request) 메시지
    public AuthenticateIn authIn;//Request 메시지의 args
    /**
     * Holds the status sent back in stage 13: 0 on success, 1 for internal or parse errors, 2 when
     * verification fails or no key handle is found, and 3 when the user cancels or declines.
     */
    public short resultCode;//인증결과 코드

    public ASMAuthenticator authenticator;//ASM DB에서 조회한 인증기 정보
    public ASMDBHelper asmDb;//ASM DB
    public AuthDBHelper authDb;//인증기(Authenticator) DB
    /**
     * Comes from the ASM DB in stage 1, or from stage 2 when none is stored, and is replaced in
     * stage 4 by the token the activity returns after verification.
     */
    public byte[] uvToken;//사용자 검증 토큰
    public byte[] bioKey;
    /**
     * Either a full SignCmdResp TLV from the activity, or the two-byte marker 0x10 0x04 from stage
     * 4; in the marker case stage 8 overwrites it with the authenticator's own reply.
     */
    public byte[] respTlv;//SignCmdResp TLV
    public SignCmdResp signCmdResp;
    public AuthenticateOut authOut;//액티비티로 리턴하기 위해 마지막 단계에서 생성된 Response 메시지 데이터
    public Transaction transaction;
    public String requestJson;//ASM 인증을 위해 액티비티로부터 직접 받은 Request 메시지(JSON)
    public String facetId;
    public String rpId;
    /**
     * Passed unchanged to the ASM DB lookup of single key handles in stage 7; the lookup of all
     * handles does not use it.
     */
    public int keyHandleMode;
    public byte[] signCmdBytes;//인코딩된 SignCmd 로우 바이트
    /**
     * Decoded key handle bytes in the same order as the DB lookup. Stage 11 cuts this array down
     * to the one entry the user chose.
     */
    public byte[][] keyHandles;
    public SignCmd signCmd;

    public AuthenticateStageHandler(ASMProcessorActivity activity,
                                    String requestJson,/*AuthenticateRequest JSON*/
                                    ASMDBHelper asmDb,
                                    AuthDBHelper authDb,
                                    String rpId,
                                    int keyHandleMode,
                                    String facetId) {
        // The no-argument Handler constructor binds to the looper of the calling thread, so this
        // object must be built on a thread that has a looper, normally the activity's main thread.
        super();

        this.activity = activity;
        this.requestJson = requestJson;
        this.asmDb = asmDb;
        this.authDb = authDb;
        this.rpId = rpId;
        this.keyHandleMode = keyHandleMode;
        this.facetId = facetId;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                Log.e(TAG, "handleMessage : Stage01_Start");
                // Both transactions stay open across all stages and are closed only in stage 13,
                // so every DB change made during the flow is committed or dropped together.
                authDb.beginTransaction();
                asmDb.beginTransaction();

                try {
                    // Any parse failure is turned into a null request, so a bad JSON string ends
                    // with result code 1 and never throws out of the handler.
                    this.request = AuthenticateRequest.fromJSON(this.requestJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.request = null;
                }

                if (this.request == null) {
                    this.resultCode = 1;
                    this.sendEmptyMessage(13);
                } else {
                    this.authIn = this.request.getArgs();
                    short authenticatorIndex = this.request.getAuthenticatorIndex();
                    // The authenticator index in the request selects the ASM DB entry. A missing
                    // entry ends the flow, because stages 7 and 12 read the AAID and the assertion
                    // scheme from it.
                    this.authenticator = this.asmDb.getASMAuthenticator(authenticatorIndex);
                    if(authenticator == null) {
                        resultCode = 1;
                        this.sendEmptyMessage(13);
                        break;
                    }
                    this.uvToken = this.asmDb.getUVToken();
                    if (this.uvToken == null) {
                        //저장된 사용자 검증 토큰이 없으면 새로 생성한다
                        sendEmptyMessage(2);
                        return;
                    }

                    // Stage 5 follows directly when a token is stored; stage 2 goes to stage 5
                    // too, once it has made a temporary token.
                    this.sendEmptyMessage(5);
                }
                break;
            case 2:
                Log.e(TAG, "handleMessage : Stage02_CreateTempUVToken");

                try {
                    // This token is held only in the field for now. It is stored in the ASM DB
                    // only after stage 4 gets a token back from the activity.
                    this.uvToken = CryptoHelper.generateUserVerificationToken();
                } catch (AuthException e) {
                    if(FIDODebug.Debug) {
                        e.printStackTrace();
                        Log.e(TAG, "사용자 검증 토큰 생성에 실패함");
                    }

                    this.authDb.endTransaction();
                    this.resultCode = 1;
                    this.sendEmptyMessage(13);
                    return;
                }

                this.sendEmptyMessage(5);
                break;
            case 3:
                Log.e(TAG, "handleMessage : Stage03_VerifyUser");
                // Hands the encoded SignCmd and the current token to the activity and posts
                // nothing. The flow stops here until the activity posts stage 4.
                this.activity.startVerification(1, this.signCmdBytes, this.uvToken);
                break;
            case 4://사용자 검증결과 분석
                Log.e(TAG, "handleMessage : Stage04_CheckUserVerification");
                Bundle sign_data = msg.getData();

                // The flags are checked in order: cancel gives 3, internal error gives 1, and
                // failed verification gives 2, so a Bundle with both cancel and error set reports
                // a cancel.
                if(sign_data.getBoolean("usercancel")) {//사용자가 인증을 취소하는 케이스
                    resultCode = 3;//취소코드
                    sendEmptyMessage(13);
                    return;
                }
                else if(sign_data.getBoolean("internalerror")) {
                    resultCode = 1;//내부에러 코드
                    sendEmptyMessage(13);
                    return;
                }

                if(!sign_data.getBoolean("userverification")) {
                    resultCode = 2;//사용자 인증실패 코드
                    sendEmptyMessage(13);
                    return;
                }

                this.uvToken = sign_data.getByteArray("uvtoken");
                // The new token must be stored before signing goes on. A failed write ends the
                // flow with code 1, and stage 13 then rolls back both transactions.
                if(!this.asmDb.updateUVToken(this.uvToken)) {//신규 사용자 검증 토큰 값 갱신
                    resultCode = 1;
                    sendEmptyMessage(13);
                    return;
                }

                this.bioKey = sign_data.getByteArray("biokey");
                this.respTlv = sign_data.getByteArray("bundle_respTLV");

                if(this.respTlv == null) {
                    resultCode = 1;
                    sendEmptyMessage(13);
                    return;
                }

                //0x10 0x04 두 바이트만 오면 인증기 서명을 직접 호출한다
                if(this.respTlv.length == 2 && this.respTlv[0] == 0x10 && this.respTlv[1] == 0x04) {
                    sendEmptyMessage(8);
                } else {
                    // Any other non-null value is taken as a finished SignCmdResp TLV and goes
                    // straight to decoding in stage 9. The authenticator call in stage 8 is
                    // skipped.
                    sendEmptyMessage(9);
                }

                return;
            case 5:
                Log.e(TAG, "handleMessage : Stage05_CheckTransactionContent");

                Transaction[] transactionArray = this.authIn.getTransaction();
                // Without transactions the dialog step is skipped. The transaction field then
                // stays null, so stage 7 sets no transaction content.
                if(transactionArray == null) {
                    this.sendEmptyMessage(7);
                    return;
                }

                this.transaction = transactionArray[0];//첫 번째 트랜잭션만 사용한다

                // The content type is matched without regard to case, so "TEXT/PLAIN" and
                // "text/plain" take the same branch. The text is only decoded here to be logged.
                if(this.transaction.getContentType().equalsIgnoreCase("text/plain")) {
                    String content1 = new String(Base64URLHelper.decode(this.transaction.getContent()));
                    if(FIDODebug.Debug) {
                        DebugLog.logLabeled("트랜잭션 텍스트 : ", content1, TAG);
                    }

                    // Text content does not wait for a dialog; the sign command is built next.
                    this.activity.reset();
                    this.sendEmptyMessage(7);

                } else if(this.transaction.getContentType().equalsIgnoreCase("image/png")) {
                    byte[] content2 = Base64URLHelper.decode(this.transaction.getContent());
                    // Image content waits for the activity to post stage 6 with "userconfirm".
                    this.activity.openTransactionImageConfirmDialog2(content2);
                    return;

                } else {
                    this.resultCode = 1;//지원하지 않는 콘텐츠 타입
                    this.sendEmptyMessage(13);
                    return;
                }

                break;
            case 6://사용자 거래 확인 여부 분석
                Log.e(TAG, "handleMessage : Stage06_CheckUserConfirmTC");
                Bundle PublicKey_Bundle = msg.getData();
                boolean register_change = PublicKey_Bundle.getBoolean("userconfirm");
                // A declined confirmation is reported with the same code 3 that a cancel uses.
                int data_num = 3;

                if(register_change == false) {
                    this.resultCode = (short) data_num;
                    this.sendEmptyMessage(13);
                    return;
                }
                this.sendEmptyMessage(7);
                break;
            case 7:
                Log.e(TAG, "handleMessage : Stage07_GenerateSignCmd");

                // The access token binds the key handles to this app ID, the stored ASM token, the
                // facet ID and the caller ID. The same facet and caller values are
                // Base64URL-encoded below to act as key handle lookup keys.
                byte[] khAccessToken = ASMUtility.generateKHAccessToken(this.authIn.getAppID().getBytes(), this.asmDb.getASMToken(), this.facetId.getBytes(), ASMUtility.getCallerID(this.activity));
                if(khAccessToken == null) {
                    this.resultCode = 1;
                    sendEmptyMessage(13);
                    return;
                }

                byte[] final_challenge = null;
                try {
                    // The final challenge string is turned into UTF-8 bytes and hashed, so the
                    // SignCmd always carries a 32-byte SHA-256 digest and never the raw challenge.
                    byte[] challengeBytes = this.authIn.getFinalChallenge().getBytes("UTF-8");
                    final_challenge = CryptoHelper.hashWithSHA256(challengeBytes);
                }
                catch (UnsupportedEncodingException final_challenge_uee) {
                    final_challenge_uee.printStackTrace();
                }
                catch (AuthException final_challenge_ae) {
                    final_challenge_ae.printStackTrace();
                }

                if(final_challenge == null) {
                    this.resultCode = 1;
                    this.sendEmptyMessage(13);
                    return;
                }

                String aaid = this.authenticator.getAAID();
                String appId = this.authIn.getAppID();
                String keyIds_String[] = this.authIn.getKeyIDs();
                String calledId = Base64URLHelper.encodeToString(ASMUtility.getCallerID(this.activity));
                String faceId = Base64URLHelper.encodeToString(this.facetId.getBytes());

                byte[][] rs = null;
                int i;
                String rs_temp;
                int count;

                ArrayList key = new ArrayList();

                // With no key IDs in the request, every handle stored for this AAID, app, caller,
                // facet and RP is offered to the authenticator. The user then picks one in stage
                // 10 if the response lists user names.
                if(keyIds_String == null) {
                    String[] keyHandles = this.asmDb.getKeyHandles(aaid, appId, calledId, faceId, this.rpId);
                    if(keyHandles != null) {
                        i = keyHandles.length;
                        if(i != 0) {
                            rs = new byte[i][];
                            for(count = 0; count < i; ++count) {
                                rs[count] = Base64URLHelper.decode(keyHandles[count]);
                            }
                        }

                        this.keyHandles = rs;
                    }

                } else {
                    i = 0;
                    // Key IDs that match no stored handle are skipped, so the list may be shorter
                    // than the request. For example, 3 key IDs with 2 matches give a 2-entry array
                    // in the order of the request.
                    for(count = 0; count < keyIds_String.length; ++count) {
                        rs_temp = this.asmDb.getKeyHandle(aaid, appId, calledId, faceId, this.rpId, this.keyHandleMode, keyIds_String[count]);
                        if(rs_temp != null) {
                            key.add(Base64URLHelper.decode(rs_temp));
                            ++i;
                        }
                    }

                    rs = new byte[i][];
                    key.toArray(rs);
                    // If no key ID matched, the array is empty and is set to null, so the check
                    // below ends the flow with code 2.
                    if(i == 0)
                        rs = null;
                }

                this.keyHandles = rs;

                if(this.keyHandles == null) {
                    this.resultCode = 2;
                    this.sendEmptyMessage(13);
                    return;
                }

                this.signCmd = new SignCmd();
                short authenticatorIndex = this.request.getAuthenticatorIndex();
                this.signCmd.setAuthenticatorIndex((byte)authenticatorIndex);
                this.signCmd.setAppId(this.authIn.getAppID().getBytes());
                this.signCmd.setFinalChallenge(final_challenge);
                this.signCmd.setKeyHandles(this.keyHandles);
                this.signCmd.setKHAccessToken(khAccessToken);
                // The raw decoded transaction bytes are put into the SignCmd, matching the content
                // that stage 5 showed or offered for confirmation.
                if(this.transaction != null) {
                    byte[] transactionContent = Base64URLHelper.decode(this.transaction.getContent());
                    this.signCmd.setTransactionContent(transactionContent);
                }

                this.signCmd.setUserVerifyToken(this.uvToken);

                try {
                    this.request.getExts();
                    this.signCmdBytes = this.signCmd.encode();

                } catch (AuthException rs_ae) {
                    rs_ae.printStackTrace();
                    this.signCmdBytes = null;
                }

                if(this.signCmdBytes == null) {
                    this.resultCode = 1;
                    this.sendEmptyMessage(13);
                    return;
                }

                // The encoded command goes to stage 3 for user verification first, so the activity
                // receives the exact bytes that will be signed.
                this.sendEmptyMessage(3);
                break;
            case 8://SignCmd 메시지를 인증기로 전송하고 SignCmdResp TLV 메시지를 리턴 받는다.
                Log.e(TAG, "handleMessage : Stage08_CallAuthSign");
                SignHandler signHandler = new SignHandler();

                try {
                    // The bio key from the verification Bundle is passed along. Any exception from
                    // the sign call ends the flow with code 1.
                    this.respTlv = signHandler.handleSignRequest(this.activity, this.signCmdBytes, false, this.bioKey);
                } catch (Exception sign_Hander_e) {

                    sign_Hander_e.printStackTrace();
                    this.resultCode = 1;
                    this.sendEmptyMessage(13);
                    return;
                }

                this.sendEmptyMessage(9);
                break;
            case 9:
                Log.e(TAG, "handleMessage : Stage09_CheckSignCmdResp");

                try {
                    this.signCmdResp = SignCmdResp.decode(this.respTlv);
                } catch (AuthException e) {
                    this.resultCode = 1;
                    this.sendEmptyMessage(13);
                    return;
                }

                // Authenticator status codes are mapped to ASM codes: 2 stays 2 (verification
                // failure), 5 becomes 3 (treated as a cancel), and any other non-zero value
                // becomes 1. For example, status 5 gives result code 3.
                if(this.signCmdResp.getStatusCode() != 0) {
                    Short upv_var = this.signCmdResp.getStatusCode();
                    byte data_num_2 = 1;
                    if(upv_var.shortValue() == 2) {
                        data_num_2 = 2;
                    } else if(upv_var.shortValue() == 5) {
                        data_num_2 = 3;
                    }

                    this.resultCode = (short) data_num_2;
                    this.sendEmptyMessage(13);
                    return;
                }

                // A list of user names means several key handles matched, so one must be chosen
                // and signed again before an assertion exists.
                if(this.signCmdResp.getUserNameKeyHandles() != null)
                {
                    this.sendEmptyMessage(10);
                    return;
                }

                this.sendEmptyMessage(12);
                break;
            case 10://사용자 이름이 여러 개면 사용자가 선택하도록 한다
                Log.e(TAG, "handleMessage : Stage10_SelectOneKeyHandle");
                // Posts nothing; the activity posts stage 11 with the user's choice.
                this.activity.openSelectUserNameDialog(this.signCmdResp.getUserNameKeyHandles());
                break;

            case 11:
                Log.e(TAG, "handleMessage : Stage11_CheckKeyHandleSelection");
                Bundle bundle_Select = msg.getData();
                if(bundle_Select.getBoolean("usercancel")) {
                    this.resultCode = 3;
                    this.sendEmptyMessage(13);
                    return;
                }

                // The index must fall within the stored handle array, since it picks an entry from
                // it by position. The list shown to the user and that array are therefore expected
                // to be in the same order.
                int user_select_index = bundle_Select.getInt("usernameindex");
                this.keyHandles = new byte[][]{this.keyHandles[user_select_index]};
                // Only the key handle list changes. Challenge, access token, transaction content
                // and token stay as set in stage 7, and the command is encoded again and sent to
                // stage 8 to be signed a second time.
                this.signCmd.setKeyHandles(this.keyHandles);

                try {
                    this.signCmdBytes = this.signCmd.encode();
                } catch (AuthException e) {
                    e.printStackTrace();
                    this.resultCode = 1;
                    this.sendEmptyMessage(13);
                    return;
                }

                this.sendEmptyMessage(8);
                break;
            case 12:
                Log.e(TAG, "handleMessage : Stage12_GenerateAuthenticateOut");
                this.authOut = new AuthenticateOut();
                // The assertion scheme comes from the ASM DB entry, and the assertion is the
                // authenticator's assertion TLV encoded as Base64URL.
                this.authOut.setAssertionScheme(this.authenticator.getAssertionscheme());
                byte[] rs_byte = this.signCmdResp.getAuthAssertionTLV();
                String fido_Assertion = Base64URLHelper.encodeToString(rs_byte);
                this.authOut.setAssertion(fido_Assertion);
                this.resultCode = 0;
                this.sendEmptyMessage(13);
                break;
            case 13:
                Log.e(TAG, "handleMessage : Stage13_ReturnAuthenticateResponse");
                AuthenticateResponse authResp = new AuthenticateResponse();
                authResp.setStatusCode(this.resultCode);
                // Only result code 0 attaches response data and marks both transactions
                // successful. Any other code ends them without that mark, so changes such as the
                // stored token are rolled back.
                if(this.resultCode == 0) {
                    authResp.setResponseData(this.authOut);
                    this.authDb.setTransactionSuccessful();
                    this.asmDb.setTransactionSuccessful();
                }

                this.authDb.endTransaction();
                this.asmDb.endTransaction();
                String responseJson = authResp.toJSON();

                if(FIDODebug.Debug) {
                    DebugLog.logLabeled("ASM Authenticate 응답 메시지: ", responseJson, TAG);
                }
                ASMProcessorActivity.state = 164;

                Intent intent = new Intent();
                intent.putExtra("message", responseJson);
                // The value -1 is the Android RESULT_OK constant. The status inside the JSON, not
                // the result code of the activity, tells the caller whether authentication
                // succeeded.
                this.activity.setResult(-1, intent);
                this.activity.finish();
                // Passing 0 for both animations closes the activity without any transition
                // animation.
                this.activity.overridePendingTransition(0, 0);

                break;
        }
    }
}
