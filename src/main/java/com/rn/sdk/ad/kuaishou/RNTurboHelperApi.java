/*
 * Reaches the optional Kuaishou TurboHelper class only through reflection, so the app builds and
 * runs whether or not that library is bundled. A lazily created singleton offers a presence probe
 * and getChannel, which calls the class's static getChannel(Context) by name and converts the
 * result to a String with RefHelper.
 */
package com.rn.sdk.ad.kuaishou;

import android.content.Context;

import com.rn.sdk.ad.helper.RefHelper;
import com.rn.sdk.util.Logger;

public class RNTurboHelperApi {

    private static final String RNTurboHelperApi_ClassName = "com.kwai.monitor.payload.TurboHelper";
    private static final String RN_TURBO_HELPER_TAG = "rn_sdk_TurboHelper";

    /**
     * Volatile so that the double-checked locking in getInstance never gives another thread a
     * half-built object.
     */
    private static volatile RNTurboHelperApi instance = null;

    public static RNTurboHelperApi getInstance() {
        if (instance == null) {
            synchronized (RNTurboHelperApi.class) {
                if (instance == null) {
                    instance = new RNTurboHelperApi();
                }
            }
        }
        return instance;
    }

    private RNTurboHelperApi() {
    }

    /**
     * 是否使用了Turbo API
     *
     * @return true == TurboHelper class is present
     */
    public boolean isTurboHelperApiUsed() {
        boolean yes = false;
        try {
            // Class.forName throws ClassNotFoundException when the library is absent, so reaching
            // the next line proves the class is present.
            Class.forName(RNTurboHelperApi_ClassName);
            yes = true;
            Logger.i(RN_TURBO_HELPER_TAG, "TurboHelperApi is used");
        } catch (Exception e) {
            Logger.e(RN_TURBO_HELPER_TAG, "TurboHelperApi is NOT used");
        }
        return yes;
    }

    /**
     * 获取渠道
     *
     * @param ctx
     * @return 渠道
     */
    public String getChannel(Context ctx) {
        return RefHelper.objectToString(RefHelper.invokeStaticMethod(RNTurboHelperApi_ClassName, "getChannel", new Class[]{Context.class}, new Object[]{ctx}));
    }


}
