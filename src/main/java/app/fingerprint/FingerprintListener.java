package app.fingerprint;

/**
 * Marker type for fingerprint results. The helper casts it to VerifySession.Callback before every
 * call.
 */
public interface FingerprintListener {
}
