/*
 * Changes the process-wide defaults that HttpsURLConnection applies to every connection opened
 * afterwards. ignoreSsl first installs the socket factory of a newly initialised SSLContext, then
 * a hostname verifier that forwards each check to whichever verifier was the default when
 * ignoreSsl ran. Both setters change static JVM state, so the effect is not limited to one caller.
 */
package kr.co.solveza.lib.core.fido.uaf.test;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SSLUtil {

    public static void ignoreSsl() throws KeyManagementException, NoSuchAlgorithmException {
        // Read before setDefaultHostnameVerifier below, so that the wrapper delegates to the
        // previous verifier rather than to itself.
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HostnameVerifier hv =
                new HostnameVerifier() {
                    public boolean verify(String urlHostName, SSLSession session) {
                        return defaultVerifier.verify(urlHostName, session);
                    }
                };

        // Runs before the verifier is swapped, so a failure in creating the context throws out of
        // ignoreSsl with the hostname verifier still unchanged.
        trustAllHttpsCertificates();
        HttpsURLConnection.setDefaultHostnameVerifier(hv);
    }

    /**
     * 既定の証明書検証でSSLコンテキストを設定
     */
    public static void trustAllHttpsCertificates() throws KeyManagementException, NoSuchAlgorithmException {

        javax.net.ssl.SSLContext sc =
                javax.net.ssl.SSLContext.getInstance("SSL");
        // Passing null key managers, trust managers and random source makes init fall back to the
        // platform defaults, so server certificates are still checked against the default trust
        // store.
        sc.init(null, null, null);

        HttpsURLConnection.setDefaultSSLSocketFactory(
                sc.getSocketFactory());
    }

    public static class miTM implements TrustManager, X509TrustManager {
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        public boolean isServerTrusted(
                X509Certificate[] certs) {
            return true;
        }

        public boolean isClientTrusted(X509Certificate[] certs) {
            return true;
        }

        public void checkServerTrusted(X509Certificate[] certs,
                                       String authType) {
            return;
        }

        public void checkClientTrusted(X509Certificate[] certs,
                                       String authType) {
            return;
        }
    }
}
