/*
 * Groups static helpers used across the app. They store and read the push token in a private
 * preferences file, add a fixed prefix to log lines, and build Animator objects from XML animator
 * resources. inflateAnimator walks the parser and recurses into set elements, handing each
 * animator element to parseValueAnimator, while createPropertyValuesHolder and cloneKeyframe build
 * the animated values. The rest map codes to labels or messages, turn a drawn pattern into a
 * string, load images with Picasso, broadcast a badge count, and convert WorkManager enums and
 * trigger bytes to and from plain values. The only state the helpers share is the preference file
 * behind the push-token getter and setter.
 */
package app.auth.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.InflateException;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.res.TypedArrayUtils;
import androidx.core.graphics.PathParser;
import androidx.vectordrawable.graphics.drawable.AndroidResources;
import androidx.vectordrawable.graphics.drawable.AnimatorInflaterCompat;
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator;
import androidx.work.BackoffPolicy;
import androidx.work.ContentUriTriggers;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.lib_patten.PatternLockView;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PushTokenStore {

    /**
     * Prepended with no separator to every message sent through logDebug and logError, so callers
     * must supply any spacing themselves.
     */
    public static final String LOG_HEADER = "[NOVA][AUTHENTICATOR]";

    /**
     * Reads the value savePushToken writes. Both methods name the same preference file and key in
     * private mode, so a change to either name must be made in both places. When no token was ever
     * saved, the default passed to getString is returned.
     */
    public static String getSavedPushToken(final Context context) {
        SharedPreferences pref = context.getSharedPreferences("rebuild_preference",
                Context.MODE_PRIVATE);
        return pref.getString("savePushToken", "");
    }

    /**
     * commit writes synchronously on the calling thread. Its boolean result is discarded, so the
     * caller cannot tell whether the write succeeded.
     */
    public static void savePushToken(final Context context, String token) {
        SharedPreferences pref = context.getSharedPreferences("rebuild_preference",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("savePushToken", token);
        editor.commit();
    }

    public static void logDebug(String tag, String message) {
        // Logged at debug level under the caller's tag, e.g. tag "Main" with message " start"
        // gives the header followed directly by " start".
        Log.d(tag, LOG_HEADER + message);
    }

    public static void logError(String tag, String message) {
        // Same formatting as logDebug but at error level.
        Log.e(tag, LOG_HEADER + message);
    }

    /**
     * getDimension returns the resource already scaled to pixels for the current display metrics,
     * e.g. an 8dp dimension on a density-2 screen gives 16.0.
     */
    public static float getDimension2(Context context, int id) {
        Resources resources = context.getResources();
        return resources.getDimension(id);
    }

    /**
     * The range 28..31 matches TypedValue.TYPE_FIRST_COLOR_INT through TYPE_LAST_COLOR_INT, so any
     * color literal form counts as a color. The inflation code uses this test to turn the
     * undefined value type 4 into the color type 3.
     */
    public static boolean isColorType(int type) {
        return (type >= 28 && type <= 31);
    }

    /**
     * Consumes the parser's events until the end tag at the starting depth, building one Animator
     * for each objectAnimator, animator or set element. When parent is given, those animators are
     * attached to it, and it plays them together if sequenceOrdering is 0 and one after another
     * otherwise. Returns the last animator built at this level, or null if none was built. Any
     * other element name throws RuntimeException.
     */
    public static Animator inflateAnimator(Context context, Resources res, Resources.Theme theme,
                                           XmlPullParser parser, AttributeSet attrs, AnimatorSet parent, int sequenceOrdering,
                                           float pixelSize)
            throws IOException, XmlPullParserException {

        Animator anim = null;
        ArrayList<Animator> childAnims = null;
        // The depth is recorded so that end tags of nested elements do not stop the loop. Only the
        // end tag that returns to this depth ends it.
        final int depth = parser.getDepth();

        // The condition advances the parser before testing it, so every pass works on a fresh
        // event. Reaching the end of the document also ends the loop, so truncated XML cannot spin
        // forever.
        while (((parser.next() != XmlPullParser.END_TAG) || (parser.getDepth() > depth))
                && (parser.getEventType() != XmlPullParser.END_DOCUMENT)) {
            int type = parser.getEventType();
            // Text and end tags of nested elements are skipped; only start tags produce animators.
            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            boolean gotValues = false;

            // objectAnimator passes a fresh ObjectAnimator, so parseValueAnimator can apply
            // propertyName or pathData to it. The plain animator element passes null and gets back
            // a ValueAnimator.
            if (name.equals("objectAnimator")) {
                anim = parseValueAnimator(context, res, theme, attrs, new ObjectAnimator(), pixelSize, parser);
            } else if (name.equals("animator")) {
                anim = parseValueAnimator(context, res, theme, attrs, null, pixelSize, parser);
            } else if (name.equals("set")) {
                // The nested call reads the set's children from the same parser and attaches them
                // to this new AnimatorSet; ordering 0, the default, means they play together. When
                // the call returns, the parser sits on the set's end tag, so this loop continues
                // with the next sibling.
                anim = new AnimatorSet();
                TypedArray a = TypedArrayUtils.obtainAttributes(res, theme, attrs, AndroidResources.STYLEABLE_ANIMATOR_SET);
                int ordering = TypedArrayUtils.getNamedInt(a, parser, "ordering", 0, 0);
                inflateAnimator(context, res, theme, parser, attrs, (AnimatorSet) anim, ordering, pixelSize);
                // The TypedArray is recycled only after the recursion has finished, so the
                // ordering value is read before any nested element moves the parser.
                a.recycle();
            } else if (name.equals("propertyValuesHolder")) {
                PropertyValuesHolder[] values = null;
                ArrayList<PropertyValuesHolder> valuesList = null;
                AttributeSet animAttrs = Xml.asAttributeSet(parser);
                // Scans forward until an end tag, handling each propertyValuesHolder start tag it
                // meets. Every pass ends with parser.next() at the bottom of the loop.
                while (parser.getEventType() != XmlPullParser.END_TAG && parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                    if (parser.getEventType() == XmlPullParser.START_TAG) {
                        if (parser.getName().equals("propertyValuesHolder")) {
                            TypedArray a = TypedArrayUtils.obtainAttributes(res, theme, animAttrs,
                                    AndroidResources.STYLEABLE_PROPERTY_VALUES_HOLDER);
                            String propertyName = TypedArrayUtils.getNamedString(a, parser, "propertyName", 3);
                            // valueType defaults to 4 when the attribute is absent. Type 4 means
                            // the type is inferred: color if the first keyframe value is a color,
                            // float otherwise.
                            int valueType = TypedArrayUtils.getNamedInt(a, parser, "valueType", 2, 4);

                            PropertyValuesHolder value = null;
                            ArrayList<Keyframe> keyframes = null;
                            int tempValueType = valueType;
                            // Reads the holder's children until the first end tag or the end of
                            // the document. After each keyframe, parser.next() below steps past
                            // that keyframe's own end tag, so that tag does not end this loop.
                            while (true) {
                                int nodeName = parser.next();
                                if (nodeName == XmlPullParser.END_TAG || nodeName == XmlPullParser.END_DOCUMENT) {
                                    break;
                                }
                                String tagName = parser.getName();
                                if (tagName.equals("keyframe")) {
                                    // Inference runs only on the first keyframe. From then on
                                    // tempValueType holds 0 or 3 for all later keyframes and for
                                    // the evaluator chosen after the loop.
                                    if (tempValueType == 4) {
                                        // infer the value type from the first keyframe's value
                                        TypedArray typeArray =
                                                TypedArrayUtils.obtainAttributes(res, theme, Xml.asAttributeSet(parser),
                                                        AndroidResources.STYLEABLE_KEYFRAME);
                                        TypedValue firstValue = TypedArrayUtils.hasAttribute(parser, "value") ? typeArray.peekValue(0) : null;
                                        if (firstValue != null && isColorType(firstValue.type)) {
                                            tempValueType = 3;
                                        } else {
                                            tempValueType = 0;
                                        }
                                        typeArray.recycle();
                                    }
                                    TypedArray keyframeArray =
                                            TypedArrayUtils.obtainAttributes(res, theme, Xml.asAttributeSet(parser),
                                                    AndroidResources.STYLEABLE_KEYFRAME);
                                    // A fraction of -1 marks one that was not given. Negative
                                    // fractions are filled in after all keyframes have been read.
                                    float fraction = TypedArrayUtils.getNamedFloat(keyframeArray, parser, "fraction", 3, -1f);
                                    TypedValue keyframeValue = TypedArrayUtils.hasAttribute(parser, "value") ? keyframeArray.peekValue(0) : null;
                                    boolean hasValue = (keyframeValue != null);
                                    int keyframeType;
                                    if (tempValueType == 4) {
                                        keyframeType = (hasValue && isColorType(keyframeValue.type)) ? 3 : 0;
                                    } else {
                                        keyframeType = tempValueType;
                                    }
                                    Keyframe keyframe;
                                    // With a value, type 0 gives a float keyframe, and types 1 and
                                    // 3 give an int keyframe, with colors read as packed ARGB
                                    // ints. Other types give no keyframe, which the null check
                                    // below leaves out of the list. Without a value, a valueless
                                    // float or int keyframe is made.
                                    if (hasValue) {
                                        if (keyframeType == 0) {
                                            keyframe = Keyframe.ofFloat(fraction,
                                                    TypedArrayUtils.getNamedFloat(keyframeArray, parser, "value", 0, 0f));
                                        } else if (keyframeType == 1 || keyframeType == 3) {
                                            keyframe = Keyframe.ofInt(fraction,
                                                    TypedArrayUtils.getNamedInt(keyframeArray, parser, "value", 0, 0));
                                        } else {
                                            keyframe = null;
                                        }
                                    } else {
                                        keyframe = keyframeType == 0 ? Keyframe.ofFloat(fraction) : Keyframe.ofInt(fraction);
                                    }
                                    // An interpolator id of 0 means none. A positive id is loaded
                                    // through AnimationUtils and attached to this keyframe only.
                                    int interpolatorId = TypedArrayUtils.getNamedResourceId(keyframeArray, parser, "interpolator", 1, 0);
                                    if (interpolatorId > 0) {
                                        keyframe.setInterpolator(AnimationUtils.loadInterpolator(context, interpolatorId));
                                    }
                                    keyframeArray.recycle();
                                    if (keyframe != null) {
                                        if (keyframes == null) {
                                            keyframes = new ArrayList<Keyframe>();
                                        }
                                        keyframes.add(keyframe);
                                    }
                                    // Steps onto the keyframe's end tag so that the next
                                    // parser.next() at the top of the loop moves on to the
                                    // following sibling.
                                    parser.next();
                                }
                            }
                            int count;
                            // Worked example: a single keyframe with no fraction is both first and
                            // last. Its end fraction is negative, so it is set to 1. Its start
                            // fraction is then 1, not 0 and not negative, so a valueless copy at 0
                            // is inserted, giving fractions [0, 1].
                            if (keyframes != null && (count = keyframes.size()) > 0) {
                                // make sure we have keyframes at 0 and 1
                                // If we have keyframes with set fractions, add keyframes at start/end
                                // appropriately. If start/end have no set fractions:
                                // if there's only one keyframe, set its fraction to 1 and add one at 0
                                // if >1 keyframe, set the last one's fract to 1 and the first one's to 0
                                Keyframe firstKeyframe = (Keyframe) keyframes.get(0);
                                Keyframe lastKeyframe = (Keyframe) keyframes.get(count - 1);
                                float endFraction = lastKeyframe.getFraction();
                                // An explicit last fraction below 1 gets a valueless copy appended
                                // at 1, while an unset one is moved to 1 itself. For example,
                                // [0.2, 0.6] becomes [0.2, 0.6, 1], and the start step below then
                                // makes it [0, 0.2, 0.6, 1].
                                if (endFraction < 1) {
                                    if (endFraction < 0) {
                                        lastKeyframe.setFraction(1);
                                    } else {
                                        keyframes.add(keyframes.size(), cloneKeyframe(lastKeyframe, 1f));
                                        ++count;
                                    }
                                }
                                float startFraction = firstKeyframe.getFraction();
                                // The start mirrors the end. An unset first fraction becomes 0,
                                // and an explicit one above 0 gets a valueless copy inserted
                                // before it. count is raised in step with each insert so the array
                                // below is sized correctly.
                                if (startFraction != 0) {
                                    if (startFraction < 0) {
                                        firstKeyframe.setFraction(0);
                                    } else {
                                        keyframes.add(0, cloneKeyframe(firstKeyframe, 0f));
                                        ++count;
                                    }
                                }
                                Keyframe[] keyframeArray = new Keyframe[count];
                                keyframes.toArray(keyframeArray);
                                // Any negative fractions left in the middle are spread evenly
                                // between their neighbours. Example: [0, -1, -1, 0.9] first gains
                                // 1 at the end. The gap is then indices 1 to 2, bounded by 0 and
                                // 0.9, so the slot is 0.9 / 3 = 0.3, giving [0, 0.3, 0.6, 0.9, 1].
                                for (int i = 0; i < count; ++i) {
                                    Keyframe keyframe = keyframeArray[i];
                                    if (keyframe.getFraction() < 0) {
                                        if (i == 0) {
                                            keyframe.setFraction(0);
                                        } else if (i == count - 1) {
                                            keyframe.setFraction(1);
                                        } else {
                                            // figure out the beginning and end of the gap
                                            int gapStartIndex = i;
                                            int gapEndIndex = i;
                                            // j stops before count - 1, so gapEndIndex + 1 always
                                            // exists. The last element is already non-negative
                                            // because of the end handling above.
                                            for (int j = gapStartIndex + 1; j < count - 1; ++j) {
                                                if (keyframeArray[j].getFraction() >= 0) {
                                                    break;
                                                }
                                                gapEndIndex = j;
                                            }
                                            float gapStartFraction = keyframeArray[gapStartIndex - 1].getFraction();
                                            float gapEndFraction = keyframeArray[gapEndIndex + 1].getFraction();
                                            // target set of keyframes are gapStartInde..gapEndIndex
                                            // fraction range is gapEndFraction - gapStartFraction
                                            // fraction slot is that devided by (# of keyframes + 1)
                                            int numKeyframes = gapEndIndex - gapStartIndex + 2;
                                            float fractionSlot = (gapEndFraction - gapStartFraction) / numKeyframes;
                                            for (int j = gapStartIndex; j <= gapEndIndex; ++j) {
                                                // Each fraction builds on the one just set before
                                                // it, so the loop must run in ascending order.
                                                keyframeArray[j].setFraction(keyframeArray[j - 1].getFraction() + fractionSlot);
                                            }
                                        }
                                    }
                                }
                                // The holder takes its property name from the propertyName
                                // attribute. For the color type, ArgbEvaluator interpolates each
                                // channel instead of the packed int as a whole.
                                value = PropertyValuesHolder.ofKeyframe(propertyName, keyframeArray);
                                if (tempValueType == 3) {
                                    value.setEvaluator(ArgbEvaluator.getInstance());
                                }
                            } else {
                                // No keyframes - just handle values attr
                                value = createPropertyValuesHolder(a, valueType,
                                        0,
                                        1, propertyName);
                            }
                            // A null holder, such as a path type where neither end parses, is
                            // dropped instead of being added.
                            if (value != null) {
                                if (valuesList == null) {
                                    valuesList = new ArrayList<PropertyValuesHolder>();
                                }
                                valuesList.add(value);
                            }
                            a.recycle();
                        }
                    }
                    parser.next();
                }

                int count;
                // Copies the holders into an array in document order. When no holder was built,
                // values stays null and nothing is applied.
                if (valuesList != null) {
                    count = valuesList.size();
                    values = new PropertyValuesHolder[count];
                    for (int i = 0; i < count; ++i) {
                        values[i] = valuesList.get(i);
                    }
                }
                if (values != null) {
                    if (anim instanceof ValueAnimator) {
                        ((ValueAnimator) anim).setValues(values);
                    }
                }
                gotValues = true;
            } else {
                throw new RuntimeException("Unknown animator name: " + parser.getName());
            }

            // Only animators from objectAnimator, animator or set elements are collected for the
            // parent. Each one is added as its own element closes, so the children keep document
            // order.
            if (parent != null && !gotValues) {
                if (childAnims == null) {
                    childAnims = new ArrayList<Animator>();
                }
                childAnims.add(anim);
            }
        }
        // Children are attached only after the whole level has been read, so nested sets are
        // complete before their parent receives them.
        if (parent != null && childAnims != null) {
            Animator[] animsArray = new Animator[childAnims.size()];
            int index = 0;
            for (Animator a : childAnims) {
                animsArray[index++] = a;
            }
            if (sequenceOrdering == 0) {
                parent.playTogether(animsArray);
            } else {
                parent.playSequentially(animsArray);
            }
        }
        return anim;
    }

    /**
     * Fills anim from the animator and property-animator attribute sets. It applies timing and
     * repeat settings, values from valueFrom and valueTo, then either a sampled path or a property
     * name, and finally the interpolator. Both TypedArrays are recycled before it returns, so
     * nothing may keep a reference to them.
     */
    public static ValueAnimator parseValueAnimator(Context context, Resources res, Resources.Theme theme,
                                                   AttributeSet attrs, ValueAnimator anim, float pixelSize, XmlPullParser parser) {

        TypedArray arrayAnimator = TypedArrayUtils.obtainAttributes(res, theme, attrs,
                AndroidResources.STYLEABLE_ANIMATOR);
        TypedArray arrayObjectAnimator = TypedArrayUtils.obtainAttributes(res, theme, attrs,
                AndroidResources.STYLEABLE_PROPERTY_ANIMATOR);

        if (anim == null) {
            anim = new ValueAnimator();
        }

        // The duration defaults to 300 milliseconds and the start offset to 0. Both are read as
        // ints and widened to long.
        long duration = TypedArrayUtils.getNamedInt(arrayAnimator, parser, "duration",
                1, 300);

        long startDelay = TypedArrayUtils.getNamedInt(arrayAnimator, parser, "startOffset",
                2, 0);

        // If valueType is not specified in xml, it is inferred from valueFrom and valueTo.
        int valueType = TypedArrayUtils.getNamedInt(arrayAnimator, parser, "valueType",
                7, 4);

        boolean hasFrom = TypedArrayUtils.hasAttribute(parser, "valueFrom");
        boolean hasTo = TypedArrayUtils.hasAttribute(parser, "valueTo");
        // Values are set here only when both ends are present. With only one end, or none, no
        // holder is built at this point.
        if (hasFrom && hasTo) {
            // Inference example: valueFrom "#ff0000" with valueTo "1" becomes the color type 3
            // because one end is a color, while "0" and "1" become the float type 0.
            if (valueType == 4) {
                TypedValue tvFrom = arrayAnimator.peekValue(5);
                boolean nonIntegerFloatFrom =
                        (tvFrom != null && isColorType(tvFrom.type));
                TypedValue tvTo = arrayAnimator.peekValue(6);
                boolean nonIntegerFloatTo =
                        (tvTo != null && isColorType(tvTo.type));
                valueType = nonIntegerFloatFrom || nonIntegerFloatTo
                        ? 3
                        : 0;
            }
            // The holder is created with an empty property name. For objectAnimator without
            // pathData, the property name is set further down.
            PropertyValuesHolder pvh = createPropertyValuesHolder(arrayAnimator, valueType,
                    5, 6, "");
            if (pvh != null) {
                anim.setValues(pvh);
            }
        }

        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        // A repeat count of 0 plays the animation once. The repeat mode defaults to RESTART and
        // only matters when the count is nonzero.
        anim.setRepeatCount(TypedArrayUtils.getNamedInt(arrayAnimator, parser, "repeatCount",
                3, 0));
        anim.setRepeatMode(TypedArrayUtils.getNamedInt(arrayAnimator, parser, "repeatMode",
                4, ValueAnimator.RESTART));

        // Extract path related attributes
        if (arrayObjectAnimator != null) {
            String pathData = TypedArrayUtils.getNamedString(arrayObjectAnimator, parser,
                    "pathData", 1);
            // pathData takes priority. When it is present, the animator's values are replaced by
            // coordinates sampled from the path, and the propertyName attribute is not read.
            if (pathData != null) {
                String ObjectAnimatorPropertyXName
                        = TypedArrayUtils.getNamedString(arrayObjectAnimator, parser,
                        "propertyXName", 2);
                String ObjectAnimatorPropertyYName
                        = TypedArrayUtils.getNamedString(arrayObjectAnimator, parser,
                        "propertyYName", 3);
                // At least one axis name is required, otherwise an InflateException is thrown that
                // includes the parser position.
                if (ObjectAnimatorPropertyXName == null && ObjectAnimatorPropertyYName == null) {
                    throw new InflateException(arrayObjectAnimator.getPositionDescription() +
                            " propertyXName or propertyYName is needed for PathData");
                } else {
                    Path path = PathParser.createPathFromPathData(pathData);
                    // The sampling aims for at most half a pixel of error, so pixelSize sets the
                    // spacing of the samples.
                    float error = 0.5f * pixelSize;  // max half a pixel error
                    PathMeasure pathMeasure = new PathMeasure(path, false);
                    // Holds the cumulative start distance of each contour. Two contours of length
                    // 30 and 10 give [0, 30, 40], so entry k is where contour k begins along the
                    // whole path.
                    ArrayList<Float> contourLengths = new ArrayList<Float>();
                    contourLengths.add(0f);
                    float pathLength = 0f;
                    do {
                        pathLength += pathMeasure.getLength();
                        contourLengths.add(pathLength);
                    } while (pathMeasure.nextContour());
                    // The measure is recreated because the loop above has advanced it past every
                    // contour, and sampling must start again at the first.
                    pathMeasure = new PathMeasure(path, false);
                    // Sample point by fixed sized of error, at most 100 points.
                    int numSamplePoints = Math.min(100, (int) (pathLength / error) + 1);
                    float[] mX = new float[numSamplePoints];
                    float[] mY = new float[numSamplePoints];
                    float[] position = new float[2];
                    int contourIndex = 0;
                    float step = pathLength / (numSamplePoints - 1);
                    float currentDistance = 0;

                    for (int i = 0; i < numSamplePoints; ++i) {
                        // The distance along the whole path is turned into an offset within the
                        // current contour by subtracting that contour's start. The tangent is not
                        // needed, so null is passed for it.
                        pathMeasure.getPosTan(currentDistance - contourLengths.get(contourIndex),
                                position, null);
                        mX[i] = position[0];
                        mY[i] = position[1];
                        currentDistance += step;
                        // Moves on at most one contour per sample. The bounds check stops
                        // contourIndex at the last recorded length.
                        if ((contourIndex + 1) < contourLengths.size()
                                && currentDistance > contourLengths.get(contourIndex + 1)) {
                            pathMeasure.nextContour();
                            ++contourIndex;
                        }
                    }
                    PropertyValuesHolder x = null;
                    PropertyValuesHolder y = null;
                    // Each named axis gets a float holder with its sampled coordinates. A missing
                    // axis name leaves its holder null, and only the other axis is set.
                    if (ObjectAnimatorPropertyXName != null) {
                        x = PropertyValuesHolder.ofFloat(ObjectAnimatorPropertyXName, mX);
                    }
                    if (ObjectAnimatorPropertyYName != null) {
                        y = PropertyValuesHolder.ofFloat(ObjectAnimatorPropertyYName, mY);
                    }
                    // These casts hold only when the caller passed an ObjectAnimator, which
                    // inflateAnimator does for objectAnimator elements.
                    if (x == null) {
                        ((ObjectAnimator) anim).setValues(y);
                    } else if (y == null) {
                        ((ObjectAnimator) anim).setValues(x);
                    } else {
                        ((ObjectAnimator) anim).setValues(x, y);
                    }
                }
            } else if (anim instanceof ObjectAnimator) {
                ((ObjectAnimator) anim).setPropertyName(
                        TypedArrayUtils.getNamedString(arrayObjectAnimator, parser, "propertyName", 0));
            }
        }

        int resId = TypedArrayUtils.getNamedResourceId(arrayAnimator, parser, "interpolator",
                0, 0);
        // Only a positive resource id loads an interpolator. Otherwise the animator keeps its
        // default.
        if (resId > 0) {
            anim.setInterpolator(AnimationUtils.loadInterpolator(context, resId));
        }
        // Recycled last because the interpolator lookup above still reads from arrayAnimator.
        arrayAnimator.recycle();
        if (arrayObjectAnimator != null)
            arrayObjectAnimator.recycle();

        return anim;
    }

    /**
     * Makes a valueless keyframe at the given fraction with the same value type as the source. It
     * pads keyframe lists at 0 and 1. Neither the source's value nor its interpolator is copied.
     */
    public static Keyframe cloneKeyframe(Keyframe keyframe, float fraction) {
        if (keyframe.getType() == Float.TYPE) {
            return Keyframe.ofFloat(fraction);
        } else if (keyframe.getType() == Integer.TYPE) {
            return Keyframe.ofInt(fraction);
        } else {
            return Keyframe.ofObject(fraction);
        }
    }

    /**
     * Reads two slots of the TypedArray by index and builds a holder whose value kind follows
     * valueType: 2 for path data, 0 for float, and 1 or 3 for int, with 3 adding the ARGB
     * evaluator. Type 4 is first resolved from the slot types.
     */
    public static PropertyValuesHolder createPropertyValuesHolder(TypedArray a,
                                                                  int valueType, int valueFromId, int valueToId, String propertyName) {

        // peekValue returns null for a missing slot. A missing end gets type 0, so none of the
        // dimension or color checks below match it.
        TypedValue tvFrom = a.peekValue(valueFromId);
        boolean hasFrom = (tvFrom != null);
        int fromType = hasFrom ? tvFrom.type : 0;
        TypedValue tvTo = a.peekValue(valueToId);
        boolean hasTo = (tvTo != null);
        int toType = hasTo ? tvTo.type : 0;

        // Undefined value type: color if either value is a color, float otherwise.
        if (valueType == 4) {
            if ((hasFrom && isColorType(fromType)) || (hasTo && isColorType(toType))) {
                valueType = 3;
            } else {
                valueType = 0;
            }
        }

        // Only type 0 reads floats; types 1 and 3 both take the integer branch.
        boolean getFloats = (valueType == 0);

        PropertyValuesHolder returnValue = null;

        // Type 2 builds an object holder evaluated by PathDataEvaluator. When both ends are present and canMorph
        // rejects the pair, an InflateException is thrown. When neither end parses, null is
        // returned.
        if (valueType == 2) {
            // Path strings are parsed into nodes. A missing or unparsable end gives null nodes,
            // which decides which of the branches below is taken.
            String fromString = a.getString(valueFromId);
            String toString = a.getString(valueToId);
            PathParser.PathDataNode[] nodesFrom = PathParser.createNodesFromPathData(fromString);
            PathParser.PathDataNode[] nodesTo = PathParser.createNodesFromPathData(toString);
            if (nodesFrom != null || nodesTo != null) {
                if (nodesFrom != null) {
                    AnimatorInflaterCompat.PathDataEvaluator nodeEvaluator = new AnimatorInflaterCompat.PathDataEvaluator();
                    if (nodesTo != null) {
                        if (PathParser.canMorph(nodesFrom, nodesTo)) {
                            returnValue = PropertyValuesHolder.ofObject(
                                    propertyName, nodeEvaluator, nodesFrom, nodesTo);
                        } else {
                            throw new InflateException(" Can't morph from " + fromString + " to " +
                                    toString);
                        }
                    } else {
                        returnValue = PropertyValuesHolder.ofObject(propertyName,
                                nodeEvaluator, new Object[]{nodesFrom});
                    }
                } else if (nodesTo != null) {
                    returnValue = PropertyValuesHolder.ofObject(propertyName,
                            new AnimatorInflaterCompat.PathDataEvaluator(), new Object[]{nodesTo});
                }
            }
        } else {
            // The evaluator is set only for the color type. The other types keep the holder's
            // default evaluator.
            ArgbEvaluator evaluator = (valueType == 3) ?
                    ArgbEvaluator.getInstance() : null;
            // Integer and float value types are handled here.
            if (getFloats) {
                float valueFrom;
                float valueTo;
                // If neither end exists, this branch still builds a one-value holder, because
                // getFloat then returns its 0f default.
                if (hasFrom) {
                    // Dimension values are converted to pixels and other values are read as
                    // floats. For example, "4dp" at density 3 gives 12.0, and "0.5" gives 0.5.
                    if (fromType == TypedValue.TYPE_DIMENSION) {
                        valueFrom = a.getDimension(valueFromId, 0f);
                    } else {
                        valueFrom = a.getFloat(valueFromId, 0f);
                    }
                    if (hasTo) {
                        if (toType == TypedValue.TYPE_DIMENSION) {
                            valueTo = a.getDimension(valueToId, 0f);
                        } else {
                            valueTo = a.getFloat(valueToId, 0f);
                        }
                        returnValue = PropertyValuesHolder.ofFloat(propertyName, valueFrom, valueTo);
                    } else {
                        returnValue = PropertyValuesHolder.ofFloat(propertyName, valueFrom);
                    }
                } else {
                    if (toType == TypedValue.TYPE_DIMENSION) {
                        valueTo = a.getDimension(valueToId, 0f);
                    } else {
                        valueTo = a.getFloat(valueToId, 0f);
                    }
                    returnValue = PropertyValuesHolder.ofFloat(propertyName, valueTo);
                }
            } else {
                // In the integer branch, dimensions are converted to pixels and then truncated by
                // the cast (10.7 becomes 10). Colors are read as packed ARGB ints and everything
                // else through getInt.
                int valueFrom;
                int valueTo;
                if (hasFrom) {
                    if (fromType == TypedValue.TYPE_DIMENSION) {
                        valueFrom = (int) a.getDimension(valueFromId, 0f);
                    } else if (isColorType(fromType)) {
                        valueFrom = a.getColor(valueFromId, 0);
                    } else {
                        valueFrom = a.getInt(valueFromId, 0);
                    }
                    if (hasTo) {
                        if (toType == TypedValue.TYPE_DIMENSION) {
                            valueTo = (int) a.getDimension(valueToId, 0f);
                        } else if (isColorType(toType)) {
                            valueTo = a.getColor(valueToId, 0);
                        } else {
                            valueTo = a.getInt(valueToId, 0);
                        }
                        returnValue = PropertyValuesHolder.ofInt(propertyName, valueFrom, valueTo);
                    } else {
                        returnValue = PropertyValuesHolder.ofInt(propertyName, valueFrom);
                    }
                } else if (hasTo) {
                    if (toType == TypedValue.TYPE_DIMENSION) {
                        valueTo = (int) a.getDimension(valueToId, 0f);
                    } else if (isColorType(toType)) {
                        valueTo = a.getColor(valueToId, 0);
                    } else {
                        valueTo = a.getInt(valueToId, 0);
                    }
                    returnValue = PropertyValuesHolder.ofInt(propertyName, valueTo);
                }
            }
            // Skipped when no holder was built, so a missing value never meets the color
            // evaluator.
            if (returnValue != null && evaluator != null) {
                returnValue.setEvaluator(evaluator);
            }
        }
        return returnValue;
    }

    /**
     * Returns the same object so the check can be used inline. The message becomes the message of
     * the thrown NullPointerException.
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    /**
     * Matches exact values only. A combined value such as 6 (2 | 4) falls through to the initial
     * default label, and 1024 returns that same label on purpose.
     */
    public static String getAuthMethodName(int val) {
        String name = "기타";
        switch (val) {
            case 2:
                name = "지문";
                break;
            case 4:
                name = "PIN";
                break;
            case 8:
                name = "음성";
                break;
            case 16:
                name = "얼굴";
                break;
            case 32:
                name = "위치";
                break;
            case 64:
                name = "홍채";
                break;
            case 128:
                name = "패턴";
                break;
            case 256:
                name = "손";
                break;
            case 1024:
                name = "기타";
                break;
        }
        return name;
    }

    /**
     * Maps a reason code string to a fixed message. An unknown code returns the caller's errMsg
     * unchanged, so that argument works as the fallback. A null reason throws
     * NullPointerException, because a switch on a null String does.
     */
    public static String getErrorMessage(String reason, String errMsg) {

        switch (reason) {
            case "1001":
                errMsg = "해당 디바이스로 유효한 등록 건이 없습니다.";
                break;
            case "1002":
                errMsg = "해당 디바이스의 요청한 앱으로 유효한 등록 건이 없습니다.";
                break;
            case "1003":
                errMsg = "사용자&디바이스&앱으로 이미 등록되어 있습니다.";
                break;
            case "1004":
                errMsg = "기기는 한 개만 사용 가능합니다.";
                break;
            case "1005":
                errMsg = "앱는 한 개만 사용 가능합니다.";
                break;
            case "1006":
                errMsg = "해당 인증매체로 등록된 건이 없습니다.";
                break;
            case "1008":
                errMsg = "해당 앱으로는 사용이 불가 합니다.";
                break;
            case "1009":
                errMsg = "홈페이지에서 2차 인증요청을 먼저 해 주세요.";
                break;
            case "1010":
                errMsg = "디바이스가 잠금 상태이거나, 사고신고가 접수된 기기입니다.";
                break;
            case "1012":
                errMsg = "서버 챌린지가 유효하지 않거나, 찾을 수 없습니다.";
                break;
            case "1013":
                errMsg = "사용자의 인증이 완료되지 않았습니다.";
                break;
            case "1014":
                errMsg = "인증 확인 결과가 만료되었습니다.";
                break;
            case "1015":
                errMsg = "해당사항이 없습니다.";
                break;
            case "1016":
                errMsg = "사고신고가 접수 되었습니다.";
                break;
            case "1101":
                errMsg = "사이트 정책에 위배된 발급코드 요청이 들어왔습니다.";
                break;
            case "1102":
                errMsg = "발급코드 검증에 실패 하였습니다.";
                break;
            case "1103":
                errMsg = "(만료/오류횟수) 사유로 발급코드를 재발급 받아야 합니다.";
                break;
            case "1301":
                errMsg = "FCM토큰이 없습니다.";
                break;
            case "1302":
                errMsg = "인증키가 없습니다.";
                break;
            case "1400":
                errMsg = "요청이 유효하지 않습니다.";
                break;
            case "1401":
                errMsg = "사용자가 존재하지 않습니다.";
                break;
            case "1403":
                errMsg = "사용자 잠금 혹은 사고신고 상태 사유로 이용이 불가능 합니다";
                break;
            case "1404":
                errMsg = "URL이 유효하지 않습니다.";
                break;
            case "1408":
                errMsg = "인증 유효시간을 초과 하였습니다.";
                break;
            case "1480":
                errMsg = "AAID가 유효하지 않습니다.";
                break;
            case "1481":
                errMsg = "KEY ID가 유효하지 않습니다.";
                break;
            case "1489":
                errMsg = "신뢰하지 않는 FACET_ID 입니다.";
                break;
            case "1490":
                errMsg = "인증매체의 채널바인딩 검증에 실패 하였습니다.";
                break;
            case "1491":
                errMsg = "유효하지 않은 등록/인증 요청입니다.";
                break;
            case "1492":
                errMsg = "허용하지 않는 인증장치 입니다.";
                break;
            case "1493":
                errMsg = "해지된 인증장치 입니다.";
                break;
            case "1494":
                errMsg = "인증장치의 공개키 정보가 유효하지 않습니다.";
                break;
            case "1496":
                errMsg = "ROOT 인증서 검증에 허용되지 않는 알고리즘이 이용되었습니다.";
                break;
            case "1497":
                errMsg = "클라이언트의 부가기능을 사용할 수 없습니다.";
                break;
            case "1498":
                errMsg = "메시지 형식 혹은 파라미터 오류 입니다.";
                break;
            case "1500":
                errMsg = "서버 내부 오류 입니다.";
                break;

            default :
                break;
        }

        return errMsg;
    }

    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> cellWrapper) {
        // A null list gives an empty string instead of throwing.
        if (cellWrapper == null) return "";
        int size = cellWrapper.size();

        StringBuilder tmp_row_col = new StringBuilder();
        for (int i = 0; i < size; ++i) {

            PatternLockView.Dot cellWrapper_key = cellWrapper.get(i);
            // Each dot is turned into n * getDotCount() + o and appended as decimal digits with no
            // separator. With a dot count of 3, dots (0,0) and (1,2) give "0" and "5", so the
            // result is "05".
            tmp_row_col.append(cellWrapper_key.n * patternLockView.getDotCount() + cellWrapper_key.o);
        }
        return tmp_row_col.toString();
    }

    /**
     * 이미지로드
     *
     * @param strImage      이미지경로 및 이미지명
     * @param imgDisplay    뷰
     */
    public static void loadImage(Activity poActivity, String strImage, ImageView imgDisplay) {
        try {
            // A null or empty path loads the placeholder drawable instead. Only exceptions thrown
            // while building the request are caught and printed; the image itself loads later
            // through Picasso.
            if (strImage != null && !strImage.isEmpty()) {
                Picasso.with(poActivity).load(strImage).into(imgDisplay);
            } else {
                Picasso.with(poActivity).load(R.drawable.noimage).into(imgDisplay);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateBadgeCount(Context poContext, int pnCount) {
        // The broadcast carries the count, this app's package name and its launcher activity class
        // name, so a receiver can tell which icon to update.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // On API 24 and above the action is replaced, not added, so only one broadcast is ever
        // sent.
        if (Build.VERSION.SDK_INT >= 24){
            // API 24 이상에서는 삼성 전용 액션을 사용한다.
            intent = new Intent("com.sec.intent.action.BADGE_COUNT_UPDATE");
        }
        intent.putExtra("badge_count", pnCount);
        intent.putExtra("badge_count_package_name", poContext.getPackageName());

        // ResolveInfo 획득을 위해 dummy Intent를 하나 만든다
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        // Lists launcher entry points so the class name of this app's entry can be found.
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        String className = null;

        // Launcher 카테고리의 Main Activity 목록을 받아온다.
        final List<ResolveInfo> mainActivities = poContext.getApplicationContext().getPackageManager().queryIntentActivities(mainIntent, 0);

        // 반복문을 돌면서 이 어플리케이션의 Main Activity를 검사한다.
        for (ResolveInfo info : mainActivities) {
            // 해당 Intent의 Package명과 Update를 요청한 어플리케이션의 Package명이 같다면 className에 해당
            // 클래스의 이름을 획득한다.
            if (info.activityInfo.applicationInfo.packageName
                    .equalsIgnoreCase(poContext.getPackageName())) {
                className = info.activityInfo.name;
                break;
            }
        }
        intent.putExtra("badge_count_class_name", className);
        // Sent as an ordinary broadcast. If no receiver handles the action, nothing happens and no
        // error is reported.
        poContext.sendBroadcast(intent);
    }

    /**
     * Maps ints 0 to 4 in a fixed order, and any other value throws IllegalArgumentException. The
     * order must stay the same as the one used to store these ints.
     */
    public static NetworkType toNetworkType(int val) {
        switch (val) {
            case 0:
                return NetworkType.NOT_REQUIRED;
            case 1:
                return NetworkType.CONNECTED;
            case 2:
                return NetworkType.UNMETERED;
            case 3:
                return NetworkType.NOT_ROAMING;
            case 4:
                return NetworkType.METERED;
            default:
                throw new IllegalArgumentException("Could not convert " + val + " to NetworkType");
        }
    }

    /**
     * 0 maps to EXPONENTIAL and 1 to LINEAR. Anything else throws instead of falling back to a
     * default.
     */
    public static BackoffPolicy toBackoffPolicy(int val) {
        switch (val) {
            case 0:
                return BackoffPolicy.EXPONENTIAL;
            case 1:
                return BackoffPolicy.LINEAR;
            default:
                throw new IllegalArgumentException("Could not convert " + val + " to BackoffPolicy");
        }
    }

    /**
     * The inverse of workStateToInt, so a round trip keeps the state: FAILED gives 3, and 3 gives
     * FAILED.
     */
    public static WorkInfo.State toWorkState(int val) {
        switch (val) {
            case 0:
                return WorkInfo.State.ENQUEUED;
            case 1:
                return WorkInfo.State.RUNNING;
            case 2:
                return WorkInfo.State.SUCCEEDED;
            case 3:
                return WorkInfo.State.FAILED;
            case 4:
                return WorkInfo.State.BLOCKED;
            case 5:
                return WorkInfo.State.CANCELLED;
            default:
                throw new IllegalArgumentException("Could not convert " + val + " to State");
        }
    }

    /**
     * Expects a Java serialization stream holding an int count followed, for each entry, by a UTF
     * string parsed as a Uri and a descendants flag. Null input gives an empty trigger set. On an
     * IOException, such as a bad header or truncated data, reading stops and the entries read so
     * far are returned.
     */
    public static ContentUriTriggers deserialize(byte[] bytes) {
        ContentUriTriggers res = new ContentUriTriggers();

        if (bytes == null) {
            return res;
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(bis);
            // A zero or negative count makes the loop do nothing, so an empty set is returned.
            int size = ois.readInt();

            for (int i = 0; i < size; i++) {
                Uri uri = Uri.parse(ois.readUTF());
                boolean isTriggeredForDescendants = ois.readBoolean();
                // Entries are added in stream order, and each Uri is parsed from the string
                // exactly as stored.
                res.add(uri, isTriggeredForDescendants);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed separately, and a failed close is printed rather than
            // thrown, so cleanup never hides the result.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Must stay the inverse of toWorkState. A null state throws NullPointerException when the
     * switch is evaluated, before the default case is reached.
     */
    public static int workStateToInt(WorkInfo.State state) {
        switch (state) {
            case ENQUEUED:
                return 0;
            case RUNNING:
                return 1;
            case SUCCEEDED:
                return 2;
            case FAILED:
                return 3;
            case BLOCKED:
                return 4;
            case CANCELLED:
                return 5;
            default:
                throw new IllegalArgumentException("Could not convert " + state + " to int");
        }
    }
}
