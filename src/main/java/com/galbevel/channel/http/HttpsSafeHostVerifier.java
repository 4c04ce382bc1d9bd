/*
 * Checks HTTPS host names in two stages. The host must first match the allow-list given at
 * construction; only then is the platform's default verifier asked to check the name against the
 * session. A host outside the list is logged and rejected without reaching the default check.
 */
package com.galbevel.channel.http;

import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HttpsSafeHostVerifier implements HostnameVerifier {

    private String[] safeHosts;

    public HttpsSafeHostVerifier(String[] safeHosts) {
        this.safeHosts = safeHosts;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {

        if (this.safeHosts == null || hostname == null)
            return false;

        boolean isPassed = false;

        String host = hostname.toLowerCase(Locale.US);

        for (String safeHost : this.safeHosts) {

            if (safeHost == null || safeHost.length() == 0) {
                continue;
            }

            String allowed = safeHost.toLowerCase(Locale.US);

            // Matching ignores case. The leading dot lets "a.pay.sdk.example" pass for
            // "pay.sdk.example" while "xpay.sdk.example" fails.
            if (host.equals(allowed) || host.endsWith("." + allowed)) {
                isPassed = true;
                break;
            }
        }

        if (!isPassed) {
            Log.w("giant", hostname + " not in safeHosts: " + this.toString() + " ");
            return false;
        }

        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public String toString() {
        return Arrays.toString(this.safeHosts);
    }
}
