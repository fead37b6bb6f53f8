// Stand-in for androidx.core.view.GravityCompat: the relative gravities.
package androidx.core.view;

import android.view.Gravity;

public class GravityCompat {
    public static final int START = Gravity.START;
    public static final int END = Gravity.END;
}
