// Stand-in for androidx.vectordrawable.graphics.drawable.ArgbEvaluator (getInstance = the shared
// instance), over the platform's.
package androidx.vectordrawable.graphics.drawable;

public class ArgbEvaluator extends android.animation.ArgbEvaluator {
    private static final ArgbEvaluator sInstance = new ArgbEvaluator();

    public static ArgbEvaluator getInstance() {
        return sInstance;
    }
}
