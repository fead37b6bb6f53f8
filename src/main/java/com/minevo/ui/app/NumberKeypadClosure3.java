/*
 * Cancel listener that resets HostActivity.keypadShown and closes the keypad with RESULT_CANCELED,
 * returning no data.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadClosure3 implements View.OnClickListener {
    public final NumberKeypad keypad;

    public NumberKeypadClosure3(NumberKeypad keypad) {
        this.keypad = keypad;
    }

    public void onClick(View v) {
        HostActivity.keypadShown = false;
        // The value 0 is RESULT_CANCELED, and no Intent is sent.
        this.keypad.setResult(0);
        this.keypad.finish();
    }
}
