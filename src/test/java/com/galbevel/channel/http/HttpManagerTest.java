/*
 * Checks HttpManager.requestGet against a local HTTP server, and checks the HttpsSafeHostVerifier
 * host test, under Robolectric. Each request sets the body the server should answer with, sends
 * the request, and waits on a queue for the callback's line: "ok <body>" on success or "<code>
 * <info>" on failure. The server records the raw query so parameter encoding can be checked.
 */
package com.galbevel.channel.http;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private HttpServer server;
    private volatile String query;
    private volatile String answer;
    private final LinkedBlockingQueue<String> got = new LinkedBlockingQueue<>();

    @Before
    public void start() throws Exception {
        // Port 0 picks a free loopback port, which get reads back, so tests never clash over a
        // fixed port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Answers 200 with the given body, 404 when there is none.
        server.createContext("/", ex -> {
            query = ex.getRequestURI().getRawQuery();
            byte[] body = answer == null ? new byte[0] : answer.getBytes("UTF-8");
            // A response length of 0 means chunked transfer, so an empty 404 body is still sent
            // correctly.
            ex.sendResponseHeaders(answer == null ? 404 : 200, 0);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String get(String body, HashMap<String, String> params) throws Exception {
        answer = body;
        // The query the server records is whatever requestGet appends after this "?".
        String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/a?";
        HttpManager.requestGet(url, params, new HttpManager.HttpCallback() {
            public void onSuccess(String info) {
                got.add("ok " + info);
            }

            public void onFailed(String info, int code) {
                got.add(code + " " + info);
            }
        });
        // Returns null if no callback arrives within ten seconds, which makes the caller's
        // assertEquals fail instead of hanging.
        return got.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void successGetsBodyWithEncodedParams() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "a b&c");
        params.put("e", "");
        assertEquals("ok {\"code\":0}", get("{\"code\":0}", params));
        // HashMap order is not fixed, so both orders of the pairs are accepted. The space becomes
        // +, & becomes %26, and the empty value still appears as e=.
        assertTrue(query, query.equals("k=a+b%26c&e=") || query.equals("e=&k=a+b%26c"));
    }

    @Test
    public void failuresCarryTheErrorTextAndStatus() throws Exception {
        HashMap<String, String> none = new HashMap<>();
        // With a nonzero code, an error text containing a colon yields only the part after the
        // first colon. The status stays 200 because the HTTP exchange itself succeeded.
        assertEquals("200 {\"m\":1}", get("{\"code\":3,\"error\":\"no:{\\\"m\\\":1}\"}", none));
        assertEquals("200 busy", get("{\"code\":3,\"error\":\"busy\"}", none));
        // With no error field, and also with an empty body, the failure text is the fixed fallback
        // message.
        assertEquals("200 数据获取异常", get("{\"code\":3}", none));
        assertEquals("200 数据获取异常", get("", none));
        assertEquals("404 Not Found", get(null, none));
        // With the server stopped the connection fails, so the failure code is -1 with the network
        // message.
        server.stop(0);
        assertEquals("-1 请求异常终止,请检查网络", get("", none));
    }

    @Test
    public void verifierNeedsAListedHostAndThePlatformCheck() {
        HostnameVerifier platform = HttpsURLConnection.getDefaultHostnameVerifier();
        // The empty entry matches none of the hosts below. A host passes on an exact match or as a
        // subdomain in any letter case. A name that merely ends in or starts with a listed host
        // fails, and so does null.
        HttpsSafeHostVerifier v = new HttpsSafeHostVerifier(new String[]{"", "pay.sdk.example"});
        try {
            // The process-wide default verifier is set to accept everything so that only the list
            // check decides.
            HttpsURLConnection.setDefaultHostnameVerifier((h, s) -> true);
            assertTrue(v.verify("pay.sdk.example", null));
            assertTrue(v.verify("A.Pay.sdk.example", null));
            assertFalse(v.verify("xpay.sdk.example", null));
            assertFalse(v.verify("pay.sdk.example.evil", null));
            assertFalse(v.verify(null, null));
            // With the default verifier refusing, even a listed host fails, so both checks must
            // pass. The finally block restores the platform default for other tests.
            HttpsURLConnection.setDefaultHostnameVerifier((h, s) -> false);
            assertFalse(v.verify("pay.sdk.example", null));
        } finally {
            HttpsURLConnection.setDefaultHostnameVerifier(platform);
        }
    }
}
