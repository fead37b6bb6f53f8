package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

/**
 * 아무 동작도 하지 않는 Long Click Listener.
 * 롱클릭 이벤트를 처리하되 아무 동작도 수행하지 않음
 */
public class NoOpLongClickListener implements View.OnLongClickListener {
    public final PhoneKeyPadActivity outer;

    /**
     * Noop LongClick 리스너 생성자.
     *
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public NoOpLongClickListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click or other long-click handling follows
        // it.
        return true;
    }
}
