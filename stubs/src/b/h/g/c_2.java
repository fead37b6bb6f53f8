// Stand-in for androidx.core.graphics.PathParser.PathDataNode under its obfuscated name b.h.g.c_2,
// over the platform's parsed path data.
package b.h.g;

import android.util.PathParser;

public class c_2 {
    public final PathParser.PathData data;

    public c_2(PathParser.PathData data) {
        this.data = data;
    }
}
