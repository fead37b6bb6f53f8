/*
 * Confirm listener that, when validateInput accepts the keypad's input, sets
 * HostActivity.keypadVisible to false and finishes the screen, handing back the typed value.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadPostPayBk20180415Closure5
        implements View.OnClickListener {
    public final NumberKeypadPostPay_bk20180415 keypad;

    public NumberKeypadPostPayBk20180415Closure5(NumberKeypadPostPay_bk20180415 keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View paramView) {
        // If the input is rejected, the click does nothing and typing can go on.
        if (NumberKeypadPostPay_bk20180415.validateInput(keypad)) {
            HostActivity.keypadVisible = false;
            Intent localIntent = new Intent();
            // The caller reads the raw value from the "PASSWORD" extra.
            localIntent.putExtra("PASSWORD", NumberKeypadPostPay_bk20180415.getInputValue(keypad));
            // -1 is Activity.RESULT_OK, which marks success.
            keypad.setResult(-1, localIntent);
            keypad.finish();
        }
    }
}
