/*
 * A long-click listener that returns true, so every long press is consumed and nothing else is
 * done.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class KClosure implements View.OnLongClickListener {
    public final KeyPadActivity activity;

    public KClosure(KeyPadActivity keyPadActivity) {
        this.activity = keyPadActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
