/*
 * Builds every gateway and tracking address by appending a path to the RN_SERVER_URL value, so
 * that value has to end with a slash. For example, a base of "x/" gives "x/gateway" from getURL
 * and "x/track/ta" from getTrackURL(ctx, "ta").
 */
package com.rn.sdk.base;

import android.content.Context;

import com.rn.sdk.Profile;
import com.rn.sdk.RNSDKApi;
import com.rn.sdk.util.MetadataUtil;

/**
 * 网关地址。所有地址都取自 manifest 的 RN_SERVER_URL（以 / 结尾），代码中不写地址
 */
public class RequestUrl {

    private static final String RN_SERVER_URL = "RN_SERVER_URL";

    public static String getServerURL(Context context) {
        return MetadataUtil.getValue(context, RN_SERVER_URL);
    }

    /**
     * Read through the Application that RNSDK.init stored; empty before init.
     */
    public static String getURL() {
        return getServerURL(RNSDKApi.getInstance().getApplication()) + "gateway";
    }

    /**
     * The one setting names one gateway, so the fallbacks retry the same address.
     */
    public static String getBackupURL() {
        return getURL();
    }

    public static String getBackupIP() {
        return getURL();
    }

    public static String getSdkVersion() {
        return Profile.SDK_VERSION_NAME;
    }

    public static String getTrackURL(Context context, String path) {
        // path is appended after "track/" as given, with no escaping; TDTracker passes "ta".
        return getServerURL(context) + "track/" + path;
    }
}
