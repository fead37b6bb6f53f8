// Stand-in for androidx.vectordrawable.graphics.drawable.AndroidResources under its obfuscated name
// b.y.a.a.a_2: the attribute sets the animator inflater reads (g = animator, h = animator set,
// i = property values holder, j = keyframe, k = property animator).
package b.y.a.a;

public class a_2 {
    public static final int[] g = {android.R.attr.interpolator, android.R.attr.duration,
            android.R.attr.startOffset, android.R.attr.repeatCount, android.R.attr.repeatMode,
            android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.valueType};
    public static final int[] h = {android.R.attr.ordering};
    public static final int[] i = {android.R.attr.valueFrom, android.R.attr.valueTo,
            android.R.attr.valueType, android.R.attr.propertyName};
    public static final int[] j = {android.R.attr.value, android.R.attr.interpolator,
            android.R.attr.valueType, android.R.attr.fraction};
    public static final int[] k = {android.R.attr.propertyName, android.R.attr.pathData,
            android.R.attr.propertyXName, android.R.attr.propertyYName};
}
