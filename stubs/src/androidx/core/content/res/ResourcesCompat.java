// Stand-in for androidx.core.content.res.ResourcesCompat: getFont, through the platform resources.
package androidx.core.content.res;

import android.content.Context;
import android.graphics.Typeface;

public final class ResourcesCompat {
    public static Typeface getFont(Context context, int id) {
        // Needs API 26, where ResourcesCompat also loads fonts on older releases.
        return context.getResources().getFont(id);
    }
}
