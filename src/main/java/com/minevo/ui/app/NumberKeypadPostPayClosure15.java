/*
 * Click listener that calls the keypad's onDelButtonClicked and then plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayClosure15
        implements View.OnClickListener {
    public final NumberKeypadPostPay keypad;

    public NumberKeypadPostPayClosure15(NumberKeypadPostPay keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View paramView) {
        keypad.onDelButtonClicked();
        // The sound comes after the edit, once per press.
        keypad.soundTok();
    }
}
