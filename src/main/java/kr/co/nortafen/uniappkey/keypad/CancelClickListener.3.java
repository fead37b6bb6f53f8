package kr.co.nortafen.uniappkey.keypad;

import android.app.Activity;
import android.view.View;

/**
 * [Cancel] 버튼 클릭 Listener.
 * [Cancel] 버튼 클릭 시 RESULT_CANCELED로 액티비티를 종료함
 */
public class CancelClickListener implements View.OnClickListener {
    public final PhoneKeyPadActivity outer;

    /**
     * Cancel 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public CancelClickListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // No Intent is attached on cancel.
        outer.setResult(Activity.RESULT_CANCELED);
        outer.finish();
    }
}
