/*
 * Click listener that runs the keypad's onRandomButtonClicked and then plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayBk20180415Closure12
        implements View.OnClickListener {
    public final NumberKeypadPostPay_bk20180415 keypad;

    public NumberKeypadPostPayBk20180415Closure12(NumberKeypadPostPay_bk20180415 keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View paramView) {
        keypad.onRandomButtonClicked();
        // The sound follows the handler, in the same order as the number and delete listeners.
        keypad.soundTok();
    }
}
