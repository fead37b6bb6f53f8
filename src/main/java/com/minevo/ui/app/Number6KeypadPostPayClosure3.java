/*
 * Confirm-click listener: if validateLength accepts the entry, it clears
 * HostActivity.sessionActive and finishes the post-pay keypad, sending the password back under the
 * "PASSWORD" extra.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class Number6KeypadPostPayClosure3
  implements android.view.View.OnClickListener
{

    public final Number6KeypadPostPay keypad;

    @Override
    public void onClick(View view)
    {
        // A failing length check does nothing, leaving the keypad open for more input.
        if(Number6KeypadPostPay.validateLength(keypad))
        {
            HostActivity.sessionActive = false;
            Intent intent = new Intent();
            intent.putExtra("PASSWORD", Number6KeypadPostPay.getPassword(keypad));
            // -1 is Activity.RESULT_OK, so the caller receives this intent as a success.
            keypad.setResult(-1, intent);
            keypad.finish();
        }
    }

    public Number6KeypadPostPayClosure3(Number6KeypadPostPay keypad)
    {
        this.keypad = keypad;
    }
}
