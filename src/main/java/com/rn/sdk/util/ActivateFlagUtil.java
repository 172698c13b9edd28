/*
 * Keeps one activation flag in shared preferences. saveFlag only ever writes true, and nothing
 * here clears the flag.
 */
package com.rn.sdk.util;

import android.content.Context;

/**
 * 安装激活标记，跨启动保存
 */
public class ActivateFlagUtil {

    public static boolean isActivated(Context context) {
        return SharedPreferenceUtil.getBoolean(context, "rn_activated");
    }

    public static void saveFlag(Context context) {
        SharedPreferenceUtil.putBoolean(context, "rn_activated", true);
    }
}
