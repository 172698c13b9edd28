/*
 * Reads the app id and app key through MetadataUtil on every call, with no caching, so each read
 * needs a Context.
 */
package com.rn.sdk.base;

import android.content.Context;

import com.rn.sdk.util.MetadataUtil;

/**
 * 应用在网关的身份：appId 和签名用的 appKey，来自 manifest 的 meta-data
 */
public class Constants {

    /**
     * These are the meta-data key names, not the values.
     */
    private static final String RN_APP_ID = "RN_APP_ID";
    private static final String RN_APP_KEY = "RN_APP_KEY";

    public static String getAppid(Context context) {
        return MetadataUtil.getValue(context, RN_APP_ID);
    }

    public static String getAppKey(Context context) {
        return MetadataUtil.getValue(context, RN_APP_KEY);
    }
}
