/*
 * Click listener that confirms the PIN. When the card accepts it, the listener clears the
 * keypad-active flag and finishes the card with the PIN as its result.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadSecCard20160621Closure3
implements View.OnClickListener {
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure3(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    public void onClick(View view) {
        // An invalid PIN returns at once, leaving the keypad open and the input unchanged.
        if (!NumberKeypadSecCard20160621.isPinValid(this.card)) return;
        // This static flag on HostActivity is cleared before the card finishes.
        HostActivity.keypadActive = false;
        Intent intent = new Intent();
        intent.putExtra("PASSWORD", NumberKeypadSecCard20160621.getPin(this.card));
        // The result code -1 is Activity.RESULT_OK, and the PIN travels in the "PASSWORD" extra.
        this.card.setResult(-1, intent);
        this.card.finish();
    }
}
