/*
 * Writes verbose log lines under two tags, prefixing client messages with a marker and, for
 * logWithTag, the simple name of the given class.
 */
package app.verify.log;

import android.util.Log;

/**
 * 클라이언트 관련 로그
 */
public class FidoLog {

    public static void logWithTag(Class<?> className, String msg) {
        Log.v("FIDO_Client", "[FClient][" + className.getSimpleName() + "] " + msg);
    }

    public static void logClient(String msg) {
        Log.v("FIDO_Client", " [FIDOClient] " + msg);
    }

    public static void logBulk(String msg) {
        if (msg.length() == 0) {
            Log.v("FIDO_BulkTest", " ");
        } else {
            Log.v("FIDO_BulkTest", msg);
        }
    }
}
