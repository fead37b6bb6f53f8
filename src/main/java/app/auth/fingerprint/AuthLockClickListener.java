/*
 * Click handler that takes a lock view. Its constructor stores nothing, and a click performs no
 * action.
 */
package app.auth.fingerprint;

import android.view.View;

import kr.co.solveza.lib.fido.authenticator.certification.view.AuthLockView;

public class AuthLockClickListener implements View.OnClickListener {

    public AuthLockClickListener(AuthLockView lockView) {
    }

    @Override
    public void onClick(View arg1) {
    }
}
