// Stand-in for androidx.vectordrawable.graphics.drawable.ArgbEvaluator under its obfuscated name
// b.y.a.a.e_2 (a = the shared instance).
package b.y.a.a;

import android.animation.ArgbEvaluator;

public class e_2 extends ArgbEvaluator {
    public static final e_2 a = new e_2();
}
