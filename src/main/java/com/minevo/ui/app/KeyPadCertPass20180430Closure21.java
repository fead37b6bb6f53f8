/*
 * Replaces the shown input with as many asterisks as it had characters; for example, "abc" becomes
 * "***".
 */
package com.minevo.ui.app;

public class KeyPadCertPass20180430Closure21 implements Runnable
{
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure21(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }
    
    // Replaces every shown character with '*'
    @Override
    public void run() {
        // The length must be read before clearing, because the loop rebuilds the text from empty.
        int length = KeyPadCertPass20180430.getInputField(this.keyPad).getText().length();
        KeyPadCertPass20180430.getInputField(this.keyPad).setText("");
        int i = 0;
        while (i < length) {
            // Each pass reads the field back and appends one '*'.
            KeyPadCertPass20180430.getInputField(this.keyPad).setText((CharSequence)(KeyPadCertPass20180430.getInputField(this.keyPad).getText().toString() + "*"));
            ++i;
        }
    }
}
