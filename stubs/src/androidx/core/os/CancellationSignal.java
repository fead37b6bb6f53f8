// Stand-in for androidx.core.os.CancellationSignal: the cancel flag and the framework signal the
// callers create lazily and cancel themselves.
package androidx.core.os;

public class CancellationSignal {
    /**
     * Bare fields only: androidx's cancel() and isCanceled() are not offered here.
     */
    public boolean mIsCanceled;
    /** An android.os.CancellationSignal */
    public Object mCancellationSignalObj;
}
