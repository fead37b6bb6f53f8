/*
 * Ignores every touch event and returns false, so the touch passes on to the view's normal
 * handling unchanged.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPass20180430Closure14 implements View.OnTouchListener
{
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure14(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }
    
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == 0) {
        }
        else {
            event.getAction();
        }
        return false;
    }
}
