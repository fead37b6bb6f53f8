package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

/**
 * 전체 삭제 버튼 Long Click Listener.
 * 버튼을 길게 누르면 비밀번호를 포함한 모든 문자를 지운다.
 */
public class DeleteAllLongClickListener implements View.OnLongClickListener {
    public final PhoneKeyPadActivity outer;

    /**
     * Full Clear 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public DeleteAllLongClickListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public boolean onLongClick(View v) {
        // Both the keypad control state and the displayed field are cleared so their lengths stay
        // in step.
        PhoneKeyPadActivity.getKeyPadControl(outer).clearChar();
        PhoneKeyPadActivity.getPasswordField(outer).setText("");
        // Returning false does not consume the long press.
        return false;
    }
}
