/*
 * Public entry point for Toutiao attribution tracking. Each method reads its inputs from a
 * JSONObject and forwards them to one of two reflective back ends. On every call it asks
 * TouTiaoNewInternalAPI.isAvailable() and prefers the newer AppLog integration, falling back to
 * TouTiaoInternalAPI otherwise. Inputs go through KeysChecker.check with a map of canonical names;
 * when it returns null the call does nothing, otherwise values are read under the key names it
 * returns. For the older back end, init must run before the other calls, because its guard flag is
 * set only there.
 */
package com.rn.sdk.ad.toutiao;

import android.app.Activity;
import android.content.Context;

import com.rn.sdk.ad.helper.ConfigHelper;
import com.rn.sdk.ad.helper.KeysChecker;
import com.rn.sdk.handler.ActivateFlagHandler;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MetadataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TouTiaoAPI {
    public static void init(Context context, JSONObject params) {


        //要使用的Key
        //app_name 应用名
        //toutiao_app_id 应用ID
        //渠道取自 MetadataUtil.getPlatform

        Map<String, String> keysMap = new HashMap<>();
        // Each entry pairs a canonical key with its toutiao_ alternate, as the trackRegister doc
        // describes; the app id is given an empty alternate.
        keysMap.put("app_name", "toutiao_app_name");
        keysMap.put("toutiao_app_id", "");


        Map<String, String> keyParams = KeysChecker.check(params, keysMap);


        if (keyParams != null) {
            String appName = params.optString(keyParams.get("app_name"));
            // The channel comes from app metadata, not from params.
            String channel = MetadataUtil.getPlatform(context);
            // optInt yields 0 for a missing or non-numeric value, so a bad app id reaches the back
            // end as 0.
            int aid = params.optInt(keyParams.get("toutiao_app_id"));

            if (TouTiaoNewInternalAPI.isAvailable()) {
                TouTiaoNewInternalAPI.init(context, appName, channel, aid);
            } else {
                TouTiaoInternalAPI.init(context, appName, channel, aid);
            }
        }
    }

    public static void onResume(Activity ctx) {
        if (TouTiaoNewInternalAPI.isAvailable()) {
            TouTiaoNewInternalAPI.onResume(ctx);
        } else {
            TouTiaoInternalAPI.onResume(ctx);
        }
    }

    public static void onPause(Activity ctx) {
        if (TouTiaoNewInternalAPI.isAvailable()) {
            TouTiaoNewInternalAPI.onPause(ctx);
        } else {
            TouTiaoInternalAPI.onPause(ctx);
        }
    }

    /**
     * 跟踪注册情况
     *
     * @param ctx
     * @param params 含注册方式 (register_method / toutiao_register_method)
     */
    public static void trackRegister(Context ctx, JSONObject params) {
        Map<String, String> keysMap = new HashMap<>();
        keysMap.put("register_method", "toutiao_register_method");
        Map<String, String> keyParams = KeysChecker.check(params, keysMap);

        if (keyParams != null) {
            String registerMethod = params.optString(keyParams.get("register_method"));

            if (TouTiaoNewInternalAPI.isAvailable()) {
                TouTiaoNewInternalAPI.trackRegister(registerMethod);
            } else {
                TouTiaoInternalAPI.trackRegister(registerMethod);
            }
        }
    }

    public static void trackPurchase(Context ctx, JSONObject params) {

        // Policy gate: with a track-IAP state of "0", purchases are reported only up to the
        // activation-day midnight timestamp, compared in seconds. Example: midnight 1000, now 1500
        // and state "0" returns early, while any other state always proceeds.
        String key = MetadataUtil.getTrackIabState(ctx);
        long curTime = System.currentTimeMillis() / 1000;
        long activateMidnightTime = ActivateFlagHandler.getActivateMidnightTimestamp(ctx);
        if ("0".equalsIgnoreCase(key) && curTime > activateMidnightTime) {
            Logger.e("TouTiaoAPI.trackPurchase(...) is prevented by the policy");
            return;
        }
        Logger.e("--- TouTiaoAPI.trackPurchase(...) is called successfully ---");


        Map<String, String> keysMap = new HashMap<>();

        keysMap.put("content_type", "toutiao_content_type");
        keysMap.put("content_name", "toutiao_content_name");
        keysMap.put("content_id", "toutiao_content_id");
        keysMap.put("payment_channel", "toutiao_payment_channel");
        keysMap.put("currency_amount", "toutiao_currency_amount");

        Map<String, String> keyParams = KeysChecker.check(params, keysMap);

        if (keyParams != null) {
            String content_type = params.optString(keyParams.get("content_type"));
            String content_name = params.optString(keyParams.get("content_name"));
            String content_id = params.optString(keyParams.get("content_id"));
            String payment_channel = params.optString(keyParams.get("payment_channel"));
            // optInt truncates a fractional amount and yields 0 when the value is missing; for
            // example, 6.5 becomes 6.
            int currency_amount = params.optInt(keyParams.get("currency_amount"));

            // Integer.MIN_VALUE is the no-override sentinel. Any other configured value replaces
            // the amount from params; for example, a configured 1 reports 1 instead of 600.
            if (ConfigHelper.getTtHiddenMoney(ctx) != Integer.MIN_VALUE) {
                currency_amount = ConfigHelper.getTtHiddenMoney(ctx);
                Logger.d("TRACKING MONEY IS CHANGED TO => " + currency_amount);
            }

            if (TouTiaoNewInternalAPI.isAvailable()) {
                TouTiaoNewInternalAPI.trackPurchase(content_type, content_name, content_id, payment_channel, currency_amount);
            } else {
                TouTiaoInternalAPI.trackPurchase(content_type, content_name, content_id, payment_channel, currency_amount);
            }
        }
    }

    /**
     * 跟踪登录情况
     *
     * @param ctx
     * @param params 含用户ID (user_id / toutiao_user_id)
     */
    public static void trackLogin(Context ctx, JSONObject params) {
        Map<String, String> keysMap = new HashMap<>();
        keysMap.put("user_id", "toutiao_user_id");
        Map<String, String> keyParams = KeysChecker.check(params, keysMap);

        if (keyParams != null) {
            // optString turns a numeric id into text, so 42 becomes "42", and a missing id becomes
            // "".
            String loginid = params.optString(keyParams.get("user_id"));

            if (TouTiaoNewInternalAPI.isAvailable()) {
                TouTiaoNewInternalAPI.trackLogin(loginid);
            } else {
                TouTiaoInternalAPI.trackLogin(loginid);
            }
        }
    }

    public static void trackCustomEvent(Context ctx, JSONObject params) {
        Map<String, String> keysMap = new HashMap<>();
        keysMap.put("event_name", "toutiao_event_name");
        keysMap.put("event_params", "toutiao_event_params");
        Map<String, String> keyParams = KeysChecker.check(params, keysMap);

        if (keyParams != null) {
            String event_name = params.optString(keyParams.get("event_name"));
            // optJSONObject yields null when the value is missing or is not an object, and that
            // null is passed on as the event params.
            JSONObject event_params = params.optJSONObject(keyParams.get("event_params"));

            if (TouTiaoNewInternalAPI.isAvailable()) {
                TouTiaoNewInternalAPI.trackCustomEvent(event_name, event_params);
            } else {
                TouTiaoInternalAPI.trackCustomEvent(event_name, event_params);
            }
        }
    }


    /**
     * 登出：清空TouTiao的USER信息
     * 逻辑：setUserUniqueID(null)这样
     *
     * @param ctx
     */
    public static void logout(Context ctx) {

        // ctx is unused here; both back ends clear the user id by setting it to null.
        if (TouTiaoNewInternalAPI.isAvailable()) {
            TouTiaoNewInternalAPI.logout();
        } else {
            TouTiaoInternalAPI.logout();
        }
    }
}
