package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPass20180430Closure4 implements View.OnLongClickListener
{
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure4(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }
    
    // Consumes the long click so nothing else reacts to it
    @Override
    public boolean onLongClick(final View v) {
        return true;
    }
}
