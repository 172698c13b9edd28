/*
 * Reads configuration from the app manifest's application meta-data and turns it into strings,
 * falling back to fixed defaults when a key is absent. The ad id and package id come from a
 * channel marker embedded in the installed package, read through the first SDK reader reported as
 * in use. Each id is cached through AdIdUtil and re-read when the cache is empty. The ad id is
 * also re-read when the logged-in user's timestamp is more than 30 days old. The package id is
 * re-read on every call and replaced when the channel gives a different, non-"0" value. Huawei
 * builds get their package id by reflection from an optional class instead.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.rn.sdk.ad.gdt.RNVasDollyApi;
import com.rn.sdk.ad.kuaishou.RNTurboHelperApi;
import com.rn.sdk.ad.toutiao.HumeSDKApi;
import com.rn.sdk.base.RequestUrl;
import com.rn.sdk.entity.User;

public class MetadataUtil {

    private static String RN_GAME_ID = "RN_GAME_ID";

    private static String RN_AD_ID = "RN_AD_ID";

    private static String RN_CHANNEL_RES_VERSION = "RN_CHANNEL_RES_VERSION";

    private static String RN_TOPON_RES_VERSION = "RN_TOPON_RES_VERSION";

    private static String RN_PLATFORM = "RN_PLATFORM";

    private static String RN_TRACK_IAB_STATE = "RN_TRACK_IAB_STATE";//是否统计支付信息 0:不统计，1:统计

    private static String RN_CONTAINS_LOG = "RN_CONTAINS_LOG";//是否显示LOG 1:是，0:否

    private static String R2_CHANNEL_ID = "R2_CHANNEL_ID";

    private static String RN_QQ_APP_ID = "RN_QQ_APP_ID";

    private static String RN_WX_APP_ID = "RN_WX_APP_ID";

    public static String getGameId(Context context) {
        return MetadataUtil.getValue(context, RN_GAME_ID);
    }

    /**
     * The value is returned as read, except that a missing or empty RN_PLATFORM gives "r2games";
     * getChannelId and the Huawei check in getPackageId depend on this result.
     */
    public static String getPlatform(Context context) {
        String platform = MetadataUtil.getValue(context, RN_PLATFORM);
        if (TextUtils.isEmpty(platform)) {
            platform = "r2games";
        }
        return platform;
    }

    /**
     * Returns the cached ad id if there is one, otherwise the channel id read by getRNAdId, which
     * is then cached. A cached id is replaced only when the user's timestamp is stale and the
     * channel gives a usable value. "0" is returned when nothing usable is found.
     */
    public static String getAdIdV2( Context context) {
        String adID = AdIdUtil.getAdId(context);
        // Fixed lower bound: only a stored user timestamp larger than this counts, so a missing or
        // unparseable timestamp (left at 0) never triggers a re-read.
        long timestamp = 12345L;
        long nowtimestamp = System.currentTimeMillis();
        Logger.i("=> checking whether or not the local adid is valid");
        boolean checkClientTimestamp = false;
        // The staleness check runs only when an id is cached. Any exception while reading or
        // parsing the user's timestamp is printed and leaves checkClientTimestamp false, so the
        // cached id is kept.
        if (!TextUtils.isEmpty(adID)) try {
            User currentUser = CurrentLoginUserUtil.getUser(context);
            long userTimestamp = 0;
            if (currentUser.getTimestamp() != null && !TextUtils.isEmpty(currentUser.getTimestamp())) {
                userTimestamp = Long.parseLong(currentUser.getTimestamp());
            }
            if (userTimestamp > timestamp) {
                // 30 * 24 * 60 * 60 * 1000L = 2,592,000,000 ms; the L makes the product long,
                // avoiding int overflow. A timestamp 31 days old sets the flag; one 29 days old
                // clears it.
                if (nowtimestamp - userTimestamp > 30 * 24 * 60 * 60 * 1000L) {
                    checkClientTimestamp = true;
                } else {
                    checkClientTimestamp = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(adID)) {
            adID = getRNAdId(context);
            // A value still containing the literal "AD_ID" is treated as absent and reported as
            // "0".
            if (TextUtils.isEmpty(adID) || adID.contains("AD_ID")) {
                adID = "0";
            } else {
                AdIdUtil.saveAdId(context, adID);
            }
        } else {
            // Example: cache holds "A1", the user timestamp is 31 days old and the channel now
            // reads "B2", so "B2" is saved and returned. If the channel read is empty or contains
            // "AD_ID", "A1" is kept.
            if(checkClientTimestamp){
                String metadataAdId = getRNAdId(context);
                if(!TextUtils.isEmpty(metadataAdId) && !metadataAdId.contains("AD_ID")){
                    AdIdUtil.saveAdId(context, metadataAdId);
                    adID = metadataAdId;
                }
            }
        }
        return adID;
    }



    /**
     * Picks one channel reader in priority order: HumeSDK, then VasDolly, then Walle. Empty
     * results, and results containing "p_" (the package-id form parsed by getRNPackageId), become
     * "0".
     */
    private static String getRNAdId(Context context){
        String adID = "0";
        if (HumeSDKApi.getInstance().isHumeSDKUsed()) {
            adID = HumeSDKApi.getInstance().getChannel(context);
            String version = HumeSDKApi.getInstance().getVersion();
            if (TextUtils.isEmpty(adID) || adID.contains("p_")) {
                adID = "0";
            }
            Logger.i("HumeSDK getRNAdId adID==>" + adID + ";version:" + version);
        } else {
            if (RNVasDollyApi.getInstance().isVasDollyApiUsed()) {
                adID = RNVasDollyApi.getInstance().getChannel(context.getApplicationContext());
                if (TextUtils.isEmpty(adID) || adID.contains("p_")) {
                    adID = "0";
                }
                Logger.i("RNVasDollyApi getRNAdId adID==>" + adID);
            }else{
                adID = WalleChannelReader.getChannel(context.getApplicationContext());
                if (TextUtils.isEmpty(adID) || adID.contains("p_")) {
                    adID = "0";
                }
                Logger.i("MetadataUtil walle getRNAdId adID==>" + adID);
            }
        }
        return  adID;

    }


    public static String getTrackIabState(Context context){
        String state = MetadataUtil.getValue(context, RN_TRACK_IAB_STATE);
        if (TextUtils.isEmpty(state))
            state = "0";
        return state;
    }

    public static String getContainsLog(Context context){
        String state = MetadataUtil.getValue(context, RN_CONTAINS_LOG);
        if (TextUtils.isEmpty(state))
            state = "0";
        return state;
    }

    public static String getQQAppId(Context context) {
        return MetadataUtil.getValue(context, RN_QQ_APP_ID);
    }

    public static String getWXAppId(Context context) {
        return MetadataUtil.getValue(context, RN_WX_APP_ID);
    }

    public static String getChannelId(Context context) {
        return getPlatform(context);
    }

    public static String getRNChannel(Context context) {
        String channel = MetadataUtil.getValue(context, "channel");
        if (TextUtils.isEmpty(channel))
            channel = "";
        return channel;
    }

    public static String getRNSdkVersion() {
        return RequestUrl.getSdkVersion();
    }

    public static String getChannelResVersion(Context context){
        String version = MetadataUtil.getValue(context, RN_CHANNEL_RES_VERSION);
        if (TextUtils.isEmpty(version))
            version = "";
        return version;
    }

    public static String getToponResVersion(Context context){
        String version = MetadataUtil.getValue(context, RN_TOPON_RES_VERSION);
        if (TextUtils.isEmpty(version))
            version = "";
        return version;
    }

    /**
     * Returns "" when the manifest has no meta-data or the stored int is zero or negative.
     * Bundle.getInt gives 0 for a missing key or a non-int value, so those cases also yield "".
     */
    public static String getIntValue(final Context context, String MetaKey) {
        String result = "";
        Bundle metaData = getMetadata(context);
        if (metaData != null) {
            int metaDataInt = metaData.getInt(MetaKey);
            if (metaDataInt > 0){
                result = metaDataInt + "";
            }
        }
        return result;
    }

    /**
     * Unlike getValue, only values stored as String are returned. A missing key gives the ""
     * default, and Bundle.getString also returns that default when the value is of another type.
     */
    public static String getStringValue(final Context context, String MetaKey) {
        Bundle metaData = getMetadata(context);
        if (metaData != null) {
            return metaData.getString(MetaKey, "");
        }
        return "";
    }

    /**
     * Returns "" for a null context, an empty name, a manifest with no meta-data, a missing key, or
     * a type other than String, Integer or Boolean (a float, for example). The platform parses
     * android:value="100" as Integer, giving "100", and "true" gives "true".
     */
    public static String getValue(final Context context, String metaDataName) {
        if (context == null || TextUtils.isEmpty(metaDataName)) {
            return "";
        }
        String value = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.get returns null for an absent key, and null matches none of the instanceof
            // checks below, so value stays "".
            Object metaData = applicationInfo.metaData == null ? null : applicationInfo.metaData.get(metaDataName);
            if (metaData instanceof String) {
                value = metaData.toString();
            } else if (metaData instanceof Integer) {
                int intValue = (Integer) metaData;
                value = "" + intValue;
            } else if (metaData instanceof Boolean) {
                boolean booleanValue = (Boolean) metaData;
                value = "" + booleanValue;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d(e.toString());
        }
        return value;
    }

    /**
     * Returns null when the package lookup fails or the application has no meta-data. Any
     * exception is caught here, so callers need only the null check.
     */
    private static Bundle getMetadata(Context context) {
        Bundle metaData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null) {
                metaData = applicationInfo.metaData;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * Huawei platforms take the reflective path and skip both the cache and the channel readers.
     * Other platforms use the cached package id, and an empty cache is filled from getRNPackageId.
     */
    public static String getPackageId(Context context) {
        String channel = getChannelId(context);
        Logger.d("MetadataUtil getPackageId getChannel==>" + channel);
        if ("huawei".equals(channel)) {
            return getHuaweiChannelId(context);
        } else {
            String packageId = AdIdUtil.getPackageId(context);
            if (TextUtils.isEmpty(packageId)) {
                packageId = getRNPackageId(context);
                if (TextUtils.isEmpty(packageId) || packageId.contains("PACKAGE_ID")) {
                    packageId = "0";
                } else {
                    AdIdUtil.savePackageId(context, packageId);
                }

            } else {
                String metadataPackageId = getRNPackageId(context);
                // A channel value that is non-empty, not "0" and different from the cached one
                // overwrites the cache. Example: cached "12" and channel "15" give "15"; a channel
                // "0" keeps "12".
                if(!TextUtils.isEmpty(metadataPackageId) && !"0".equals(metadataPackageId)){
                    if(metadataPackageId.equals(packageId)){ //和保存的一致
                    }else{ //和保存的不一致
                        AdIdUtil.savePackageId(context, metadataPackageId);
                        packageId = metadataPackageId;
                    }

                }
            }
            return packageId;
        }
    }

    /**
     * Fully qualified name of an optional class, loaded by reflection so this code still runs in
     * builds that do not include it.
     */
    private static final String RNActiveDataUtil = "com.rn.sdk.channel.RNActiveDataUtil";

    /**
     * Returns "" when the class is absent or the reflective call throws. Otherwise it returns the
     * static method's result, converted to a string by ReflectUtil.
     */
    public static String getRNActiveData(Context context) {
        boolean isUsed = isRNActiveDataUtilUsed();
        String data = "";
        if (isUsed) {
            try {
                Object activeData = ReflectUtil.invokeStaticMethod(RNActiveDataUtil, "getRNActiveData", new Class[]{Context.class}, new Object[]{context});
                data = ReflectUtil.objectToString(activeData);
                if (!TextUtils.isEmpty(data)) {
                    Logger.e("getRNActiveData = " + data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("getRNActiveData Exception => " + e.toString());
            }
        }
        return data;
    }

    /**
     * Same reflective pattern as getRNActiveData, calling getHuaweiChannelId(Context) on the
     * optional class, with "" when it cannot be called.
     */
    public static String getHuaweiChannelId(Context context) {
        boolean isUsed = isRNActiveDataUtilUsed();
        String data = "";
        if (isUsed) {
            try {
                Object activeData = ReflectUtil.invokeStaticMethod(RNActiveDataUtil, "getHuaweiChannelId", new Class[]{Context.class}, new Object[]{context});
                data = ReflectUtil.objectToString(activeData);
                if (!TextUtils.isEmpty(data)) {
                    Logger.e("getHuaweiChannelId = " + data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("getHuaweiChannelId Exception => " + e.toString());
            }
        }
        return data;
    }

    /**
     * Class.forName succeeds only when the class is present in the build. The check repeats on
     * every call, and each call logs its result.
     */
    private static boolean isRNActiveDataUtilUsed() {
        boolean isUsed = false;
        // 类以及类名是否存在
        try {
            Class.forName(RNActiveDataUtil);
            isUsed = true;
            Logger.e("RNActiveDataUtil is used");
        } catch (Exception e) {
            isUsed = false;
            Logger.e("RNActiveDataUtil is NOT used");
        }
        return isUsed;
    }

    /**
     * Uses the same reader priority as getRNAdId, plus RNTurboHelperApi, and keeps only values
     * containing "p_", with every "p_" removed. For example, "p_123" gives "123". The first three
     * readers fall back to the RN_PACKAGE_ID meta-data when no "p_" value is found.
     */
    private static String getRNPackageId(Context context) {
        String packageId;
        if (HumeSDKApi.getInstance().isHumeSDKUsed()) {
            String packageIdStr = HumeSDKApi.getInstance().getChannel(context);
            String version = HumeSDKApi.getInstance().getVersion();
            if (TextUtils.isEmpty(packageIdStr) || !packageIdStr.contains("p_")) {
                packageId = getMetadataPackageId(context);
            } else {
                packageId = packageIdStr.replace("p_", "");
            }
            Logger.i("HumeSDK getPackageId packageId==>" + packageId + ";version:" + version);
        } else if (RNVasDollyApi.getInstance().isVasDollyApiUsed()) {
            String packageIdStr = RNVasDollyApi.getInstance().getChannel(context.getApplicationContext());

            if (TextUtils.isEmpty(packageIdStr) || !packageIdStr.contains("p_")) {
                packageId = getMetadataPackageId(context);
            } else {
                packageId = packageIdStr.replace("p_", "");
            }
            Logger.i("RNVasDollyApi getPackageId packageId==>" + packageId);
        } else if (RNTurboHelperApi.getInstance().isTurboHelperApiUsed()) {
            String packageIdStr = RNTurboHelperApi.getInstance().getChannel(context.getApplicationContext());
            if (TextUtils.isEmpty(packageIdStr) || !packageIdStr.contains("p_")) {
                packageId = getMetadataPackageId(context);
            } else {
                packageId = packageIdStr.replace("p_", "");
            }
            Logger.i("RNTurboHelperApi getPackageId packageId==>" + packageId);
        } else {
            // Walle is the last reader and has no meta-data fallback: a channel without "p_" gives
            // "0" directly.
            String packageIdStr = WalleChannelReader.getChannel(context.getApplicationContext());
            if (TextUtils.isEmpty(packageIdStr) || !packageIdStr.contains("p_")) {
                packageId = "0";
            } else {
                packageId = packageIdStr.replace("p_", "");
            }

            Logger.i("MetadataUtil walle getPackageId packageId==>" + packageId);
        }
        return packageId;
    }

    /**
     * A RN_PACKAGE_ID value without "p_" gives "0", so a plain "123" is rejected while "p_123"
     * gives "123".
     */
    private static String getMetadataPackageId(Context context) {
        String packageId;
        String packageIdStr = MetadataUtil.getValue(context, "RN_PACKAGE_ID");
        if (TextUtils.isEmpty(packageIdStr) || !packageIdStr.contains("p_")) {
            packageId = "0";
        } else {
            packageId = packageIdStr.replace("p_", "");
        }

        Logger.i("MetadataUtil getPackageId packageId==>" + packageId);
        return packageId;
    }

    /**
     * True only for the exact string "1". getValue never returns null, so the equals call cannot
     * throw, and an Integer value 1 also matches because getValue renders it as "1".
     */
    public static boolean isSupportPush(Context context){
        return MetadataUtil.getValue(context, "rn_push_state").equals("1");
    }
}
