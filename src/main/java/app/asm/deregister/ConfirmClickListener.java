package app.asm.deregister;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;

/**
 * Confirm button that sends message 11 with the chosen index to the activity's handler. The
 * handler must be an AuthenticateStageHandler, or the cast throws.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener{
    public final ASMProcessorActivity activity;

    /**
     * 생성자는 자신이 소속된 ASM 액티비티를 매개변수로 입력한다.
     *
     * @param activity  ASM 관련 액티비티
     */
    public ConfirmClickListener(ASMProcessorActivity activity){
        this.activity       = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        Handler handler             = activity.handler;
        AuthenticateStageHandler authenticateHandler = (AuthenticateStageHandler) handler;
        Message message             = handler.obtainMessage();
        // Message 11 is the step of the authenticate handler that reads the user's decision.
        message.what                = 11;

        Bundle bundle   = new Bundle();
        bundle.putBoolean("userconfirm",true);
        // lastRequestCode holds the index last stored by ChoiceClickListener. If nothing was
        // chosen, it is whatever value the activity set.
        bundle.putInt("usernameindex",activity.lastRequestCode);

        message.setData(bundle);

        authenticateHandler.sendMessage(message);
    }
}
