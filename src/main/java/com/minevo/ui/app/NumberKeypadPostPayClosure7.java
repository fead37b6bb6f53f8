/*
 * Click listener for a key that passes the pressed view to the keypad's onNumberClicked, then
 * plays the key sound.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadPostPayClosure7
        implements View.OnClickListener {
    public final NumberKeypadPostPay keypad;

    public NumberKeypadPostPayClosure7(NumberKeypadPostPay keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View paramView) {
        keypad.onNumberClicked(paramView);
        // The sound follows the input update.
        keypad.soundTok();
    }
}
