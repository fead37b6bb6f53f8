/*
 * Tapping the fingerprint icon logs the tap and starts a new prompt. startAuthentication does
 * nothing until a session exists.
 */
package app.auth.fingerprint;

import android.util.Log;
import android.view.View;

public class IconRestartClickListener implements View.OnClickListener {
    public final FingerprintAuthView fingerprintView;

    public IconRestartClickListener(FingerprintAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onClick(View v) {
        Log.d("FingerPrintView :: ", "restart click");
        this.fingerprintView.startAuthentication();
    }
}
