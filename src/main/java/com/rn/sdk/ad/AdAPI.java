/*
 * Routes SDK lifecycle calls and game events to one AdTrackInterface backend kept in a static
 * field. The backend is resolved lazily by whichever method runs first: metadata type "1" builds
 * TtApi directly, and type "2" builds a class named in an assets config by reflection. Each public
 * method logs, resolves the backend from its context and forwards its arguments unchanged.
 * trackPurchase is the one exception: it first converts a QueryOrder into JSON. No call order is
 * required, since init does not have to come first.
 */
package com.rn.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.RNCode;
import com.rn.sdk.ad.helper.RefHelper;
import com.rn.sdk.ad.toutiao.TtApi;
import com.rn.sdk.entity.QueryOrder;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.util.AssetsFileUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MetadataUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facade that forwards every call to one tracking backend, chosen once from app metadata. When no
 * backend is chosen, every method here quietly does nothing, but exit still answers its callback.
 */
public class AdAPI {

    /**
     * Metadata value that selects the TtApi backend; it is compared case-insensitively with the
     * metadata string.
     */
    private static final String TOUTIAO_AD_TRACK_TYPE = "1";
    /**
     * Metadata value that selects the backend named by "api_class" in the assets config, which
     * TRACK_API_INSTANCE_V2 loads.
     */
    private static final String OTHER_AD_TRACK_TYPE = "2";

    /**
     * Shared by every method. It stays null until a recognised type yields an instance, and once
     * set it is never replaced.
     */
    private static AdTrackInterface AD_TRACK_API_INSTANCE = null;

    /**
     * 根据配置，返回TrackSDK的对应实例
     * @param context
     * @return
     */
    private static AdTrackInterface TRACK_API_INSTANCE(final Context context) {
        // Double-checked lock: the outer test skips locking once a backend exists, and the inner
        // test stops two threads that both saw null from building two backends.
        if(AD_TRACK_API_INSTANCE == null) {
            synchronized (AdAPI.class) {
                if(AD_TRACK_API_INSTANCE == null) {
                    // Any value other than "1" or "2", null included, leaves the field null, so
                    // each later call reads the metadata again.
                    String track_api_type = MetadataUtil.getContainsLog(context);
                    Logger.d("AdAPI(track_api_type) => " + track_api_type);
                    if(TOUTIAO_AD_TRACK_TYPE.equalsIgnoreCase(track_api_type)) {
                        AD_TRACK_API_INSTANCE = new TtApi();
                    } else if(OTHER_AD_TRACK_TYPE.equalsIgnoreCase(track_api_type)) {
                        // This can still be null when the assets config is empty, unparsable or
                        // names no loadable class, and then the next call retries.
                        AD_TRACK_API_INSTANCE = TRACK_API_INSTANCE_V2(context);
                    }
                }
            }
        }
        return AD_TRACK_API_INSTANCE;
    }

    // Instantiates the tracking class named by "api_class" in the assets config, passing the raw config to its constructor
    private static AdTrackInterface TRACK_API_INSTANCE_V2(final Context context) {
        String assetConfig = AssetsFileUtil.readContent(context, "rnsdk_ad_tracking_config");
        Logger.d("rnsdk_ad_tracking_config => " + assetConfig);
        String apiClassFullName = "";
        // An empty or absent asset skips parsing, so the class name stays empty and null is
        // returned.
        if(!TextUtils.isEmpty(assetConfig)) {
            try {
                JSONObject config = new JSONObject(assetConfig);
                apiClassFullName = config.optString("api_class", "");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.d("AdAPI(apiClassFullName) => " + apiClassFullName);
        if(!TextUtils.isEmpty(apiClassFullName)) {
            // The class needs a public constructor that takes one String, and it receives the
            // whole raw config text, not just the parsed class name.
            Object instance = RefHelper.getInstance(
                    apiClassFullName,
                    new Class[]{ String.class },
                    new Object[]{ assetConfig }
            );
            if(instance != null) {
                // The cast throws ClassCastException if the loaded class does not implement
                // AdTrackInterface.
                return (AdTrackInterface) instance;
            }
        }
        return null;
    }

    /**
     * 初始化
     * @param context
     * @param params
     */
    public static void init(Context context, JSONObject params) {
        Logger.d("AdAPI.init(...) called, params : " + params);
        AdTrackInterface adTrackApi = TRACK_API_INSTANCE(context);
        if(adTrackApi != null) {
            adTrackApi.init(context, params);
        }
    }

    /**
     * Activity.onResume
     * @param activity
     */
    public static void onResume(Activity activity) {
        Logger.d("AdAPI.onResume(...) called");
        // The activity's base context is used only to resolve the backend; the activity itself is
        // what gets forwarded.
        AdTrackInterface adTrackApi = TRACK_API_INSTANCE(activity.getBaseContext());
        if(adTrackApi != null) {
            adTrackApi.onResume(activity);
        }
    }

    /**
     * Activity.onPause
     * @param activity
     */
    public static void onPause(Activity activity) {
        Logger.d("AdAPI.onPause(...) called");
        AdTrackInterface adTrackApi = TRACK_API_INSTANCE(activity.getBaseContext());
        if(adTrackApi != null) {
            adTrackApi.onPause(activity);
        }
    }

    /**
     * 注册后调用
     * @param context
     * @param params
     */
    public static void trackRegister(Context context, JSONObject params){
        Logger.d("AdAPI.trackRegister(...) called, params : " + params);
        AdTrackInterface adTrackApi = TRACK_API_INSTANCE(context);
        if(adTrackApi != null) {
            adTrackApi.trackRegister(context, params);
        }
    }

    public static void trackPurchase(Context context, QueryOrder order) {
        // Builds the purchase payload: getCno() goes under order_id, getChannel() goes under
        // payment_channel, and the other four getters fill keys named after them.
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", order.getCno());
            params.put("content_type", order.getContentType());
            params.put("content_name", order.getContentName());
            params.put("content_id", order.getContentId());
            params.put("payment_channel", order.getChannel());
            params.put("currency_amount", order.getCurrencyAmount());
            // Forwarding sits inside the try, so if any put throws JSONException the purchase is
            // not tracked at all.
            trackPurchase(context, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 购买后调用
     * @param context
     * @param params
     */
    private static void trackPurchase(Context context, JSONObject params){
        // Private, so purchases enter only through the QueryOrder overload, which fixes the
        // payload keys.
        Logger.d("AdAPI.trackPurchase(...) called, params : " + params);
        AdTrackInterface adTrackApi = TRACK_API_INSTANCE(context);
        if(adTrackApi != null) {
            adTrackApi.trackPurchase(context, params);
        }
    }

    /**
     * 登录成功后调用
     * @param context
     * @param params
     */
    public static void trackLogin(Context context, JSONObject params){
        Logger.d("AdAPI.trackLogin(...) called, params : " + params);
        AdTrackInterface adTrackApi = TRACK_API_INSTANCE(context);
        if(adTrackApi != null) {
            adTrackApi.trackLogin(context, params);
        }
    }

    /**
     * 玩家升级后调用
     * @param context
     * @param params
     */
    public static void trackLevelUp(Context context, JSONObject params){
        Logger.d("AdAPI.trackLevelUp(...) called, params : " + params);
        AdTrackInterface adTrackApi = TRACK_API_INSTANCE(context);
        if(adTrackApi != null) {
            adTrackApi.trackLevelUp(context, params);
        }
    }

    /**
     * 创角成功后调用
     * @param context
     * @param params
     */
    public static void trackRoleCreated(Context context, JSONObject params){
        Logger.d("AdAPI.trackRoleCreated(...) called, params : " + params);
        AdTrackInterface adTrackApi = TRACK_API_INSTANCE(context);
        if(adTrackApi != null) {
            adTrackApi.trackRoleCreated(context, params);
        }
    }

    /**
     * 自定义事件
     * @param context
     * @param params
     */
    public static void trackCustomEvent(Context context, JSONObject params) {
        Logger.d("AdAPI.trackCustomEvent(...) called, params : " + params);
        AdTrackInterface adTrackApi = TRACK_API_INSTANCE(context);
        if(adTrackApi != null) {
            adTrackApi.trackCustomEvent(context, params);
        }
    }

    /**
     * 登出后调用
     * @param context
     */
    public static void logout(Context context){
        Logger.d("AdAPI.logout(...) called");
        AdTrackInterface adTrackApi = TRACK_API_INSTANCE(context);
        if(adTrackApi != null) {
            adTrackApi.logout(context);
        }
    }

    /**
     * 退出应用调用
     * @param activity
     */
    public static void exit(Activity activity, RNCallback callback){
        Logger.d("AdAPI.exit(...) called");
        // When no backend exists, the exit goes on at once.
        AdTrackInterface adTrackApi = TRACK_API_INSTANCE(activity.getBaseContext());
        // When a backend exists, answering the callback is left entirely to its exit, and this
        // method never calls it itself.
        if(adTrackApi != null) {
            adTrackApi.exit(activity, callback);
        } else if(callback != null) {
            callback.onCompleted(RNCode.OK, "exit", null);
        }
    }

}
