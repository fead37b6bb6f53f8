/*
 * Long-click listener for a NumberKeypadSecCard that consumes long presses and does nothing else.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardClosure2
implements View.OnLongClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure2(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    /**
     * Returning true marks the long press as handled, which also prevents a click on release.
     */
    public boolean onLongClick(View view) {
        return true;
    }
}
