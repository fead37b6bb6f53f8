package kr.co.nortafen.uniappkey.keypad;

import android.widget.CompoundButton;

/**
 * 특수문자,기호 전환 버튼.
 * 특수문자(기호) 키패드 표시 및 기호 전환 처리
 */
public class SpecialCharToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final PhoneKeyPadActivity outer;

    /**
     * 기호 전환 리스너 생성자.
     *
     * @param outer 활성화된 키패드 액티비티의 인스턴스
     */
    public SpecialCharToggleListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    /**
     * 특수문자,기호 선택 버튼 클릭 시 Keyboard Mode를 토글하여 UI를 변경함.
     *
     * @param buttonView 상태가 변경된 버튼 뷰
     * @param isChecked 체크된 상태값
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        outer.playKeySound();

        // Symbol mode forces Shift off and disables it, so mode 2 cannot combine with mode 1.
        if (isChecked == true) {
            // 특수문자, 기호 모드 -> Shift 버튼 비활성화
            PhoneKeyPadActivity.getShiftButton(outer).setChecked(false);
            PhoneKeyPadActivity.getShiftButton(outer).setEnabled(false);
            PhoneKeyPadActivity.setKeyboardMode(outer, 2);
        } else {
            PhoneKeyPadActivity.getShiftButton(outer).setEnabled(true);
            // Leaving symbol mode always returns to mode 0, not to a shifted mode.
            PhoneKeyPadActivity.setKeyboardMode(outer, 0);
        }

        // Rows are rebuilt after the mode is set so they read the new mode.
        outer.buildFirstRow();
        outer.buildSecondRow();
        outer.buildMiddleRow();
        outer.buildBottomRow();

        // The description names the mode the button switches to: in mode 2 it offers letters,
        // otherwise symbols.
        if (outer.language.equals("en")) { //영문
            if (PhoneKeyPadActivity.getKeyboardMode(outer) == 2) {
                PhoneKeyPadActivity.getConversionButton(outer).setContentDescription("English conversion button");
            } else {
                PhoneKeyPadActivity.getConversionButton(outer).setContentDescription("Special chatacter conversion button");
            }

        } else { //한글
            if (PhoneKeyPadActivity.getKeyboardMode(outer) == 2) {
                PhoneKeyPadActivity.getConversionButton(outer).setContentDescription("문자전환 버튼");
            } else {
                PhoneKeyPadActivity.getConversionButton(outer).setContentDescription("특수문자 버튼");
            }

        }


    }
}
