/*
 * Runs one FIDO UAF deregistration as a chain of Handler messages 1 to 5, where each step posts
 * the next with sendEmptyMessage, so the work runs as separate message dispatches. Step 1 opens
 * transactions on three databases and parses the request. Step 2 builds and encodes an
 * authenticator deregister command. Step 3 decodes that command, deletes matching key records and
 * encodes a response. Step 4 checks that response and removes registration and customer rows. Step
 * 5 ends the transactions and returns JSON to the activity. The public fields carry state between
 * steps, so message 1 must be handled first.
 */
package app.asm.deregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;

import common.util.text.helper.DebugLog;
import app.fido.response.DeregisterResponseEncoder;
import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.DeregisterIn;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.DeregisterRequest;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.DeregisterResponse;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.asm.utility.ASMUtility;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.DeregisterCmd;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.DeregisterCmdResp;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.Authenticator;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.KeyInfo;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class ASMDeregisterHandler extends Handler {

    public final static String TAG = ASMDeregisterHandler.class.getSimpleName();

    /**
     * Activity that supplies the caller ID in step 2 and receives the result and finish call in
     * step 5.
     */
    public ASMProcessorActivity activity;
    public String requestJson;
    public ASMDBHelper asmDb;
    public AuthDBHelper authDb;
    public String customerCode;
    public CustomerDBHelper customerDb;
    public String userId;


    /**
     * Set in step 1 and read in step 2 for the authenticator index, app ID and key ID.
     */
    public DeregisterRequest request;

    public DeregisterIn args;

    /**
     * Encoded command passed from step 2 to step 3; step 3 decodes it again instead of reusing the
     * command object.
     */
    public byte[] commandBytes;

    /**
     * Encoded authenticator response passed from step 3 to step 4, where DeregisterCmdResp.decode
     * must be able to read it.
     */
    public byte[] responseBytes;

    public DeregisterCmdResp response;

    /**
     * Final status read by step 5. It is 0 only when step 4 finishes every delete, 2 when the
     * token cannot be generated or the authenticator denies access, and 1 for other failures.
     */
    public short statusCode;

    /**
     * Only stores references; no work starts until message 1 is handled.
     */
    public ASMDeregisterHandler(ASMProcessorActivity activity, String requestJson, ASMDBHelper asmDb, AuthDBHelper authDb, CustomerDBHelper customerDb, String customerCode, String userId) {

        this.activity = activity;
        this.requestJson = requestJson;
        this.asmDb = asmDb;
        this.authDb = authDb;
        this.customerCode = customerCode;
        this.customerDb = customerDb;
        this.userId = userId;
    }

    @Override
    public void handleMessage(Message msg) {

        // Each case handles one stage and posts the next message; a what value outside 1 to 5
        // matches no case and is ignored.
        switch (msg.what) {

            // 트랜잭션 시작 및 요청 파싱
            case 1:

                // Transactions begin in the order auth, ASM, customer, and step 5 ends them in
                // that same order, so every early exit must still reach message 5.
                authDb.beginTransaction();
                asmDb.beginTransaction();
                customerDb.beginTransaction();

                // A parse exception is printed and swallowed, leaving request null so the check
                // below handles it.
                DeregisterRequest request = null;

                try {
                    request = DeregisterRequest.fromJSON(requestJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.request = request;

                // The transactions are already open here, so failure goes through step 5 rather
                // than returning directly.
                if (this.request == null) {
                    statusCode = 1;
                    sendEmptyMessage(5);
                    return;
                }

                args = this.request.getArgs();

                short authIndex = this.request.getAuthenticatorIndex();

                // Checks the authenticator index against the ASM database before any command is
                // built; step 3 checks the authenticator database separately.
                if (asmDb.getASMAuthenticator(authIndex) == null) {
                    statusCode = 1;
                    sendEmptyMessage(5);
                    return;
                }

                sendEmptyMessage(2);

                break;
            // 인증장치 명령어 생성
            case 2:

                // The KHAccessToken is derived from the app ID bytes, the ASM token, the user ID
                // bytes and the calling app's ID; the strings use the platform default charset, so
                // the same inputs must be used wherever the token was first stored.
                byte[] khAccessToken = ASMUtility.generateKHAccessToken(
                        args.getAppID().getBytes(),
                        asmDb.getASMToken(),
                        userId.getBytes(),
                        ASMUtility.getCallerID(activity)
                );

                // A missing token is reported as status 2, the same code step 4 uses for access
                // denied.
                if (khAccessToken == null) {
                    statusCode = 2;
                    sendEmptyMessage(5);
                    return;
                }

                DeregisterCmd deregisterCmd = new DeregisterCmd();
                // byteValue narrows the index to a signed byte, so an index of 200 becomes -56 in
                // the command.
                deregisterCmd.setAuthenticatorIndex(this.request.getAuthenticatorIndex().byteValue());
                deregisterCmd.setAppId(args.getAppID().getBytes());
                // The key ID arrives base64url-encoded in the request and is stored raw in the
                // command.
                deregisterCmd.setKeyId(Base64URLHelper.decode(args.getKeyID()));
                deregisterCmd.setKHAccessToken(khAccessToken);

                byte[] commandBytes = null;

                try {
                    commandBytes = deregisterCmd.encode();
                } catch (AuthException e) {
                    e.printStackTrace();
                }

                this.commandBytes = commandBytes;

                // A null here means encode threw, so the step ends with status 1 and no command is
                // sent.
                if (this.commandBytes == null) {
                    statusCode = 1;
                    sendEmptyMessage(5);
                    return;
                }

                sendEmptyMessage(3);

                break;
            // 인증장치에서 명령어 처리
            case 3:

                // Step 3 acts as the authenticator: it takes only the encoded bytes and produces
                // encoded response bytes, so every outcome becomes a status inside responseBytes
                // instead of a direct jump to step 5.
                ASMProcessorActivity processorActivity = activity;

                byte[] requestBytes = this.commandBytes;

                if (FIDODebug.Debug) {
                    DebugLog.logBytes(requestBytes, new StringBuilder("Auth_Deregister 요청 메시지: "), "a");
                }

                DeregisterCmd deregisterCmd2;
                byte[] responseBytes = null;

                // 응답 바이트열이 정해지면 블록을 빠져나와 다음 단계로 넘김
                buildResponse:
                {
                    try {
                        deregisterCmd2 = DeregisterCmd.decode(requestBytes);
                    } catch (AuthException e) {
                        // The fallback encoder supplies status 1 bytes when a DeregisterCmdResp
                        // cannot be built; if step 4 cannot decode them, its catch also ends with
                        // status 1.
                        responseBytes = DeregisterResponseEncoder.encodeDeregisterResponse((short) 1);
                        if (FIDODebug.Debug) {
                            DebugLog.logFailureBytes(responseBytes, new StringBuilder("Auth_Deregister 응답 메시지(명령어 디코딩이 실패하였음): "), "a");
                        }
                        break buildResponse;
                    }

                    // 인증장치 인스턴스 생성
                    AuthDBHelper authDb = AuthDBHelper.getInstance(processorActivity);

                    // 요청 메시지의 authenticatorIndex에 대응하는 인증장치 객체를 AuthenticatorDB로부터 가져옴
                    Authenticator authenticator = authDb.getAuthenticator(
                            deregisterCmd2.getAuthenticatorIndex()
                    );

                    // An unknown authenticator index yields a status 1 response, not access
                    // denied.
                    if (authenticator == null) {
                        responseBytes = DeregisterResponseEncoder.encodeDeregisterResponse((short) 1);
                        if (FIDODebug.Debug) {
                            Log.e("a", "Auth_Deregister 응답 메시지(" + deregisterCmd2.getAuthenticatorIndex() + "인증장치가 존재하지 않음): " + ByteHelper.byteArrayToHexString(responseBytes));
                        }
                        break buildResponse;
                    }

                    // KeyID가 비어 있으면 KHAccessToken이 일치하는 키를 모두 삭제함.
                    if (null == deregisterCmd2.getKeyId()) {

                        Log.e("a", "KeyID가 비어 있어서 전체 삭제를 해야함.");

                        // Loads every key stored for the authenticator's AAID; the loop below
                        // filters them only by KHAccessToken.
                        KeyInfo[] keyInfos = authDb.getKeyInfo(authenticator.getAAID());

                        // With no stored keys there is nothing to deregister, and the result
                        // counts as success with status 0.
                        if (null == keyInfos || keyInfos.length == 0) {

                            DeregisterCmdResp deregisterCmdResp = new DeregisterCmdResp();

                            deregisterCmdResp.setStatusCode((short) 0);

                            try {
                                responseBytes = deregisterCmdResp.encode();
                            } catch (AuthException e) {
                                responseBytes = DeregisterResponseEncoder.encodeDeregisterResponse((short) 1);
                                if (FIDODebug.Debug) {
                                    DebugLog.logFailureBytes(responseBytes, new StringBuilder("Auth_Deregister 응답 메시지(응답 메시지 생성에 실패함): "), "a");
                                }
                                break buildResponse;
                            }

                            break buildResponse;
                        } else {

                            DebugLog.logNumber(new StringBuilder("keyInfos len : "), keyInfos.length, "a");

                            boolean matched = false;

                            // The loop keeps going after a match so each key with the caller's
                            // token is deleted. With three stored keys of which two match, both
                            // are deleted and the status is 0; with none matching, the status is
                            // 2.
                            for (KeyInfo keyInfo : keyInfos) {

                                if (Arrays.equals(keyInfo.getkHAccessToken(), deregisterCmd2.getKHAccessToken())) {

                                    Log.e("a", "KHAccessToken is equals !!!" + new String(keyInfo.getKeyId()));

                                    matched = true;

                                    // A failed delete stops the loop with status 1; keys deleted
                                    // earlier stay only in the open transaction, which step 5
                                    // marks successful only when the final status is 0.
                                    if (!authDb.deleteKeyInfo(authenticator.getAAID(), keyInfo.getKeyId())) {

                                        responseBytes = DeregisterResponseEncoder.encodeDeregisterResponse((short) 1);

                                        if (FIDODebug.Debug) {

                                            DebugLog.logFailureBytes(responseBytes, new StringBuilder("Auth_Deregister 응답 메시지(KeyInfo 삭제에 실패함): "), "a");

                                        }

                                        break buildResponse;

                                    }

                                }

                            }

                            Log.e("a", "keyInfos END ######################## : ");

                            DeregisterCmdResp deregisterCmdResp = new DeregisterCmdResp();

                            // This path has no break after encoding, so it reaches the success log
                            // below even when the status is 2.
                            deregisterCmdResp.setStatusCode(matched ? (short) 0 : (short) 2);

                            try {
                                responseBytes = deregisterCmdResp.encode();
                            } catch (AuthException e) {
                                responseBytes = DeregisterResponseEncoder.encodeDeregisterResponse((short) 1);
                                if (FIDODebug.Debug) {
                                    DebugLog.logFailureBytes(responseBytes, new StringBuilder("Auth_Deregister 응답 메시지(응답 메시지 생성에 실패함): "), "a");
                                }
                                break buildResponse;
                            }

                        }

                    } else {

                        // keyID 에 대응하는 등록 정보가 있는지 찾아서 있을 경우 삭제 처리하다
                        KeyInfo keyInfo = authDb.getKeyInfo(
                                authenticator.getAAID(),
                                deregisterCmd2.getKeyId()
                        );

                        // KeyInfo를 얻어오는 데 실패했다면
                        if (keyInfo == null) {

                            if (FIDODebug.Debug) {
                                Log.e("a", "Auth_Deregister 응답 메시지(KeyInfo가 null임): ");
                            }

                            // 응답 메시지 객체 생성(접근 거부로 처리)
                            DeregisterCmdResp deregisterCmdResp = new DeregisterCmdResp();
                            // A key ID with no stored record is reported as access denied, the
                            // same as a token mismatch.
                            deregisterCmdResp.setStatusCode((short) 2);

                            try {
                                // 응답 메시지를 바이트열로 변환
                                responseBytes = deregisterCmdResp.encode();
                            } catch (AuthException e) {
                                responseBytes = DeregisterResponseEncoder.encodeDeregisterResponse((short) 1);
                                if (FIDODebug.Debug) {
                                    DebugLog.logFailureBytes(responseBytes, new StringBuilder("Auth_Deregister 응답 메시지(응답 메시지 생성에 실패함): "), "a");
                                }
                                break buildResponse;
                            }

                            break buildResponse;
                        }

                        // KeyInfo의 KHAccessToken이 명령어의 KHAccessToken과 다르면
                        if (!Arrays.equals(
                                deregisterCmd2.getKHAccessToken(),
                                keyInfo.getkHAccessToken())
                                ) {

                            if (FIDODebug.Debug) {
                                Log.e("a", "Auth_Deregister 응답 메시지(명령어의 KHAccessToken이 KeyInfo의 KHAccessToken과 동일하지 않음): ");
                            }

                            // 응답 메시지 객체 생성(접근 거부로 처리)
                            DeregisterCmdResp deregisterCmdResp = new DeregisterCmdResp();
                            deregisterCmdResp.setStatusCode((short) 2);

                            try {
                                // 응답 메시지를 바이트열로 변환
                                responseBytes = deregisterCmdResp.encode();
                            } catch (AuthException e) {
                                responseBytes = DeregisterResponseEncoder.encodeDeregisterResponse((short) 1);
                                if (FIDODebug.Debug) {
                                    DebugLog.logFailureBytes(responseBytes, new StringBuilder("Auth_Deregister 응답 메시지(응답 메시지 생성에 실패함): "), "a");
                                }
                                break buildResponse;
                            }

                            break buildResponse;
                        }



                        // KeyInfo를 삭제하는 데 실패했다면
                        if (!authDb.deleteKeyInfo(
                                authenticator.getAAID(),
                                deregisterCmd2.getKeyId()
                        )) {
                            if (FIDODebug.Debug) {
                                Log.e("a", "Auth_Deregister 응답 메시지(KeyInfo 삭제에 실패함): ");
                            }

                            // 응답 메시지 객체 생성(실패로 처리)
                            DeregisterCmdResp deregisterCmdResp = new DeregisterCmdResp();
                            // Unlike the two denial cases above, a database delete failure reports
                            // status 1.
                            deregisterCmdResp.setStatusCode((short) 1);

                            try {
                                // 응답 메시지를 바이트열로 변환
                                responseBytes = deregisterCmdResp.encode();
                            } catch (AuthException e) {
                                responseBytes = DeregisterResponseEncoder.encodeDeregisterResponse((short) 1);
                                if (FIDODebug.Debug) {
                                    DebugLog.logFailureBytes(responseBytes, new StringBuilder("Auth_Deregister 응답 메시지(응답 메시지 생성에 실패함): "), "a");
                                }
                                break buildResponse;
                            }

                            break buildResponse;
                        }

                        // KeyInfo 삭제에 성공했다면, 응답 메시지를 생성하고 반환함.
                        DeregisterCmdResp deregisterCmdResp = new DeregisterCmdResp();
                        deregisterCmdResp.setStatusCode((short) 0);

                        try {
                            // 응답 메시지를 바이트열로 변환
                            responseBytes = deregisterCmdResp.encode();
                        } catch (AuthException e) {
                            responseBytes = DeregisterResponseEncoder.encodeDeregisterResponse((short) 1);
                            if (FIDODebug.Debug) {
                                DebugLog.logFailureBytes(responseBytes, new StringBuilder("Auth_Deregister 응답 메시지(응답 메시지 생성에 실패함): "), "a");
                            }
                            break buildResponse;
                        }

                    }

                    // Reached only by the bulk path after its loop and by a successful single-key
                    // delete; every other outcome leaves through a break.
                    if (FIDODebug.Debug) {
                        DebugLog.logBytes(responseBytes, new StringBuilder("Auth_Deregister 응답 메시지(성공): "), "a");
                    }
                }

                this.responseBytes = responseBytes;

                sendEmptyMessage(4);

                break;
            // 인증장치 응답 확인 및 등록 정보 삭제
            case 4:

                // A decode failure is treated as a generic failure with status 1.
                try {
                    response = DeregisterCmdResp.decode(this.responseBytes);
                } catch (AuthException e) {
                    e.printStackTrace();
                    statusCode = 1;
                    sendEmptyMessage(5);
                    return;
                }

                if (response.getStatusCode() != 0) {
                    // Maps the authenticator status to the ASM status: 2 stays 2 and any other
                    // nonzero value becomes 1, so a response status of 5 is reported as 1.
                    statusCode = (
                            response.getStatusCode() == 2
                    ) ?
                            (short) 2 :
                            (short) 1;

                    sendEmptyMessage(5);
                    return;
                }

                // Removal is by customerCode and userId, whatever key ID step 3 deleted, and it
                // runs only after the authenticator reported success.
                boolean is_delete = asmDb.deleteASMRegisterInfo(
                        customerCode,
                        userId
                );

                if (!is_delete) {
                    statusCode = 1;
                    sendEmptyMessage(5);
                    return;
                }

                Log.d(TAG, "delete to " + customerCode + "["+userId+"]");

                // 고객 정보 삭제
                is_delete = customerDb.deleteCustomerCd(customerCode, userId);

                if (!is_delete) {
                    statusCode = 1;
                    sendEmptyMessage(5);
                    return;
                }

                // 인증방식 삭제
                is_delete = customerDb.deleteAuthTypeAll(customerCode, userId);

                if (!is_delete) {
                    statusCode = 1;
                    sendEmptyMessage(5);
                    return;
                }

                // Reached only when all three deletes report success.
                statusCode = 0;

                sendEmptyMessage(5);

                break;
            // 트랜잭션 종료 및 결과 반환
            case 5:

                DeregisterResponse deregisterResponse = new DeregisterResponse();
                deregisterResponse.setStatusCode(statusCode);

                // Only a zero status marks the transactions successful; on any other status
                // endTransaction is called without that mark.
                if (statusCode == 0) {
                    authDb.setTransactionSuccessful();
                    asmDb.setTransactionSuccessful();
                    customerDb.setTransactionSuccessful();
                }

                authDb.endTransaction();
                asmDb.endTransaction();
                customerDb.endTransaction();

                // The JSON is built after the transactions end, so a serialization problem cannot
                // affect what was written.
                String message = deregisterResponse.toJSON();

                if (FIDODebug.Debug) {
                    DebugLog.logMessage("ASM Deregister 응답 메시지: ", message, TAG);
                }

                // Sets the shared static state before returning the JSON in the "message" extra
                // with RESULT_OK; failures are carried in the status code, not in the result code.
                ASMProcessorActivity.state = 164;
                Intent result = new Intent();
                result.putExtra("message", message);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                // Passing 0 for both animations closes the activity with no transition animation.
                activity.overridePendingTransition(0, 0);

                break;
        }


    }
}
