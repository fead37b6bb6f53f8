/*
 * Click listener for a key that passes the pressed view to the keypad's onNumberClicked, then
 * plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayBk20180415Closure11
        implements View.OnClickListener {
    public final NumberKeypadPostPay_bk20180415 keypad;

    public NumberKeypadPostPayBk20180415Closure11(NumberKeypadPostPay_bk20180415 keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View paramView) {
        keypad.onNumberClicked(paramView);
        // The sound comes after the input update.
        keypad.soundTok();
    }
}
