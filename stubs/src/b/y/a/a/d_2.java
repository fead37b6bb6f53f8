// Stand-in for androidx.vectordrawable.graphics.drawable.AnimatorInflaterCompat.PathDataEvaluator
// under its obfuscated name b.y.a.a.d_2: interpolates between two parsed paths.
package b.y.a.a;

import android.animation.TypeEvaluator;
import android.util.PathParser;

import b.h.g.c_2;

public class d_2 implements TypeEvaluator<c_2[]> {
    @Override
    public c_2[] evaluate(float fraction, c_2[] start, c_2[] end) {
        c_2[] out = new c_2[start.length];
        for (int n = 0; n < start.length; n++) {
            PathParser.PathData data = new PathParser.PathData(start[n].data);
            if (!PathParser.interpolatePathData(data, start[n].data, end[n].data, fraction)) {
                throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
            }
            out[n] = new c_2(data);
        }
        return out;
    }
}
