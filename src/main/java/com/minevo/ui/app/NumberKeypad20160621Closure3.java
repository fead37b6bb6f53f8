/*
 * Cancel-key listener that clears the shared keypad-shown flag and finishes with RESULT_CANCELED
 * (0), returning no password.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypad20160621Closure3 implements View.OnClickListener {
    public final NumberKeypad20160621 keypad;

    public NumberKeypad20160621Closure3(NumberKeypad20160621 keypad) {
        this.keypad = keypad;
    }

    public void onClick(View v) {
        HostActivity.keypadShown = false;
        // No Intent is attached, so the caller gets no data on cancel.
        this.keypad.setResult(0);
        this.keypad.finish();
    }
}
