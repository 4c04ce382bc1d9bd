/*
 * Chained calls collect a URL and parameters, and enqueue hands execute to a shared pool. Through
 * a main-looper Handler it then posts either the response body or the thrown error to the
 * callback. A status outside 2xx becomes an IOException, so it reaches onNetFailure.
 */
package com.quadania.mobileappsdk.http.httpservice.request;

import android.os.Handler;
import android.os.Looper;

import com.quadania.mobileappsdk.http.httpservice.callback.ZTDefaultAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A GET request: the params are URL-encoded into the query, the request runs on a worker thread,
 * and the result reaches the callback on the main thread.
 */
public class ZTGetBuilder {
    /**
     * 15 seconds, used for the connect and for each read.
     */
    private static final int TIME_OUT = 15 * 1000;
    /**
     * Shared by all builders; threads are made on demand and reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private String url;
    /**
     * Insertion-ordered, so the query follows the order of addParams; re-adding a key replaces its
     * value but keeps its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public ZTGetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public ZTGetBuilder addParams(Map<String, Object> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public void enqueue(final ZTDefaultAsynCallback callback) {
        // Bound to the main looper whatever thread calls enqueue.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ZTHttpBaseBean bean = new ZTHttpBaseBean();
                    bean.rawResponse = execute();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(bean);
                        }
                    });
                } catch (final Throwable e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetFailure(e);
                        }
                    });
                }
            }
        });
    }

    private String execute() throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // The "&" goes only before the second and later pairs.
            query.append(query.length() == 0 ? "" : "&")
                    .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        // For url "h/e?x=1" with a=b the result is "h/e?x=1&a=b"; for "h/e" it is "h/e?a=b"; with
        // no params the url is used as it stands.
        String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
        try {
            connection.setConnectTimeout(TIME_OUT);
            connection.setReadTimeout(TIME_OUT);
            connection.setRequestMethod("GET");
            // This call sends the request and waits for the status line.
            int code = connection.getResponseCode();
            // For example, a 304 or 404 throws with the code and its message, so no body is read.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Copies the body in 4 KB chunks until the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            // Runs even when the status check throws.
            connection.disconnect();
        }
    }
}
