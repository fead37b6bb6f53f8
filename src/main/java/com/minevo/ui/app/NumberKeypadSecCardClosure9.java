/*
 * Random-key listener that triggers onRandomButtonClicked on the card and then plays feedback with
 * soundTok. It holds nothing but the card reference.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardClosure9
implements View.OnClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure9(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    public void onClick(View view) {
        this.card.onRandomButtonClicked();
        this.card.soundTok();
    }
}
