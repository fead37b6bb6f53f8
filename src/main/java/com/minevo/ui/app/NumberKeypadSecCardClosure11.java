/*
 * Long-click listener that clears the card's input text and blanks both masked input fields in one
 * step.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardClosure11
implements View.OnLongClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure11(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    /**
     * Clearing the text and both displays together keeps them in step. Returning false leaves the
     * long press unconsumed, so a click may still follow on release.
     */
    public boolean onLongClick(View view) {
        NumberKeypadSecCard.setInputText(this.card, "");
        NumberKeypadSecCard.getFirstInput(this.card).setText("");
        NumberKeypadSecCard.getSecondInput(this.card).setText("");
        return false;
    }
}
