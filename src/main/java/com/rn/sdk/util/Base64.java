/*
 * Encodes the UTF-8 bytes of a string as single-line Base64. Null input and an encoding failure
 * both give "", which a caller cannot tell apart from an empty input string.
 */
package com.rn.sdk.util;

/**
 * 字符串按 UTF-8 编码为不换行的 Base64
 */
public class Base64 {

    public static String encodeToString(String content) {
        if (content == null) {
            return "";
        }
        try {
            return android.util.Base64.encodeToString(content.getBytes("utf-8"), android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
