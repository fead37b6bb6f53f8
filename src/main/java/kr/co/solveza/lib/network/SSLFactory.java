/*
 * Supplies TLS sockets for the Apache HTTP client from its own TLS context, whose sole trust
 * manager is the given MyTrustManager. The superclass is built from the same key store and
 * supplies the hostname verifier applied to layered sockets. The context is exposed so callers can
 * read its cached sessions.
 */
package kr.co.solveza.lib.network;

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
    public SSLContext sslContext = null;

    public SSLFactory(MyTrustManager myTrustManager) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        super(myTrustManager.getKeyStore());
        SSLContext context = SSLContext.getInstance("TLS");
        this.sslContext = context;
        // Null key managers mean no client certificate is offered; trust decisions go to
        // MyTrustManager alone.
        context.init(null, new TrustManager[]{myTrustManager}, new SecureRandom());
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Checks the peer certificate against host before the socket is returned, so a mismatch
        // surfaces as an IOException from createSocket.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    public SSLContext getSSLContext() {
        return this.sslContext;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Unconnected socket with no host known yet, so no hostname check happens here.
        return this.sslContext.getSocketFactory().createSocket();
    }
}
