package com.galbevel.channel.http;

import android.util.Log;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory for HttpManager's HTTPS requests: TLS with the platform's trusted
 * certificates (certificates are checked, never trusted blindly).
 */
public class HttpsSSLContext {

    private HttpsSSLContext() {
    }

    /**
     * Returns null when TLS cannot be set up; HttpManager then drops the request.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (Exception exception) {
            Log.e("giant", "HttpsSSLContext createSSLSocketFactory found exception : " + exception.toString());
            return null;
        }
    }
}
