/*
 * Helper that URL-encodes text as UTF-8 for query strings.
 */
package com.jh.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ClassUtil {

    /**
     * URL-encodes the text as UTF-8; null gives "".
     */
    public static String toURLEncoded(String paramString) {
        if (paramString == null) {
            return "";
        }
        try {
            return URLEncoder.encode(paramString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DAULogger.LogE("toURLEncoded error: " + e.getMessage());
            return "";
        }
    }
}
