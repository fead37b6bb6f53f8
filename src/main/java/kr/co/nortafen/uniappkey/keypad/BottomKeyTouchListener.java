/*
 * Handles presses on bottom-row letter keys. On ACTION_DOWN it positions and shows the key's
 * pop-up bubble, appends the letter for the current keyboard mode and plays the key sound. On
 * ACTION_UP it hides the bubble. The key's Integer tag indexes the bubble array, the stored
 * overlay positions and the letter table alike. The keyboard mode set by the shift and conversion
 * listeners picks the row of the letter table.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class BottomKeyTouchListener implements View.OnTouchListener {

    public final QwertyCertPassActivity activity;

    public BottomKeyTouchListener(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        touch: {
            if (event.getAction() == 0) {
                // At maxLength the press is ignored entirely: no bubble is shown, no character is
                // added and no sound plays.
                if (QwertyCertPassActivity.getPasswordField(this.activity).getText().length() >= this.activity.maxLength) {
                    break touch;
                }
                // Move the key bubble to its stored position before showing it
                ImageView bubble = QwertyCertPassActivity.getBottomOverlays(this.activity)[((Integer) v.getTag()).intValue()];
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
                Log.d("ZQwertyCertPass", "initKeyPad() 1103 TOUCH==>BUBBLE ORG leftMargin=" + layout.leftMargin + ",topMargin=" + layout.topMargin);
                // Only a bubble whose topMargin is below 100 gets new margins. They are copied
                // from row 3 of the stored overlay params, which is the bottom-row slot; for
                // example, tag 4 takes getKeyOverlayParams()[3][4]. A bubble at 100 or more keeps
                // its position.
                if (layout.topMargin < 100) {
                    layout.leftMargin = QwertyCertPassActivity.getKeyOverlayParams(this.activity)[3][((Integer) v.getTag()).intValue()].leftMargin;
                    layout.topMargin = QwertyCertPassActivity.getKeyOverlayParams(this.activity)[3][((Integer) v.getTag()).intValue()].topMargin;
                    Log.d("ZQwertyCertPass", "initKeyPad() 1103 TOUCH==>BUBBLE CHG leftMargin=" + layout.leftMargin + ",topMargin=" + layout.topMargin);
                    bubble.setLayoutParams(layout);
                }
                // The bubble is shown before the character is appended.
                QwertyCertPassActivity.getBottomOverlays(this.activity)[((Integer) v.getTag()).intValue()].setVisibility(View.VISIBLE);
                // The letter is looked up as [mode][tag]. Mode 0 is the plain row, mode 1 is set
                // while shift is checked, and mode 2 is set while conversion is checked.
                this.activity.appendCharacter(QwertyCertPassActivity.getBottomRowLetters(this.activity)[QwertyCertPassActivity.getKeyboardMode(this.activity)][((Integer) v.getTag()).intValue()]);
                this.activity.playTock();
            } else if (event.getAction() == 1) {
                QwertyCertPassActivity.getBottomOverlays(this.activity)[((Integer) v.getTag()).intValue()].setVisibility(View.INVISIBLE);
            }
        }
        // Returning false leaves the event unconsumed, so the key's own touch handling still runs.
        return false;
    }
}
