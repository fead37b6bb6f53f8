/*
 * Cancel-key listener that clears the static HostActivity.keypadShowing flag and finishes the card
 * without returning any input.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadSecCardClosure4
implements View.OnClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure4(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    public void onClick(View view) {
        HostActivity.keypadShowing = false;
        // Code 0 is Activity.RESULT_CANCELED, and no data Intent is set.
        this.card.setResult(0);
        this.card.finish();
    }
}
