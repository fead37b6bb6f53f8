/*
 * Checked-change listener that toggles the card's sound setting between 1 and 0. It saves the new
 * value to soundstatus.txt through FileStore and logs each change under the KeyPadCertPass tag.
 */
package com.minevo.ui.app;

import android.util.Log;
import android.widget.CompoundButton;

import com.aldetor.cert.sign.ui.FileStore;

public class NumberKeypadSecCard20160621Closure14
implements CompoundButton.OnCheckedChangeListener {
    public final NumberKeypadSecCard20160621 card;

    public NumberKeypadSecCard20160621Closure14(NumberKeypadSecCard20160621 numberKeypadSecCard20160621) {
        this.card = numberKeypadSecCard20160621;
    }

    /**
     * The toggle reads the card's stored status, not the bl flag, so every change event flips it.
     * For example, status 1 becomes 0 and "0" is written. soundTok runs before the flip.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
        this.card.soundTok();
        if (NumberKeypadSecCard20160621.getSoundStatus(this.card) == 1) {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            NumberKeypadSecCard20160621.setSoundStatus(this.card, 0);
            FileStore.writeFile(NumberKeypadSecCard20160621.getContext(this.card), "soundstatus.txt", "0");
            return;
        }
        // Any status other than 1, including 0, reaches this branch and becomes 1, with "1"
        // persisted.
        Log.d("KeyPadCertPass", "SOUND SET 1");
        NumberKeypadSecCard20160621.setSoundStatus(this.card, 1);
        FileStore.writeFile(NumberKeypadSecCard20160621.getContext(this.card), "soundstatus.txt", "1");
    }
}
