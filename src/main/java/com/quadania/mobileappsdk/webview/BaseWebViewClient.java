package com.quadania.mobileappsdk.webview;

import android.webkit.WebViewClient;

import com.quadania.mobileappsdk.log.GiantSDKLog;

/**
 * A WebViewClient that reports to the page holding it through a WebViewRequestCallback.
 */
public class BaseWebViewClient extends WebViewClient {
    private static final String TAG = "BaseWebViewClient";

    protected WebViewRequestCallback requestCallback;
    protected String domainName;

    public BaseWebViewClient(WebViewRequestCallback requestCallback, String domainName) {
        this.requestCallback = requestCallback;
        this.domainName = domainName;
    }

    /**
     * The page is about to close.
     */
    public void closeWeb() {
        GiantSDKLog.getInstance().i(TAG, "closeWeb " + domainName);
    }

    /**
     * The back key; true when handled.
     */
    public boolean onBackKeyDown() {
        return false;
    }
}
