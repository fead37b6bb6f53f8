/*
 * Hands each click to the activity's onKeyClick, passing the clicked view unchanged.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class KClosure4 implements View.OnClickListener {
    public final KeyPadActivity activity;

    public KClosure4(KeyPadActivity keyPadActivity) {
        this.activity = keyPadActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onKeyClick(view);
    }
}
