/*
 * Long-press listener for the post-pay keypad that only returns true, consuming the press so no
 * click follows on release.
 */
package com.minevo.ui.app;

import android.view.View;

public class Number6KeypadPostPayClosure5
  implements android.view.View.OnLongClickListener
{

    public final Number6KeypadPostPay keypad;

    @Override
    public boolean onLongClick(View view)
    {
        return true;
    }

    public Number6KeypadPostPayClosure5(Number6KeypadPostPay keypad)
    {
        this.keypad = keypad;
    }
}
