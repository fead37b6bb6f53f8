/*
 * Digit-key listener that forwards the clicked view to onNumberClicked and then plays the key
 * sound through soundTok.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardClosure8
implements View.OnClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure8(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    public void onClick(View view) {
        // Passing the view lets the card identify the pressed key, so one listener class can serve
        // any digit key.
        this.card.onNumberClicked(view);
        this.card.soundTok();
    }
}
