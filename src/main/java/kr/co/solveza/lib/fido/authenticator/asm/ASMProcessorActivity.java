/*
 * Dispatches one ASM request per launch. onCreate reads a JSON message plus customer, user and
 * verification-type extras from the starting intent, parses it into an ASMRequest and, by its
 * request type, builds the matching handler and sends it message 1. The handler drives the rest
 * through this activity: startVerification opens the user verification screen with the operation
 * type as request code, onActivityResult passes that screen's result bundle back to the handler as
 * message 4, and the user-name and transaction dialogs report choices to it. A missing or unknown
 * request type ends the activity at once with an error response, and the static state is shared by
 * all instances.
 */
package kr.co.solveza.lib.fido.authenticator.asm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import app.auth.util.PushTokenStore;

import app.asm.deregister.ASMDeregisterHandler;
import app.asm.deregister.AuthenticateStageHandler;
import app.asm.deregister.CancelClickListener;
import app.asm.deregister.ChoiceClickListener;
import app.asm.deregister.ConfirmClickListener;
import app.asm.deregister.GetInfoHandler;
import app.asm.deregister.GetRegistrationsHandler;
import app.asm.deregister.OpenSettingsHandler;
import app.asm.deregister.RegisterHandler;
import app.verify.config.UserVerificationResolver;

import kr.co.solveza.lib.fido.authenticator.common.asm.command.ASMRequest;
import kr.co.solveza.lib.fido.authenticator.common.asm.command.ASMResponse;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.command.UserNameKeyHandle;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class ASMProcessorActivity extends Activity {

    public static final String TAG = ASMProcessorActivity.class.getSimpleName();


    //  요청 처리에 사용하는 값
    public String customerCd;
    /**
     * userId and userSelectVerification, like customerCd, are copied from the starting intent in
     * onCreate, passed to the handlers and forwarded as extras by startVerification;
     * userSelectVerification defaults to 0 when absent.
     */
    public String userId;
    public int userSelectVerification;
    /**
     * Index chosen in the user name dialog; ChoiceClickListener writes it, ConfirmClickListener
     * sends it on.
     */
    public int lastRequestCode;

    /**
     * Holds the one handler chosen in onCreate; sendUserConfirm and onActivityResult post to it,
     * and onActivityResult casts it to the type that matches the request code.
     */
    public Handler handler;
    public ASMDBHelper asmDbHelper;
    public AuthDBHelper authDbHelper;
    public CustomerDBHelper customerDbHelper;

    // 164: 초기 상태
    public static int state = 164;


    public void reset(){

    }

    /*
     * 키 핸들이 여러 개인 경우 사용자 이름을 선택하도록 한다 (AuthenticateStageHandler 10 -> 11)
     */
    public void openSelectUserNameDialog(UserNameKeyHandle[] userNameKeyHandles) {
        // One display name per key handle in the same order, so an index into this list is also an
        // index into userNameKeyHandles.
        String[] userNames = new String[userNameKeyHandles.length];
        for (int i = 0; i < userNameKeyHandles.length; i++) {
            userNames[i] = new String(userNameKeyHandles[i].getUserName());
        }
        // Reset to 0 to match the item preselected by setSingleChoiceItems, so confirming without
        // touching the list sends index 0; the dialog is not cancelable, so only its two buttons
        // close it.
        lastRequestCode = 0;
        new AlertDialog.Builder(this)
                .setTitle("사용자 선택")
                .setSingleChoiceItems(userNames, 0, new ChoiceClickListener(this))
                .setPositiveButton("확인", new ConfirmClickListener(this))
                .setNegativeButton("취소", new CancelClickListener(this))
                .setCancelable(false)
                .show();
    }

    /*
     * 거래 내용 이미지(PNG)를 보여주고 확인 여부를 받는다 (AuthenticateStageHandler 5 -> 6)
     */
    public void openTransactionImageConfirmDialog2(byte[] content) {
        if(FIDODebug.Debug) Log.d(TAG, "openTransactionImageConfirmDialog() ");
        ImageView imageView = new ImageView(this);
        // decodeByteArray returns null for bytes it cannot decode, which leaves the image empty
        // while both buttons still work.
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(content, 0, content.length));
        new AlertDialog.Builder(this)
                .setTitle("거래 확인")
                .setView(imageView)
                .setPositiveButton("확인", (dialog, which) -> sendUserConfirm(true))
                .setNegativeButton("취소", (dialog, which) -> sendUserConfirm(false))
                .setCancelable(false)
                .show();
    }

    private void sendUserConfirm(boolean userConfirm) {
        // Message 6 carries the user's answer under userconfirm; both dialog buttons come here,
        // true for confirm and false for cancel.
        Message message = handler.obtainMessage(6);
        Bundle bundle = new Bundle();
        bundle.putBoolean("userconfirm", userConfirm);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /*
     * asm command를 처리하는 Activity를 호출
     */
    public void startVerification(int opType, byte[] cmdTlv, byte[] uvToken) {
        // The activity class is resolved at run time; opType is both an extra and the request
        // code, so onActivityResult treats 0 as registration and 1 as authentication.
        Intent intent = new Intent(this, UserVerificationResolver.getUserVerificationActivityClass(this));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("customerCd", customerCd);
        intent.putExtra("userId", userId);
        intent.putExtra("userSelectVerification", userSelectVerification);


        Bundle reqBundle = new Bundle();
        reqBundle.putByteArray("uvToken", uvToken);
        reqBundle.putByteArray("cmdTLV", cmdTlv);

        intent.putExtra("opType", opType);
        intent.putExtra("reqBundle", reqBundle);
        // A failure to start is only printed, and then no result comes back to onActivityResult
        // for this call.
        try {
            startActivityForResult(intent, opType);
            // Together with FLAG_ACTIVITY_NO_ANIMATION this removes the transition animation.
            overridePendingTransition(0, 0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /*
     * 등록이나 인증을 마무리하는 과정에서 호출된다.
     *
     * 사용자 인증을 거친 단말 정보나 인증 결과 등을 payload로 받고 있다.
     *
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        PushTokenStore.logError(TAG, "############################################# ASMProcessorActivity.onActivityResult ");
        // Expects a non-null intent that carries bundle_uvresult, as
        // BaseVerificationActivity.changeAuthType builds it; the same bundle becomes the data of
        // message 4 below.
        Bundle resultBundle = intent.getBundleExtra("bundle_uvresult");
        PushTokenStore.logError(TAG, "requestCode "+requestCode+", resultCode "+resultCode);
        // A change request is passed to this activity's caller through changeAuthYn and
        // changeAuth, and the activity finishes; there is no return here, so the switch below
        // still forwards the bundle.
        if (resultBundle.getBoolean("changeAuthYn", false)) {
            int changeAuth = resultBundle.getInt("changeAuth", 0);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("changeAuthYn", true);
            resultIntent.putExtra("changeAuth", changeAuth);

            setResult(Activity.RESULT_OK, resultIntent);
            finish();
            overridePendingTransition(0, 0);
        }

        // 0: 등록, 1: 인증
        switch (requestCode) {
            // Example: requestCode 1 casts handler to AuthenticateStageHandler and sends it what 4
            // with the result bundle; any code other than 0 or 1 forwards nothing. Each cast
            // assumes onCreate built the matching handler type.
            case 0: {
                RegisterHandler registerHandler = (RegisterHandler) handler;
                Message message = registerHandler.obtainMessage();
                message.what = 4;
                message.setData(resultBundle);
                registerHandler.sendMessage(message);

                break;
            }
            case 1: {
                AuthenticateStageHandler authenticateHandler = (AuthenticateStageHandler) handler;
                Message message = authenticateHandler.obtainMessage();
                message.what = 4;
                message.setData(resultBundle);
                authenticateHandler.sendMessage(message);

                break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ASMDispatcher", "enter onCreate");
        Log.d(TAG, "Activity Access State : " + ASMProcessorActivity.state);

        // Shared helpers from getInstance, fetched before any handler is built because the
        // handlers take them as arguments.
        asmDbHelper = ASMDBHelper.getInstance(this);
        authDbHelper = AuthDBHelper.getInstance(this);
        customerDbHelper = CustomerDBHelper.getInstance(this);

        Intent intent = getIntent();
        String message = intent.getStringExtra("message");
        customerCd = intent.getStringExtra("customerCd");
        userSelectVerification = intent.getIntExtra("userSelectVerification", 0);
        userId = intent.getStringExtra("userId");

        String requestType = null;
        ASMRequest request = null;
        // A parse failure is only printed and leaves request null, which ends in the error
        // response below.
        try {
            request = ASMRequest.fromJSON(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (request != null) {
            requestType = request.getRequestType();
        }
        PushTokenStore.logError(TAG, "dispatchRequest ##########################");
        if (requestType == null) {
            returnErrorResponse();
            return;
        }

        /*
         * Message Type에 따라 적합한 요청 처리자를 생성한다.
         */
        if (FIDODebug.Debug) Log.d(TAG, "dispatchRequest() : " + requestType);

        // Type names match case-insensitively; every branch stores the new handler in the field
        // and sends it message 1 to start it, and any unmatched type gets the error response.
        if (requestType.equalsIgnoreCase("GetInfo")) {
            if (FIDODebug.Debug) Log.d(TAG, "ASM GetInfo 요청 메시지: " + message);
            handler = new GetInfoHandler(this, message, asmDbHelper);
            handler.sendEmptyMessage(1);
        } else if (requestType.equalsIgnoreCase("Register")) {
            if (FIDODebug.Debug) Log.d(TAG, "ASM Register 요청 메시지: " + message);
            handler = new RegisterHandler(this, message, asmDbHelper, authDbHelper, customerDbHelper, customerCd, userSelectVerification, userId);
            handler.sendEmptyMessage(1);
        } else if (requestType.equalsIgnoreCase("Authenticate")) {
            if (FIDODebug.Debug) Log.d(TAG, "ASM Authenticate 요청 메시지: " + message);
            handler = new AuthenticateStageHandler(this, message, asmDbHelper, authDbHelper, customerCd, userSelectVerification, userId);
            handler.sendEmptyMessage(1);
        } else if (requestType.equalsIgnoreCase("Deregister")) {
            if (FIDODebug.Debug) Log.d(TAG, "ASM Deregister 요청 메시지: " + message);
            handler = new ASMDeregisterHandler(this, message, asmDbHelper, authDbHelper, customerDbHelper, customerCd, userId);
            handler.sendEmptyMessage(1);
        } else if (requestType.equalsIgnoreCase("GetRegistrations")) {
            if (FIDODebug.Debug) Log.d(TAG, "ASM GetRegistrations 요청 메시지: " + message);
            handler = new GetRegistrationsHandler(this, message, asmDbHelper, customerCd, userSelectVerification, userId);
            handler.sendEmptyMessage(1);
        } else if (requestType.equalsIgnoreCase("OpenSettings")) {
            if (FIDODebug.Debug) Log.d(TAG, "ASM OpenSettings 요청 메시지: " + message);
            handler = new OpenSettingsHandler(this, message, asmDbHelper);
            handler.sendEmptyMessage(1);
        } else {
            returnErrorResponse();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only state 163 is reset here; any other value stays in the static field for the next
        // instance.
        if (state == 163){
            Log.d(TAG, "Init all state");
            state = 164;
        }
    }

    /**
     * Reports failure inside the payload, as status code 1 in the JSON under message, while the
     * activity result itself is RESULT_OK; it also resets state to 164.
     */
    public final void returnErrorResponse(){
        PushTokenStore.logError(TAG, "#################  returnErrorResponse");
        state = 164;
        ASMResponse response = new ASMResponse();
        response.setStatusCode((short) 1);
        String mResposeJSONASM = response.toJSON();

        Intent intent = new Intent();
        intent.putExtra("message", mResposeJSONASM);

        setResult(RESULT_OK, intent);

        finish();

        overridePendingTransition(0, 0);
    }

    //화면전환시 화면전환효과 방지
    @Override
    public void onPause(){
        overridePendingTransition(0, 0);
        super.onPause();
    }

}
