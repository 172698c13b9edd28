/*
 * Adapts each AdTrackInterface call to the matching static TouTiaoAPI method, passing the context,
 * activity and params on unchanged. Level-up and role-created events only write a debug log line.
 * exit does no tracking work: it reports RNCode.OK straight away so the caller's exit flow can
 * continue.
 */
package com.rn.sdk.ad.toutiao;

import android.app.Activity;
import android.content.Context;

import com.rn.sdk.RNCode;
import com.rn.sdk.ad.AdTrackInterface;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.util.Logger;

import org.json.JSONObject;

/**
 * 头条统计：AdAPI 在 RN_CONTAINS_LOG 为 1 时使用，各调用交给 TouTiaoAPI
 */
public class TtApi implements AdTrackInterface {

    @Override
    public void init(Context context, JSONObject params) {
        TouTiaoAPI.init(context, params);
    }

    @Override
    public void onResume(Activity activity) {
        TouTiaoAPI.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        TouTiaoAPI.onPause(activity);
    }

    @Override
    public void trackRegister(Context context, JSONObject params) {
        TouTiaoAPI.trackRegister(context, params);
    }

    @Override
    public void trackPurchase(Context context, JSONObject params) {
        TouTiaoAPI.trackPurchase(context, params);
    }

    @Override
    public void trackLogin(Context context, JSONObject params) {
        TouTiaoAPI.trackLogin(context, params);
    }

    @Override
    public void trackLevelUp(Context context, JSONObject params) {
        // TouTiao has no level-up event.
        Logger.d("TtApi.trackLevelUp(...) not tracked by TouTiao");
    }

    @Override
    public void trackRoleCreated(Context context, JSONObject params) {
        // TouTiao has no role-created event.
        Logger.d("TtApi.trackRoleCreated(...) not tracked by TouTiao");
    }

    @Override
    public void trackCustomEvent(Context context, JSONObject params) {
        TouTiaoAPI.trackCustomEvent(context, params);
    }

    @Override
    public void logout(Context context) {
        TouTiaoAPI.logout(context);
    }

    @Override
    public void exit(Activity activity, RNCallback callback) {
        // A null callback is allowed; exit then returns without reporting anything.
        if (callback != null) {
            callback.onCompleted(RNCode.OK, "exit", null);
        }
    }
}
