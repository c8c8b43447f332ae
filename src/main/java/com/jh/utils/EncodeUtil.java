package com.jh.utils;

public class EncodeUtil {

    /**
     * The report server's domain stays hidden in this build: the text is handed back as it is,
     * and NetUtil takes the host from the dau.report.host setting, else the server IP.
     */
    public static String getBase64Decode(String str) {
        // A null argument comes back null.
        return str;
    }
}
