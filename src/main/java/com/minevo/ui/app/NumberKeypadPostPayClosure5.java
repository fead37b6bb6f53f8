/*
 * Confirm listener that, once isValidInput accepts the keypad's input, sets
 * HostActivity.keypadVisible to false and finishes the screen with the typed text.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadPostPayClosure5
        implements View.OnClickListener {
    public final NumberKeypadPostPay keypad;

    public NumberKeypadPostPayClosure5(NumberKeypadPostPay keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View paramView) {
        // If the input is rejected, the click has no effect.
        if (NumberKeypadPostPay.isValidInput(keypad)) {
            HostActivity.keypadVisible = false;
            Intent localIntent = new Intent();
            // The caller reads the raw text from the "PASSWORD" extra.
            localIntent.putExtra("PASSWORD", NumberKeypadPostPay.getTypedText(keypad));
            // -1 is Activity.RESULT_OK, which marks success.
            keypad.setResult(-1, localIntent);
            keypad.finish();
        }
    }
}
