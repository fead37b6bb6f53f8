/*
 * A long click clears the whole entry and plays the tick.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPass20180430Closure12 implements View.OnLongClickListener
{
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure12(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }
    
    @Override
    public boolean onLongClick(final View v) {
        this.keyPad.soundTok();
        // Both the encoded text and the field are cleared together. Returning false leaves the
        // long click unconsumed.
        KeyPadCertPass20180430.setEncodedText(this.keyPad, "");
        KeyPadCertPass20180430.getInputField(this.keyPad).setText("");
        return false;
    }
}
