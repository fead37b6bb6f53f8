/*
 * Digit-key listener that hands the clicked view to the card's onNumberClicked and then plays the
 * key sound with soundTok.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardClosure12
implements View.OnClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure12(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    public void onClick(View view) {
        // The view is passed instead of a digit, so one listener class can serve any key.
        this.card.onNumberClicked(view);
        this.card.soundTok();
    }
}
