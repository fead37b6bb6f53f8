package app.asm.deregister;

import android.content.DialogInterface;

import kr.co.solveza.lib.fido.authenticator.asm.ASMProcessorActivity;

/**
 * Stores which item was chosen in a single-choice dialog, so a later confirm listener can send
 * that index on.
 */
public class ChoiceClickListener implements DialogInterface.OnClickListener{
    public final ASMProcessorActivity activity;

    /**
     * 생성자는 자신이 소속된 ASM 액티비티를 매개변수로 입력한다.
     *
     * @param activity  ASM 관련 액티비티
     */
    public ChoiceClickListener(ASMProcessorActivity activity){
        this.activity       = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        // 선택된 항목의 인덱스를 저장
        activity.lastRequestCode    = which;
    }
}
