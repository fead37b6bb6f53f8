package kr.co.nortafen.uniappkey.keypad;

import android.widget.CompoundButton;

/**
 * 키보드 모드 전환 버튼 Listener.
 * 체크 상태에 따라 키보드 모드를 바꾸고 키패드를 다시 그림
 */
public class ModeChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final PhoneKeyPadActivity outer;

    /**
     * 모드 전환 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public ModeChangeListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        outer.playKeySound();

        // Checked selects mode 1, unchecked mode 0.
        PhoneKeyPadActivity.setKeyboardMode(outer, isChecked ? 1 : 0);

        // All rows are rebuilt so the keys show the characters of the new mode.
        outer.buildFirstRow();
        outer.buildSecondRow();
        outer.buildMiddleRow();
        outer.buildBottomRow();
    }
}
