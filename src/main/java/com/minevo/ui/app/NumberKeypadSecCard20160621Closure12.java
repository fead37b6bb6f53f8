/*
 * Click listener for a digit key that hands the clicked view to the card's onNumberClicked and
 * then plays feedback through soundTok.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCard20160621Closure12
implements View.OnClickListener {
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure12(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    public void onClick(View view) {
        // The view itself is passed rather than a digit, so one listener class can serve any key
        // it is attached to.
        this.card.onNumberClicked(view);
        this.card.soundTok();
    }
}
