package com.quadania.mobileappsdk.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What a web view client reports to the page that holds it.
 */
public interface WebViewRequestCallback {

    /**
     * The page should close (back key).
     */
    void closePage();

    /**
     * A load failed: a main-frame error, or a host lookup, connect or timeout failure.
     */
    void onReceivedErrorCallBack(WebView view, int errorCode, String description, String failingUrl);

    void onPageStartedCallBack(WebView view, String url, Bitmap favicon);

    void onPageFinishedCallBack(WebView view, String url);

    void shouldInterceptRequest(WebView view, String url);

    void shouldOverrideUrlLoadingCallBack(WebView view, String url);
}
