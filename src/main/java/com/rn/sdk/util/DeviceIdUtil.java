/*
 * Supplies device identifiers with fallbacks and caching. getDeviceId prefers ANDROID_ID and
 * otherwise reads a UUID stored in an app file, generating and saving one on first use.
 * getSaveDeviceId, getSaveIMEI and getSaveMac first check SharedPreferences and fill the value
 * from the live source when it is empty. File names are the MD5 hex of fixed keys, so repeated
 * calls hit the same file.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceIdUtil {

    public static String getDeviceId(Context ctx) {

        String androidId = getAndroidId(ctx);

        if(TextUtils.isEmpty(androidId)){
            androidId =  getDeviceIdFromFile(ctx);
        }

        return androidId;
    }

    public static String getSaveDeviceId(Context ctx) {

        String saveDeviceId = SharedPreferenceUtil.getString(ctx, "rn_deviceID");
        // A stored all-zero ID is treated the same as a missing one and fetched again.
        if ("0000000000000000".equals(saveDeviceId) || TextUtils.isEmpty(saveDeviceId)) {
            saveDeviceId = getAndroidId(ctx);
            // The ANDROID_ID is stored before the empty check. When it is empty, the preference
            // stays empty and the file-based UUID returned below is not kept in preferences, so
            // the next call takes this branch again.
            SharedPreferenceUtil.putString(ctx, "rn_deviceID", saveDeviceId);
            if (TextUtils.isEmpty(saveDeviceId)) {
                saveDeviceId = getDeviceIdFromFile(ctx);
            }
            Logger.d("getSaveDeviceId ==>"+saveDeviceId);
        }
        return saveDeviceId;
    }
    public static String getSaveIMEI(Context ctx) {
        String saveImei = SharedPreferenceUtil.getString(ctx, "rn_imei");
        // An empty IMEI, as getIMEI returns on Android 10+ or without permission, is stored as
        // empty, so each call fetches it again.
        if (TextUtils.isEmpty(saveImei)) {
            saveImei = DeviceInfoUtil.getIMEI(ctx);
            SharedPreferenceUtil.putString(ctx, "rn_imei", saveImei);
        }else{
            Logger.d("getSaveIMEI ==>"+saveImei);
        }
        return saveImei;
    }

    public static void saveDeviceIdToFile(Context ctx, final String deviceId) {
        Logger.d("DeviceIdUtil saveDeviceId() called");
        if (writeDeviceIdToAppFile(ctx, deviceId)) {
            Logger.d("device id saved in app file");
        }
    }

    /**
     * Returns the saved UUID, or creates, saves and returns a new one; the new UUID is returned
     * even if the write fails.
     */
    public static String getDeviceIdFromFile(Context ctx) {
        Logger.d("DeviceIdUtil getDeviceId() called");
        String deviceId = readDeviceIdFromAppFile(ctx);
        if (!TextUtils.isEmpty(deviceId)) {
            Logger.d("get device id from app file");
        } else {
            Logger.e("not get device id from app file");
            deviceId = UUIDUtil.generateUUID();
            saveDeviceIdToFile(ctx,deviceId);
        }

        return deviceId;
    }

    private static String readDeviceIdFromAppFile(Context ctx) {
        return AppFileUtil.readContent(ctx, getDeviceIdFileName());
    }

    private static boolean writeDeviceIdToAppFile(Context ctx, final String deviceId) {
        return AppFileUtil.writeContent(ctx, getDeviceIdFileName(), deviceId);
    }

    /**
     * Returns "" if the lookup throws; a null result from the lookup is treated as missing by the
     * isEmpty checks of callers.
     */
    public static String getAndroidId(Context ctx) {
        String androidID = "";
        try {
            androidID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidID;
    }

    private static String getDeviceIdFileName() {
        return MessageDigestUtil.MD5_DIGEST_HEX("rn_device_id");
    }

    public static String getSaveMac(Context context) {
        String saveMac = SharedPreferenceUtil.getString(context, "rn_mac_address");
        // As with the IMEI, an empty result is stored as empty, so each call fetches it again.
        if (TextUtils.isEmpty(saveMac)) {
            saveMac = DeviceInfoUtil.getMac();
            SharedPreferenceUtil.putString(context, "rn_mac_address", saveMac);
        }else{
            Logger.d("getSaveMac ==>"+saveMac);
        }
        return saveMac;
    }
}
