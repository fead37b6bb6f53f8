package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

/**
 * Rebuilds all key groups without changing the mode.
 */
public class OClosure23 implements View.OnClickListener {
    public final KeyPadActivity2 activity;

    public OClosure23(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public void onClick(View view) {
        this.activity.buildNumberKeys();
        this.activity.buildLowerKeys();
        this.activity.buildSymbolKeys();
        this.activity.buildSpecialKeys();
    }
}
