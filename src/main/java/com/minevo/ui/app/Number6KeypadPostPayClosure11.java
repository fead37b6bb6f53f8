/*
 * Long-press listener that clears the post-pay keypad's stored password, then redraws its display
 * as empty.
 */
package com.minevo.ui.app;

import android.view.View;

public class Number6KeypadPostPayClosure11
  implements android.view.View.OnLongClickListener
{

    public final Number6KeypadPostPay keypad;

    @Override
    public boolean onLongClick(View view)
    {
        Number6KeypadPostPay.setPassword(keypad, "");
        Number6KeypadPostPay.updatePasswordDisplay(keypad, "", false);
        // False leaves the press unconsumed, so a click may still follow on release.
        return false;
    }

    public Number6KeypadPostPayClosure11(Number6KeypadPostPay keypad)
    {
        this.keypad = keypad;
    }
}
