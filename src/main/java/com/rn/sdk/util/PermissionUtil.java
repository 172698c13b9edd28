/*
 * Checks runtime permissions in one place, with the storage check needing both read and write.
 * Every public method ends in isPermissionGranted.
 */
package com.rn.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

public class PermissionUtil {

    public static boolean isGranted(Context context, String permission) {
        return isPermissionGranted(context, permission);
    }

    public static boolean isAccessExternalStoragePermissionGranted(Context context) {
        boolean isReadGranted = isPermissionGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isWriteGranted = isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return isReadGranted && isWriteGranted;
    }

    public static boolean isExternalStorageGranted(Context context) {
        return isAccessExternalStoragePermissionGranted(context);
    }

    public static boolean isReadPhoneStateGranted(Context context) {
        return isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Null or empty input returns false before any platform call.
     */
    public static boolean isPermissionGranted(Context context, final String permission) {
        if (null == context || null == permission || "".equals(permission)) {
            return false;
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // For targets below 23, PermissionChecker also takes app-op state into account, which a
        // plain checkSelfPermission would not report for legacy apps.
        if (sdkVersion >= 23) {
            if (targetSdkVersion >= 23) {
                return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permission);
            } else {
                return PermissionChecker.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(context, permission);
            }
        } else {
            // Below API 23, permissions are granted at install time, so any permission is reported
            // as granted, even one the manifest does not declare.
            return true;
        }
    }
}
