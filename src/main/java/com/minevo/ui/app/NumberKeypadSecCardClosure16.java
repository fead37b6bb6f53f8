/*
 * Delete-key listener that calls onDelButtonClicked on the card and then plays feedback through
 * soundTok.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardClosure16
implements View.OnClickListener {
    /**
     * The card this listener acts on, fixed at construction.
     */
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure16(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    public void onClick(View view) {
        this.card.onDelButtonClicked();
        this.card.soundTok();
    }
}
