/*
 * Touch listener that returns false for every event, so no touch is consumed and the views' normal
 * click and long-press handling still runs.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class Number6KeypadClosure15
  implements android.view.View.OnTouchListener
{

    public final Number6Keypad keypad;

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if(motionevent.getAction() != 0)
            motionevent.getAction();
        return false;
    }

    public Number6KeypadClosure15(Number6Keypad keypad)
    {
        this.keypad = keypad;
    }
}
