// Stand-in for androidx.core.os.CancellationSignal (obfuscated as b.h.j.a_2): the cancel flag and
// the framework signal the callers create lazily and cancel themselves.
package b.h.j;

public class a_2 {
    /** mIsCanceled */
    public boolean a;
    /** mCancellationSignalObj (an android.os.CancellationSignal) */
    public Object b;
}
