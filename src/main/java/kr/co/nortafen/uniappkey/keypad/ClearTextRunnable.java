package kr.co.nortafen.uniappkey.keypad;

import android.widget.EditText;

/**
 * 입력 필드 재표시 동작.
 * 입력 필드를 비운 뒤 입력된 길이만큼 마스크 문자로 다시 채운다.
 */
public class ClearTextRunnable implements Runnable {
    public final PhoneKeyPadActivity outer;

    /**
     * 동작 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public ClearTextRunnable(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        EditText editText = PhoneKeyPadActivity.getPasswordField(outer);
        // The field is emptied first, then rebuilt from the control's length so it shows only mask
        // characters.
        editText.setText("");

        // One mask character is added per entered character; a length of 3 gives three masks.
        for (int i = 0; i < PhoneKeyPadActivity.getKeyPadControl(outer).m_nInputLength; i++) {
            EditText editText1 = PhoneKeyPadActivity.getPasswordField(outer);
            StringBuilder sb = new StringBuilder(String.valueOf(PhoneKeyPadActivity.getPasswordField(outer).getText().toString()));
            sb.append(outer.maskChar);
            editText1.setText(sb.toString());
        }
    }
}
