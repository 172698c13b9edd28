/*
 * Forwards account calls and third-party init calls to a class looked up by name, and does nothing
 * when that class is not packaged. Unlike RNTopon, the class check runs once in the private
 * constructor and is cached in isUsed for the singleton's lifetime. The target's own singleton is
 * fetched lazily on the first forwarded call. Each public method checks isUsed, invokes the
 * same-named method by reflection, and catches and logs any exception so none reaches the caller.
 */
package com.rn.sdk.fusion;

import android.app.Activity;
import android.os.Bundle;

import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ReflectUtil;

public class SdkUtil {

    private static volatile SdkUtil instance = null;

    private static final String SDK_TOOLS_CLASS_NAME = "com.rn.sdk.channel.SdkTools";
    /**
     * Set once by the constructor and never changed afterwards. Every public method returns at
     * once when it is false.
     */
    private boolean isUsed = false;

    public static SdkUtil getInstance(){
        if(instance == null){
            synchronized (SdkUtil.class){
                if (instance == null){
                    instance = new SdkUtil();
                }
            }
        }
        return instance;
    }

    private SdkUtil(){
        isUsed = false;
        try {
            Class.forName(SDK_TOOLS_CLASS_NAME);
            isUsed = true;
            Logger.i("Sdk is used");
        } catch (Exception e) {
            isUsed = false;
            Logger.e("Sdk is NOT used");
        }
        Logger.i("Sdk isUsed => " + isUsed);
    }

    /**
     * Filled lazily from the target's static getInstance. A null result is not kept, so later
     * calls retry.
     */
    private Object sdkToolsInstance = null;

    private Object getSdkToolsInstance(){
        if(sdkToolsInstance == null){
            sdkToolsInstance = ReflectUtil.invokeStaticMethod(SDK_TOOLS_CLASS_NAME, "getInstance", new Class[]{}, new Object[]{});
        }
        return sdkToolsInstance;
    }

    public void switchAccount(Activity activity){
        if(!isUsed){
            return;
        }
        try {
            Logger.i("SdkTools switchAccount is calling");
            ReflectUtil.invokeMethod(SDK_TOOLS_CLASS_NAME, "switchAccount", getSdkToolsInstance(),
                    new Class[]{Activity.class},
                    new Object[]{activity});
            Logger.i("SdkTools switchAccount is called successfully");
        } catch (Exception e) {
            Logger.e("SdkTools switchAccount Exception => " + e.toString());
            e.printStackTrace();
        }
    }

    public void cancelAccount(Activity activity){
        if(!isUsed){
            return;
        }
        try {
            Logger.i("SdkTools cancelAccount is calling");
            ReflectUtil.invokeMethod(SDK_TOOLS_CLASS_NAME, "cancelAccount", getSdkToolsInstance(),
                    new Class[]{Activity.class},
                    new Object[]{activity});
            Logger.i("SdkTools cancelAccount is called successfully");
        } catch (Exception e) {
            Logger.e("SdkTools cancelAccount Exception => " + e.toString());
            e.printStackTrace();
        }
    }

    public void initThirdSdk(Activity activity, Bundle savedInstanceState, RNCallback callback){
        if(!isUsed){
            return;
        }
        try {
            Logger.i("SdkTools initThirdSdk is calling");
            // savedInstanceState and callback are passed through unchanged. The parameter types
            // must match the target's signature exactly for the reflective lookup to succeed.
            ReflectUtil.invokeMethod(SDK_TOOLS_CLASS_NAME, "initThirdSdk", getSdkToolsInstance(),
                    new Class[]{Activity.class, Bundle.class, RNCallback.class},
                    new Object[]{activity, savedInstanceState, callback});
            Logger.i("SdkTools initThirdSdk is called successfully");
        } catch (Exception e) {
            Logger.e("SdkTools initThirdSdk Exception => " + e.toString());
            e.printStackTrace();
        }
    }
}
