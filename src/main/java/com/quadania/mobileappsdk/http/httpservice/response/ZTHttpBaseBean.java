package com.quadania.mobileappsdk.http.httpservice.response;

public class ZTHttpBaseBean {
    /**
     * The response body as text.
     */
    public String rawResponse;
}
