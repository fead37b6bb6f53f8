/*
 * Shows a bubble over a middle-row key and enters that key's character on touch-down, then hides
 * the bubble on touch-up. The key view's Integer tag indexes the middle-row highlight array, row 2
 * of the key layout-params grid and the current mode's row of the middle letter layout, so all
 * three must agree on key positions. Every path returns false, so the touch is not consumed.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 가운데 문자열 키 터치 리스너.
 * 가운데 로우의 버튼을 터치하면 해당 키의 버블을 표시하고 문자를 입력 필드에 추가하는 동작
 */
public class ThirdRowBubbleTouchListener implements View.OnTouchListener {
    public final PhoneKeyPadActivity outer;

    /**
     * 터치 리스너 생성자.
     * @param outer PhoneKeyPadActivity 인스턴스
     */
    public ThirdRowBubbleTouchListener(PhoneKeyPadActivity outer) {
        this.outer = outer;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // With the field already at maxLength, the press is ignored before any bubble or
            // sound.
            if (PhoneKeyPadActivity.getPasswordField(outer).getText().length() >= outer.maxLength) {
                return false;
            }

            ImageView bubble;
            bubble = PhoneKeyPadActivity.getMiddleRowHighlights(outer)[(Integer) view.getTag()];

            RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
            Log.d("ZQwertyDefault", "initKeyPad() 1103 TOUCH==>BUBBLE ORG leftMargin=" + bubbleParams.leftMargin + ",topMargin=" + bubbleParams.topMargin);


            // Only a bubble with a top margin under 100 is repositioned, copying both margins from
            // the key at the same tag in grid row 2.
            if (bubbleParams.topMargin < 100) {
                bubbleParams.leftMargin = PhoneKeyPadActivity.getKeyParamsGrid(outer)[2][(Integer) view.getTag()].leftMargin;
                bubbleParams.topMargin = PhoneKeyPadActivity.getKeyParamsGrid(outer)[2][(Integer) view.getTag()].topMargin;
                Log.d("ZQwertyDefault", "initKeyPad() 1103 TOUCH==>BUBBLE CHG leftMargin=" + bubbleParams.leftMargin + ",topMargin=" + bubbleParams.topMargin);
                bubble.setLayoutParams(bubbleParams);
            }
            PhoneKeyPadActivity.getMiddleRowHighlights(outer)[(Integer) view.getTag()].setVisibility(View.VISIBLE);

            outer.appendCharacter(PhoneKeyPadActivity.getMiddleLetterLayout(outer)[PhoneKeyPadActivity.getKeyboardMode(outer)][(Integer) view.getTag()]);
            outer.playKeySound();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            PhoneKeyPadActivity.getMiddleRowHighlights(outer)[(Integer) view.getTag()].setVisibility(View.INVISIBLE);

        }

        return false;
    }
}
