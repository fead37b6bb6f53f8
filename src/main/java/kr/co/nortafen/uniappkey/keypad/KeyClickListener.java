package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

/**
 * 하단 로우 문자 키 클릭 Listener.
 * 클릭한 키의 문자를 입력 필드에 추가함
 */
public class KeyClickListener implements View.OnClickListener {
    public final PhoneKeyPadActivity outer;

    /**
     * 클릭 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public KeyClickListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Keys stop adding once the field holds maxLength characters; the check is on the
        // displayed field length.
        if (PhoneKeyPadActivity.getPasswordField(outer).getText().length() >= outer.maxLength) {
            return;
        }

        // The view's tag must be an Integer column index into the bottom layout row for the
        // current keyboard mode.
        outer.appendCharacter(PhoneKeyPadActivity.getBottomLetterLayout(outer)[PhoneKeyPadActivity.getKeyboardMode(outer)][(Integer) v.getTag()]);
    }
}
