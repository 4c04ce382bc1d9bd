/*
 * Shows one web page in a WebView built in code. onCreate reads the URL and function type from the
 * launch intent, takes the host name for DefaultWebViewClient, applies the GAWebTools settings,
 * lets subclasses hook in through otherInit, and then loads the URL. The client reports back
 * through the WebViewRequestCallback methods, which here log, finish the activity or do nothing.
 */
package com.quadania.mobileappsdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quadania.mobileappsdk.log.GiantSDKLog;

/**
 * A page in a web view: the intent gives the URL (KEY_URL) and the function type (KEY_FUNCTION_TYPE)
 * that the game opened it for. Subclasses add their bridge in otherInit().
 */
public class ZTBaseWebActivity extends Activity implements WebViewRequestCallback {
    private static final String TAG = "ZTBaseWebActivity";
    public static final String KEY_URL = "url";
    public static final String KEY_FUNCTION_TYPE = "functionType";

    protected WebView webView;
    protected BaseWebViewClient webViewClient;
    protected String url;
    protected String functionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = intent.getStringExtra(KEY_URL);
        functionType = intent.getStringExtra(KEY_FUNCTION_TYPE);
        GiantSDKLog.getInstance().i(TAG, "open " + url + " functionType=" + functionType);
        String domainName = null;
        // domainName stays null when parsing throws, for example on a null URL, or when the URL
        // has no host; the client then receives null.
        try {
            domainName = Uri.parse(url).getHost();
        } catch (Throwable e) {
            GiantSDKLog.getInstance().i(TAG, "no domain " + e.getMessage());
        }
        webView = new WebView(this);
        setContentView(webView);
        GAWebTools.initWebViewSettings(webView);
        webViewClient = new DefaultWebViewClient(this, this, domainName);
        webView.setWebViewClient(webViewClient);
        // otherInit runs after the client is attached, so a subclass sees a configured view, and
        // before loadUrl, so whatever it adds applies to the first page.
        otherInit();
        // A launch without a URL still shows an empty web view but loads nothing.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Runs after the web view is set up and before the URL loads.
     */
    public void otherInit() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super.onKeyDown is skipped, so what back does depends only on the
        // client's onBackKeyDown result.
        if (keyCode == KeyEvent.KEYCODE_BACK && webViewClient != null) {
            return webViewClient.onBackKeyDown();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        try {
            // The view is removed from its parent before destroy, and the field is cleared. Any
            // exception is logged so that super.onDestroy still runs.
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }
        } catch (Throwable e) {
            GiantSDKLog.getInstance().i(TAG, "onDestroy " + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void closePage() {
        // Finishing ends the activity, and onDestroy then releases the web view.
        finish();
    }

    @Override
    public void onReceivedErrorCallBack(WebView view, int errorCode, String description, String failingUrl) {
        GiantSDKLog.getInstance().i(TAG, "load error " + errorCode + " " + description + " " + failingUrl);
    }

    @Override
    public void onPageStartedCallBack(WebView view, String url, Bitmap favicon) {
        GiantSDKLog.getInstance().d(TAG, "page started " + url);
    }

    @Override
    public void onPageFinishedCallBack(WebView view, String url) {
        GiantSDKLog.getInstance().d(TAG, "page finished " + url);
    }

    @Override
    public void shouldInterceptRequest(WebView view, String url) {
    }

    @Override
    public void shouldOverrideUrlLoadingCallBack(WebView view, String url) {
        GiantSDKLog.getInstance().d(TAG, "override " + url);
    }
}
