/*
 * Long-press listener that only returns true, consuming the press so no click follows on release.
 */
package com.minevo.ui.app;

import android.view.View;

public class Number6KeypadClosure2
  implements android.view.View.OnLongClickListener
{

    public final Number6Keypad keypad;

    public Number6KeypadClosure2(Number6Keypad keypad)
    {
        this.keypad = keypad;
    }

    @Override
    public boolean onLongClick(View view)
    {
        return true;
    }
}
