/*
 * Shows the page's JavaScript alert and confirm as native dialogs, and hosts windows the page
 * opens in a new WebView added to the page's own parent. The JsResult is settled only by a dialog
 * button. childView tracks the open window: onCreateWindow sets it and onCloseWindow clears it
 * when that window closes. The child shares the page's WebViewClient and this chrome client, so
 * its dialogs and further windows run through the same code.
 */
package app.base.core.module.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the identity check page: JavaScript alert and confirm as dialogs, and windows
 * the page opens shown in a new WebView over it until the page closes that window.
 */
public class AuthChromeClient extends WebChromeClient {
    public final Activity activity;
    /**
     * Set in onCreateWindow; onCloseWindow sets it back to null only when the closed window is
     * this same object.
     */
    public WebView childView;

    public AuthChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Returning true tells WebView the app handles the alert, so the page's script waits until
        // result.confirm() runs from OK; setCancelable(false) blocks back and outside taps, which
        // would leave the JsResult unsettled.
        new AlertDialog.Builder(activity)
                .setTitle("iOnePass")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setCancelable(false)
                .show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // OK calls confirm(), so the page's confirm() returns true; Cancel calls cancel(), so it
        // returns false.
        new AlertDialog.Builder(activity)
                .setTitle("iOnePass")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })
                .setCancelable(false)
                .show();
        return true;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        childView = new WebView(activity);
        childView.getSettings().setJavaScriptEnabled(true);
        // The new window keeps the page's client, so its result links are handled the same way.
        childView.setWebViewClient(view.getWebViewClient());
        // Reusing this instance sends the popup's own alerts, confirms and nested windows through
        // these same methods.
        childView.setWebChromeClient(this);
        ((ViewGroup) view.getParent()).addView(childView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The engine loads the new window into whatever WebView is put in the transport, so
        // setWebView must come before sendToTarget; returning true reports that a window was made.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(childView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        // The parent check skips removal when the window is not in a ViewGroup; it is taken out of
        // the layout before destroy.
        if (window.getParent() instanceof ViewGroup) ((ViewGroup) window.getParent()).removeView(window);
        window.destroy();
        if (window == childView) childView = null;
    }
}
