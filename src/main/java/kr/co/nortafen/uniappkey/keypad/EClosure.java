/*
 * Long-click listener for the secure keypad activity that takes no action but returns true, so
 * every long press counts as handled.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class EClosure implements View.OnLongClickListener {
    public final SecureKeyPadActivity activity;

    public EClosure(SecureKeyPadActivity secureKeyPadActivity) {
        this.activity = secureKeyPadActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
