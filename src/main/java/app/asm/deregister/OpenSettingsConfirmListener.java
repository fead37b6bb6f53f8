/*
 * Confirm button for the dialog that OpenSettingsHandler shows when settings are not supported. A
 * click posts message 5 to the activity's handler, and that handler then writes the OpenSettings
 * JSON response and finishes the activity.
 */
package app.asm.deregister;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;

public class OpenSettingsConfirmListener implements DialogInterface.OnClickListener{
    public final ASMProcessorActivity activity;

    /**
     * 생성자는 자신이 소속된 ASM 액티비티를 매개변수로 입력한다.
     *
     * @param activity  ASM 관련 액티비티
     */
    public OpenSettingsConfirmListener(ASMProcessorActivity activity){
        this.activity       = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        Handler handler             = activity.handler;
        // The cast throws ClassCastException unless the activity's handler is an
        // OpenSettingsHandler. obtainMessage ties the message to that same handler.
        OpenSettingsHandler openSettingsHandler = (OpenSettingsHandler) handler;
        Message message             = handler.obtainMessage();
        message.what                = 5;

        Bundle bundle   = new Bundle();
        bundle.putBoolean("userconfirm",true);
        bundle.putInt("usernameindex",activity.lastRequestCode);

        message.setData(bundle);

        openSettingsHandler.sendMessage(message);
    }
}
