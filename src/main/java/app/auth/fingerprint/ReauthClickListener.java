/*
 * Reauth-button handler with the same effect as the icon tap: it logs, then starts a fresh
 * fingerprint prompt on the existing session.
 */
package app.auth.fingerprint;

import android.util.Log;
import android.view.View;

public class ReauthClickListener implements View.OnClickListener {
    public final FingerprintAuthView fingerprintView;

    public ReauthClickListener(FingerprintAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onClick(View v) {
        Log.d("FingerPrintView :: ", "restart click");
        this.fingerprintView.startAuthentication();
    }
}
