package kr.co.nortafen.uniappkey.keypad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * [Confirm] 버튼 클릭 Listener.
 * [Confirm] 버튼 클릭 시 입력값 검사를 하고 결과가 정상이면 RESULT_OK로 액티비티를 종료함
 */
public class PhoneConfirmClickListener implements View.OnClickListener {
    public final PhoneKeyPadActivity outer;

    /**
     * Confirm 리스너 생성자.
     *
     * @param outer 활성화된 키패드 액티비티의 인스턴스
     */
    public PhoneConfirmClickListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    /**
     * isPasswordValid already shows its own length alert on failure, so nothing more is shown
     * here.
     */
    @Override
    public void onClick(View v) {

    	// An invalid password keeps the activity open with no result set.
    	if(!PhoneKeyPadActivity.isPasswordValid(outer)){
    		return;
    	}
    	Intent intent = new Intent();
        // The Intent carries no extras; the caller only learns RESULT_OK.
        outer.setResult(Activity.RESULT_OK, intent);
        outer.finish();
    }
}
