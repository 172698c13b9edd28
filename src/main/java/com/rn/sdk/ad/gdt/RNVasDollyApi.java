/*
 * Detects the VasDolly channel reader and reads the channel through reflection, so the SDK runs
 * even when that library is absent. A lazily created singleton offers two operations: one checks
 * whether the reader class loads, and the other calls its static getChannel(Context) and returns
 * the result as a String.
 */
package com.rn.sdk.ad.gdt;

import android.content.Context;

import com.rn.sdk.ad.helper.RefHelper;
import com.rn.sdk.util.Logger;

public class RNVasDollyApi {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile RNVasDollyApi instance = null;
    private static final String RN_VASDOLLYAPI_TAG = "rn_sdk_VasDolly";

    public static RNVasDollyApi getInstance() {
        if (instance == null) {
            synchronized (RNVasDollyApi.class) {
                if (instance == null) {
                    instance = new RNVasDollyApi();
                }
            }
        }
        return instance;
    }

    private RNVasDollyApi() {
    }

    public boolean isVasDollyApiUsed() {
        boolean flag = false;
        try {
            Class.forName(RNVasDollyApi_ClassName);
            flag = true;
            Logger.i(RN_VASDOLLYAPI_TAG,"VasDollyApi is used");
        } catch (final Exception e) {
            Logger.e(RN_VASDOLLYAPI_TAG,"VasDollyApi is NOT used");
        }

        return flag;
    }

    private static final String RNVasDollyApi_ClassName = "com.tencent.vasdolly.helper.ChannelReaderUtil";
    private static final String RNVasDollyApi_MethodName = "getChannel";

    public String getChannel(Context context) {
        Object obj = RefHelper.invokeStaticMethod(
                RNVasDollyApi_ClassName, RNVasDollyApi_MethodName,
                new Class[]{Context.class},
                new Object[]{context}
        );
        // Returns "" when the class or method cannot be found, the call fails or the result is not
        // a String. It does not consult isVasDollyApiUsed first.
        return RefHelper.objectToString(obj);
    }
}
