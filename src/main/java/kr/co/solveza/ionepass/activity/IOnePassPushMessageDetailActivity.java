/*
 * Shows one stored alert, identified by the PUSH_REGDATE extra. onCreate looks the alert up and
 * passes it to updateAlert, then sets the app badge to the remaining unread count. It then fills
 * in the title, a reformatted date and a WebView that renders the message inside an HTML template
 * from assets. DetailViews owns the views and the WebView setup. Its inner clients turn page
 * JavaScript alerts and confirms into native dialogs and hand navigated links to other apps
 * through ACTION_VIEW intents. If the date is missing or matches no alert, a toast is shown and
 * the screen closes.
 */
package kr.co.solveza.ionepass.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.auth.util.PushTokenStore;

import app.ui.drawer.BaseActivity;
import app.alert.data.AlertLoader;
import app.alert.data.AlertRecord;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.solveza.ionepass.R;

/**
 * 푸시메시지 상세
 */
public class IOnePassPushMessageDetailActivity extends BaseActivity {

    public DetailViews views;
    public AlertLoader alarmRepository;

    public Button closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ionepass_push_detail);

        setupToolbar(true, null);

        // The DetailViews constructor calls findViewById, so it must run after setContentView.
        views = new DetailViews();

        Intent intent = getIntent();
        String regDate = intent.getStringExtra("PUSH_REGDATE");

        if (regDate == null || regDate.equals("")) {
            Toast.makeText(IOnePassPushMessageDetailActivity.this, "알림내역이 없습니다.", Toast.LENGTH_SHORT).show();
            finish();
            // The return stops onCreate so that a missing key never reaches the lookup.
            return;
        }
        alarmRepository = new AlertLoader(IOnePassPushMessageDetailActivity.this);

        // The registration date string is the lookup key. A null result means no stored alert has
        // that value.
        AlertRecord alert = alarmRepository.findAlert(regDate);

        if (alert == null) {
            Toast.makeText(IOnePassPushMessageDetailActivity.this, "알림내역이 없습니다.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //확인했음으로 바꿈
        alarmRepository.updateAlert(alert);

        // The count is read after updateAlert, so the badge reflects the state after this alert is
        // updated.
        PushTokenStore.updateBadgeCount(IOnePassPushMessageDetailActivity.this, alarmRepository.loadUnreadAlerts().size());

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(closeClickListener);

        // The title, date and WebView are filled last, once the record is known to exist.
        views.data(alert);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * This is an inner class, so findViewById, getResources and startActivity all act on the
     * enclosing activity.
     */
    public class DetailViews {

        public TextView titleView;
        public TextView regdateView;
        public WebView webView;

        public DetailViews() {

            titleView = (TextView) findViewById(R.id.item_alert_title);
            regdateView = (TextView) findViewById(R.id.item_alert_regdate);

            webView = (WebView) findViewById(R.id.webview);
            webView.setWebViewClient(new LinkWebViewClient());
            webView.setWebChromeClient(new JsDialogChromeClient());
            // Page scripts see JsBridge as the global object IOnePass. Its only method, setReg,
            // has an empty body.
            webView.addJavascriptInterface(new JsBridge(), "IOnePass");
            // A color value of 0 is fully transparent, so the layout behind the page shows
            // through.
            webView.setBackgroundColor(0);
            webView.setHorizontalScrollBarEnabled(false); //가로 스크롤 막기
            webView.setVerticalScrollBarEnabled(false); //세로 스크롤 막기
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
            // Pages may request new windows but cannot open them from script without a user
            // gesture.
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setSupportZoom(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //캐시하지 않고 로딩
            webView.getSettings().setDefaultFixedFontSize(14); //폰트사이즈 고정
        }

        /**
         * 데이터 표시
         */
        public void data(AlertRecord alarmDTO) {

            String regDate = "";
            try {
                // Parses a 17-digit timestamp down to milliseconds and reprints it as "yyyy-MM-dd
                // HH:mm:ss", dropping the milliseconds. Both formatters use the default zone, so
                // the time is not shifted. On a parse failure the date shows empty.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                Date date = formatter.parse(alarmDTO.regDate);
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                regDate = formatter.format(date);
            } catch (Exception parseEx) {
            }

            // The string concatenation shows a null title as the text "null" instead of throwing.
            titleView.setText("" + alarmDTO.title);
            regdateView.setText("" + regDate);

            loadWebview(alarmDTO.title, alarmDTO.messageOriginal);
        }

        public void loadWebview(String super_title, String html_body) {

            // A null body becomes empty so that the replaceAll below cannot throw.
            if (html_body == null) html_body = "";

            //엔터->줄바꿈 처리
            html_body = html_body.replaceAll("(\r\n|\r|\n|\n\r)", "<br/>");
            String text = "";
            // The template is read with one read into a 2000-byte buffer. Only what fits and what
            // that single call returns is used, and new String(data) decodes the whole buffer in
            // the default charset.
            byte[] data = new byte[2000];
            AssetManager am = getResources().getAssets();
            InputStream is = null;
            try {
                is = am.open("format1.html");
                int len = is.read(data);
                if (len > 0) {
                    text = new String(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The template is a format string: the first %s receives the title and the second the
            // body. A literal percent sign must be written as %%, or format throws. If the asset
            // could not be read, text stays "" and the page is blank.
            text = String.format(text, super_title, html_body);
            // The page is passed as base64 so that characters such as # and % in the HTML are not
            // read as URL syntax by loadData. NO_PADDING drops the trailing '=' characters.
            String encodedHtml = Base64.encodeToString(text.getBytes(), Base64.NO_PADDING);
            webView.loadData(encodedHtml, "text/html; charset=utf-8", "base64");
        }

        public class JsBridge {
            @JavascriptInterface
            public void setReg(String param, String msg) {
            }
        }//class

        /**
         * One dialog field is shared by alert and confirm. While a dialog exists, a new call shows
         * that same dialog again rather than building one with the new message.
         */
        public AlertDialog alertDialog;

        public class JsDialogChromeClient extends WebChromeClient {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(IOnePassPushMessageDetailActivity.this)
                            .setTitle("iOnePass")
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok,
                                    new AlertDialog.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.confirm();
                                            alertDialog.dismiss();
                                            alertDialog = null;
                                        }
                                    })
                            .setCancelable(false)
                            .create();
                }
                alertDialog.show();

                // Returning true tells the WebView the app handles the dialog. The script stays
                // blocked until result.confirm or result.cancel is called.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                if (alertDialog == null) {
                    alertDialog = new AlertDialog.Builder(IOnePassPushMessageDetailActivity.this)
                            .setTitle("iOnePass")
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok,
                                    new AlertDialog.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            result.confirm();
                                            alertDialog.dismiss();
                                            alertDialog = null;
                                        }
                                    })
                            .setNegativeButton(android.R.string.cancel,
                                    new AlertDialog.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // result.cancel makes the page's confirm() return
                                            // false. Clearing the field lets the next call build a
                                            // fresh dialog.
                                            result.cancel();
                                            alertDialog.dismiss();
                                            alertDialog = null;
                                        }
                                    })
                            .setCancelable(false)
                            .create();
                }
                alertDialog.show();

                return true;
            }
        }

        /**
         * WebViewClient
         */
        public class LinkWebViewClient extends WebViewClient {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("check URL", url);

                if (url.startsWith("sms://")) {
                    return false;
                }

                if (url.startsWith("tel://")) {
                    return false;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Writes pending cookies to persistent storage each time a page finishes loading.
                CookieManager.getInstance().flush();
            }
        }//class

    }//class

}//class
