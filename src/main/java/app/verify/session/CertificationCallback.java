package app.verify.session;

/**
 * Receives the outcome of a CertificationSession: the data of a matching finger, a cancellation,
 * or a failure with its code.
 */
public interface CertificationCallback {
    void onEncryptedData(byte[] data);

    void onAuthFailed(String message);

    void onAuthError(String type, int errorCode, String message);

    void onAuthFailed(String type, int errorCode, String message);
}
