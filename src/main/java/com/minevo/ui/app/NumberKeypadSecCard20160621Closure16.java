/*
 * Click listener for a delete key that removes input through the card's onDelButtonClicked and
 * then plays the key sound via soundTok.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCard20160621Closure16
implements View.OnClickListener {
    /**
     * The card this listener acts on, fixed at construction.
     */
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure16(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    public void onClick(View view) {
        this.card.onDelButtonClicked();
        this.card.soundTok();
    }
}
