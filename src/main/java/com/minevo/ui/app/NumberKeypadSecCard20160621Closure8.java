/*
 * Digit-key listener that passes the clicked view to onNumberClicked and then plays the key sound
 * through soundTok.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCard20160621Closure8
implements View.OnClickListener {
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure8(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    public void onClick(View view) {
        // Passing the view lets the card tell which key was pressed, so one listener class can
        // serve any digit key.
        this.card.onNumberClicked(view);
        this.card.soundTok();
    }
}
