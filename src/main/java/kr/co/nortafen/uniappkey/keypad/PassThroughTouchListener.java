package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

/**
 * 터치 이벤트를 그대로 넘기는 Touch Listener.
 * 터치 이벤트가 발생해도 아무 동작 없이 pass-through함.
 */
public class PassThroughTouchListener implements View.OnTouchListener {
    public final PhoneKeyPadActivity outer;

    /**
     * PassThrough 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public PassThroughTouchListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both branches are empty; nothing is done with the event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        // Returning false leaves the event to the view.
        return false;
    }
}
