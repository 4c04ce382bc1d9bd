package com.quadania.mobileappsdk.http;

import java.util.LinkedHashMap;

/**
 * Request parameters, in the order they are put.
 */
public class RequestParams extends LinkedHashMap<String, String> {
}
