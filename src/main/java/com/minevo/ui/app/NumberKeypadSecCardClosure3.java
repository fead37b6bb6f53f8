/*
 * Confirm-key listener that finishes the card with its input text once validateInput accepts it,
 * after clearing HostActivity.keypadShowing.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadSecCardClosure3
implements View.OnClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure3(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    public void onClick(View view) {
        // Input that fails validation ends the handler here, leaving the keypad open and its text
        // unchanged.
        if (!NumberKeypadSecCard.validateInput(this.card)) return;
        HostActivity.keypadShowing = false;
        Intent intent = new Intent();
        intent.putExtra("PASSWORD", NumberKeypadSecCard.getInputText(this.card));
        // The result code -1 is Activity.RESULT_OK, and the text travels in the "PASSWORD" extra.
        this.card.setResult(-1, intent);
        this.card.finish();
    }
}
