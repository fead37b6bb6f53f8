/*
 * Long-click listener that resets the entry by setting the card's PIN to an empty string and
 * clearing both masked input fields.
 */
package com.minevo.ui.app;

import android.view.View;

public class NumberKeypadSecCard20160621Closure17
implements View.OnLongClickListener {
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure17(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    /**
     * Clearing the PIN and both displays together keeps them consistent. Returning false does not
     * consume the long press, so a click can still be delivered when the finger lifts.
     */
    public boolean onLongClick(View view) {
        NumberKeypadSecCard20160621.setPin(this.card, "");
        NumberKeypadSecCard20160621.getFirstInput(this.card).setText("");
        NumberKeypadSecCard20160621.getSecondInput(this.card).setText("");
        return false;
    }
}
