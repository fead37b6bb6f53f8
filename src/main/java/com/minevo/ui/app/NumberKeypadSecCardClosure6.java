/*
 * Click listener that confirms the entry. When validateInput passes, it clears
 * HostActivity.keypadShowing and finishes the card with the input text as its result.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class NumberKeypadSecCardClosure6
implements View.OnClickListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure6(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    public void onClick(View view) {
        // A failed check returns immediately, so the keypad stays open with its text intact.
        if (!NumberKeypadSecCard.validateInput(this.card)) return;
        HostActivity.keypadShowing = false;
        Intent intent = new Intent();
        intent.putExtra("PASSWORD", NumberKeypadSecCard.getInputText(this.card));
        // The text is returned in the "PASSWORD" extra with code -1, which is Activity.RESULT_OK.
        this.card.setResult(-1, intent);
        this.card.finish();
    }
}
