package com.rn.sdk.fusion;

import android.app.Activity;
import android.os.Bundle;

import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ReflectUtil;

public class SdkUtil {

    private static volatile SdkUtil instance = null;

    /**
     * Inside this class, the bare name SdkUtil in an expression means this String. Only
     * SdkUtil.class refers to the type.
     */
    private static final String SdkUtil = "com.rn.sdk.channel.SdkTools";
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

    /**
     * The presence check runs once, when the singleton is built, so isUsed stays fixed for the
     * life of the process.
     */
    private SdkUtil(){
        isUsed = false;
        try {
            Class.forName(SdkUtil);
            isUsed = true;
            Logger.i("Sdk is used");
        } catch (Exception e) {
            isUsed = false;
            Logger.e("Sdk is NOT used");
        }
        Logger.i("Sdk isUsed => " + isUsed);
    }

    private Object SdkUtilInstance = null;

    /**
     * Cached lazily. A null result is retried on the next call.
     */
    private Object getSdkUtilInstance(){
        if(SdkUtilInstance == null){
            SdkUtilInstance = ReflectUtil.invokeStaticMethod(SdkUtil, "getInstance", new Class[]{}, new Object[]{});
        }
        return SdkUtilInstance;
    }

    public void switchAccount(Activity activity){
        if(!isUsed){
            return;
        }
        // Any exception escaping the reflective call is logged and swallowed, so callers never see
        // it.
        try {
            Logger.i("SdkTools switchAccount is calling");
            ReflectUtil.invokeMethod(SdkUtil, "switchAccount", getSdkUtilInstance(),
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
            ReflectUtil.invokeMethod(SdkUtil, "cancelAccount", getSdkUtilInstance(),
                    new Class[]{Activity.class},
                    new Object[]{activity});
            Logger.i("SdkTools cancelAccount is called successfully");
        } catch (Exception e) {
            Logger.e("SdkTools cancelAccount Exception => " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * When SdkTools is absent, this returns without ever invoking callback. savedInstanceState is
     * passed through as given, null included.
     */
    public void initThirdSdk(Activity activity, Bundle savedInstanceState, RNCallback callback){
        if(!isUsed){
            return;
        }
        try {
            Logger.i("SdkTools initThirdSdk is calling");
            ReflectUtil.invokeMethod(SdkUtil, "initThirdSdk", getSdkUtilInstance(),
                    new Class[]{Activity.class, Bundle.class, RNCallback.class},
                    new Object[]{activity, savedInstanceState, callback});
            Logger.i("SdkTools initThirdSdk is called successfully");
        } catch (Exception e) {
            Logger.e("SdkTools initThirdSdk Exception => " + e.toString());
            e.printStackTrace();
        }
    }
}
