// Stand-in for the androidx statics R8 merged into one holder, a.a.a.a.a_2:
// PathParser (v = createPathFromPathData, u = createNodesFromPathData, f = canMorph).
package a.a.a.a;

import android.graphics.Path;
import android.util.PathParser;

import b.h.g.c_2;

public class a_2 {
    public static Path v(String pathData) {
        return PathParser.createPathFromPathData(pathData);
    }

    public static c_2[] u(String pathData) {
        if (pathData == null) return null;
        return new c_2[]{new c_2(new PathParser.PathData(pathData))};
    }

    public static boolean f(c_2[] nodesFrom, c_2[] nodesTo) {
        if (nodesFrom == null || nodesTo == null || nodesFrom.length != nodesTo.length) return false;
        for (int i = 0; i < nodesFrom.length; i++) {
            if (!PathParser.canMorph(nodesFrom[i].data, nodesTo[i].data)) return false;
        }
        return true;
    }
}
