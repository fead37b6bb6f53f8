/*
 * Runnable that redraws the keypad's password field as a masked string, writing one copy of the
 * activity's mask character for each entered digit counted by the key pad.
 */
package kr.co.nortafen.uniappkey.keypad;

public class EClosure10 implements Runnable {
    public final SecureKeyPadActivity activity;

    public EClosure10(SecureKeyPadActivity secureKeyPadActivity) {
        this.activity = secureKeyPadActivity;
    }

    @Override
    public void run() {
        // Clearing first stops each run from appending to the old mask: an input length of 3 with
        // mask '*' ends as '***', and a length of 0 leaves the field empty.
        SecureKeyPadActivity.getPasswordField(this.activity).setText("");
        // Show one mask character for each entered digit
        for (int i = 0; i < SecureKeyPadActivity.getKeyPad(this.activity).m_nInputLength; i++) {
            SecureKeyPadActivity.getPasswordField(this.activity).setText(new StringBuilder(String.valueOf(SecureKeyPadActivity.getPasswordField(this.activity).getText().toString())).append(this.activity.maskChar).toString());
        }
    }
}
