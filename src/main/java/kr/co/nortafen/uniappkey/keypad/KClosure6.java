/*
 * A delete-key listener that plays the click sound first and then calls the activity's
 * onDeleteClick.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class KClosure6 implements View.OnClickListener {
    public final KeyPadActivity activity;

    public KClosure6(KeyPadActivity keyPadActivity) {
        this.activity = keyPadActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.playClick();
        this.activity.onDeleteClick();
    }
}
