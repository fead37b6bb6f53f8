package kr.co.nortafen.uniappkey.keypad;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 하단 로우 문자 키 터치 Listener.
 * 하단 로우 터치 시 해당 키의 버블을 표시하고
 * 선택한 문자를 입력 필드에 추가
 */
public class FourthRowBubbleTouchListener implements View.OnTouchListener {

    public final PhoneKeyPadActivity outer;

    /**
     * 터치 리스너 생성자.
     * @param outer 활성화된 키패드 액티비티의 인스턴스
     */
    public FourthRowBubbleTouchListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    /**
     * 키를 누르면 버블을 표시하고 문자를 입력하며, 떼면 버블을 숨김.
     *
     * @param view 터치된 키 뷰
     * @param event 발생한 터치 이벤트
     * @return 항상 false (이벤트를 소비하지 않음)
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // On press the bubble is shown and the character appended; on release only the bubble is
        // hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // At maxLength the press does nothing, so no bubble, character or sound.
            if (PhoneKeyPadActivity.getPasswordField(outer).getText().length() >= outer.maxLength) {
                return false;
            }

            ImageView bubble;
            bubble = PhoneKeyPadActivity.getBottomRowHighlights(outer)[(Integer) view.getTag()];

            RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
            Log.d("ZQwertyDefault", "initKeyPad() 1103 TOUCH==>BUBBLE ORG leftMargin=" + bubbleParams.leftMargin + ",topMargin=" + bubbleParams.topMargin);

            // A topMargin under 100 is treated as an unpositioned bubble and it is moved onto the
            // key's slot in row 3 of the key grid.
            if ( bubbleParams.topMargin < 100 ) {
                bubbleParams.leftMargin = PhoneKeyPadActivity.getKeyParamsGrid(outer)[3][(Integer) view.getTag()].leftMargin;
                bubbleParams.topMargin = PhoneKeyPadActivity.getKeyParamsGrid(outer)[3][(Integer) view.getTag()].topMargin;
                Log.d("ZQwertyDefault", "initKeyPad() 1103 TOUCH==>BUBBLE CHG leftMargin=" + bubbleParams.leftMargin + ",topMargin=" + bubbleParams.topMargin);
                bubble.setLayoutParams(bubbleParams);
            }

            PhoneKeyPadActivity.getBottomRowHighlights(outer)[(Integer) view.getTag()].setVisibility(View.VISIBLE);

            // The character is appended on press, not on click, so each touch-down types once.
            outer.appendCharacter(PhoneKeyPadActivity.getBottomLetterLayout(outer)[PhoneKeyPadActivity.getKeyboardMode(outer)][(Integer) view.getTag()]);
            outer.playKeySound();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            PhoneKeyPadActivity.getBottomRowHighlights(outer)[(Integer) view.getTag()].setVisibility(View.INVISIBLE);
        }

        // Returning false lets the view still see the event for click and pressed-state handling.
        return false;
    }
}
