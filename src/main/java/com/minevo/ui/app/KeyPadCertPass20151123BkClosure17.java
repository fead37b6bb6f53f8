/*
 * Replaces the input field's text with one asterisk per character it held.
 */
package com.minevo.ui.app;

/**
 * Mask text on the InputField.
 */
public class KeyPadCertPass20151123BkClosure17 implements Runnable {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure17(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The length is read before clearing; a three-character field ends as "***", and an empty
        // one stays empty.
        int length = KeyPadCertPass_20151123_bk.getInputField(activity).getText().length();
        KeyPadCertPass_20151123_bk.getInputField(activity).setText("");

        for (int i = 0; i < length; i++) {
            KeyPadCertPass_20151123_bk.getInputField(activity).setText(KeyPadCertPass_20151123_bk.getInputField(activity).getText().toString() + "*");
        }
    }
}
