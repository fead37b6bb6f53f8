/*
 * Opens an identity-verification page in a WebView and turns its outcome into an activity result.
 * The caller passes the page address in the authUrl extra. onCreate configures the WebView and
 * loads that address, or finishes at once with result code 3 when it is null or empty.
 * AuthWebViewClient then inspects each navigation: an iop:success address gives result 1 carrying
 * the decoded user name, iop:fail gives result 2, and any other address keeps loading in the same
 * view.
 */
package kr.co.solveza.ionepass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.base.core.module.web.AuthChromeClient;

import java.net.URLDecoder;

import kr.co.solveza.ionepass.R;

import org.json.JSONObject;

/**
 * 인증모듈 연동시 결과값 전파하기 위한 웹액티비티
 */

public class WebViewActivity extends AppCompatActivity {

    public WebView webView;
    public String authUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Intent intent = getIntent();
        authUrl = intent.getStringExtra("authUrl");

        if(authUrl != null && !authUrl.isEmpty()) {
            webView = (WebView) findViewById(R.id.webview);

            //Web 설정
            WebSettings webSettings = webView.getSettings();
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setSupportMultipleWindows(true);
            webView.setWebViewClient(new AuthWebViewClient());
            WebSettings                       settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportMultipleWindows(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setBuiltInZoomControls(true);
            settings.setAllowContentAccess(true);
            settings.setEnableSmoothTransition(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setLoadWithOverviewMode(true);

            settings.setSupportZoom(false);
            settings.setUseWideViewPort(true);
            // Caching is off, so every load of the verification page goes to the network.
            settings.setCacheMode(settings.LOAD_NO_CACHE);
            settings.setAppCacheEnabled(false);

            webView.setWebChromeClient(new AuthChromeClient(this));
            webView.loadUrl(authUrl);
        }else{
            Toast.makeText(this, "본인인증 URL이 없습니다.", Toast.LENGTH_SHORT).show();
            setResult(3);
            finish();
        }
    }

    public class AuthWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("iop:success")) {
                // Stripping the fixed prefix leaves only the JSON text, e.g.
                // iop:success?data={"user_name":"...","phone_no":"..."} becomes the braces part.
                String authInfo = url.replace("iop:success?data=","");
                try {
                    JSONObject data = new JSONObject(authInfo);

                    // Only user_name is URL-decoded; phone_no is used as it arrives.
                    String realName = URLDecoder.decode(data.getString("user_name"), "UTF-8");
                    String contact = data.getString("phone_no");

                    //인증결과 Toast메시지 표시
                    Toast.makeText(WebViewActivity.this, realName + "(" + contact + ")님의 본인인증이 완료되었습니다." , Toast.LENGTH_LONG).show();

                    //이전 액티비티로 돌아가기
                    Intent intent = new Intent();
                    // The decoded name travels under the key authUrl, so the caller must read it
                    // from that key.
                    intent.putExtra("authUrl", realName);
                    setResult(1, intent);
                    finish();
                } catch (Exception e) {
                    // A malformed payload or a missing key is only printed; the activity stays
                    // open and no result is set.
                    e.printStackTrace();
                }
            } else if (url.startsWith("iop:fail")) {
                //인증실패 처리
                Toast.makeText(WebViewActivity.this, "본인인증이 실패하였습니다.", Toast.LENGTH_LONG).show();
                setResult(2);
                finish();
            } else {
                view.loadUrl(url);
            }
            view.loadUrl(url);
            // Returning true tells the WebView that this client handled the navigation itself.
            return true;
        }
    }
}
