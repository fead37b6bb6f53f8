/*
 * An X509TrustManager that hands server certificate checks to the platform's default
 * TrustManagerFactory algorithm. That factory is initialised with the key store set through
 * setKeyStore, or with the system default trust store when the key store is null. A new factory is
 * built on every check, so a key store set later applies to the next connection. SSLFactory
 * installs this manager in its TLS context.
 */
package kr.co.solveza.ionepass.networks;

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
     * 클래스명    : MyTrustManager
     *
     * 클래스설명  : SSL 연결에 사용하는 TrustManager
     */

    public KeyStore keyStore;
    public String serverURL;
    public X509HostnameVerifier hostNameVerifier;

    //keyStore getter
    public KeyStore getKeyStore() {
        return keyStore;
    }

    //Server URL Setter
    public void setServerURL(String mURL){

        //URL에서 호스트명만 추출
        try{
            URL url = new URL(mURL);
            serverURL = url.getHost();
        }catch(MalformedURLException e){
            e.printStackTrace();
        }


    }

    //HostNameVerifier Setter
    public void setHostNameVerifier(X509HostnameVerifier hostNameVerifier) {
        this.hostNameVerifier = hostNameVerifier;
    }

    //KeyStore Setter
    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    //keyStore 기준(없으면 시스템 기본)의 TrustManager
    private X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory fall back to the platform's default trust
            // anchors.
            factory.init(keyStore);
            // The first X509TrustManager returned is used. If there is none, or the factory fails,
            // a CertificateException is thrown, so the server check fails.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager)
                    return (X509TrustManager) manager;
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(java.security.cert.X509Certificate[] chain,
                                   String authType){}
    @Override
    public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
                                   String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(chain, authType);
    }
    @Override
    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
