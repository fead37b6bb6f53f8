/*
 * A Runnable that calls updateBoxesWith on the stored activity with an empty string and false.
 */
package kr.co.nortafen.uniappkey.keypad;

public class KClosure10 implements Runnable {
    public final KeyPadActivity activity;

    public KClosure10(KeyPadActivity keyPadActivity) {
        this.activity = keyPadActivity;
    }

    @Override
    public void run() {
        KeyPadActivity.updateBoxesWith(this.activity, "", false);
    }
}
