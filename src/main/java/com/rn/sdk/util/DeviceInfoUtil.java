/*
 * Gathers device and app facts for the SDK: version code, OS version, language, brand, model,
 * screen metrics, MAC address and IMEI. Cached identifier lookups are delegated to DeviceIdUtil,
 * and most getters catch exceptions and return "" or -1 instead of failing. It also shows a
 * one-time dialog on the game activity from RNSDKApi that leads the user to the app's notification
 * settings, tracked by a SharedPreferences flag.
 */
package com.rn.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.rn.sdk.RNSDKApi;
import com.rn.sdk.dialog.PermissionSettingDialog;

import java.net.NetworkInterface;
import java.util.Locale;

public class DeviceInfoUtil {

    /**
     * 获取应用的版本号
     */
    public static String getAppVersionCode(Context context) {
        // Stays -1 if the package lookup fails, so the caller gets "-1".
        int versionCode = -1;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Converted to a string, so a version code of 42 comes back as "42".
        return versionCode + "";
    }


    public static String getOsVersion() {
        String osVersion = "";
        try {
            osVersion = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return osVersion;
    }

    // language code only, e.g. 'en' or 'zh'
    public static String getLang() {
        // The region is dropped, so zh_CN and zh_TW both give "zh".
        return Locale.getDefault().getLanguage();
    }

    public static String getBrand() {
        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    public static String getModel() {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


    public static String getDeviceId(Context ctx) {

        return DeviceIdUtil.getDeviceId(ctx);
    }

    public static String getSaveDeviceId(Context ctx) {
        return DeviceIdUtil.getSaveDeviceId(ctx);
    }
    public static String getSaveIMEI(Context ctx) {

        return DeviceIdUtil.getSaveIMEI(ctx);
    }

    public static String getSaveMac(Context ctx) {

        return DeviceIdUtil.getSaveMac(ctx);
    }

    /**
     * Pixel width from the default display's metrics; this and the two methods below follow the
     * current orientation.
     */
    public static int getScreenWidth(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenDensityDpi(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    /**
     * Get mac address.
     */
    public static String getMac() {
        String mac = "";
        StringBuffer buf = new StringBuffer();
        try {
            // Tries eth1 first, then wlan0; if neither interface exists the method returns "".
            NetworkInterface nif = NetworkInterface.getByName("eth1");
            if (nif == null) {
                nif = NetworkInterface.getByName("wlan0");
            }
            if (nif == null) {
                return "";
            }
            byte[] macBytes = nif.getHardwareAddress();
            // If getHardwareAddress returns null, looping over it throws, and the catch below
            // returns "".
            for (byte b : macBytes) {
                // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A and 0x1B
                // give "0A:1B:", and the trailing colon is removed below to give "0A:1B".
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            mac = buf.toString();
        }  catch (Exception e) {
            Logger.e("无法获取 mac地址");
            return "";
        }
        Logger.d("mac address : " + mac);

        // handle situation when get default mac address
        if ("02:00:00:00:00:00".equals(mac)) {
            mac = "";
        }

        return mac;
    }

    /**
     * Get IMEI number
     */
    public static String getIMEI(Context context) {
        String imei = "";
        // The IMEI is read only below Android 10 and only with READ_PHONE_STATE granted; otherwise
        // "" is returned.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
            if (PermissionUtil.isReadPhoneStateGranted(context)) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != telephonyManager) {
                    try {
                        // getDeviceId can throw, for example a SecurityException; the exception is
                        // caught and imei stays "".
                        imei = telephonyManager.getDeviceId();
                    } catch (Exception e) {
                        Logger.e("无法获取 imei");
                    }
                }
            }
        }
        Logger.d("getIMEI : " + imei);
        return imei;

    }


    /**
     * Shows, only once, a dialog asking the user to enable notifications for the app.
     */
    public static void showNotificationTipsDialog(Context context, String title, String content, String sure, String cancel) {
        // The dialog shows only while the stored flag is true. The flag is set to false before
        // showing, so later calls skip the dialog even if the user never taps a button.
        Boolean isFirst = SharedPreferenceUtil.getBooleans(context, "rn_showNotificationTipsDialog");
        if (isFirst) {
            SharedPreferenceUtil.putBoolean(context, "rn_showNotificationTipsDialog", false);
            // The dialog is built on the game activity from RNSDKApi, not on the passed context;
            // the context is only used for preferences and for the settings intent.
            Activity activity = RNSDKApi.getInstance().getGameActivity();
            final PermissionSettingDialog dialog = new PermissionSettingDialog(activity);
            dialog.setContentText(content);
            dialog.setOneButton(false);
            dialog.setTitleText(title);
            dialog.setSureText(sure);
            dialog.setCancelText(cancel);
            dialog.sureTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openNotificationSettingsForApp(context);
                }
            });
            dialog.cancelTextOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            dialog.show();

        }
    }

    /**
     * Jump to the corresponding APP notification setting interface
     */
    public static void openNotificationSettingsForApp(Context context) {
        // The action string matches Settings.ACTION_APP_NOTIFICATION_SETTINGS. The app_package and
        // app_uid extras serve older releases, and the android.provider extra serves Android 8 and
        // later.
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        // NEW_TASK is required because the context passed in may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        context.startActivity(intent);
    }

}
