/*
 * Long-click listener that swallows long presses on its view without changing the card's state.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCardClosure5
implements View.OnLongClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure5(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    /**
     * A true return consumes the long press, so no click follows on release.
     */
    public boolean onLongClick(View view) {
        return true;
    }
}
