// Stand-in for the wrapper androidx.core.hardware.fingerprint.FingerprintManagerCompat builds
// around its AuthenticationCallback (obfuscated as b.h.h.a.a_2): framework callbacks are handed on.
package b.h.h.a;

import android.hardware.fingerprint.FingerprintManager;

public class a_2 extends FingerprintManager.AuthenticationCallback {
    public final b_2.a_2 a;

    public a_2(b_2.a_2 callback) {
        this.a = callback;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        a.onAuthenticationError(errMsgId, errString);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        a.onAuthenticationHelp(helpMsgId, helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        a.onAuthenticationSucceeded(new b_2.c_2());
    }

    @Override
    public void onAuthenticationFailed() {
        a.onAuthenticationFailed();
    }
}
