/*
 * Long-click listener for a NumberKeypadSecCard that consumes every long press and has no other
 * effect.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardClosure
implements View.OnLongClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    /**
     * Returning true marks the long press as handled, so no click fires on release.
     */
    public boolean onLongClick(View view) {
        return true;
    }
}
