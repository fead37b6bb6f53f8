/*
 * Click listener for the random key that calls the card's onRandomButtonClicked and then soundTok,
 * keeping no state beyond its card reference.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCard20160621Closure13
implements View.OnClickListener {
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure13(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    public void onClick(View view) {
        this.card.onRandomButtonClicked();
        this.card.soundTok();
    }
}
