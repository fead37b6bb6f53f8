package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

/**
 * 전체 삭제 버튼 Long Click Listener.
 * 버튼을 길게 눌러 비밀번호를 포함한 모든 문자를 지운다.
 */
public class ClearTextLongClickListener implements View.OnLongClickListener {
    public final PhoneKeyPadActivity m_Outer;

    /**
     * 클릭 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public ClearTextLongClickListener(PhoneKeyPadActivity outer) {
        this.m_Outer = outer;
    }

    @Override
    public boolean onLongClick(View v) {
        // Control state and field text are cleared together to keep them matched.
        PhoneKeyPadActivity.getKeyPadControl(m_Outer).clearChar();
        PhoneKeyPadActivity.getPasswordField(m_Outer).setText("");
        // Returning false does not consume the long press.
        return false;
    }
}
