package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

/**
 * 새로고침 버튼 클릭 리스너.
 * 새로고침 버튼 클릭 시 키패드의 각 로우를 다시 그린다.
 */
public class RefreshClickListener implements View.OnClickListener {
    public final PhoneKeyPadActivity outer;

    /**
     * 리스너 생성자.
     *
     * @param outer 액티비티 인스턴스
     */
    public RefreshClickListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    /**
     * 리프레쉬 버튼 클릭 이벤트 처리.
     * 키패드 UI를 다시 그린다.
     *
     * @param v 클릭된 버튼 뷰
     */
    @Override
    public void onClick(View v) {
        // Rows are rebuilt in the current mode; the mode itself is not changed.
        outer.buildFirstRow();
        outer.buildSecondRow();
        outer.buildMiddleRow();
        outer.buildBottomRow();
    }
}
