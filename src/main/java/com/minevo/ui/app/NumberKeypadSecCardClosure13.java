/*
 * Random-key listener that calls the card's onRandomButtonClicked and then soundTok, keeping only
 * its card reference as state.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardClosure13
implements View.OnClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure13(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    public void onClick(View view) {
        this.card.onRandomButtonClicked();
        this.card.soundTok();
    }
}
