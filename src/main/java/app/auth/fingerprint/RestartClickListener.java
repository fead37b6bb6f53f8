/*
 * Click handler that hands control to the passcode view's submit method.
 */
package app.auth.fingerprint;

import android.view.View;

public class RestartClickListener implements View.OnClickListener {
    public final PasscodeAuthView fingerprintView;

    public RestartClickListener(PasscodeAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onClick(View v) {
        this.fingerprintView.submit();
    }
}
