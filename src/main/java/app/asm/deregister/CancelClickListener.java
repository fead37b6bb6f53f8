package app.asm.deregister;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;

/**
 * Cancel button that sends message 11 carrying only "usercancel". The handler must be an
 * AuthenticateStageHandler, or the cast throws.
 */
public class CancelClickListener implements DialogInterface.OnClickListener{
    public final ASMProcessorActivity activity;

    /**
     * 생성자는 자신이 소속된 ASM 액티비티를 매개변수로 입력한다.
     *
     * @param activity  ASM 관련 액티비티
     */
    public CancelClickListener(ASMProcessorActivity activity){
        this.activity       = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        Handler handler             = activity.handler;
        AuthenticateStageHandler authenticateHandler = (AuthenticateStageHandler) handler;
        Message message             = handler.obtainMessage();
        message.what                = 11;

        Bundle bundle   = new Bundle();
        // No index is sent, so the receiving step has to check "usercancel" before it reads
        // anything else.
        bundle.putBoolean("usercancel",true);

        message.setData(bundle);

        authenticateHandler.sendMessage(message);
    }
}
