/*
 * Runnable that masks the field. It replaces the visible text with one asterisk per character, so
 * "abc" becomes "***".
 */
package com.minevo.ui.app;

public class KeyPadCertPassPostPayClosure28 implements Runnable {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure28(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public void run() {
        // The length is read before the field is cleared, since clearing would reset it to 0.
        int length = KeyPadCertPassPostPay.getInputField(activity).getText().length();

        KeyPadCertPassPostPay.getInputField(activity).setText("");

        // replace the entered text with one '*' per character
        for (int i = 0; i < length; i++) {
            KeyPadCertPassPostPay.getInputField(activity).setText(KeyPadCertPassPostPay.getInputField(activity).getText().toString() + "*");
        }
    }
}
