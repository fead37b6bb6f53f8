/*
 * An Apache SSLSocketFactory whose sockets come from its own TLS SSLContext. That context has no
 * key managers and has the given MyTrustManager as its only trust manager, so server chains are
 * checked there. The parent constructor receives the trust manager's key store. The parent's
 * hostname verifier is applied to each layered socket before it is returned, and getSSLContext
 * exposes the context to NetworkCloudRequest.
 */
package kr.co.solveza.ionepass.networks;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLFactory extends SSLSocketFactory {

    /**
     * 클래스명    : SSLFactory
     *
     * 클래스설명  : TLS SSLContext로 소켓을 만드는 SSLSocketFactory
     */

    public SSLContext sslContext = null;

    public SSLFactory(MyTrustManager mTrustManager) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(mTrustManager.getKeyStore());
        sslContext = SSLContext.getInstance("TLS");

        sslContext.init(null, new TrustManager[]{mTrustManager}, new SecureRandom());
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // verify throws on a host mismatch, so a socket for the wrong host is never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    public SSLContext getSSLContext() {
        return sslContext;
    }
}
