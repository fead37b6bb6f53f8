/*
 * Runnable that the fingerprint callback posts to the main looper with the system error code; run
 * turns that code into one of the helper's own result codes before dispatching it to the listener.
 */
package app.fingerprint;

public class FingerprintResultTask implements Runnable {

    public final FingerprintAuthHelper.Holder holder;
    public final int resultCode;

    public FingerprintResultTask(FingerprintAuthHelper.Holder holder, int i) {
        this.holder = holder;
        this.resultCode = i;
    }

    @Override
    public void run() {
        // Only error code 10 becomes 1003, which dispatchResult reports with its own message;
        // every other code, for example 5, becomes 1001, which falls to the generic failure text.
        if (this.resultCode == 10) {
            FingerprintAuthHelper.dispatchResult(this.holder.helper, 1003);
        } else {
            FingerprintAuthHelper.dispatchResult(this.holder.helper, 1001);
        }
    }
}
