// Stand-in for androidx.core.hardware.fingerprint.FingerprintManagerCompat (obfuscated as b.h.h.a.b_2
// in the callers): the framework FingerprintManager behind a compat face.
package b.h.h.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class b_2 {
    /** mContext */
    public final Context a;

    public b_2(Context context) {
        this.a = context;
    }

    /** getFingerprintManagerOrNull */
    public static FingerprintManager a(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
            return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
        return null;
    }

    /** hasEnrolledFingerprints */
    public boolean b() {
        FingerprintManager fm = a(a);
        return fm != null && fm.hasEnrolledFingerprints();
    }

    /** isHardwareDetected */
    public boolean c() {
        FingerprintManager fm = a(a);
        return fm != null && fm.isHardwareDetected();
    }

    /** AuthenticationCallback */
    public static abstract class a_2 {
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
        }

        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        }

        public void onAuthenticationSucceeded(c_2 result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    /** AuthenticationResult (carries no crypto object here) */
    public static final class c_2 {
        public c_2() {
        }
    }
}
