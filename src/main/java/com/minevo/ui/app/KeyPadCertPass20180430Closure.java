package com.minevo.ui.app;

import android.view.View;

/**
 * Long-click handler that returns true so the press is consumed and no further long-click handling
 * runs.
 */
public class KeyPadCertPass20180430Closure implements View.OnLongClickListener
{
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }
    
    // Consumes the long click so nothing else reacts to it
    @Override
    public boolean onLongClick(final View v) {
        return true;
    }
}
