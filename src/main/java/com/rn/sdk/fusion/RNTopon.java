/*
 * Forwards ad calls to a helper class that is looked up by name at run time, so this code runs
 * whether or not that class is packaged. Each public method first checks that the class loads. It
 * then fetches and caches the helper's singleton through its static getInstance and invokes a
 * matching method by reflection. If the class is absent, the call returns silently; if the
 * singleton comes back null, only an error is logged.
 */
package com.rn.sdk.fusion;

import android.app.Activity;

import com.rn.sdk.inter.RNRewardVideoCallback;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ReflectUtil;

public class RNTopon {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile RNTopon instance = null;

    private static final String RNToponUtilApi = "com.rn.sdk.channel.util.topon.RNToponUtil";

    public static RNTopon getInstance(){
        if(instance == null){
            synchronized (RNTopon.class){
                if (instance == null){
                    instance = new RNTopon();
                }
            }
        }
        return instance;
    }

    private RNTopon(){

    }

    /**
     * Cached result of the helper's getInstance. It stays null while the lookup yields null, so
     * each later call retries the lookup.
     */
    private Object RNToponUtilInstance = null;

    private Object getRNToponUtilInstance(){
        if(RNToponUtilInstance == null){
            RNToponUtilInstance = ReflectUtil.invokeStaticMethod(RNToponUtilApi, "getInstance", new Class[]{}, new Object[]{});
        }
        return RNToponUtilInstance;
    }

    /**
     * Runs Class.forName on every call instead of caching the result, and logs each outcome. Any
     * exception means the helper is treated as absent.
     */
    private boolean isRNToponUtilApiUsed(){
        try {
            Class.forName(RNToponUtilApi);
            Logger.i("RNToponUtilApi is used");
            return true;
        }catch (Exception e){
            Logger.e("RNToponUtilApi is NOT used");
            return false;
        }
    }

    public void initToponSdk(Activity activity){
        if(!isRNToponUtilApiUsed()){
            return;
        }
        if(getRNToponUtilInstance() != null){
            Logger.d("RNTopon initToponSdk() called, thread id = " + Thread.currentThread().getId());
            ReflectUtil.invokeMethod(RNToponUtilApi, "initToponSdk", getRNToponUtilInstance(),
                    new Class[]{Activity.class},
                    new Object[]{activity});
        }else{
            Logger.e("initToponSdk RNToponUtil is null==>");
        }
    }

    public void initATRewardVideoAutoAd(Activity activity){
        if(!isRNToponUtilApiUsed()){
            return;
        }
        if(getRNToponUtilInstance() != null){
            Logger.d("RNTopon initATRewardVideoAutoAd() called, thread id = " + Thread.currentThread().getId());
            ReflectUtil.invokeMethod(RNToponUtilApi, "initATRewardVideoAutoAd", getRNToponUtilInstance(),
                    new Class[]{Activity.class},
                    new Object[]{activity});
        }else{
            Logger.e("initATRewardVideoAutoAd RNToponUtil is null==>");
        }
    }

    public void showRNRewardVideoAd(Activity activity, String placementID, RNRewardVideoCallback rnRewardVideoCallback){
        if(!isRNToponUtilApiUsed()){
            return;
        }
        if(getRNToponUtilInstance() != null){
            Logger.d("RNTopon showRNRewardVideoAd() called, thread id = " + Thread.currentThread().getId());
            // The helper-side method has a different name from this one: it is
            // autoShowRNRewardVideoAd, looked up with exactly these three parameter types.
            ReflectUtil.invokeMethod(RNToponUtilApi, "autoShowRNRewardVideoAd", getRNToponUtilInstance(),
                    new Class[]{Activity.class, String.class, RNRewardVideoCallback.class},
                    new Object[]{activity, placementID, rnRewardVideoCallback});
        }else{
            Logger.e("showRNRewardVideoAd RNToponUtil is null==>");
        }
    }
}
