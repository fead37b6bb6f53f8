/*
 * Posts a JSON payload on a background thread and hands the response body, or null on any failure,
 * to a ResultCallback on the UI thread. onPreExecute shows an indeterminate progress dialog when
 * messageResId is non-zero. doInBackground builds a fresh client through HttpClientFactory for the
 * given URL. onPostExecute closes the dialog before calling the callback. The URL is passed as the
 * first element of the execute arguments.
 */
package app.fido.flow;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.net.URI;

import kr.co.solveza.lib.core.fido.uaf.util.CustomLog;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/* =========================================================================
 * HttpRequestTask
 * JSON POST 요청을 백그라운드에서 처리하고 ResultCallback으로 결과 전달
 * 진행 중 메시지(messageResId)가 있으면 ProgressDialog 표시
 * ========================================================================= */
public class HttpRequestTask extends AsyncTask {

    public ProgressDialog progressDialog = null;
    /**
     * 0 means no progress dialog is shown.
     */
    public final int messageResId;
    public final Context context;
    public final String payload;
    public final HttpClientFactory.ResultCallback callback;

    public HttpRequestTask(int messageResId, Context context, String payload, HttpClientFactory.ResultCallback callback) {
        this.messageResId = messageResId;
        this.context = context;
        this.payload = payload;
        this.callback = callback;
    }

    // 백그라운드 스레드에서 서버로 JSON POST 요청 수행
    @Override
    public Object doInBackground(Object[] objects) {
        String result = null;
        try {
            // The execute arguments must be a String array with the URL first; otherwise the cast
            // throws and the result is null.
            String url = ((String[]) objects)[0];
            CustomLog.d("IOnePassApiLib::", "request.api url : " + url);
            CustomLog.d("IOnePassApiLib::", "request.api payload : " + payload);

            // serverUrl is set before createHttpClient because the trust manager is built from it.
            HttpClientFactory.serverUrl = url;
            HttpClientFactory.httpClient = HttpClientFactory.createHttpClient();

            URI uri = new URI(url);
            HttpPost httpPost = new HttpPost();
            // Sends and accepts the rp+json media type in UTF-8.
            httpPost.setHeader("Content-Type", "application/rp+json; charset=utf-8");
            httpPost.setHeader("Accept", "application/rp+json; charset=utf-8");
            httpPost.setURI(uri);
            httpPost.setHeader("User-Agent", "ionepass-cloud-android");
            httpPost.setEntity(new StringEntity(payload, "UTF-8"));

            HttpResponse response = HttpClientFactory.httpClient.execute(httpPost);
            // The body is read as text for any HTTP status; only an exception turns the result
            // into null.
            result = EntityUtils.toString(response.getEntity(), "UTF-8");
            CustomLog.d("IOnePassApiLib::", "api responseString : " + result);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    // 결과를 ResultCallback에 전달하고 ProgressDialog 해제
    @Override
    public void onPostExecute(Object o) {
        String result = (String) o;
        // The dialog is dismissed and cleared before the callback runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // A null result reaches the callback as is; FidoResultHandler treats it as a network
        // error.
        callback.resultData(result);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (messageResId != 0) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(context.getString(messageResId));
            progressDialog.show();
        }
    }
}
