/*
 * Static helpers that read device identity: the Secure ANDROID_ID setting, the app's package name
 * and the build model.
 */
package kr.co.solveza.lib.core.fido.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device information the RP client sends with its requests.
 */
public class CommonUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The context is unused here; the value comes from Build.
     */
    public static String getModel(Context context) {
        return Build.MODEL;
    }
}
