/*
 * Tests whether a value holds something. Null, zero-length text, empty collections and empty maps
 * count as empty; any other object, including an empty array or the number zero, counts as not
 * empty.
 */
package com.quadania.mobileappsdk.utils;

import java.util.Collection;
import java.util.Map;

public class ObjectUtils {

    /**
     * False for null, an empty string, collection or map.
     */
    public static boolean isNotEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return !((Map) obj).isEmpty();
        }
        return true;
    }
}
