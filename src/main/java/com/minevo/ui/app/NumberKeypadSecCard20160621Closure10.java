/*
 * Click listener for a delete key that asks the card to remove input through onDelButtonClicked
 * and then plays the key sound with soundTok.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCard20160621Closure10
implements View.OnClickListener {
    /**
     * This is the card whose input the listener edits. It is set once by the constructor and never
     * replaced.
     */
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure10(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    public void onClick(View view) {
        this.card.onDelButtonClicked();
        this.card.soundTok();
    }
}
