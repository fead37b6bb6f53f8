/*
 * Posts form-encoded parameters to the cloud API and turns the JSON reply into a typed result for
 * a NetworkCloudListener. callAppVersion, callServiceInfo and callUpdateImg build the parameters
 * and a Gson type for ResultData. Each then goes through call, which uses the static isRunning
 * flag to block overlapping calls and passes the work to request. request runs an AsyncTask that
 * shows an optional progress dialog, builds a fresh HTTPS client and returns the body or null,
 * then hands it back to call on the main thread. isRunning, httpClient, sslContext and serverURL
 * are static, so all instances share them.
 */
package kr.co.solveza.ionepass.networks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.SSLContext;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.networks.model.AppVersion;
import kr.co.solveza.ionepass.networks.model.ResultData;
import kr.co.solveza.ionepass.networks.model.ServiceInfo;
import kr.co.solveza.ionepass.networks.model.UpdateImg;
import kr.co.solveza.lib.core.IOnePassLib;
import kr.co.solveza.lib.core.fido.uaf.util.CustomLog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class NetworkCloudRequest<T> {

    /**
     * 클래스명    : NetworkCloudRequest
     *
     * 클래스설명  : 네트워크 서버에 HTTP 통신을 통해 직접 연결하는 클래스
     */

    public static final String TAG = NetworkCloudRequest.class.getSimpleName();

    /**
     * Every API name is appended to this base, e.g. "appVersion" gives .../api/appVersion. The
     * system property ionepass.cloud.url, when set, takes its place.
     */
    public static final String IOP_CLOUD_URL = "https://cloud.service.example/api/";

    //request api 값
    public static final String CLOUD_RESULT_CODE_SUCCESS = "0000";
    public static final String IOP_CLOUD_API_APPVERSION = "appVersion";    // 최신버전정보
    public static final String IOP_CLOUD_API_SERVICE_INFO = "serviceInfo"; // 서비스 정보
    public static final String IOP_CLOUD_API_UPDATEIMG = "updateImg";

    //URL 요청 상태 수신
    public static boolean isRunning = false;

    //HTTPS 통신
    public static HttpClient httpClient;
    /**
     * Set by makeSSLFactory to the context of the last factory it built.
     */
    public static SSLContext sslContext;
    /**
     * Written in doInBackground before createHttpsClient runs, because makeSSLFactory passes it to
     * MyTrustManager.setServerURL.
     */
    public static String serverURL;
    /**
     * Builds a client with its own connection manager each time it is called. If any step throws,
     * a DefaultHttpClient with default settings is returned instead.
     */
    public static HttpClient createHttpsClient() {

        try {
            SSLSocketFactory sf = makeSSLFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // HTTPS on port 443 uses the SSLFactory from makeSSLFactory, so server certificates
            // are checked through MyTrustManager.
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);

            HttpParams params1 = httpClient.getParams();
            // With Expect: 100-continue disabled, the form body is sent along with the headers
            // instead of waiting for an interim reply.
            params1.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);

            // The same 5000 ms limit is used for connecting, for each socket read, for waiting on
            // a pooled connection and for the head-body wait. The connection-manager timeout is
            // set as a long because that parameter is read as one.
            int TIME_OUT_MS = 5000;

            params1.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, TIME_OUT_MS);

            params1.setParameter(CoreConnectionPNames.SO_TIMEOUT, TIME_OUT_MS);

            params1.setParameter("http.connection-manager.timeout", (long) TIME_OUT_MS);

            params1.setParameter("http.protocol.head-body-timeout", TIME_OUT_MS);

            return httpClient;
        } catch (Exception e) {
            e.printStackTrace();
            return new DefaultHttpClient();
        }
    }
    /**
     * Returns null instead of throwing when the factory cannot be built, after printing the trace.
     */
    public static SSLSocketFactory makeSSLFactory() {
        try {
            MyTrustManager trustManager = new MyTrustManager();
            // serverURL must already be set; doInBackground assigns it just before calling
            // createHttpsClient.
            trustManager.setServerURL(serverURL);
            trustManager.setHostNameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            SSLFactory factory = new SSLFactory(trustManager);
            sslContext = factory.getSSLContext();

            return factory;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //서버 연결
    public static void request(String api, List<NameValuePair> paramValue, final NetworkCloudRequestListener requestListener, final int message, final Context context) {
        // message is a string resource id, and 0 means no progress dialog. The listener is called
        // on the main thread in onPostExecute.
        new AsyncTask<String, Void, String>() {

            public ProgressDialog progressDialog = null;
            @Override
            public void onPreExecute() {
                super.onPreExecute();

                if (message != 0) {
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setMessage(context.getString(message));
                    progressDialog.show();
                }
            }

            @Override
            public String doInBackground(String... api) {
                try {
                    String iopCloudApi = api[0];
                    String iopCloudApiUrl = System.getProperty("ionepass.cloud.url", IOP_CLOUD_URL) + iopCloudApi;
                    CustomLog.d(TAG, "request.api url : " + iopCloudApiUrl + " / api : " + iopCloudApi);

                    serverURL = iopCloudApiUrl; //서버 주소 미리 셋팅
                    // A new client, and with it a new connection manager and SSL factory, is built
                    // for every request.
                    httpClient = createHttpsClient();

                    URI url = new URI(iopCloudApiUrl);
                    HttpPost http = new HttpPost();
                    http.setURI(url);
                    http.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    http.setHeader("User-Agent", "ionepass-cloud-android");

                    // The parameters are sent as a UTF-8 form body in list order.
                    HttpEntity requestEntity = new UrlEncodedFormEntity(paramValue, "UTF-8");
                    http.setEntity(requestEntity);

                    HttpResponse response = httpClient.execute(http);
                    HttpEntity responseEntity = response.getEntity();

                    String responseString = EntityUtils.toString(responseEntity, "UTF-8");
                    CustomLog.d(TAG, "api responseString : " + responseString);

                    // The body is returned whatever the HTTP status; only an exception makes this
                    // method return null.
                    return responseString;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(String result) {

                // The dialog is dismissed before the listener runs, on both success and failure.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                // result is null after a failed request, and call turns that into error 9999.
                requestListener.resultData(result);
            }
        }.execute(api);
    }
    public interface NetworkCloudRequestListener {
        void resultData(String data);
    }

    public void call(final Context context, String api, final List<NameValuePair> paramValue, final NetworkCloudListener<T> listener, final Type type, final int message) {

        // A call made while another is in flight returns at once, and its listener is never
        // called, whatever its API.
        if (isRunning) return;

        isRunning = true;
        request(api, paramValue, new NetworkCloudRequestListener() {
            @Override
            public void resultData(String s) {
                // The flag is cleared before parsing, so the listener can start the next call from
                // inside success or error.
                isRunning = false;
                if (s != null && !s.isEmpty()) {
                    try {
                        // type must describe a ResultData, as each call method passes. The
                        // unchecked cast to T on success relies on the listener's T matching that
                        // payload; for example, callAppVersion's payload is AppVersion.
                        ResultData resultData = (ResultData) new Gson().fromJson(s, type);
                        if (CLOUD_RESULT_CODE_SUCCESS.equals(resultData.getHeader().getCode())) {
                            listener.success((T)resultData.getResult());
                        } else {
                            listener.error(resultData.getHeader().getCode(), resultData.getHeader().getMessage());
                        }
                        // Returning here stops the fallback error below from also firing after a
                        // reply has been parsed.
                        return;
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                // Reached for a null or empty body or for any exception while parsing, and
                // reported as code 9999 with the default network message.
                listener.error("9999", context.getString(R.string.network_error_mgs_default));
            }
        }, message, context);
    }

    //분류에 따른 시작
    public void callAppVersion(final Context context, final NetworkCloudListener<T> listener) {
        List<NameValuePair> paramValue = new ArrayList<NameValuePair>();
        // Only the device type is sent, and no progress dialog is shown.
        paramValue.add(new BasicNameValuePair("deviceType", "A"));
        Type type = new TypeToken<ResultData<AppVersion>>() {}.getType();
        call(context, IOP_CLOUD_API_APPVERSION, paramValue, listener, type, 0);
    }
    public void callServiceInfo(final Context context, String customerCode, final NetworkCloudListener<T> listener) {
        List<NameValuePair> paramValue = new ArrayList<NameValuePair>();

        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dd = new Date();
        // rnd is a yyyyMMddHHmmss timestamp from the device clock followed by the output of
        // numberGen. chSum is computed by the library from the customer code and that rnd.
        String rnd =  f.format(dd) + IOnePassLib.numberGen(5, 1);
        String chSum = IOnePassLib.checkSum(customerCode, rnd);

        paramValue.add(new BasicNameValuePair("customerCd", customerCode));
        paramValue.add(new BasicNameValuePair("rnd", rnd));
        paramValue.add(new BasicNameValuePair("chSum", chSum));
        Type type = new TypeToken<ResultData<ServiceInfo>>() {}.getType();
        // Of the three call methods, this is the only one that shows a progress dialog.
        call(context, IOP_CLOUD_API_SERVICE_INFO, paramValue, listener, type, R.string.network_serviceinfo_message);
    }
    public void callUpdateImg(final Context context, String customerCodeList, final NetworkCloudListener<T> listener) {
        List<NameValuePair> paramValue = new ArrayList<NameValuePair>();
        // customerCodeList is sent as a single customerCds value, and the reply is parsed as a
        // list of UpdateImg.
        paramValue.add(new BasicNameValuePair("customerCds", customerCodeList));
        Type type = new TypeToken<ResultData<List<UpdateImg>>>() {}.getType();
        call(context, IOP_CLOUD_API_UPDATEIMG, paramValue, listener, type, 0);
    }
}
