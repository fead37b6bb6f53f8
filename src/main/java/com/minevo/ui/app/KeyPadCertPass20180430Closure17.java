package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPass20180430Closure17 implements View.OnTouchListener
{
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure17(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }
    
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == 0) {
            // A space adds a fixed two-character code to the encoded text. Like the other keys, it
            // is ignored once the shown text reaches the maximum length.
            if (KeyPadCertPass20180430.getInputField(this.keyPad).getText().length() >= KeyPadCertPass20180430.getMaxLength(this.keyPad)) {
                return false;
            }
            KeyPadCertPass20180430.setEncodedText(this.keyPad, KeyPadCertPass20180430.getEncodedText(this.keyPad) + "IA");
            this.keyPad.onCharKeyClicked(" ");
            this.keyPad.soundTok();
        }
        else {
            event.getAction();
        }
        return false;
    }
}
