/*
 * On the confirm click, when validateInput accepts the entry, this clears
 * HostActivity.isKeypadShowing and puts changeText() under the "PASSWORD" extra. It then sets
 * result code -1 (RESULT_OK) and finishes the activity.
 */
package com.minevo.ui.app;

import android.content.Intent;
import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadCertPass20180430Closure2 implements View.OnClickListener {
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure2(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }

    @Override
    public void onClick(final View v) {
        // When validation fails nothing happens, and the keypad stays open.
        if (KeyPadCertPass20180430.validateInput(this.keyPad)) {
            HostActivity.isKeypadShowing = false;
            final Intent returnIntent = new Intent();
            returnIntent.putExtra("PASSWORD", this.keyPad.changeText());
            this.keyPad.setResult(-1, returnIntent);
            this.keyPad.finish();
        }
    }
}
