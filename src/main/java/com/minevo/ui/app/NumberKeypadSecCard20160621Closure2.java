/*
 * Long-click listener for a NumberKeypadSecCard20160621 card that consumes long presses and does
 * nothing else.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCard20160621Closure2
implements View.OnLongClickListener {
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure2(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    /**
     * Returning true marks the long press as handled, which also prevents a click on release.
     */
    public boolean onLongClick(View view) {
        return true;
    }
}
