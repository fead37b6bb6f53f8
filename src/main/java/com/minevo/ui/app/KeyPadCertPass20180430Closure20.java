/*
 * On touch down, plays the tick and redraws all four key rows from the current keyboard mode.
 * Other actions are ignored, and the event is never consumed.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPass20180430Closure20 implements View.OnTouchListener
{
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure20(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }
    
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == 0) {
            this.keyPad.soundTok();
            // Rows are redrawn in order, first through fourth.
            this.keyPad.setUIFirstRow();
            this.keyPad.setUISecondRow();
            this.keyPad.setUIThirdRow();
            this.keyPad.setUIFourthRow();
        }
        else {
            event.getAction();
        }
        return false;
    }
}
