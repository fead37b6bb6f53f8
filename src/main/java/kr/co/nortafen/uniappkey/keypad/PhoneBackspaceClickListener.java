package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

/**
 * 삭제 버튼 클릭 Listener.
 * 버튼을 클릭하면 비밀번호의 마지막 문자를 하나씩 지운다.
 */
public class PhoneBackspaceClickListener implements View.OnClickListener {
    /**
     * The activity's field and control are reached through its static accessors.
     */
    public final PhoneKeyPadActivity outer;

    /**
     * 클릭 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public PhoneBackspaceClickListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    /**
     * This listener is set only when TalkBack is running; otherwise PhoneBackspaceTouchListener
     * handles the delete key.
     */
    @Override
    public void onClick(View v) {
        // An empty field has nothing to delete, so the control is left alone too.
        if (PhoneKeyPadActivity.getPasswordField(outer).getText().length() == 0) {
            return;
        }
        // The control drops its last character and the field drops its last one, keeping both
        // lengths equal; with "abc" the field becomes "ab".
        PhoneKeyPadActivity.getKeyPadControl(outer).delChar();
        PhoneKeyPadActivity.getPasswordField(outer).setText(PhoneKeyPadActivity.getPasswordField(outer).getText().subSequence(0, PhoneKeyPadActivity.getPasswordField(outer).getText().length() - 1));
    }
}
