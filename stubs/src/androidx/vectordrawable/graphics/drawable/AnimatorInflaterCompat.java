// Stand-in for androidx.vectordrawable.graphics.drawable.AnimatorInflaterCompat's PathDataEvaluator,
// which interpolates between two parsed paths.
package androidx.vectordrawable.graphics.drawable;

import android.animation.TypeEvaluator;
import android.util.PathParser;

import androidx.core.graphics.PathParser.PathDataNode;

public class AnimatorInflaterCompat {
    public static class PathDataEvaluator implements TypeEvaluator<PathDataNode[]> {
        @Override
        public PathDataNode[] evaluate(float fraction, PathDataNode[] start, PathDataNode[] end) {
            PathDataNode[] out = new PathDataNode[start.length];
            // Lengths are not compared first, so a shorter end array throws
            // ArrayIndexOutOfBoundsException here instead of the library's
            // IllegalArgumentException.
            for (int n = 0; n < start.length; n++) {
                PathParser.PathData data = new PathParser.PathData(start[n].data);
                if (!PathParser.interpolatePathData(data, start[n].data, end[n].data, fraction)) {
                    throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
                }
                out[n] = new PathDataNode(data);
            }
            return out;
        }
    }
}
