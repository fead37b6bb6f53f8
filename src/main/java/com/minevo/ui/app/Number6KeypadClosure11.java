/*
 * Long-press listener that clears the keypad's stored password, then redraws the display as empty.
 */
package com.minevo.ui.app;

import android.view.View;

public class Number6KeypadClosure11
  implements android.view.View.OnLongClickListener
{

    public final Number6Keypad keypad;

    @Override
    public boolean onLongClick(View view)
    {
        Number6Keypad.setPassword(keypad, "");
        Number6Keypad.refreshPassword(keypad, "", false);
        // False leaves the press unconsumed, so a click may still follow on release.
        return false;
    }

    public Number6KeypadClosure11(Number6Keypad keypad)
    {
        this.keypad = keypad;
    }
}
