package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

/**
 * Space key; unlike the character keys it does not check maxLength.
 */
public class OClosure22 implements View.OnClickListener {
    public final KeyPadActivity2 activity;

    public OClosure22(KeyPadActivity2 keyPadActivity2) {
        this.activity = keyPadActivity2;
    }

    @Override
    public void onClick(View view) {
        this.activity.appendChar(" ");
    }
}
