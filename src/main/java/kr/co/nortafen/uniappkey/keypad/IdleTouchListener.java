package kr.co.nortafen.uniappkey.keypad;

import android.view.MotionEvent;
import android.view.View;

/**
 * 처리할 터치 이벤트가 없는 버튼용 Touch Listener.
 * 터치 이벤트를 무시하고 그대로 넘김
 */
public class IdleTouchListener implements View.OnTouchListener {
    public final PhoneKeyPadActivity outer;

    public IdleTouchListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both branches are empty; the event is passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        }
        // Returning false keeps normal click handling.
        return false;
    }
}
