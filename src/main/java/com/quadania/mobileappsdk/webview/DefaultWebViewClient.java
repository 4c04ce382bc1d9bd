/*
 * A WebView client that forwards page start, finish, error, intercept and navigation events to the
 * inherited requestCallback. It also decides which URLs the WebView loads itself: http and https
 * stay inside, while other schemes go to an external activity when SchemeUtil accepts them and are
 * not loaded otherwise. On an SSL error it shows a dialog whose two buttons both cancel the load.
 * The context must be an Activity for external launches, because it is cast to one there.
 */
package com.quadania.mobileappsdk.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.quadania.mobileappsdk.common.ResourceUtil;
import com.quadania.mobileappsdk.utils.SchemeUtil;

public class DefaultWebViewClient extends BaseWebViewClient {

    private Context context;
    private boolean authed = false;

    public DefaultWebViewClient(WebViewRequestCallback newRequestCallback, Context context, String domainName) {
        super(newRequestCallback, domainName);
        this.context = context;
    }

    private void handleRedirectUrl(String url) {
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);

    }

    /**
     * Returns false for http: and https: so the WebView loads them itself. Any other scheme
     * returns true, so the WebView never loads it, whether or not an external launch happened. For
     * example, a URL starting "intent:" that SchemeUtil rejects is neither loaded nor launched.
     */
    private boolean needOverLoad(WebView view, String url) {
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        if (SchemeUtil.isValidForScheme(context, url)) {
            try {
                // The URI is parsed with intent syntax. BROWSABLE is then added and the component
                // and selector cleared, so the parsed URI cannot name a target activity directly
                // and resolution goes through intent filters that accept BROWSABLE.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                ((Activity) context).startActivityIfNeeded(intent, -1);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public void closeWeb() {
        super.closeWeb();
    }

    /**
     * Closes the web content, then asks the callback to close its page; always returns true.
     */
    @Override
    public boolean onBackKeyDown() {
        closeWeb();
        if (null != requestCallback) {
            requestCallback.closePage();
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // This API 23+ overload reports every error code, but only for the main frame; failures of
        // subresources are dropped.
        if (!request.isForMainFrame()) return;
        if (null != requestCallback) {
            requestCallback.onReceivedErrorCallBack(view,error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // 只上报主机查找失败、连接失败和超时
        if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT) {
            if (null != requestCallback) {
                requestCallback.onReceivedErrorCallBack(view, errorCode, description, failingUrl);
            }
        }
    }

    /**
     * The callback is notified before the superclass handles the event, and onPageFinished keeps
     * the same order.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (null != requestCallback) {
            requestCallback.onPageStartedCallBack(webView, url, favicon);
        }
        super.onPageStarted(webView, url, favicon);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (null != requestCallback) {
            requestCallback.onPageFinishedCallBack(webView, url);
        }
        super.onPageFinished(webView, url);
    }

    //证书错误时不加载页面，并告知用户
    @Override
    public void onReceivedSslError(final WebView webView, final SslErrorHandler handler, SslError sslError) {
        // Both buttons call handler.cancel, including the positive one labeled with the "continue"
        // string. Any failure while building or showing the dialog is swallowed.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            builder.setMessage(context.getString(ResourceUtil.getStringId(context, "gasdk_base_webview_ssl_error")));
            builder.setPositiveButton(context.getString(ResourceUtil.getStringId(context, "gasdk_base_webview_alert_continue")), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            builder.setNegativeButton(context.getString(ResourceUtil.getStringId(context, "gasdk_base_webview_data_cancel")), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Throwable e) {

        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        if (null != requestCallback) {
            // The callback only observes the URL, and its return value is ignored. The response
            // always comes from the superclass.
            requestCallback.shouldInterceptRequest(webView, request.getUrl().toString());
        }
        return super.shouldInterceptRequest(webView, request);
    }

    /**
     * Both overloads notify the callback first and then return needOverLoad, so the load decision
     * is the same on every API level.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        if (null != requestCallback) {
            requestCallback.shouldOverrideUrlLoadingCallBack(webView, request.getUrl().toString());
        }
        return needOverLoad(webView, request.getUrl().toString());

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (null != requestCallback) {
            requestCallback.shouldOverrideUrlLoadingCallBack(webView, url);
        }
        return needOverLoad(webView, url);
    }
}
