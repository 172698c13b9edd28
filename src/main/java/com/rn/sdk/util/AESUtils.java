/*
 * Reads the key and IV through the Application stored in RNSDKApi, so encryption only works once
 * that Application has been set. Each call builds a new Cipher.
 */
package com.rn.sdk.util;

import android.content.Context;

import com.rn.sdk.RNSDKApi;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求敏感字段加密：AES/CBC/PKCS5Padding，key 和 IV 取自 manifest 的 RN_AES_KEY、RN_AES_IV，
 * 结果为不换行的 Base64
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Never empty and never throws: an empty result would drop the fields and a throw would lose
     * the request's callback, so a failure gives a marker the gateway cannot decrypt and refuses.
     */
    public static String encrypt(String content) {
        try {
            Context context = RNSDKApi.getInstance().getApplication();
            // The key's UTF-8 byte length picks the AES variant: 16, 24 or 32 bytes give AES-128,
            // AES-192 or AES-256. Any other key length, or an IV that is not 16 bytes, makes init
            // throw, and the method returns the marker.
            byte[] key = MetadataUtil.getValue(context, "RN_AES_KEY").getBytes("utf-8");
            byte[] iv = MetadataUtil.getValue(context, "RN_AES_IV").getBytes("utf-8");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
            // NO_WRAP keeps the output on a single line with no line breaks.
            return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("AESUtils.encrypt failed => " + e);
            return "encrypt_failed";
        }
    }
}
