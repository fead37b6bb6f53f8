/*
 * Deletes one character on each press: drops the last shown character and the last two-character
 * code of the encoded text, so both stay in step.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPass20180430Closure11 implements View.OnTouchListener
{
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure11(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }
    
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == 0) {
            this.keyPad.soundTok();
            // The sound plays before this check, so pressing on an empty field still ticks but
            // changes nothing.
            if (KeyPadCertPass20180430.getInputField(this.keyPad).getText().length() == 0) {
                return false;
            }
            // Each typed character is stored as a two-character code
            KeyPadCertPass20180430.setEncodedText(this.keyPad, KeyPadCertPass20180430.getEncodedText(this.keyPad).substring(0, KeyPadCertPass20180430.getEncodedText(this.keyPad).length() - 2));
            // For example, shown "ab" with encoded "xxyy" becomes "a" and "xx".
            KeyPadCertPass20180430.getInputField(this.keyPad).setText(KeyPadCertPass20180430.getInputField(this.keyPad).getText().subSequence(0, KeyPadCertPass20180430.getInputField(this.keyPad).getText().length() - 1));
        }
        else {
            // The result is unused, so non-press actions do nothing.
            event.getAction();
        }
        return false;
    }
}
