package kr.co.solveza.lib.core.fido.uaf.util;

import android.util.Log;

/**
 * Log of the RP client (debug and error lines under the caller's tag).
 */
public class CustomLog {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null", so the line is still logged.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
