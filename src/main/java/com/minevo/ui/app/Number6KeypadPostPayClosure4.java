/*
 * Cancel-click listener that clears HostActivity.sessionActive and finishes the post-pay keypad
 * without returning a password.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class Number6KeypadPostPayClosure4
  implements android.view.View.OnClickListener
{

    public final Number6KeypadPostPay keypad;

    @Override
    public void onClick(View view)
    {
        HostActivity.sessionActive = false;
        // 0 is Activity.RESULT_CANCELED, and no intent carries data back.
        keypad.setResult(0);
        keypad.finish();
    }

    public Number6KeypadPostPayClosure4(Number6KeypadPostPay keypad)
    {
        this.keypad = keypad;
    }
}
