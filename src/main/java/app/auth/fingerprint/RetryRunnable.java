/*
 * Runnable form of the settings-keyboard retry: running it calls launchSettingKeyboard on the
 * passcode view.
 */
package app.auth.fingerprint;

public class RetryRunnable implements Runnable {
    public final PasscodeAuthView fingerprintView;

    public RetryRunnable(PasscodeAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void run() {
        PasscodeAuthView view = this.fingerprintView;
        view.launchSettingKeyboard();
    }
}
