/*
 * Sends HTTP GET requests on a shared thread pool and reports each outcome through HttpCallback.
 * requestGet only queues get, which builds the query string from the map and opens the connection.
 * HTTPS connections get a custom socket factory and a host allow-list before the body is read
 * through streamToString. A 200 body counts as success only when it is JSON whose "code" is 0; any
 * other body is passed through getErrorJson before onFailed is called. The callbacks run on the
 * pool thread, not on the thread that called requestGet.
 */
package com.galbevel.channel.http;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

public class HttpManager {

    /**
     * Both methods are called on the pool thread that ran the request, so any UI work inside them
     * has to be posted to the main thread.
     */
    public interface HttpCallback {

        /**
         * info is the full raw response body, so the caller can parse it again for its own fields.
         */
        public void onSuccess(final String info);
        /**
         * code is the HTTP status, or -1 when the request failed before a response. When a 200
         * response carries a non-zero JSON "code", it is still 200.
         */
        public void onFailed(final String info, int code);

    }

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds: 15 * 1000 gives 15
     * seconds for each.
     */
    private static final int DEFAULT_TIME_OUT = 15 * 1000;

    /**
     * Gates httpLog only; the Log.e calls in this class log whatever its value.
     */
    private static boolean isDebug = true;

    /**
     * Returns at once; the request and its callback happen later on
     * HttpThreadPool.THREAD_POOL_EXECUTOR.
     */
    public static void requestGet(final String requestUrl, final HashMap<String, String> paramsMap, final HttpCallback httpCallback) {

        HttpThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                get(requestUrl, paramsMap, httpCallback);
            }
        });
    }

    /**
     * Any exception in the try block goes to the catch block, so the caller still gets onFailed.
     * This includes a null paramsMap or a 200 body that is not JSON.
     */
    private static void get(String requestUrl, HashMap<String, String> paramsMap, HttpCallback httpCallback) {


        HttpURLConnection httpUrlConnection = null;

        try {

            StringBuilder tempParams = new StringBuilder();

            int pos = 0;

            // Pairs are joined with & in HashMap iteration order, which is not fixed, and no ? is
            // added, so requestUrl must already end where the query starts. Example: {"a":"x
            // y","b":""} gives "a=x+y&b=", with the two pairs possibly in the other order.
            for (String key : paramsMap.keySet()) {

                if (pos > 0) {
                    tempParams.append("&");
                }


                // Only non-empty values are URL-encoded; an empty value is written as "key=" and a
                // null value as "key=null".
                if (!TextUtils.isEmpty(paramsMap.get(key))) {
                    tempParams.append(String.format("%s=%s", key, URLEncoder.encode(paramsMap.get(key), "utf-8")));
                } else {
                    tempParams.append(key + "=" + paramsMap.get(key));
                }
                pos ++;
            }


            String serviceUrl = requestUrl + tempParams.toString();
            httpLog("请求地址requestGet  : " + serviceUrl);
            URL url = new URL(serviceUrl);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setUseCaches(false);
            httpUrlConnection.setRequestMethod("GET");

            // Only HTTPS connections get the custom socket factory and the host allow-list; plain
            // HTTP skips both.
            if (httpUrlConnection instanceof HttpsURLConnection) {

                SSLSocketFactory sslSocketFactory = HttpsSSLContext.createSSLSocketFactory();

                // With no factory, the method returns without calling either callback method;
                // finally still disconnects.
                if (sslSocketFactory == null) {

                    Log.e("giant", "HttpsSSLContext create  sslSocketFactory is null...");
                    return;
                }

                ((HttpsURLConnection) httpUrlConnection).setSSLSocketFactory(sslSocketFactory);

                // A host passes only if it equals one of these names or is a subdomain of one, and
                // the default verifier also accepts the session.
                HostnameVerifier hostnameVerifier = new HttpsSafeHostVerifier(new String[]{
                        "pay.sdk.example",
                        "channel.sdk.example",
                        "beacon.example"});

                ((HttpsURLConnection) httpUrlConnection).setHostnameVerifier(hostnameVerifier);
            }


            httpUrlConnection.setRequestProperty("Content-Type", "application/json");
            httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");// 保持连接激活状态
            httpUrlConnection.setRequestProperty("Charset", "UTF-8");

            httpUrlConnection.setConnectTimeout(DEFAULT_TIME_OUT);
            httpUrlConnection.setReadTimeout(DEFAULT_TIME_OUT);

            httpUrlConnection.connect();

            // Any status other than 200 goes to onFailed with the server's reason phrase and that
            // status.
            if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                InputStream is = httpUrlConnection.getInputStream();

                String responseMsg = streamToString(is);

                httpLog("HttpManager requestGet callback code: 200 ,  info : " + responseMsg);

                // An empty body is never parsed; it goes straight to onFailed with status 200.
                if (!TextUtils.isEmpty(responseMsg)) {

                    JSONObject jsonObject = new JSONObject(responseMsg);

                    // Success needs both a "code" key and the value 0. getInt throws on a value
                    // that is not numeric, and that exception reaches the catch block.
                    if (jsonObject.has("code") && (jsonObject.getInt("code") == 0)) {

                        httpCallback.onSuccess(responseMsg);
                    } else {

                        // optString gives an empty string when "error" is missing, and
                        // getErrorJson turns that into its default message.
                        httpCallback.onFailed(getErrorJson(jsonObject.optString("error")), httpUrlConnection.getResponseCode());
                    }
                } else {

                    // An empty body gives getErrorJson's default message.
                    httpCallback.onFailed(getErrorJson(responseMsg), httpUrlConnection.getResponseCode());
                }
                
            } else {

                httpCallback.onFailed(httpUrlConnection.getResponseMessage(), httpUrlConnection.getResponseCode());
                Log.e("giant", "HttpManager requestGet error , code =  " + httpUrlConnection.getResponseCode() + " " + httpUrlConnection.getResponseMessage());

            }
            
        } catch (Exception exception) {

            // Example: a body that is not JSON throws in the JSONObject constructor after the 200
            // was read, so getResponseCode below still returns 200.
            exception.printStackTrace();
            // -1 when the request failed before there was a response (refused, timed out, bad URL).
            int code = -1;
            // getResponseCode throws when no response was received, and a connection that was
            // never opened throws here too, so code keeps -1 in those cases.
            try {
                code = httpUrlConnection.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpCallback.onFailed("请求异常终止,请检查网络", code);
        } finally {

            // Runs on every exit, including the early return when no socket factory could be
            // built.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
        }
    }

    /**
     * Keeps everything from the first { onward, so a JSON object inside a longer message is
     * returned alone. Text without { is returned unchanged, and null or empty input gives the
     * default message. Example: "err:{\"m\":1}" splits with limit 2 into "err:" and "\"m\":1}",
     * giving "{\"m\":1}".
     */
    private static String getErrorJson(String result) {
        String errorMsg = "数据获取异常";

        httpLog(" getErrorJson  result : "  + result);

        try {

            if (!TextUtils.isEmpty(result)) {

                String tempStr;

                if (result.contains("{")) {
                    String[] array = result.split("\\{",2);
                    if (array.length >= 2) {
                        tempStr = "{" + array[1];
                    } else {
                        tempStr = "数据获取异常";
                    }
                } else {
                    tempStr = result;
                }
                errorMsg = tempStr;
            }

            httpLog("获取错误信息  errorMsg ; " + errorMsg);

        } catch (Exception exception) {

            exception.printStackTrace();
        }

        return errorMsg;
    }

    /**
     * Reads the whole stream in 1024-byte chunks and decodes it with the platform default charset.
     * On a read error it returns a fixed non-empty message instead of null, and get then tries to
     * parse that message as JSON.
     */
    private static String streamToString(InputStream inputStream) {
        try {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] cache = new byte[1024];// 缓存
            int len;// 实际读取到的长度

            while ((len = inputStream.read(cache)) != -1) {

                byteArrayOutputStream.write(cache, 0, len);
            }

            byteArrayOutputStream.close();// 关闭输出流
            inputStream.close();// 关闭输入流

            byte[] bytes = byteArrayOutputStream.toByteArray();

            return new String(bytes);

        } catch (Exception exception) {

            Log.e("giant", "streamToString found exception : " + exception.toString());

            return "数据获取异常";
        }

    }


    private static void httpLog(String msg) {

        if (isDebug) {
            Log.d("giant", msg);
        }
    }

}
