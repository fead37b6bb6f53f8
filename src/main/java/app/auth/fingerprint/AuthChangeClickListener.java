/*
 * Click handler that opens the fingerprint view's auth-type picker, which reloads the user's
 * registered methods before it appears.
 */
package app.auth.fingerprint;

import android.view.View;

public class AuthChangeClickListener implements View.OnClickListener {
    public final FingerprintAuthView fingerprintView;

    public AuthChangeClickListener(FingerprintAuthView view) {
        this.fingerprintView = view;
    }

    @Override
    public void onClick(View v) {
        this.fingerprintView.authTypeDialog.showAuthTypes();
    }
}
