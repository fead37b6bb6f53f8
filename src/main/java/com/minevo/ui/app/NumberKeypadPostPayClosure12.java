/*
 * Click listener that runs the keypad's onRandomButtonClicked and then plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayClosure12
        implements View.OnClickListener {
    public final NumberKeypadPostPay keypad;

    public NumberKeypadPostPayClosure12(NumberKeypadPostPay keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View paramView) {
        keypad.onRandomButtonClicked();
        // The handler runs first and the sound follows.
        keypad.soundTok();
    }
}
