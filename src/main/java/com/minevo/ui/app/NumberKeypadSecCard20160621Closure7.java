/*
 * Cancel-key listener that clears the static HostActivity.keypadActive flag and finishes the card
 * without returning any PIN.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadSecCard20160621Closure7
implements View.OnClickListener {
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure7(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    public void onClick(View view) {
        HostActivity.keypadActive = false;
        // Code 0 is Activity.RESULT_CANCELED, and no data Intent is set.
        this.card.setResult(0);
        this.card.finish();
    }
}
