/*
 * Click listener that cancels the keypad. It clears the static HostActivity.keypadActive flag and
 * finishes the card.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadSecCard20160621Closure4
implements View.OnClickListener {
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure4(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    public void onClick(View view) {
        HostActivity.keypadActive = false;
        // Result code 0 is Activity.RESULT_CANCELED, and no Intent is attached, so no PIN leaves
        // the card.
        this.card.setResult(0);
        this.card.finish();
    }
}
