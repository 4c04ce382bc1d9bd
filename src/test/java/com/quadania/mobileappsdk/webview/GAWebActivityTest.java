/*
 * Robolectric tests of GAWebActivity, DefaultWebViewClient and DialogBottomMenu. The activity is
 * opened with url and functionType extras and reports to the recording listener installed in
 * setUp. Closing sends message 81 with type webClose and the functionType as webType, page
 * messages go out as 81 or 100, and switching account leads to message 7. The client tests cover
 * external schemes, which load errors are passed on, and the certificate-error dialog; the menu
 * test covers its clicks and cancelling.
 */
package com.quadania.mobileappsdk.webview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.*;

import com.quadania.mobileappsdk.common.IZTLibBase;
import com.quadania.mobileappsdk.common.ResourceUtil;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.*;
import java.util.*;

import testkit.TestKit;

@RunWith(RobolectricTestRunner.class)
public class GAWebActivityTest {
    TestKit.Listener listener = new TestKit.Listener();
    List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // Setting the listener field directly lets tests read messages without initialising the
        // library.
        IZTLibBase.getInstance().mGameListener = listener;
    }

    <T extends GAWebActivity> ActivityController<T> open(Class<T> cls, String type) {
        Intent i = new Intent().putExtra("url", "https://f.test/a").putExtra("functionType", type);
        return Robolectric.buildActivity(cls, i).setup();
    }

    JSONObject last(int what) {
        // Returns the JSON of the newest message with that code.
        return listener.last(what).getJson_obj();
    }

    void assertClosed(Activity a, String type) throws Exception {
        assertTrue(a.isFinishing());
        // Any close path must finish the activity and send webClose carrying the functionType it
        // was opened with.
        assertEquals("webClose", last(81).getString("type"));
        assertEquals(type, last(81).getJSONObject("msg").getString("webType"));
    }

    // Robolectric does not record startActivityIfNeeded
    public static class RecActivity extends GAWebActivity {
        Intent started;

        /**
         * Records the intent and reports success, so the client's branches can be checked with no
         * target activity.
         */
        public boolean startActivityIfNeeded(Intent intent, int requestCode) {
            started = intent;
            return true;
        }
    }

    @Test
    public void openPage() {
        GAWebActivity a = open(GAWebActivity.class, "forum").get();
        WebView w = a.webView;
        assertTrue(w.getSettings().getJavaScriptEnabled());
        // The page gets JavaScript, but no file access and no mixed HTTP content.
        assertFalse(w.getSettings().getAllowFileAccess());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, w.getSettings().getMixedContentMode());
        assertTrue(shadowOf(w).getWebViewClient() instanceof DefaultWebViewClient);
        // The activity itself is the JavaScript interface, under the name WebviewConnectObject.
        assertSame(a, shadowOf(w).getJavascriptInterface("WebviewConnectObject"));
        assertEquals("https://f.test/a", shadowOf(w).getLastLoadedUrl());
    }

    @Test
    public void bridge() throws Exception {
        GAWebActivity a = open(GAWebActivity.class, "t1").get();
        // closePage, closeView and onClosePage each close the page with the same message.
        a.closePage();
        assertClosed(a, "t1");
        a = open(GAWebActivity.class, "t2").get();
        a.closeView();
        assertClosed(a, "t2");
        a = open(GAWebActivity.class, "t3").get();
        a.onClosePage();
        assertClosed(a, "t3");

        a.webviewConnect("{\"k\":1}");
        assertEquals("webviewConnect", last(81).getString("type"));
        assertEquals("{\"k\":1}", last(81).getString("msg"));
        a.webviewConnectImmediately("{\"k\":2}");
        // The immediate variant uses code 100 instead of 81.
        assertEquals("{\"k\":2}", last(100).getString("msg"));
        a.openSystemWeb("https://w.test/x");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://w.test/x", i.getDataString());

        // Initialising and then clearing the record ensures that the message 7 awaited below comes
        // from switchAccount.
        IZTLibBase.getInstance().initQuadaNia("1188", "key", true, listener);
        listener.whats.clear();
        a.switchAccount();
        TestKit.idleUntil(() -> listener.whats.contains(7), 3000);
    }

    @Test
    public void newIntentCallsPage() {
        ActivityController<GAWebActivity> c = open(GAWebActivity.class, "t");
        c.newIntent(new Intent().putExtra("method_value", "say \"hi\""));
        // The method_value is escaped into a JavaScript string literal: say "hi" becomes
        // ReciveGaMsg("say \"hi\"").
        assertEquals("javascript:ReciveGaMsg(\"say \\\"hi\\\"\")", shadowOf(c.get().webView).getLastEvaluatedJavascript());
    }

    static <T> T proxy(Class<T> c, InvocationHandler h) {
        // Every method of the interface goes to the handler; a method returning a primitive needs
        // the handler to return a matching non-null value.
        return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class[]{c}, h));
    }

    @Test
    public void clientBranches() throws Exception {
        RecActivity a = open(RecActivity.class, "c").get();
        // The callback records the second argument of onReceivedError, the error code, prefixed
        // with "err".
        DefaultWebViewClient client = new DefaultWebViewClient(proxy(WebViewRequestCallback.class, (p, m, args) ->
                m.getName().startsWith("onReceivedError") ? calls.add("err" + args[1]) : null), a, "x.test");
        WebView w = a.webView;
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("otherapp://go")), new ResolveInfo());
        // A non-web scheme that some app handles is consumed and started.
        assertTrue(client.shouldOverrideUrlLoading(w, "otherapp://go"));
        assertEquals("otherapp://go", a.started.getDataString());
        String withSelector = "intent://go#Intent;scheme=otherapp;SEL;component=com.quadania.wzzt/.MainActivity;end";
        assertTrue(client.shouldOverrideUrlLoading(w, withSelector));
        // For an intent: URL the selector is removed and the BROWSABLE category added before the
        // activity starts.
        assertNull(a.started.getSelector());
        assertTrue(a.started.hasCategory(Intent.CATEGORY_BROWSABLE));
        a.started = null;
        // A scheme nothing handles is still consumed, but nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(w, "noapp://go"));
        // http and https URLs return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(w, "http://x.test/"));
        assertFalse(client.shouldOverrideUrlLoading(w, "https://x.test/"));
        assertNull(a.started);

        client.onReceivedError(w, proxy(WebResourceRequest.class, (p, m, args) ->
                m.getName().equals("isForMainFrame") ? true : Uri.parse("https://x.test/")), new WebResourceError() {
            public int getErrorCode() { return -10; }
            public CharSequence getDescription() { return "e"; }
        });
        // An error for a request that is not for the main frame is not passed on.
        client.onReceivedError(w, proxy(WebResourceRequest.class, (p, m, args) -> false), null);
        for (int code : new int[]{-2, -6, -8, -1, -11}) {
            client.onReceivedError(w, code, "e", "https://x.test/");
        }
        // Among the legacy codes only -2, -6 and -8 are passed on; -1 and -11 are not.
        assertEquals("[err-10, err-2, err-6, err-8]", calls.toString());

        calls.clear();
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            client.onReceivedSslError(w, new SslErrorHandler() {
                public void proceed() { calls.add("proceed"); }
                public void cancel() { calls.add("cancel"); }
            }, null);
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("The page's certificate is not trusted, so it is not loaded.", shadowOf(d).getMessage());
            assertEquals("OK", d.getButton(AlertDialog.BUTTON_POSITIVE).getText());
            assertEquals("Cancel", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
            // Each pass clicks a different button, and both end in cancel(), so the page never
            // proceeds past a certificate error.
            d.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[cancel, cancel]", calls.toString());

        // Back is consumed and closes the page like the other close paths.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertClosed(a, "c");
    }

    @Test
    public void bottomMenu() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DialogBottomMenu m = new DialogBottomMenu(a, proxy(DialogBottomMenu.BottomDialogCallBack.class,
                (p, method, args) -> calls.add(method.getName())));
        for (String id : new String[]{"camera", "photo", null, "camera"}) {
            // The 850 ms wait before each round lets every click count.
            Thread.sleep(850);
            m.show();
            if (id == null) {
                // Cancelling reports dismiss to the callback.
                m.cancel();
            } else {
                m.findViewById(ResourceUtil.getId(a, "gasdk_base_id_image_" + id)).performClick();
            }
            assertFalse(m.isShowing());
        }
        m.show();
        // A click right after the previous round is ignored: the menu stays open and nothing is
        // recorded.
        m.findViewById(ResourceUtil.getId(a, "gasdk_base_id_image_photo")).performClick();
        assertTrue(m.isShowing());
        assertEquals("[onClickLeft, onClickRight, dismiss, onClickLeft]", calls.toString());
    }
}
