/*
 * Confirm-key listener that closes the keypad with RESULT_OK and the entered password, but only
 * when the keypad's password check passes.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypad20160621Closure2 implements View.OnClickListener {
    public final NumberKeypad20160621 keypad;

    public NumberKeypad20160621Closure2(NumberKeypad20160621 keypad) {
        this.keypad = keypad;
    }

    public void onClick(View v) {
        // If the check fails nothing happens, and the keypad stays open for more input.
        if (NumberKeypad20160621.checkPassword(this.keypad)) {
            // The shared shown flag is cleared before finishing, so HostActivity no longer treats
            // the keypad as open.
            HostActivity.keypadShown = false;
            Intent data = new Intent();
            data.putExtra("PASSWORD", NumberKeypad20160621.getPassword(this.keypad));
            // The value -1 is RESULT_OK, and the password travels to the caller in the "PASSWORD"
            // extra.
            this.keypad.setResult(-1, data);
            this.keypad.finish();
        }
    }
}
