package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

/**
 * 터치 이벤트를 처리하지 않는 Touch Listener.
 * 터치 이벤트가 발생해도 아무 동작 없이 넘김.
 */
public class IgnoreTouchListener implements View.OnTouchListener {
    public final PhoneKeyPadActivity outer;

    /**
     * Touch 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public IgnoreTouchListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both branches are empty; the event is passed on untouched.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        // Returning false lets the view handle the event as usual.
        return false;
    }
}
