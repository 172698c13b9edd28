/*
 * Keeps the ad id and the package id as two separate shared-preference strings; saving one never
 * touches the other. Reading before any save gives whatever SharedPreferenceUtil.getString returns
 * for a missing key.
 */
package com.rn.sdk.util;

import android.content.Context;

/**
 * 缓存已解析的广告 id 和分包 id
 */
public class AdIdUtil {

    public static String getAdId(Context context) {
        return SharedPreferenceUtil.getString(context, "rn_ad_id");
    }

    public static void saveAdId(Context context, String adId) {
        SharedPreferenceUtil.putString(context, "rn_ad_id", adId);
    }

    public static String getPackageId(Context context) {
        return SharedPreferenceUtil.getString(context, "rn_package_id");
    }

    public static void savePackageId(Context context, String packageId) {
        SharedPreferenceUtil.putString(context, "rn_package_id", packageId);
    }
}
