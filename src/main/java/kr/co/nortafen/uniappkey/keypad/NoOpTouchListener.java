package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

/**
 * 아무 동작도 하지 않는 Touch Listener.
 * 터치 이벤트를 소비하지 않고 그대로 넘김.
 */
public class NoOpTouchListener implements View.OnTouchListener {
    public final PhoneKeyPadActivity outer;

    /**
     * NoOp 터치 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public NoOpTouchListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both branches are empty; the listener only returns false.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        // Not consuming the event leaves normal click handling in place.
        return false;
    }
}
