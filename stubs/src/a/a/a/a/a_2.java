// Stand-in for the androidx statics R8 merged into one holder, a.a.a.a.a_2:
// TypedArrayUtils (R = obtainAttributes, D = getNamedInt, F = getNamedString, L = hasAttribute,
// C = getNamedFloat, E = getNamedResourceId), PathParser (v = createPathFromPathData,
// u = createNodesFromPathData, f = canMorph).
package a.a.a.a;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.PathParser;

import org.xmlpull.v1.XmlPullParser;

import b.h.g.c_2;

public class a_2 {
    private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";

    public static TypedArray R(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) return res.obtainAttributes(set, attrs);
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    public static boolean L(XmlPullParser parser, String attrName) {
        return parser.getAttributeValue(NAMESPACE, attrName) != null;
    }

    public static int D(TypedArray a, XmlPullParser parser, String attrName, int resId, int defaultValue) {
        if (!L(parser, attrName)) return defaultValue;
        return a.getInt(resId, defaultValue);
    }

    public static float C(TypedArray a, XmlPullParser parser, String attrName, int resId, float defaultValue) {
        if (!L(parser, attrName)) return defaultValue;
        return a.getFloat(resId, defaultValue);
    }

    public static int E(TypedArray a, XmlPullParser parser, String attrName, int resId, int defaultValue) {
        if (!L(parser, attrName)) return defaultValue;
        return a.getResourceId(resId, defaultValue);
    }

    public static String F(TypedArray a, XmlPullParser parser, String attrName, int resId) {
        if (!L(parser, attrName)) return null;
        return a.getString(resId);
    }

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
