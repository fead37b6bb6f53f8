/*
 * Click listener that forwards to the keypad's onDelButtonClicked and then plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayBk20180415Closure15
        implements View.OnClickListener {
    public final NumberKeypadPostPay_bk20180415 keypad;

    public NumberKeypadPostPayBk20180415Closure15(NumberKeypadPostPay_bk20180415 keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View paramView) {
        keypad.onDelButtonClicked();
        // The sound follows the edit, so each press gives one sound.
        keypad.soundTok();
    }
}
