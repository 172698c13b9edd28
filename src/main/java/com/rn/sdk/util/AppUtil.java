/*
 * Collects unrelated helpers for package data, windows and URLs. Both fingerprint methods share
 * getSignature, which takes the first signing certificate and returns null on any failure, and
 * they turn that null into "". The hideNavKey overloads reduce an Activity or Dialog to its Window
 * and set the immersive flags on its decor view. getUserTermsUrl and optString turn unknown input
 * into "" rather than null.
 */
package com.rn.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;

import com.rn.sdk.base.RequestUrl;

import org.json.JSONObject;

/**
 * 应用信息、沉浸式显示和协议地址等工具方法
 */
public class AppUtil {

    /**
     * Hides the navigation bar; SYSTEM_UI_FLAG_IMMERSIVE keeps it hidden until the user swipes
     * from the edge, instead of bringing it back on the first touch.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;

    /**
     * MD5 fingerprint of the app's signing certificate, "" when the package has none.
     */
    public static String getMD5Print(Context context) {
        byte[] cert = getSignature(context);
        return cert == null ? "" : MessageDigestUtil.MD5_DIGEST_HEX(cert, 0, cert.length);
    }

    /**
     * SHA1 fingerprint of the app's signing certificate, "" when the package has none.
     */
    public static String getSHA1Print(Context context) {
        byte[] cert = getSignature(context);
        return cert == null ? "" : MessageDigestUtil.SHA1_DIGEST_HEX(cert, 0, cert.length);
    }

    private static byte[] getSignature(Context context) {
        try {
            // Only the first certificate is fingerprinted, so an app with several signers gets the
            // first signer's print.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                return info.signatures[0].toByteArray();
            }
        } catch (Exception e) {
            // Any lookup failure is printed and falls through to the null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Makes sure this device's id exists, kept as DeviceIdUtil keeps it.
     */
    public static String createUniq_id(Context context) {
        return DeviceIdUtil.getSaveDeviceId(context);
    }

    public static void hideNavKey(Activity activity) {
        hideNavKey(activity.getWindow());
    }

    public static void hideNavKey(Dialog dialog) {
        hideNavKey(dialog.getWindow());
    }

    private static void hideNavKey(Window window) {
        // getWindow can return null, and in that case nothing changes.
        if (window != null) {
            // Replaces all previous system UI visibility flags rather than adding to them.
            window.getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    /**
     * Terms page of the given type on the SDK's server, "" for an unknown type. The URL already
     * has a query, so callers append "&k=v".
     */
    public static String getUserTermsUrl(Context context, int type) {
        switch (type) {
            case 120: // 隐私政策
            case 255: // 服务协议
            case 256: // 儿童隐私保护规则
            case 257: // 个人信息收集清单
            case 258: // 第三方信息共享清单
            case 259: // 取消隐私协议
                // For example, type 255 with a base of "x/" gives "x/terms?type=255".
                return RequestUrl.getServerURL(context) + "terms?type=" + type;
            default:
                return "";
        }
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * "" when the key is missing or null, so no "null" string reaches the caller.
     */
    public static String optString(JSONObject json, String key) {
        // isNull is true both for a missing key and for an explicit JSON null; optString alone
        // would return "null" for the latter.
        if (json == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }
}
