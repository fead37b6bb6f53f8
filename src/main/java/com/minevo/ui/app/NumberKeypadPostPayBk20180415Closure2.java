/*
 * Confirm listener that, once validateInput accepts the keypad's input, sets
 * HostActivity.keypadVisible to false and closes the keypad screen, returning the typed value.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadPostPayBk20180415Closure2
        implements View.OnClickListener {
    public final NumberKeypadPostPay_bk20180415 keypad;

    public NumberKeypadPostPayBk20180415Closure2(NumberKeypadPostPay_bk20180415 keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View paramView) {
        // If validation fails, nothing happens and the screen stays open.
        if (NumberKeypadPostPay_bk20180415.validateInput(keypad)) {
            HostActivity.keypadVisible = false;
            Intent localIntent = new Intent();
            // The stored raw value goes back under the "PASSWORD" extra, not the masked field
            // text.
            localIntent.putExtra("PASSWORD", NumberKeypadPostPay_bk20180415.getInputValue(keypad));
            // -1 is Activity.RESULT_OK.
            keypad.setResult(-1, localIntent);
            keypad.finish();
        }
    }
}
