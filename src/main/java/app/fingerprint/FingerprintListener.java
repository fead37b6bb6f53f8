package app.fingerprint;

/**
 * Receives every fingerprint result of a FingerprintAuthHelper: the request id, whether the
 * finger matched, the result code and a user-facing message (null on success).
 */
public interface FingerprintListener {
    void onResult(int reqId, boolean match, int code, String msg);
}
