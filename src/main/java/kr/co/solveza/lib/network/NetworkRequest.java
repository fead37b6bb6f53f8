/*
 * Runs HTTP and HTTPS calls off the UI thread and reports each outcome to a NetworkListener. Every
 * request first stores its URL in the static serverURL, then builds a fresh client through
 * createHttpsClient, which calls makeSSLFactory and so replaces the static sslContext;
 * getServerCert later reads the first cached TLS session from that context. requestGet,
 * requestPost and requestUaf use AsyncTasks whose doInBackground fills a NetworkResult and whose
 * onPostExecute picks handleSuccess or handleError on the UI thread. requestUaf also checks the
 * server statusCode for UAF_OPERATION replies and passes channel-binding bytes to RPClientHelper,
 * while responseFacets follows authorized redirects and calls the listener from its worker thread.
 * The static fields hold whatever the latest request set.
 */
package kr.co.solveza.lib.network;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Process;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSessionContext;
import javax.security.cert.CertificateEncodingException;

import kr.co.solveza.lib.core.fido.message.RPClientHelper;
import kr.co.solveza.lib.fido.uaf.protocol.RegistrationResponse;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.CustomLog;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class NetworkRequest {
    public static final String TAG = "NetworkRequest";
    /**
     * Client built by the latest requestGet, requestPost or requestUaf; each of those calls
     * replaces it instead of reusing it.
     */
    public static HttpClient httpClient = null;
    /**
     * makeSSLFactory passes this to MyTrustManager, so it has to be set before createHttpsClient
     * runs, as every request method here does.
     */
    public static String serverURL;
    /**
     * Context of the newest SSLFactory; getServerCert reads its session cache, so it reflects only
     * the last client created.
     */
    public static SSLContext sslContext = null;

    /**
     * Registers plain sockets for http on port 80 and SSLFactory for https on 443; any setup
     * failure falls back to a DefaultHttpClient with library defaults.
     */
    public static HttpClient createHttpsClient() {
        HttpClient client;
        try {
            SSLSocketFactory sslFactory = makeSSLFactory();
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(basicHttpParams, "UTF-8");
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // If makeSSLFactory returned null, the Scheme constructor rejects it and the catch
            // below returns the default client.
            schemeRegistry.register(new Scheme("https", sslFactory, 443));
            client = new DefaultHttpClient(new ThreadSafeClientConnManager(basicHttpParams, schemeRegistry), basicHttpParams);
            // Turns off Expect: 100-continue so POST bodies go out without waiting for an interim
            // reply.
            client.getParams().setParameter("http.protocol.expect-continue", (Object) Boolean.valueOf(false));
            // 20 * 1000 = 20 000 ms, the same limit used for connecting, reading, waiting for a
            // pooled connection and the head-body timeout.
            client.getParams().setParameter("http.connection.timeout", Integer.valueOf(20 * 1000));
            client.getParams().setParameter("http.socket.timeout", Integer.valueOf(20 * 1000));
            client.getParams().setParameter("http.connection-manager.timeout", Long.valueOf(20 * 1000L));
            client.getParams().setParameter("http.protocol.head-body-timeout", Integer.valueOf(20 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback has no SSLFactory, so sslContext keeps whatever the last successful
            // makeSSLFactory stored.
            return new DefaultHttpClient();
        }
        return client;
    }

    // Returns the encoded peer certificate of the first cached client session.
    public static byte[] getServerCert() {
        SSLContext context = sslContext;
        if (context != null) {
            SSLSessionContext clientSessionContext = context.getClientSessionContext();
            Enumeration ids = clientSessionContext.getIds();
            // No cached session, e.g. no HTTPS handshake yet through this context, yields null.
            if (ids == null || !ids.hasMoreElements()) {
                return null;
            }

            // Only the first id is used; with several cached sessions, which one comes first
            // depends on the session cache.
            byte[] sessionId = (byte[]) ids.nextElement();
            byte[] encoded = null;

            try {
                // Validity is only logged; an invalid session still has its certificate read
                // below.
                if (clientSessionContext.getSession(sessionId).isValid()) {
                    CustomLog.d("AA", "true");
                } else {
                    CustomLog.d("AA", "false");
                }

                // Index 0 is the peer's own certificate at the head of the chain; any exception
                // leaves encoded null, so callers see the same null as for no session.
                encoded = clientSessionContext.getSession(sessionId).getPeerCertificateChain()[0].getEncoded();
            } catch (SSLPeerUnverifiedException e) {
                e.printStackTrace();
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return encoded;
        } else {
            CustomLog.d(TAG, "tsslcontext is null");
            return null;
        }
    }

    /**
     * Builds a MyTrustManager for the current serverURL with the browser-compatible hostname
     * verifier, wraps it in an SSLFactory and records that factory's context; returns null on any
     * exception.
     */
    public static SSLSocketFactory makeSSLFactory() {
        SSLFactory sslFactory = null;
        try {
            MyTrustManager myTrustManager = new MyTrustManager();
            myTrustManager.setServerURL(serverURL);
            myTrustManager.setHostNameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            sslFactory = new SSLFactory(myTrustManager);
            // Assigned only after the factory was built, so a failed attempt keeps the previous
            // context for getServerCert.
            sslContext = sslFactory.getSSLContext();
            return sslFactory;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends a GET and reports the body through handleSuccess(body, null), or handleError with an
     * empty errorCode and the exception message.
     */
    public static void requestGet(String url, NetworkListener listener) {
        new AsyncTask<String, Void, NetworkResult>() {
            @Override
            public NetworkResult doInBackground(String... params) {
                NetworkResult networkResult = new NetworkResult();
                try {
                    String url = params[0];
                    CustomLog.d(TAG, "request.get url : " + url);
                    // Must precede createHttpsClient because makeSSLFactory reads it when building
                    // the trust manager.
                    serverURL = url;
                    httpClient = createHttpsClient();
                    URI uri = new URI(url);
                    HttpGet httpGet = new HttpGet();
                    httpGet.setURI(uri);
                    // Any HTTP status, including 4xx and 5xx, counts as success as long as a body
                    // can be read as UTF-8.
                    String responseString = EntityUtils.toString(httpClient.execute(httpGet).getEntity(), "UTF-8");
                    CustomLog.d(TAG, "responseString : " + responseString);
                    networkResult.setResult(NetworkResult.RESULT_SUCCESS);
                    networkResult.setResultMessage(responseString);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    networkResult.setResult(NetworkResult.RESULT_FAIL);
                    // getMessage may be null, so handleError can receive a null message.
                    networkResult.setResultMessage(exception.getMessage());
                }
                return networkResult;
            }

            @Override
            public void onPostExecute(NetworkResult networkResult) {
                if (networkResult != null) {
                    String result = networkResult.getResult();
                    String resultMessage = networkResult.getResultMessage();
                    if (NetworkResult.RESULT_SUCCESS.equals(result)) {
                        listener.handleSuccess(resultMessage, null);
                    } else {
                        // errorCode is still "" here, because only requestUaf sets it.
                        listener.handleError(networkResult.getErrorCode(), resultMessage);
                    }
                }
            }
        }.execute(new String[]{url});
    }

    /**
     * Same flow as requestGet, but POSTs nameValuePairs as a UTF-8 url-encoded form.
     */
    public static void requestPost(String url, List<NameValuePair> nameValuePairs, NetworkListener listener) {
        new AsyncTask<String, Void, NetworkResult>() {
            @Override
            public NetworkResult doInBackground(String... params) {
                NetworkResult networkResult = new NetworkResult();
                try {
                    String url = params[0];
                    CustomLog.d(TAG, "request.post url : " + url);
                    serverURL = url;
                    httpClient = createHttpsClient();
                    URI uri = new URI(url);
                    HttpPost httpPost = new HttpPost();
                    httpPost.setURI(uri);
                    // The list is captured from the enclosing call and read on the worker thread,
                    // so it should stay unchanged until the listener is called.
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                    String responseString = EntityUtils.toString(httpClient.execute(httpPost).getEntity(), "UTF-8");
                    CustomLog.d(TAG, "responseString : " + responseString);
                    networkResult.setResult(NetworkResult.RESULT_SUCCESS);
                    networkResult.setResultMessage(responseString);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    networkResult.setResult(NetworkResult.RESULT_FAIL);
                    networkResult.setResultMessage(exception.getMessage());
                }
                return networkResult;
            }

            @Override
            public void onPostExecute(NetworkResult networkResult) {
                if (networkResult != null) {
                    String result = networkResult.getResult();
                    String resultMessage = networkResult.getResultMessage();
                    if (NetworkResult.RESULT_SUCCESS.equals(result)) {
                        listener.handleSuccess(resultMessage, null);
                    } else {
                        listener.handleError(networkResult.getErrorCode(), resultMessage);
                    }
                }
            }
        }.execute(new String[]{url});
    }

    /**
     * POSTs message as a raw string body; for opType "UAF_OPERATION" the JSON reply needs
     * statusCode "1200" and yields channel-binding data for RPClientHelper. On success
     * handleSuccess gets the response and the original message.
     */
    public static void requestUaf(String url, String opType, String message, NetworkListener listener) {

        new AsyncTask<String, Void, NetworkResult>() {
            @Override
            public NetworkResult doInBackground(String... params) {
                NetworkResult networkResult = new NetworkResult();
                try {
                    // url and opType arrive through params, while message is captured from the
                    // enclosing call.
                    String url = params[0];
                    String opType = params[1];
                    CustomLog.d(TAG, "request.doInBackground url : " + url + " / opType : " + opType);
                    CustomLog.d(TAG, "request.doInBackground message : " + message);
                    serverURL = url;
                    httpClient = createHttpsClient();
                    URI uri = new URI(url);
                    HttpPost httpPost = new HttpPost();
                    httpPost.setURI(uri);
                    if (message != null) {
                        // A null message sends a POST without a body; otherwise StringEntity
                        // applies the library's default charset and content type.
                        httpPost.setEntity(new StringEntity(message.toString()));
                    }
                    String responseString = EntityUtils.toString(httpClient.execute(httpPost).getEntity(), "UTF-8");
                    CustomLog.d(TAG, "responseString : " + responseString);
                    // Calling equals on opType means a null opType throws and is reported as
                    // failure; any other type skips the body checks and succeeds with any reply.
                    if (opType.equals("UAF_OPERATION")) {
                        // Reads the first cached session of the context built for this request; a
                        // plain http URL creates no session, so this gives null and the else
                        // branch runs.
                        byte[] serverCert = getServerCert();
                        RegistrationResponse registrationResponse;
                        JsonElement jsonobject_Body, statusCode;
                        String statusCodeValue;
                        CustomLog.d(TAG, "IOP_FIDO_RP_CLIENT.doInBackground encodedcert : " + serverCert);
                        // With a server certificate, the certificate bytes themselves become the
                        // channel binding once the status is accepted.
                        if (serverCert != null) {
                            jsonobject_Body = new JsonParser().parse(responseString);
                            // A reply without statusCode makes get return null and getAsString
                            // throw, which the outer catch reports as failure.
                            statusCode = jsonobject_Body.getAsJsonObject().get("statusCode");
                            statusCodeValue = statusCode.getAsString();

                            // Any statusCode other than "1200" becomes both errorCode and part of
                            // the message, and the request fails.
                            if (!statusCodeValue.equals("1200")) {
                                CustomLog.e(TAG, "Dereg 서버에러코드 : " + statusCodeValue);
                                networkResult.setErrorCode(statusCodeValue);
                                networkResult.setResult(NetworkResult.RESULT_FAIL);
                                networkResult.setResultMessage("서버에러코드 : " + statusCodeValue);
                                return networkResult;
                            }

                            RPClientHelper.getInstance().setChannelBinding(serverCert);
                        } else {
                            // Without a certificate, the binding comes from serverData in the
                            // header of the uafRequest string instead.
                            registrationResponse = new RegistrationResponse();
                            CustomLog.d(TAG, responseString);
                            jsonobject_Body = new JsonParser().parse(responseString);
                            statusCode = jsonobject_Body.getAsJsonObject().get("statusCode");
                            statusCodeValue = statusCode.getAsString();

                            if (!statusCodeValue.equals("1200")) {
                                CustomLog.e(TAG, "Dereg 서버에러코드 : " + statusCodeValue);
                                networkResult.setErrorCode(statusCodeValue);
                                networkResult.setResult(NetworkResult.RESULT_FAIL);
                                networkResult.setResultMessage("서버에러코드 : " + statusCodeValue);
                                return networkResult;
                            }

                            // uafRequest must be a JSON string field; fromJSON parses its content
                            // into the header read next.
                            registrationResponse.fromJSON(jsonobject_Body.getAsJsonObject().get("uafRequest").getAsString());
                            String serverData = registrationResponse.getHeader().getServerData();

                            if (serverData != null) {
                                // serverData is base64url text; its decoded bytes become the
                                // channel binding.
                                RPClientHelper.getInstance().setChannelBinding(Base64URLHelper.decode(serverData));
                            } else {
                                // Missing serverData is allowed only when the header op is Dereg;
                                // any other op fails with errorCode set to statusCodeValue, which
                                // is "1200" at this point.
                                if (!"Dereg".equals(registrationResponse.getHeader().getOp().toString())) {
                                    networkResult.setResult(NetworkResult.RESULT_FAIL);
                                    networkResult.setResultMessage("ServerData 가 비어 있음.");
                                    networkResult.setErrorCode(statusCodeValue);
                                    return networkResult;
                                }
                            }
                        }
                    }
                    // Reached for opTypes other than UAF_OPERATION without any body check, or
                    // after the checks above passed.
                    networkResult.setResult(NetworkResult.RESULT_SUCCESS);
                    networkResult.setResultMessage(responseString);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    networkResult.setResult(NetworkResult.RESULT_FAIL);
                    networkResult.setResultMessage(exception.getMessage());
                }
                return networkResult;
            }

            @Override
            public void onPostExecute(NetworkResult networkResult) {
                if (networkResult != null) {
                    String result = networkResult.getResult();
                    String resultMessage = networkResult.getResultMessage();
                    if (NetworkResult.RESULT_SUCCESS.equals(result)) {
                        CustomLog.d(TAG, "onPostExecute in NetworkRequest resultSuccess : " + resultMessage);
                        // The second argument echoes the request body back, unlike requestGet and
                        // requestPost, which pass null.
                        listener.handleSuccess(resultMessage, message);
                    } else {
                        listener.handleError(networkResult.getErrorCode(), resultMessage);
                    }
                }
            }
        }.execute(new String[]{url, opType});
    }

    /**
     * Fetches a facets document on AsyncTask's shared executor and calls the listener directly
     * from that worker thread, not the UI thread. Each caught exception reaches handleError with
     * two empty strings.
     */
    @TargetApi(19)
    public static void responseFacets(final String url, final NetworkListener listener) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                CustomLog.d(TAG, "threadPriority : " + Process.getThreadPriority(Process.myTid()));
                try {
                    String requestUrl = url;
                    serverURL = url;
                    int redirects = 0;
                    boolean redirectFlag;
                    // Follows relative redirects authorized by the FIDO-AppID-Redirect-Authorized header, at most 5 times.
                    do {
                        redirectFlag = false;
                        // Each hop builds a new client, and so a new SSLFactory and sslContext.
                        HttpClient client = createHttpsClient();
                        URI uri = new URI(requestUrl);
                        HttpGet httpGet = new HttpGet();
                        httpGet.setURI(uri);
                        CustomLog.d(TAG, "url : " + url);
                        httpGet.setHeader("Cache-Control", "no-cache");
                        httpGet.setHeader("Pragma", "no-cache");
                        httpGet.setHeader("Content-Type", "application/json");
                        HttpResponse response = client.execute(httpGet);
                        int statusCode = response.getStatusLine().getStatusCode();
                        CustomLog.d(TAG, "stat is " + statusCode);
                        // Redirects are 300 to 303, 305 and 307; a 304 or 306 is handled as a
                        // normal response and its body returned.
                        if (statusCode >= 300 && statusCode <= 307 && statusCode != 306 && statusCode != 304) {
                            CustomLog.d(TAG, "redirection..");
                            Header firstHeader = response.getFirstHeader("FIDO-AppID-Redirect-Authorized");
                            // Without this header, or when its value lacks "true", the redirect
                            // response's own body goes to the listener.
                            if (firstHeader != null && firstHeader.getValue().contains("true")) {
                                // A missing Location header throws a NullPointerException here,
                                // which the RuntimeException catch below reports as an error.
                                requestUrl = response.getFirstHeader("Location").getValue();
                                CustomLog.d(TAG, "redirects is " + redirects);
                                if (requestUrl != null && !requestUrl.contains("http") && redirects < 5) {
                                    CustomLog.d(TAG, "redirectflag is true..");
                                    requestUrl = uri.resolve(requestUrl).toString();
                                    redirects++;
                                    redirectFlag = true;
                                    // continue jumps to the while test, where redirectFlag being
                                    // true starts the next hop.
                                    continue;
                                }
                                CustomLog.d(TAG, "location.contains(\"http\") case..");
                                listener.handleSuccess(null, null);
                                return;
                            }
                        }
                        CustomLog.d(TAG, "redirectflag is false");
                        String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
                        // redirectFlag is false here, so the loop ends after this call.
                        listener.handleSuccess(responseString, null);
                    } while (redirectFlag);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    listener.handleError("", "");
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    listener.handleError("", "");
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.handleError("", "");
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    listener.handleError("", "");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    listener.handleError("", "");
                }
            }
        });
    }
}
