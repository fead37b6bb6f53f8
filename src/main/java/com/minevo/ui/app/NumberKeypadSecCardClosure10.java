/*
 * Delete-key listener that removes input through the card's onDelButtonClicked and then plays the
 * key sound via soundTok.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardClosure10
implements View.OnClickListener {
    /**
     * This is the card that the listener edits, set once in the constructor.
     */
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure10(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    public void onClick(View view) {
        this.card.onDelButtonClicked();
        this.card.soundTok();
    }
}
