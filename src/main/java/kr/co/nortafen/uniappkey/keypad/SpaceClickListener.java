/*
 * Appends a single space through appendCharacter on each click of the space key.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class SpaceClickListener implements View.OnClickListener {

    public final QwertyCertPassActivity activity;

    public SpaceClickListener(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.appendCharacter(" ");
    }
}
