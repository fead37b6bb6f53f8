/*
 * Cancel listener that sets HostActivity.keypadVisible to false and closes the keypad screen
 * without returning any data.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadPostPayBk20180415Closure3
        implements View.OnClickListener {
    public final NumberKeypadPostPay_bk20180415 keypad;

    public NumberKeypadPostPayBk20180415Closure3(NumberKeypadPostPay_bk20180415 keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View paramView) {
        HostActivity.keypadVisible = false;
        // 0 is Activity.RESULT_CANCELED, so the caller gets no "PASSWORD" extra.
        keypad.setResult(0);
        keypad.finish();
    }
}
