/*
 * Long-click listener that resets the entry by emptying the card's input text and clearing both
 * masked fields.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardClosure17
implements View.OnLongClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure17(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    /**
     * The text and both displays are cleared together to stay consistent. A false return does not
     * consume the long press, so a click can still be delivered when the finger lifts.
     */
    public boolean onLongClick(View view) {
        NumberKeypadSecCard.setInputText(this.card, "");
        NumberKeypadSecCard.getFirstInput(this.card).setText("");
        NumberKeypadSecCard.getSecondInput(this.card).setText("");
        return false;
    }
}
