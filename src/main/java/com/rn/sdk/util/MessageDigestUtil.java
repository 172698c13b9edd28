/*
 * Hashes a byte range, or a string's UTF-8 bytes, with MD5 or SHA-1 through
 * java.security.MessageDigest, and can render the digest as lowercase hex. Every hashing method
 * ends up in DIGEST, which first validates the range with checkInputs. Null signals failure
 * throughout: a bad range, a null or empty string, or a missing algorithm all return null, and
 * toHexString passes that null on.
 */
package com.rn.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 消息摘要工具类
 */
public class MessageDigestUtil {

    private static final String HASH_TYPE_MD5 = "MD5";
    private static final String HASH_TYPE_SHA1 = "SHA1";
    private static final char[] HEX_CHARS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 字节数组转十六进制字符串
     *
     * @return 转换后的String
     */
    public static String toHexString(byte[] hash) {

        String digest = null;

        // Null or empty input returns null. Each byte becomes two characters, high nibble first,
        // and masking before the shift keeps negative bytes in range: (byte)0xA5 gives "a5", and
        // -1 gives "ff".
        if (hash != null && hash.length > 0) {
            int pos = 0;
            int len = hash.length;
            char[] hex = new char[len * 2];
            for (int i = 0; i < len; i++) {
                final byte b = hash[i];
                hex[pos++] = HEX_CHARS[(b & 0xF0) >>> 4];
                hex[pos++] = HEX_CHARS[b & 0x0F];
            }
            digest = new String(hex);
        }
        return digest;
    }

    private static boolean checkInputs(byte[] input, int offset, int length) {
        // Accepts only a non-empty array and a range that lies fully inside it. For an array of
        // length 10, offset 8 with length 2 passes (last index 9), while offset 8 with length 3
        // fails (last index 10).
        if (input == null || offset < 0 || length <= 0
                || input.length <= 0 || offset > input.length - 1
                || offset + length - 1 > input.length - 1) return false;
        return true;
    }

    /**
     * 摘要操作.
     */
    private static byte[] DIGEST(byte[] input, int offset, int length,
                                 String hashType) {
        byte[] digest = null;
        if (!checkInputs(input, offset, length)) return digest;
        try {
            MessageDigest m = MessageDigest.getInstance(hashType);
            m.update(input, offset, length);
            digest = m.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * 摘要算法
     *
     * @return byte[]
     */
    public static byte[] MD5_DIGEST(byte[] input, int offset, int length) {

        return DIGEST(input, offset, length, HASH_TYPE_MD5);

    }

    /**
     * 摘要算法hex
     *
     * @param input  要操作的字节流
     * @param offset 起始位
     * @param length 长度
     */
    public static String MD5_DIGEST_HEX(byte[] input, int offset, int length) {
        return toHexString(MD5_DIGEST(input, offset, length));
    }

    /**
     * 摘要算法hex
     *
     * @param input 要操作的字符串
     */
    public static String MD5_DIGEST_HEX(String input) {

        // A null or empty string returns null without hashing; any other string is hashed over all
        // of its UTF-8 bytes.
        if (input == null || "".equals(input)) return null;
        byte[] input_data = null;
        try {
            input_data = input.getBytes("utf-8");
            return MD5_DIGEST_HEX(input_data, 0, input_data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 摘要算法
     */
    public static byte[] SHA1_DIGEST(byte[] input, int offset, int length) {
        return DIGEST(input, offset, length, HASH_TYPE_SHA1);
    }

    /**
     * 摘要算法hex
     *
     * @param input  要操作的字节流
     * @param offset 起始位
     * @param length 长度
     */
    public static String SHA1_DIGEST_HEX(byte[] input, int offset, int length) {
        return toHexString(SHA1_DIGEST(input, offset, length));
    }

    /**
     * 摘要算法hex
     *
     * @param input 要操作的字符串
     */
    public static String SHA1_DIGEST_HEX(String input) {
        if (input == null || "".equals(input)) return null;
        byte[] input_data = null;
        try {
            input_data = input.getBytes("utf-8");
            return SHA1_DIGEST_HEX(input_data, 0, input_data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
