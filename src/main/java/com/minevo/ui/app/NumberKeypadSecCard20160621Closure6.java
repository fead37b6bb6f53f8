/*
 * Confirm-key listener that finishes the card with its PIN once isPinValid accepts it, after
 * clearing HostActivity.keypadActive.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadSecCard20160621Closure6
implements View.OnClickListener {
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure6(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    public void onClick(View view) {
        // A rejected PIN ends the handler here, leaving the keypad open and the entered digits in
        // place.
        if (!NumberKeypadSecCard20160621.isPinValid(this.card)) return;
        HostActivity.keypadActive = false;
        Intent intent = new Intent();
        intent.putExtra("PASSWORD", NumberKeypadSecCard20160621.getPin(this.card));
        // The PIN goes into the "PASSWORD" extra, and the result code -1 equals
        // Activity.RESULT_OK.
        this.card.setResult(-1, intent);
        this.card.finish();
    }
}
