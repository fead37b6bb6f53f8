/*
 * Checked-change listener that flips the card's sound setting between 1 and 0. It persists the new
 * value to soundstatus.txt through FileStore and logs each change.
 */
package com.minevo.ui.app;

import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class NumberKeypadSecCardClosure14
implements CompoundButton.OnCheckedChangeListener {
    public final NumberKeypadSecCard card;

    public NumberKeypadSecCardClosure14(NumberKeypadSecCard numberKeypadSecCard) {
        this.card = numberKeypadSecCard;
    }

    /**
     * The flip is driven by the card's stored status rather than bl, so every change event toggles
     * it. For example, status 1 becomes 0 and "0" is saved. soundTok runs before the change.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        this.card.soundTok();
        if (NumberKeypadSecCard.getSoundStatus(this.card) == 1) {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            NumberKeypadSecCard.setSoundStatus(this.card, 0);
            FileStore.writeFile(NumberKeypadSecCard.getContext(this.card), "soundstatus.txt", "0");
            return;
        }
        // Any status other than 1, including 0, lands here, becomes 1, and "1" is written.
        Log.d("KeyPadCertPass", "SOUND SET 1");
        NumberKeypadSecCard.setSoundStatus(this.card, 1);
        FileStore.writeFile(NumberKeypadSecCard.getContext(this.card), "soundstatus.txt", "1");
    }
}
