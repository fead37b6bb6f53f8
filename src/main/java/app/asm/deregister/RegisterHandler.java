/*
 * Runs an ASM Register request as a chain of Handler messages, where each stage stores its result
 * in a field and posts the next stage number. The stages run in this order: 1 parses the JSON and
 * finds the authenticator, 2 makes a verification token, 5 encodes the register command, 3 starts
 * user verification, 4 checks its outcome, 7 decodes the authenticator reply, 8 builds the
 * assertion and 9 writes the response. Messages run one at a time on the handler's looper, so
 * later stages read fields set by earlier ones. Each failure sets statusCode and jumps to 9. Stage
 * 1 opens transactions on three databases, and stage 9 commits them only after a successful
 * registration is stored.
 */
package app.asm.deregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import common.util.text.helper.DebugLog;
import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.RegisterIn;
import kr.co.solveza.lib.fido.fidoclient.asm.reg.RegisterOut;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.RegisterRequest;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.RegisterResponse;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMAuthenticator;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMRegisterInfo;
import kr.co.solveza.lib.fido.authenticator.common.asm.utility.ASMUtility;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.RegisterCmd;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.RegisterCmdResp;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

/**
 * Register 메시지를 처리할 핸들러를 설정한다.
 *
 */
public class RegisterHandler extends Handler {
    public static final String tag = RegisterHandler.class.getSimpleName();
    public ASMProcessorActivity activity;

    public ASMDBHelper asmDb;
    public AuthDBHelper authDb;
    public CustomerDBHelper customerDb;

    public String requestJson;
    public RegisterRequest request;
    /**
     * Args of the parsed request. Stage 5 builds the command from their app ID, final challenge,
     * attestation type and username, and stage 9 stores the app ID.
     */
    public RegisterIn registerIn;

    /**
     * Authenticator row for the requested index, set in stage 1. Stage 8 reads the assertion
     * scheme from it and stage 9 reads the AAID.
     */
    public ASMAuthenticator authenticator;
    /**
     * Caller id from stage 5, stored base64url-encoded in stage 9.
     */
    public byte[] callerIdBytes;
    public byte[] registerCmdBytes;
    /**
     * Authenticator reply TLV taken from the stage 4 bundle and decoded in stage 7.
     */
    public byte[] responseTlv;
    /**
     * Token made in stage 2. It goes into the register command and to verification, and stage 4
     * requires the same bytes back.
     */
    public byte[] uvToken;
    /**
     * Bytes of the constructor's username, used for the KHAccessToken and stored as the persona
     * id.
     */
    public byte[] personaIdBytes;
    public int userVerification;
    public String customerCd;
    public String username;

    public RegisterCmdResp registerCmdResp;
    public RegisterOut registerOut;

    /**
     * ASM status for the response, as set by the stages below: 0 is success, 1 an internal
     * failure, 2 a failed verification and 3 a cancel.
     */
    public short statusCode;

    /**
     * customerCd, userVerification and username come from the caller, not from the request JSON,
     * and stage 9 stores them.
     */
    public RegisterHandler(ASMProcessorActivity activity,
                           String            requestJson,
                           ASMDBHelper       asmDb,
                           AuthDBHelper      authDb,
                           CustomerDBHelper  customerDb,
                           String      customerCd,
                           int         userVerification,
                           String      username
    ){
        this.activity   = activity;
        this.requestJson = requestJson;
        this.asmDb      = asmDb;
        this.authDb     = authDb;
        this.customerDb = customerDb;
        this.customerCd = customerCd;
        this.userVerification = userVerification;
        this.username = username;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

            // Register Stage1(Initiate): 트랜잭션 시작, Register 요청
            case 1:
                Log.e(tag, "handleMessage : Stage1_Start");
                // Transactions on all three databases open here and stay open across the stages.
                // Stage 9 marks them successful and ends them, so each path is routed to message
                // 9.
                authDb.beginTransaction();
                asmDb.beginTransaction();
                customerDb.beginTransaction();

                RegisterRequest parsed = null;
                // A parse exception is swallowed and leaves request null, which is reported as
                // status 1.
                try {
                    parsed = RegisterRequest.fromJSON(requestJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request = parsed;
                if (request == null) {
                    statusCode = 1;
                    sendEmptyMessage(9);
                    return;
                }

                //step 1.1: get Register data
                registerIn = request.getArgs();

                //step 1.2: get ASM Authenticator data for index
                short index = (short) request.getAuthenticatorIndex().intValue();
                // A null authenticator for the index ends with status 1.
                authenticator = asmDb.getASMAuthenticator(index);

                if (authenticator == null) {
                    statusCode = 1;
                    sendEmptyMessage(9);
                } else {
                    sendEmptyMessage(2);
                }
                break;

            // Register Stage2: 사용자 인증 토큰 생성
            case 2:
                Log.e(tag, "handleMessage : Stage2_createTempUVToken");
                try {
                    // The token must exist before stage 5 writes it into the command, which is why
                    // stage 2 posts 5 rather than 3.
                    uvToken = CryptoHelper.generateUserVerificationToken();
                } catch (AuthException ae) {
                    if (FIDODebug.Debug) {
                        ae.printStackTrace();
                        Log.e(tag, "사용자 검증 토큰 생성에 실패함");
                    }
                    authDb.endTransaction();

                    statusCode = 1;
                    sendEmptyMessage(9);
                    return;
                }
                sendEmptyMessage(5);
                break;

            // Register Stage3: 사용자 확인 시작
            case 3:
                Log.e(tag, "handleMessage : Stage3_VerifyUser");
                // Hands the encoded command and the token to the activity's verification. Nothing
                // in this handler posts message 4, so the outcome arrives from outside in that
                // message's bundle.
                activity.startVerification(0,registerCmdBytes,uvToken);
                break;

            // Register Stage4: 사용자 확인 응답 획득을 위한 메시지를 받음
            case 4:
                // This local shadows the field, so the field is read as this.uvToken below.
                byte[]       uvToken            = null;
                // The checks run in order: usercancel gives 3, internalerror gives 1 and a missing
                // userverification gives 2. A cancel therefore wins over an error. An absent
                // Bundle key reads as false, so a bundle without userverification counts as a
                // failed verification.
                Log.e(tag, "handleMessage : Stage4_CheckUserVerification");
                // 입력받은 정보를 얻음
                Bundle bundle = message.getData();
                // 사용자가 인증을 취소함
                if(bundle.getBoolean("usercancel")){
                    statusCode = 3;
                    sendEmptyMessage(9);
                    return;
                }

                // 내부 오류 발생
                if(bundle.getBoolean("internalerror")){
                    statusCode = 1;
                    sendEmptyMessage(9);
                    return;
                }

                // 사용자 인증 실패
                if(!bundle.getBoolean("userverification")){
                    statusCode = 2;
                    sendEmptyMessage(9);
                    return;
                }

                uvToken = bundle.getByteArray("uvtoken");

                // The returned token must match the one from stage 2 byte for byte, or the request
                // ends with status 1.
                if(!Arrays.equals(this.uvToken,uvToken)){
                    statusCode = 1;
                    sendEmptyMessage(9);
                    return;
                }

                // The token is saved to the ASM database only after it matches. A failed save ends
                // with status 1.
                if (!asmDb.updateUVToken(this.uvToken)) {
                    statusCode = 1;
                    sendEmptyMessage(9);
                    return;
                }

                responseTlv = bundle.getByteArray("bundle_respTLV");
                sendEmptyMessage(7);

                break;

            // Register Stage5: 사용자 등록 요청 작성
            case 5:
                // Reads registerIn and request from stage 1 and uvToken from stage 2, and posts 3
                // only once the command is encoded.
                Log.e(tag, "handleMessage : Stage5_GenerateRegisterCmd");
                //step 1: AppID 값을 바이트식으로 변환
                byte[] appKeyBytes = registerIn.getAppID().getBytes();
                //step 2: ASM 토큰 조회
                byte[] token = asmDb.getASMToken();
                //step 3: 사용자의 raw 사용자명을 바이트식으로 변환
                personaIdBytes = username.getBytes();
                //step 4: Caller Id 획득
                callerIdBytes = ASMUtility.getCallerID(activity);
                //step 5: KHAccessToken 생성
                byte[] khAccessTokenBytes =
                        ASMUtility.generateKHAccessToken(appKeyBytes, token, personaIdBytes, callerIdBytes);
                if (khAccessTokenBytes == null) {
                    statusCode = 1;
                    sendEmptyMessage(9);
                    return;
                }
                //step 6: Final Challenge를 SHA256 처리
                byte[] finalChallengeBytes = null;
                String finalChallenge = registerIn.getFinalChallenge();
                try {
                    // The command carries the hash of the challenge's UTF-8 bytes. Either
                    // exception leaves finalChallengeBytes null, which is reported as status 1.
                    byte[] challengeBytes = finalChallenge.getBytes("UTF-8");
                    finalChallengeBytes = CryptoHelper.hashWithSHA256(challengeBytes);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (AuthException e) {
                    // 해시 실패 시 null로 남겨 아래에서 오류 처리
                }
                if (finalChallengeBytes == null) {
                    statusCode = 1;
                    sendEmptyMessage(9);
                    return;
                }
                //step 7: Register Command 객체 생성
                RegisterCmd registerCmd = new RegisterCmd();
                //step 8: 입력값 Setting
                registerCmd.setAuthenticatorIndex((byte) request.getAuthenticatorIndex().shortValue());
                // The index set just above is narrowed to a byte, so 300 would become 44. The app
                // ID uses the platform default charset here, while the challenge was encoded as
                // UTF-8.
                registerCmd.setAppId(registerIn.getAppID().getBytes());
                registerCmd.setAttestationType(registerIn.getAttestationType());
                registerCmd.setFinalChallenge(finalChallengeBytes);
                registerCmd.setKHAccessToken(khAccessTokenBytes);
                // The command takes the username from the request args, while the persona id and
                // the customer records use the constructor's username.
                registerCmd.setUserName(registerIn.getUsername().getBytes());
                registerCmd.setUserVerifyToken(this.uvToken);
                //step 9: Register TLV 생성
                byte[] encoded = null;
                try {
                    request.getExts();
                    encoded = registerCmd.encode();
                } catch (AuthException e) {
                    e.printStackTrace();
                }
                // An encode failure leaves null and ends with status 1. Otherwise stage 3 starts
                // verification with these bytes.
                registerCmdBytes = encoded;
                if (registerCmdBytes == null) {
                    statusCode = 1;
                    sendEmptyMessage(9);
                    return;
                }
                sendEmptyMessage(3);
                break;

            // Register Stage7: Register 응답 확인
            case 7:
                Log.e(tag, "handleMessage : Stage7_CheckRegisterCmdResp");
                try{
                    // A reply that fails to decode ends with status 1.
                    registerCmdResp = RegisterCmdResp.decode(responseTlv);
                }catch(AuthException ae){
                    statusCode = 1;
                    sendEmptyMessage(9);
                    return;
                }

                if(registerCmdResp.getStatusCode().shortValue() != 0){
                    short sc    = registerCmdResp.getStatusCode();
                    // Authenticator codes map to ASM codes: 2 stays 2, 5 becomes 3, and any other
                    // nonzero value becomes 1. For example, a reply status of 5 gives the same 3
                    // as a user cancel in stage 4.
                    switch(sc){
                        case 2:
                            statusCode  = 2;
                            break;
                        case 5:
                            statusCode  = 3;
                            break;
                        default:
                            statusCode  = 1;
                            break;
                    }
                    sendEmptyMessage(9);
                    return;
                }else{
                    sendEmptyMessage(8);
                }
                break;

            // Register Stage8: Registration Assertion 생성
            case 8:
                Log.e(tag, "handleMessage : Stage7_CheckRegisterCmdResp");
                //step 1: Assertion을 객체화
                registerOut = new RegisterOut();
                // The scheme comes from the stage 1 authenticator row. The assertion is the raw
                // reply TLV, base64url-encoded.
                registerOut.setAssertionScheme(authenticator.getAssertionscheme());

                //step 2: Assertion에 Authenticator의 응답 값을 Base64로 변환한 값을 설정
                byte[] assertion    = registerCmdResp.getRegAssertionTLV();
                String assertionStr = Base64URLHelper.encodeToString(assertion);
                registerOut.setAssertion(assertionStr);
                // Only this path reaches stage 9 with statusCode 0, and that value is what lets
                // stage 9 store the registration.
                statusCode = 0;
                sendEmptyMessage(9);
                break;

            // Register Stage9: ASM Response 작성
            case 9:
                Log.e(tag, "handleMessage : Stage9_ReturnRegisterResponse");
                //step 1: Response를 객체화
                RegisterResponse registerResponse = new RegisterResponse();
                registerResponse.setStatusCode(statusCode);

                // Stored values come from several stages: the AAID from stage 1, caller id and
                // persona id from stage 5, and key handle and key id from the stage 7 reply. Each
                // byte value is base64url-encoded.
                if (statusCode == 0) {
                    //step 2: Response에 Out 데이터 설정
                    registerResponse.setResponseData(registerOut);

                    //step 3: 등록 정보를 자체 DB에 저장
                    ASMRegisterInfo registerInfo = new ASMRegisterInfo();
                    registerInfo.setAAID(authenticator.getAAID());
                    registerInfo.setAppId(registerIn.getAppID());
                    registerInfo.setCallerId(Base64URLHelper.encodeToString(callerIdBytes));
                    registerInfo.setUserSelectVerification(this.userVerification);
                    registerInfo.setCustomerCd(customerCd);
                    registerInfo.setCurrentTimeStamp(System.currentTimeMillis());

                    byte[] khBytes = registerCmdResp.getKeyHandle();
                    String kh = Base64URLHelper.encodeToString(khBytes);
                    registerInfo.setKeyHandle(kh);
                    // KeyId 정보 저장
                    byte[] keyIdBytes = registerCmdResp.getRegAssertion().getKeyId();
                    String keyId = Base64URLHelper.encodeToString(keyIdBytes);
                    registerInfo.setKeyId(keyId);
                    // PersonaId 정보 저장
                    String personaId = Base64URLHelper.encodeToString(personaIdBytes);
                    registerInfo.setPersonaId(personaId);

                    // On a failed write, statusCode becomes 1 and message 9 is posted again before
                    // returning. This pass leaves the transactions open, and the second pass, with
                    // a nonzero status, ends them without the success mark.
                    if(!asmDb.insertRegisterInfo(registerInfo)){
                        statusCode = 1;
                        sendEmptyMessage(9);
                        return;
                    }

                    // A customer row is inserted only when getCustomer finds none, but an auth
                    // type row is inserted every time. Any exception here counts as a failed write
                    // and takes the same route back through stage 9.
                    try {
                        // 고객사에 사용자가 존재 하는지 확인
                        if(customerDb.getCustomer(this.customerCd, this.username) == null){
                            // 사용자 아이디 저장
                            if(!customerDb.insertCustomer(this.customerCd, this.username, this.userVerification)){
                                statusCode = 1;
                                sendEmptyMessage(9);
                                return;
                            }
                        }
                        // 인증 방법 저장
                        if(!customerDb.insertAuthType(customerCd, username, this.userVerification)) {
                            statusCode = 1;
                            sendEmptyMessage(9);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        statusCode = 1;
                        sendEmptyMessage(9);
                        return;
                    }

                    // The three success marks are set only after every write above succeeds, while
                    // the endTransaction calls below run on every pass.
                    authDb.setTransactionSuccessful();
                    asmDb.setTransactionSuccessful();
                    customerDb.setTransactionSuccessful();
                }
                authDb.endTransaction();
                asmDb.endTransaction();
                customerDb.endTransaction();

                //step 5: Response를 Json 메시지로 변환
                String jsonMessage = registerResponse.toJSON();
                if (FIDODebug.Debug) {
                    DebugLog.logMessage("ASM Register 응답 메시지: ", jsonMessage, tag);
                }
                // ASM 상태 변경
                ASMProcessorActivity.state = 164;
                // The JSON returns under the extra key message with RESULT_OK whatever the status.
                // Just before this, the static ASMProcessorActivity.state shared by all instances
                // is set.
                Intent intent = new Intent();
                intent.putExtra("message", jsonMessage);
                activity.setResult(Activity.RESULT_OK, intent);
                // overridePendingTransition(0, 0) must come right after finish to drop the exit
                // animation.
                activity.finish();
                // 전환 애니메이션 제거
                activity.overridePendingTransition(0, 0);
                break;
        }
    }
}
