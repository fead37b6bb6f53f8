/*
 * Consumes long presses on the view it is attached to and does nothing else.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.view.View;

public class PasswordLongClickListener implements View.OnLongClickListener {

    public final QwertyCertPassActivity activity;

    public PasswordLongClickListener(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long click as handled, so the view's default long-press
        // behaviour does not run.
        return true;
    }
}
