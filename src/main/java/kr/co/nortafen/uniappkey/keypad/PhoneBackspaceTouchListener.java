/*
 * Touch handler for the delete key. On ACTION_DOWN it plays the key sound, even when there is
 * nothing to delete. Unless passwordField is empty, it then drops the last byte from the shared
 * SafeKeyPadControl and the last character from the field, so the two stay in step. It returns
 * false in every case, so the key view still gets the event for its pressed image and its
 * long-click listener.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

/**
 * 삭제 버튼(Backspace) 터치 Listener.
 * Backspace 버튼을 터치하면 문자를 1개 삭제(비우기)함
 */
public class PhoneBackspaceTouchListener implements View.OnTouchListener {
    public final PhoneKeyPadActivity outer;

    /**
     * Backspace 터치 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public PhoneBackspaceTouchListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            outer.playKeySound();

            if (PhoneKeyPadActivity.getPasswordField(outer).getText().length() == 0) {
                return false;
            }
            PhoneKeyPadActivity.getKeyPadControl(outer).delChar();
            PhoneKeyPadActivity.getPasswordField(outer).setText(PhoneKeyPadActivity.getPasswordField(outer).getText().subSequence(0, PhoneKeyPadActivity.getPasswordField(outer).getText().length() - 1));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        return false;
    }
}
