/*
 * Confirm listener identical in effect to the other one: when checkPassword passes, it finishes
 * with RESULT_OK and the password.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadClosure5 implements View.OnClickListener {
    public final NumberKeypad keypad;

    public NumberKeypadClosure5(NumberKeypad keypad) {
        this.keypad = keypad;
    }

    public void onClick(View v) {
        // A rejected password leaves the keypad open with no result set.
        if (NumberKeypad.checkPassword(this.keypad)) {
            HostActivity.keypadShown = false;
            // The password is sent under "PASSWORD", the key the caller reads it from.
            Intent data = new Intent();
            data.putExtra("PASSWORD", NumberKeypad.getPassword(this.keypad));
            // The result is set before finish() so that it reaches the caller.
            this.keypad.setResult(-1, data);
            this.keypad.finish();
        }
    }
}
