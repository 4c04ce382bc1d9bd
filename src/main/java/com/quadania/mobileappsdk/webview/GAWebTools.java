/*
 * Static helpers that apply one fixed WebView configuration. JavaScript, DOM storage and the
 * database are on, while zoom and file access are off. Mixed content is blocked, text zoom is
 * pinned at 100%, and some built-in JavaScript interface names are removed. Settings missing on
 * older platforms are guarded by API-level checks.
 */
package com.quadania.mobileappsdk.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * Web工具类
 */
public class GAWebTools {
    private static final String TAG = "GAWebTools";

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebViewSettings(WebView webView) {
        Log.i(TAG, "initWebView");
        webView.getSettings().setJavaScriptEnabled(true); // 设置是否支持JavaScript, 官方已知风险
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setAllowFileAccess(false); // 禁用File域协议
        webView.getSettings().setSupportZoom(false);
        // A wide viewport combined with overview mode makes pages lay out at screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 允许   JavaScript自动打开窗口
        webView.getSettings().setLoadsImagesAutomatically(true); // 支持自动加载图片
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.getSettings().setSavePassword(false);
        // Pinning text zoom at 100 keeps the system font size setting from changing the page
        // layout.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setAllowFileAccess(false);
        // These two settings exist only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false); // 禁止通过file://加载的网页去读取其他本地文件
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false); // 禁止通过file://加载的网页执行任意JS访问其他网页
        }
        // From API 11 the three interface names are removed directly; older versions go to the
        // reflective helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_"); //移除js接口
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } else {
            removeJavascriptInterface(webView);
        }

    }

    /**
     * Acts only below Honeycomb, finding the method by reflection. Any lookup or invocation
     * failure is ignored.
     */
    public static void removeJavascriptInterface(WebView webView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method method = webView.getClass().getDeclaredMethod("removeJavascriptInterface", String.class);
                method.invoke(webView, "searchBoxJavaBridge_");
            } catch (Exception e) {
            }
        }
    }

}
