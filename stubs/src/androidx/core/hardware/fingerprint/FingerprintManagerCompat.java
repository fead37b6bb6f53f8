// Stand-in for androidx.core.hardware.fingerprint.FingerprintManagerCompat: the framework
// FingerprintManager behind a compat face; wrapCallback hands the framework callbacks on.
package androidx.core.hardware.fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class FingerprintManagerCompat {
    public final Context mContext;

    /**
     * Public here, while androidx makes this constructor private and hands instances out through
     * from(Context).
     */
    public FingerprintManagerCompat(Context context) {
        this.mContext = context;
    }

    public static FingerprintManager getFingerprintManagerOrNull(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
        return null;
    }

    public boolean hasEnrolledFingerprints() {
        FingerprintManager fm = getFingerprintManagerOrNull(mContext);
        return fm != null && fm.hasEnrolledFingerprints();
    }

    public boolean isHardwareDetected() {
        FingerprintManager fm = getFingerprintManagerOrNull(mContext);
        return fm != null && fm.isHardwareDetected();
    }

    public static FingerprintManager.AuthenticationCallback wrapCallback(final AuthenticationCallback callback) {
        return new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                callback.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Hands on a result with no crypto object, unlike androidx, which carries the
                // framework result's crypto object over.
                callback.onAuthenticationSucceeded(new AuthenticationResult());
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        };
    }

    public static abstract class AuthenticationCallback {
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    /** Carries no crypto object here. */
    public static final class AuthenticationResult {
        public AuthenticationResult() {
        }
    }
}
