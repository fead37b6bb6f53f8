/*
 * On the cancel click, this clears HostActivity.isKeypadShowing, sets result code 0
 * (RESULT_CANCELED) with no data, and finishes without checking the entry.
 */
package com.minevo.ui.app;

import android.view.View;

import com.aldetor.vkeypad.HostActivity;

public class KeyPadCertPass20180430Closure6 implements View.OnClickListener {
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure6(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }

    @Override
    public void onClick(final View v) {
        HostActivity.isKeypadShowing = false;
        this.keyPad.setResult(0);
        this.keyPad.finish();
    }
}
