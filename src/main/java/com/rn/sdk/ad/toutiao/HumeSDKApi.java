/*
 * Reaches the optional HumeSDK class only through reflection, so the host app works with or
 * without it. A lazily created singleton offers a presence probe and two lookups,
 * getChannel(Context) and getVersion(). Each lookup calls the static method of the same name by
 * name and converts the result to a String via RefHelper.
 */
package com.rn.sdk.ad.toutiao;

import android.content.Context;

import com.rn.sdk.ad.helper.RefHelper;
import com.rn.sdk.util.Logger;

public class HumeSDKApi {

    private static final String HumeSDK_ClassName = "com.bytedance.hume.readapk.HumeSDK";
    private static final String RN_HUMESDK_TAG = "rn_sdk_HumeSDK";
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile HumeSDKApi instance = null;

    public static HumeSDKApi getInstance() {
        if (instance == null) {
            synchronized (HumeSDKApi.class) {
                if (instance == null) {
                    instance = new HumeSDKApi();
                }
            }
        }
        return instance;
    }

    private HumeSDKApi() {
    }

    /**
     * 是否使用了HumeSDK
     *
     * @return true == HumeSDK object is used
     */
    public boolean isHumeSDKUsed() {
        boolean yes = false;
        try {
            // Throws ClassNotFoundException when HumeSDK is not bundled, which skips setting the
            // flag and takes the error-logging branch.
            Class.forName(HumeSDK_ClassName);
            yes = true;
            Logger.i(RN_HUMESDK_TAG, "HumeSDK is used");
        } catch (Exception e) {
            Logger.e(RN_HUMESDK_TAG, "HumeSDK is NOT used");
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
        return RefHelper.objectToString(RefHelper.invokeStaticMethod(HumeSDK_ClassName, "getChannel", new Class[]{Context.class}, new Object[]{ctx}));
    }

    /**
     * 获取sdk版本
     *
     * @return sdk版本
     */
    public String getVersion() {
        // The empty type and argument arrays select the no-argument static getVersion.
        return RefHelper.objectToString(RefHelper.invokeStaticMethod(HumeSDK_ClassName, "getVersion", new Class[]{}, new Object[]{}));
    }
}
