/*
 * Answers an ASM OpenSettings request through a chain of Handler messages, where each case stores
 * its result in a field and posts the next number. Case 1 parses the request JSON, and case 2
 * encodes an OpenSettings command. Case 3 decodes that command and builds a reply with status code
 * 6. Case 4 decodes the reply and, for status 6, shows a dialog whose button posts 5. Case 5
 * writes the JSON response. Failures in cases 1, 2 and 4 skip straight to case 5. Messages run one
 * at a time on the handler's looper, so fields written by one case are ready for the next.
 */
package app.asm.deregister;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import common.util.text.helper.DebugLog;
import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.OpenSettingsRequest;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.OpenSettingsResponse;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.DeregisterCmdResp;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.OpenSettingsCmd;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.OpenSettingsCmdResp;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

/**
 * OpenSettings 메시지를 처리할 핸들러를 설정한다.
 *
 */
public class OpenSettingsHandler extends Handler {
    public static final String tag = OpenSettingsHandler.class.getSimpleName();
    public ASMProcessorActivity activity;

    public ASMDBHelper asmDb;

    public String requestJson;
    public OpenSettingsRequest request;

    /**
     * Encoded command from case 2, read by case 3.
     */
    public byte[] requestBytes;
    /**
     * Reply bytes from case 3, decoded in case 4.
     */
    public byte[] responseBytes;
    public OpenSettingsCmdResp response;

    /**
     * Value written into the response by case 5. Each path in this class that leads to case 5 sets
     * it to 0 first.
     */
    public short statusCode;

    public OpenSettingsHandler(ASMProcessorActivity activity,
                               String               requestJson,
                               ASMDBHelper          asmDb
    ){
        this.activity   = activity;
        this.requestJson = requestJson;
        this.asmDb      = asmDb;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // JSON 메시지  --> 객체
            case 1:
                OpenSettingsRequest parsed = null;
                // Any parse exception is swallowed and leaves request null, which routes to case
                // 5.
                try {
                    parsed = OpenSettingsRequest.fromJSON(requestJson);
                }catch(Exception e){
                    e.printStackTrace();
                }
                request = parsed;

                if(request == null){
                    statusCode = 0;
                    sendEmptyMessage(5);
                }else{
                    sendEmptyMessage(2);
                }

                break;
            // OpenSettings 요청 명령어 작성
            case 2:
                OpenSettingsCmd  cmd = new OpenSettingsCmd();
                // The index is narrowed to a byte, so only 0 to 127 pass unchanged. For example,
                // 300 becomes short 300 and then byte 44.
                cmd.setAuthenticatorIndex((byte) request.getAuthenticatorIndex().shortValue());
                byte[] encoded = null;
                try{
                    encoded = cmd.encode();
                }catch(AuthException ae){
                    ae.printStackTrace();
                }
                requestBytes = encoded;

                if(requestBytes == null){
                    statusCode = 0;
                    sendEmptyMessage(5);
                }else{
                    sendEmptyMessage(3);
                }

                break;
            // *****
            // Authenticator로 전송
            // *****
            case 3:
                byte[] commandBytes = requestBytes;
                byte[] resultBytes = null;

                if(FIDODebug.Debug){
                    DebugLog.logBytes(commandBytes,DebugLog.newBuilder("Auth_OpenSettings 요청 메시지: "),"c");
                }

                try{
                    // Decoding the bytes just built acts as a check. If it throws AuthException,
                    // the outer catch encodes a DeregisterCmdResp with status 1 in place of the
                    // OpenSettings reply.
                    OpenSettingsCmd.decode(commandBytes);

                    // OpenSetting 요청 오면 무조건 지원하지 않는다고 처리한다.
                    OpenSettingsCmdResp openSettingsCmdResp = new OpenSettingsCmdResp();
                    // Status 6 is the value case 4 looks for before it shows the not-supported
                    // dialog.
                    openSettingsCmdResp.setStatusCode((short) 6);

                    try{
                        resultBytes = openSettingsCmdResp.encode();

                        if(FIDODebug.Debug){
                            DebugLog.logBytes(resultBytes,DebugLog.newBuilder("Auth_OpenSettings 응답 메시지(지원하지 않음): "),"c");
                        }
                    }catch(AuthException ae){
                        // If encoding the reply fails, a DeregisterCmdResp with status 1 is
                        // encoded instead. If that encode also fails, resultBytes stays null.
                        DeregisterCmdResp deregisterCmdResp = new DeregisterCmdResp();
                        deregisterCmdResp.setStatusCode((short) 1);
                        try {
                            resultBytes = deregisterCmdResp.encode();
                        } catch (AuthException ignore) {

                        }
                        if (FIDODebug.Debug) {
                            DebugLog.logFailedBytes(resultBytes,DebugLog.newBuilder("Auth_OpenSettings 응답 메시지(응답 메시지 생성에 실패함): "),"c");
                        }
                    }
                }catch(AuthException e){
                    // 잘못된 명령어인 경우
                    short   sc              = 1;
                    DeregisterCmdResp deregisterCmdResp = new DeregisterCmdResp();
                    deregisterCmdResp.setStatusCode(sc);
                    try {
                        resultBytes = deregisterCmdResp.encode();
                    } catch (AuthException ignore) {
                    }
                    if (FIDODebug.Debug) {
                        DebugLog.logFailedBytes(resultBytes,DebugLog.newBuilder("Auth_OpenSettings 응답 메시지(명령어 디코딩이 실패하였음): "),"c");
                    }
                }

                // Whichever bytes were built, possibly null, go to case 4 for decoding.
                responseBytes = resultBytes;
                sendEmptyMessage(4);

                break;
            // Authenticator 메시지 --> 객체
            case 4:
                try{
                    // A decode failure goes straight to case 5 and returns, so the dialog code
                    // below never runs without a response.
                    response   = OpenSettingsCmdResp.decode(responseBytes);
                }catch(AuthException e){
                    e.printStackTrace();
                    statusCode     = 0;
                    sendEmptyMessage(5);

                    return;
                }

                statusCode = 0;

                // 사용자에게 지원하지 않는다는 상태 메시지 화면 표시
                if(response.getStatusCode().shortValue() == 6){
                    // The dialog cannot be cancelled, so its Yes button is the way forward; it
                    // posts message 5 through OpenSettingsConfirmListener. For any other status
                    // code this case posts nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("OpenSetting 기능을 지원하지 않습니다.");
                    builder.setCancelable(false);
                    builder.setPositiveButton("Yes", new OpenSettingsConfirmListener(activity));
                    builder.create().show();
                }

                break;
            // 객체 --> OpenSetting 메시지
            case 5:
                // The response is built from statusCode alone.
                OpenSettingsResponse openSettingsResponse = new OpenSettingsResponse();
                openSettingsResponse.setStatusCode(statusCode);

                String json                  = openSettingsResponse.toJSON();
                if(FIDODebug.Debug){
                    DebugLog.logMessage("ASM OpenSettings 응답 메시지: ",json,tag);
                }
                // ASM 상태 변경
                ASMProcessorActivity.state = 164;

                // RESULT_OK is used whatever statusCode holds, because the status travels inside
                // the JSON under the extra key message. Just before this, the static
                // ASMProcessorActivity.state is set, and all instances share that value.
                Intent intent   = new Intent();
                intent.putExtra("message",json);
                activity.setResult(Activity.RESULT_OK,intent);
                // overridePendingTransition(0, 0) must come right after finish to drop the exit
                // animation.
                activity.finish();
                // 전환 애니메이션 제거
                activity.overridePendingTransition(0,0);

                break;
        }
    }
}
