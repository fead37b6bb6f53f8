/*
 * Click listener that cancels the keypad. It clears HostActivity.keypadShowing and finishes the
 * card with no data.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadSecCardClosure7
implements View.OnClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure7(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    public void onClick(View view) {
        HostActivity.keypadShowing = false;
        // Result code 0 is Activity.RESULT_CANCELED, so the caller receives no input.
        this.card.setResult(0);
        this.card.finish();
    }
}
