/*
 * A web activity that registers itself with page JavaScript as "WebviewConnectObject" and relays
 * page requests into the SDK as ZTMessage objects through IZTLibBase.sendMessage. The page can
 * close the activity, open a URL in another app, switch account, or post event text. Every finish
 * first sends a "webClose" message carrying functionType. A new intent's "method_value" extra is
 * passed back into the page by calling ReciveGaMsg with it as a JavaScript string literal.
 */
package com.quadania.mobileappsdk.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ZTMessage;
import com.quadania.mobileappsdk.log.GiantSDKLog;

import org.json.JSONObject;

public class GAWebActivity extends ZTBaseWebActivity {
    private static final String TAG = "GAWebActivity";

    private void hideKeyboard() {

        // peekDecorView does not create the decor view, so nothing is hidden if the window has no
        // view yet.
        View decorView = getWindow().peekDecorView();
        if (null != decorView) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (null != inputMethodManager) {
                inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }

    /**
     * closePage, closeView and onClosePage all end in hideKeyboard followed by finish.
     */
    @Override
    @JavascriptInterface
    public void closePage() {
        hideKeyboard();
        finish();
    }

    @JavascriptInterface
    public void closeView() {
        closePage();
    }

    @Override
    public void finish() {
        // Every finish call, from JavaScript or elsewhere, first sends a "webClose" message with
        // code 81 carrying the inherited functionType. A failure here is only logged and does not
        // stop the activity from finishing.
        try {
            ZTMessage sendMessage = new ZTMessage();
            sendMessage.errcode = 0; //错误ID设置为0
            sendMessage.put("type", "webClose");
            JSONObject messageObj = new JSONObject();
            messageObj.put("webType", functionType);
            sendMessage.put("msg", messageObj);
            IZTLibBase.getInstance().sendMessage(81, sendMessage);
        } catch (Exception e) {
            GiantSDKLog.getInstance().i(TAG, TAG + ":sendPushMessage -- exception " + e.getMessage());
        }

        super.finish();
    }

    @JavascriptInterface
    public void onClosePage() {
        hideKeyboard();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("giant", TAG + ":onNewIntent-onNewIntent");
        try {
            String strMethod = intent.getStringExtra("method_value");
            // A missing extra becomes the text "null" through String.valueOf, so the page receives
            // the string "null".
            String jsArg = toJsStringLiteral(strMethod);
            // evaluateJavascript exists only from API 19, so older devices run the call as a
            // javascript: URL. On newer devices the returned value is only logged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:ReciveGaMsg(" + jsArg + ")");
            } else {
                webView.evaluateJavascript("javascript:ReciveGaMsg(" + jsArg + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        GiantSDKLog.getInstance().d(GAWebActivity.TAG, "v=" + value);
                    }
                });
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static String toJsStringLiteral(String value) {
        return JSONObject.quote(String.valueOf(value))
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    @JavascriptInterface
    public void openSystemWeb(String url) {
        try {
            // NEW_TASK opens the URL in whatever app handles VIEW. Any failure, such as no app
            // being able to handle it, is silently ignored.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri loadUrl = Uri.parse(url);
            intent.setData(loadUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable ex) {
        }
    }

    @Override
    public void otherInit() {
        super.otherInit();
        // Registered after super.otherInit; every @JavascriptInterface method on this object
        // becomes callable from the page under this name.
        webView.addJavascriptInterface(this, "WebviewConnectObject");
    }

    @JavascriptInterface
    public void switchAccount() {
        IZTLibBase.getInstance().switchAccountQuadaNia();
    }

    @JavascriptInterface
    public void webviewConnect(String eventjsonStr) {
        GiantSDKLog.getInstance().i(TAG, "--eventjsonStr" + eventjsonStr);
        try {
            ZTMessage sendMessage = new ZTMessage();
            sendMessage.errcode = 0; //错误ID设置为0
            sendMessage.put("type", "webviewConnect");
            // The event text is forwarded as-is without being parsed.
            sendMessage.put("msg", eventjsonStr);
            IZTLibBase.getInstance().sendMessage(81, sendMessage);
        } catch (Exception e) {
            GiantSDKLog.getInstance().i(TAG, TAG + ":sendPushMessage -- exception " + e.getMessage());
        }
    }

    @JavascriptInterface
    public void webviewConnectImmediately(String eventjsonStr) {
        GiantSDKLog.getInstance().i(TAG, "--eventjsonStr" + eventjsonStr);
        try {
            ZTMessage sendMessage = new ZTMessage();
            sendMessage.errcode = 0; //错误ID设置为0
            sendMessage.put("type", "webviewConnect");
            sendMessage.put("msg", eventjsonStr);
            // Identical to webviewConnect except that the message is sent with code 100 instead of
            // 81.
            IZTLibBase.getInstance().sendMessage(100, sendMessage);
        } catch (Exception e) {
            GiantSDKLog.getInstance().i(TAG, TAG + ":sendPushMessage -- exception " + e.getMessage());
        }
    }

}
