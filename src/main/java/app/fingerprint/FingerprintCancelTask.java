/*
 * Runnable that the fingerprint callback posts to the main looper after a successful match; run
 * reports code 1002, so the listener gets a success with a null message and the helper's requestId
 * is reset to -1.
 */
package app.fingerprint;

public class FingerprintCancelTask implements Runnable {

    public final FingerprintAuthHelper.Holder holder;

    public FingerprintCancelTask(FingerprintAuthHelper.Holder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        FingerprintAuthHelper.dispatchResult(this.holder.helper, 1002);
    }
}
