// Stand-in for androidx.core.graphics.PathParser (createPathFromPathData, createNodesFromPathData,
// canMorph) and its PathDataNode, over the platform's parsed path data.
package androidx.core.graphics;

import android.graphics.Path;

public class PathParser {
    public static Path createPathFromPathData(String pathData) {
        return android.util.PathParser.createPathFromPathData(pathData);
    }

    /**
     * Returns one node wrapping the whole parsed path, unlike androidx, which returns one node per
     * path command.
     */
    public static PathDataNode[] createNodesFromPathData(String pathData) {
        if (pathData == null) return null;
        return new PathDataNode[]{new PathDataNode(new android.util.PathParser.PathData(pathData))};
    }

    public static boolean canMorph(PathDataNode[] nodesFrom, PathDataNode[] nodesTo) {
        if (nodesFrom == null || nodesTo == null || nodesFrom.length != nodesTo.length) return false;
        for (int i = 0; i < nodesFrom.length; i++) {
            if (!android.util.PathParser.canMorph(nodesFrom[i].data, nodesTo[i].data)) return false;
        }
        return true;
    }

    public static class PathDataNode {
        public final android.util.PathParser.PathData data;

        public PathDataNode(android.util.PathParser.PathData data) {
            this.data = data;
        }
    }
}
