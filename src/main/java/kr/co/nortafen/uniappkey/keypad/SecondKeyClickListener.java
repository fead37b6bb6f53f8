package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

/**
 * 숫자 로우 키 클릭 리스너.
 * 키를 클릭하면 클릭한 키의 문자를 패스워드 문자열에 추가한다.
 */
public class SecondKeyClickListener implements View.OnClickListener {
    public final PhoneKeyPadActivity outer;

    /**
     * 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public SecondKeyClickListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Input stops once the field reaches maxLength.
        if (PhoneKeyPadActivity.getPasswordField(outer).getText().length() >= outer.maxLength) {
            return;
        }
        // The view tag must be an Integer index into the number row for the current mode.
        outer.appendCharacter(PhoneKeyPadActivity.getNumberLayout(outer)[PhoneKeyPadActivity.getKeyboardMode(outer)][(Integer) v.getTag()]);
    }
}
