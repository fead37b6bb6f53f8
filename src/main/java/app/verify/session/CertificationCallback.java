package app.verify.session;

/**
 * Marker type with no methods; CertificationSession casts it to
 * FingerprintAuthView.AuthResultCallback.
 */
public interface CertificationCallback {
}
