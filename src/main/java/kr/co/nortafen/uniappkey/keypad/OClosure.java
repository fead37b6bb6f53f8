/*
 * Long-click listener that consumes every long press and does nothing more, so neither a context
 * menu nor the click on release follows.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class OClosure implements View.OnLongClickListener {
    public final KeyPadActivity2 activity;

    public OClosure(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
