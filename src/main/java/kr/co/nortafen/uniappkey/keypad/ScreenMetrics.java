/*
 * Holds screen sizes and a cached phone/tablet decision in static fields shared by the whole
 * process. It scales pixel values against reference sides of 800 for the long side and 480 for the
 * short side. Callers must store the sides through setLongSide and setShortSide before scaling.
 * While a side is still -1, which is below both thresholds, the scale methods return values
 * unchanged.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

public class ScreenMetrics {

    /**
     * A deviceType of 0 means not yet decided, 1 means tablet and 2 means phone. isTablet fills it
     * on the first call and reuses it after that.
     */
    public static int deviceType;
    public static int shortSide = -1;
    public static int longSide = -1;

    public static int getLongSide() {
        return longSide;
    }

    /**
     * Scales value by longSide/800 in whole-percent steps, with minValue as a floor. For example,
     * longSide 1280 gives 160, so value 50 becomes 160*50/100 = 80. A side of exactly 800, or
     * below 450, returns value without applying the floor.
     */
    public static int scaleByLongSide(int value, int minValue) {
        if (longSide == 800) {
            return value;
        } else {
            if (longSide < 450) {
                return value;
            }

            int scaled = (longSide * 100 / 800) * value / 100;
            return scaled < minValue ? minValue : scaled;
        }
    }

    public static void setLongSide(int longSide) {
        ScreenMetrics.longSide = longSide;
    }

    public static boolean isTablet(Context context) {
        if (deviceType != 0) {
            if (deviceType == 1) {
                Log.d("DispCalc", "20151031 Tablet");
                return true;
            } else {
                Log.d("DispCalc", "20151031 Phone");
                return false;
            }
        } else {
            // The metrics are read only while deviceType is 0.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int shortSideInPixels = Math.min(metrics.widthPixels, metrics.heightPixels);
            // Integer pixels divided by dots per inch give whole inches, truncated. For example,
            // 1080 pixels at 420 dpi gives 2, which is not above 2.0, so the device counts as a
            // phone.
            int shortSideInDp = shortSideInPixels / metrics.densityDpi;

            if (!(shortSideInDp > 2.0F)) {
                Log.d("DispCalc", "20151031 Phone");
                deviceType = 2;
                return false;
            } else {
                Log.d("DispCalc", "20151031 Tablet");
                deviceType = 1;
                return true;
            }
        }
    }

    public static int getShortSide() {
        return shortSide;
    }

    /**
     * Uses the same scheme against 480. For example, shortSide 300 gives 300*100/480 = 62, so
     * value 10 becomes 6, and a minValue of 8 raises it to 8. A side of exactly 480, or below 290,
     * returns value unchanged.
     */
    public static int scaleByShortSide(int value, int minValue) {
        if (shortSide == 480) {
            return value;
        } else {
            if (shortSide < 290) {
                return value;
            }

            int scaled = (shortSide * 100 / 480) * value / 100;
            return scaled < minValue ? minValue : scaled;
        }
    }

    public static void setShortSide(int shortSide) {
        ScreenMetrics.shortSide = shortSide;
    }
}
