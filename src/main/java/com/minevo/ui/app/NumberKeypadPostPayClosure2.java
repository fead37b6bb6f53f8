/*
 * Confirm listener that, when isValidInput accepts the keypad's input, sets
 * HostActivity.keypadVisible to false and ends the keypad screen, returning the typed text.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadPostPayClosure2
        implements View.OnClickListener {
    public final NumberKeypadPostPay keypad;

    public NumberKeypadPostPayClosure2(NumberKeypadPostPay keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View view) {
        // If the input is rejected, nothing happens and the screen stays open.
        if (NumberKeypadPostPay.isValidInput(keypad)) {
            HostActivity.keypadVisible = false;
            Intent intent = new Intent();
            // The raw typed text goes back under the "PASSWORD" extra, not the masked field.
            intent.putExtra("PASSWORD", NumberKeypadPostPay.getTypedText(keypad));
            // -1 is Activity.RESULT_OK.
            keypad.setResult(-1, intent);
            keypad.finish();
        }
    }
}
