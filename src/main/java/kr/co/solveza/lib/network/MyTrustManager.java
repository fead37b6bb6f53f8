/*
 * Checks client and server certificate chains by building a fresh platform trust manager from the
 * configured key store on every call and delegating to it. With a null key store the factory falls
 * back to the platform's default trust anchors. The server host and hostname verifier are only
 * stored here, for callers to read.
 */
package kr.co.solveza.lib.network;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.X509HostnameVerifier;

public class MyTrustManager implements X509TrustManager {
    /**
     * Read on every check rather than once, so replacing it changes later checks without
     * rebuilding the TLS context that holds this manager.
     */
    public KeyStore keyStore;
    public X509HostnameVerifier verifier;
    public String serverURL;

    public MyTrustManager() {
    }

    public KeyStore getKeyStore() {
        return this.keyStore;
    }

    public void setHostNameVerifier(X509HostnameVerifier x509HostnameVerifier) {
        this.verifier = x509HostnameVerifier;
    }

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public void setServerURL(String url) {
        try {
            this.serverURL = new URL(url).getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    // Trust manager backed by the key store, or by the platform defaults when no key store is set.
    private X509TrustManager getDefaultTrustManager() throws CertificateException {
        try {
            // A new factory per call means each check pays for factory setup but always sees the
            // current key store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(this.keyStore);
            // Takes the first X509 manager the factory yields and skips any other TrustManager
            // kinds.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wraps algorithm and key store errors so callers only face CertificateException, as
            // the interface signatures require.
            throw new CertificateException(e);
        }
        throw new CertificateException("X509TrustManager not available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        getDefaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws when the chain does not lead to a trusted anchor, which aborts the TLS handshake.
        getDefaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
