package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

/**
 * 스페이스 버튼 클릭 리스너.
 * 스페이스 버튼을 클릭하면 ' ' 문자를 패스워드 문자열에 추가한다.
 */
public class PhoneSpaceClickListener implements View.OnClickListener {
    public final PhoneKeyPadActivity outer;

    /**
     * 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public PhoneSpaceClickListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    /**
     * Each click appends exactly one space through the activity's appendCharacter, whatever the
     * current length.
     */
    @Override
    public void onClick(View v) {
        // No maxLength check is made here, unlike the character keys.
        outer.appendCharacter(" ");
    }
}
