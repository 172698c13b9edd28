package com.rn.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.rn.sdk.inter.RNCallback;

import org.json.JSONObject;

/**
 * Contract every tracking backend fulfils. A backend loaded through the assets config also needs a
 * public constructor taking the config String.
 */
public interface AdTrackInterface {

    /**
     * 初始化
     * @param context
     * @param params
     */
    void init(Context context, JSONObject params);

    /**
     * Activity.onResume
     * @param activity
     */
    void onResume(Activity activity);

    /**
     * Activity.onPause
     * @param activity
     */
    void onPause(Activity activity);

    /**
     * 注册后调用
     * @param context
     * @param params
     */
    void trackRegister(Context context, JSONObject params);

    /**
     * 购买后调用
     * @param context
     * @param params
     */
    void trackPurchase(Context context, JSONObject params);

    /**
     * 登录成功后调用
     * @param context
     * @param params
     */
    void trackLogin(Context context, JSONObject params);

    /**
     * 玩家升级后调用
     * @param context
     * @param params
     */
    void trackLevelUp(Context context, JSONObject params);

    /**
     * 创角成功后调用
     * @param context
     * @param params
     */
    void trackRoleCreated(Context context, JSONObject params);

    /**
     * 自定义事件
     * @param context
     * @param params
     */
    void trackCustomEvent(Context context, JSONObject params);

    /**
     * 登出后调用
     * @param context
     */
    void logout(Context context);

    /**
     * 退出应用调用
     * @param activity
     */
    void exit(Activity activity, RNCallback callback);

}
