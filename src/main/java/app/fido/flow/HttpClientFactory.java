/*
 * Builds an Apache HttpClient with plain HTTP on port 80 and HTTPS on port 443. The HTTPS scheme
 * uses an SSLFactory whose trust manager is set from the static serverUrl. Callers must set
 * serverUrl before calling createHttpClient; HttpRequestTask does this and keeps the result in the
 * static httpClient. The nested ResultCallback is the one-method interface through which
 * HttpRequestTask and the result handlers pass the response text.
 */
package app.fido.flow;

import kr.co.solveza.ionepass.networks.MyTrustManager;
import kr.co.solveza.ionepass.networks.SSLFactory;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/* =========================================================================
 * HttpClientFactory
 * SSL 검증 및 HTTP 클라이언트 생성 담당
 * - 서버 URL과 호스트명 검증 컨텍스트 설정
 * - TSC CM(ThreadSafeClientConnManager) 기반 HttpClient 생성
 * - HttpRequestTask가 execute() 호출에 사용하는 httpClient 핸들 보관
 * ========================================================================= */
public class HttpClientFactory {

    /** HTTP 요청 결과 콜백 */
    public interface ResultCallback {
        void resultData(String result);
    }

    /**
     * Read by createHttpClient to configure the trust manager, so it must be set first.
     */
    public static String serverUrl;
    /**
     * Holds the client that HttpRequestTask built most recently.
     */
    public static HttpClient httpClient;

    // 서버 URL 기반 SSL 검증 컨텍스트 설정 후 HttpClient 반환
    public static HttpClient createHttpClient() {
        HttpClient httpClient = null;
        SSLFactory sslFactory = null;
        try {
            MyTrustManager trustManager = new MyTrustManager();
            trustManager.setServerURL(serverUrl);
            trustManager.setHostNameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            // Any failure while building the trust manager or the SSL context leaves sslFactory
            // null.
            sslFactory = new SSLFactory(trustManager);
            // 반환값은 쓰지 않음 – 예외 발생 여부만 확인
            sslFactory.getSSLContext();
        } catch (Exception e) {
            e.printStackTrace();
            sslFactory = null;
        }
        try {
            HttpParams httpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(httpParams, "UTF-8");

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // sslFactory가 null이면 Scheme 생성에서 예외가 나고 기본 DefaultHttpClient를 사용하게 됨
            schemeRegistry.register(new Scheme("https", sslFactory, 443));

            // A thread-safe connection manager lets one client serve requests from several
            // threads.
            ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            httpClient = new DefaultHttpClient(clientConnectionManager, httpParams);
            // Turning off Expect: 100-continue sends POST bodies without waiting for an interim
            // response.
            httpClient.getParams().setParameter("http.protocol.expect-continue", Boolean.FALSE);
            // 타임아웃 5초
            httpClient.getParams().setParameter("http.connection.timeout", 5000);
            httpClient.getParams().setParameter("http.socket.timeout", 5000);
            // This timeout is set as a long, unlike the other three.
            httpClient.getParams().setParameter("http.connection-manager.timeout", 5000L);
            httpClient.getParams().setParameter("http.protocol.head-body-timeout", 5000);
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback client has none of the UTF-8, scheme or timeout settings above.
            httpClient = new DefaultHttpClient();
        }
        return httpClient;
    }
}
