/*
 * A Runnable whose run calls showDigitOf on the stored activity with false and -1.
 */
package kr.co.nortafen.uniappkey.keypad;

public class GClosure9 implements Runnable {
    public final SecureKeyPadActivity2 activity;

    public GClosure9(SecureKeyPadActivity2 secureKeyPadActivity2) {
        this.activity = secureKeyPadActivity2;
    }

    @Override
    public void run() {
        SecureKeyPadActivity2.showDigitOf(this.activity, false, -1);
    }
}
