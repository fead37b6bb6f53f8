package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

/**
 * 가운데 문자열 키 클릭 리스너.
 * 가운데 로우 버튼을 클릭하면 클릭한 키의 문자를 패스워드 문자열에 추가한다.
 */
public class ThirdKeyClickListener implements View.OnClickListener {
    public final PhoneKeyPadActivity outer;

    public ThirdKeyClickListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    /**
     * 패스워드 길이를 검사하고, 최대 길이 미만이면
     * 클릭한 키의 문자를 패스워드 문자열에 추가한다.
     *
     * @param v 클릭된 키
     */
    @Override
    public void onClick(View v) {
        // No character is added once the field reaches maxLength.
        if (PhoneKeyPadActivity.getPasswordField(outer).getText().length() >= outer.maxLength) {
            return;
        }

        // The tag must be an Integer index into the middle letter row for the current mode.
        outer.appendCharacter(PhoneKeyPadActivity.getMiddleLetterLayout(outer)[PhoneKeyPadActivity.getKeyboardMode(outer)][(Integer) v.getTag()]);
    }
}
