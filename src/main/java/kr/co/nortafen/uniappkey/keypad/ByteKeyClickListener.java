package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

/**
 * 상단 문자열 키 클릭 리스너.
 * 상단 문자열 키를 클릭하면 클릭한 키의 문자를 패스워드 문자열에 추가한다.
 */
public class ByteKeyClickListener implements View.OnClickListener {
    public final PhoneKeyPadActivity outer;

    /**
     * 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public ByteKeyClickListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // No character is added at maxLength.
        if (PhoneKeyPadActivity.getPasswordField(outer).getText().length() >= outer.maxLength) {
            return;
        }

        // The tag must be an Integer index into the top letter row for the current mode.
        outer.appendCharacter(PhoneKeyPadActivity.getTopLetterLayout(outer)[PhoneKeyPadActivity.getKeyboardMode(outer)][(Integer) v.getTag()]);
    }
}
