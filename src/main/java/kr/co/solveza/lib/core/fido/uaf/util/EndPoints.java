/*
 * Builds the server URLs for the UAF request, response and OTP calls, and keeps the chosen server
 * in SharedPreferences. getResponseEndpoint resolves the server from the "PREF_SERVER" store that
 * setServerURL writes. If that is unset, it falls back to "rebuild_preference" and then to a
 * system property or a built-in default, which it saves there. The methods that take server as a
 * parameter only concatenate strings and never read the context.
 */
package kr.co.solveza.lib.core.fido.uaf.util;

import android.content.Context;
import android.content.SharedPreferences;

public class EndPoints {

    public static final String UAF_REQUEST_URL = "";
    public static final String UAF_RESPONSE_URL = "";


    public static String getRequestEndpointI(Context context, String server){
        return server + UAF_REQUEST_URL + "/iop/get";
    }

    /**
     * urlBase must already contain a query string, since the user id is joined with '&'. strUserId
     * is appended exactly as given.
     */
    public static String getAuthOtpURL(String urlBase, String strUserId) { return urlBase + "&userId=" + strUserId; }


    public static String getResponseEndpoint(Context context) {

        // A server stored by setServerURL in "PREF_SERVER" takes precedence over the value
        // kept in "rebuild_preference".
        SharedPreferences settings = context.getSharedPreferences("rebuild_preference", 0);
        // A SERVER_URL stored by setServerURL wins. Without it, the savedServerIp from
        // "rebuild_preference" is used, and an empty string means neither store has a value.
        String serverIp = context.getSharedPreferences("PREF_SERVER", 0).getString("SERVER_URL", settings.getString("savedServerIp", ""));

        // fall back to the default server and remember it
        if (serverIp.equals("")) {
            // The system property "iop.fido.server" overrides the built-in default. Saving the
            // result means later calls find it in "rebuild_preference" until setServerURL stores a
            // server.
            serverIp = System.getProperty("iop.fido.server", "http://203.0.113.10:8080");
            SharedPreferences.Editor editor = context.getSharedPreferences("rebuild_preference", 0).edit();
            editor.putString("savedServerIp", serverIp);
            editor.commit();
        }

        return serverIp + UAF_RESPONSE_URL;
    }
    public static String getResponseEndpointI(Context context, String server){
        return server + UAF_RESPONSE_URL + "/iop/respond";
    }

    /**
     * commit writes synchronously, so the next getResponseEndpoint call sees the new server.
     */
    public static void setServerURL(Context context, String server) {
        SharedPreferences.Editor prefs = context.getSharedPreferences("PREF_SERVER", 0).edit();
        prefs.putString("SERVER_URL", server);
        prefs.commit();
    }
}
