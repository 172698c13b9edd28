/*
 * Newer Toutiao tracking back end built on the AppLog library and called entirely by reflection.
 * isAvailable only probes for the UriConfig class and keeps no state, which is why TouTiaoAPI
 * re-checks it on every call. Unlike the older back end, these methods have no guard flag and
 * forward straight to AppLog or GameReportHelper. init configures an InitConfig object and passes
 * it, with the game Activity from RNSDKApi, to AppLog.init. onResume and onPause only log, and
 * login and logout set or clear the user id through the private setUserUniqueID.
 */
package com.rn.sdk.ad.toutiao;

import android.app.Activity;
import android.content.Context;

import com.rn.sdk.RNSDKApi;
import com.rn.sdk.ad.helper.RefHelper;
import com.rn.sdk.util.Logger;

import org.json.JSONObject;

/**
 * 头条统计API（新）
 */
public class TouTiaoNewInternalAPI {

    //类名定义
    private final static String AppLog_ClassName = "com.bytedance.applog.AppLog";                             //主agent
    private final static String GameReportHelper_ClassName = "com.bytedance.applog.game.GameReportHelper";      //游戏事件上报
    private final static String InitConfig_ClassName = "com.bytedance.applog.InitConfig";                       //配置
    private final static String UriConfig_ClassName = "com.bytedance.applog.UriConfig";                         //配置UriConfig
    private final static String UriConstants_ClassName = "com.bytedance.applog.util.UriConstants";             //为了获取 UriConstants.DEFAULT


    public static boolean isAvailable() {
        // Only UriConfig is probed. When it is missing an error is logged, and since TouTiaoAPI
        // probes before every call, that log repeats each time.
        Class clz = RefHelper.getClass(UriConfig_ClassName);

        if (clz == null) {
            Logger.e("TouTiao New API is not Used !");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 初始化
     */
    public static void init(android.content.Context ctx, String appName, String channel, int aid) {
        Logger.d("TouTiaoNewInternalAPI.init() called, appName=" + appName + ",channel=" + channel + ",appid=" + aid);

        //构造InitConfig对象
        final Object config = RefHelper.getInstance(InitConfig_ClassName, new Class[]{String.class, String.class}, new Object[]{(aid + ""), channel});

        //参数设置
        int uriConfig = RefHelper.objectToInt(RefHelper.getStaticFieldObject(UriConstants_ClassName, "DEFAULT", false));
        // The aid was turned into a String for the InitConfig constructor, so 12345 becomes
        // "12345" and a missing id becomes "0". The URI setting is the int read from the static
        // UriConstants.DEFAULT field.
        RefHelper.invokeInstanceMethod(InitConfig_ClassName, config, "setUriConfig", new Class[]{int.class}, new Object[]{uriConfig});
        // IMEI collection is off, play tracking and auto tracking are on, and library logging
        // follows the SDK's debug switch.
        RefHelper.invokeInstanceMethod(InitConfig_ClassName, config, "setImeiEnable", new Class[]{boolean.class}, new Object[]{false});
        RefHelper.invokeInstanceMethod(InitConfig_ClassName, config, "setEnablePlay", new Class[]{boolean.class}, new Object[]{true});
        RefHelper.invokeInstanceMethod(InitConfig_ClassName, config, "setAutoTrackEnabled", new Class[]{boolean.class}, new Object[]{true});
        RefHelper.invokeInstanceMethod(InitConfig_ClassName, config, "setLogEnable", new Class[]{boolean.class}, new Object[]{Logger.isDebugOn()});

        // Set at class level before AppLog.init below. That call is looked up by the exact types
        // Context, InitConfig and Activity, with the InitConfig Class resolved at runtime because
        // it is not referenced directly.
        RefHelper.invokeStaticMethod(AppLog_ClassName, "setEncryptAndCompress", new Class[]{boolean.class}, new Object[]{true});

        //AppLog.init(Context, InitConfig, Activity)
        RefHelper.invokeStaticMethod(AppLog_ClassName, "init", new Class[]{Context.class, RefHelper.getClass(InitConfig_ClassName), Activity.class}, new Object[]{ctx, config, RNSDKApi.getInstance().getGameActivity()});

    }


    public static void onResume(Activity ctx) {
        // Only logs; no lifecycle call is made to AppLog, in this method or in onPause.
        Logger.d("TouTiaoNewInternalAPI.onResume() called");
    }

    public static void onPause(Activity ctx) {
        Logger.d("TouTiaoNewInternalAPI.onPause() called");
    }

    /**
     * 跟踪注册情况
     *
     * @param method
     */
    public static void trackRegister(final String method) {

        // Success is always reported as true; only the registration method varies.
        Logger.d("TouTiaoNewInternalAPI.trackRegister() called, method=" + method);

        RefHelper.invokeStaticMethod(GameReportHelper_ClassName, "onEventRegister", new Class[]{String.class, boolean.class}, new Object[]
                {
                        method,        //第一个参数String method
                        true        //第二个参数boolean success

                });
    }

    /**
     * 跟踪充值情况
     *
     * @param content_type
     * @param content_name
     * @param content_id
     * @param payment_channel
     * @param currency_amount
     */
    public static void trackPurchase(
            String content_type,
            String content_name,
            String content_id,
            String payment_channel,
            int currency_amount) {
        // Reported with count 1, revenue type "¥" and success true, where the older back end uses
        // "CNY". For example, amount 600 through channel card becomes onEventPurchase(type, name,
        // id, 1, "card", "¥", true, 600).
        Logger.d("TouTiaoNewInternalAPI.trackPurchase(...) called, content_type = " + content_type + ",content_name = " + content_name + ",content_id = " + content_id + ",payment_channel = " + payment_channel + ",currency_amount = " + currency_amount);

        RefHelper.invokeStaticMethod(
                GameReportHelper_ClassName, //clzName
                "onEventPurchase",          //methodName
                new Class[]
                        {                       //argTypes
                                String.class,
                                String.class,
                                String.class,
                                int.class,
                                String.class,
                                String.class,
                                boolean.class,
                                int.class
                        },
                new Object[]
                        {                       //argObjs
                                content_type,
                                content_name,
                                content_id,
                                1,  //count
                                payment_channel,
                                "¥", //revenueType
                                true,   //success
                                currency_amount
                        }
        );
    }



    /**
     * 跟踪登录情况
     *
     * @param userId
     */
    public static void trackLogin(final String userId) {
        // Sets the user id first, as logout clears it. The event sends the fixed "r2" with success
        // true.
        Logger.d("TouTiaoNewInternalAPI.trackLogin() called, userId=" + userId);
        // The user id reaches the library only through setUserUniqueID, not through the event
        // arguments.
        TouTiaoNewInternalAPI.setUserUniqueID(userId);

        RefHelper.invokeStaticMethod(GameReportHelper_ClassName,   //clazz
                "onEventLogin",     //method
                new Class[]         //argsClz
                        {
                                String.class,
                                boolean.class
                        },
                new Object[]        //argsObjs
                        {
                                "r2",
                                true
                        }

        );
    }

    /**
     * 跟踪customer事件
     *
     * @param eventName
     * @param jsonParams
     */
    public static void trackCustomEvent(final String eventName, JSONObject jsonParams) {

        // jsonParams may be null when no event_params object was supplied, and it is passed
        // through unchanged. This goes to AppLog.onEventV3 directly rather than through
        // GameReportHelper.
        Logger.d("TouTiaoNewInternalAPI.trackCustomEvent() called, eventName = " + eventName + ",eventParams = " + jsonParams);
        RefHelper.invokeStaticMethod(
                AppLog_ClassName,                       //clzName = AppLog
                "onEventV3",                            //methodName
                new Class[]{String.class, JSONObject.class},  //argsClz
                new Object[]{eventName, jsonParams}     //argsObj
        );

    }


    /**
     * 登出：清空TouTiao的USER信息
     * 逻辑：setUserUniqueID(null)这样
     */
    public static void logout() {
        Logger.d("TouTiaoNewInternalAPI.logout() called");
        // null clears the user id that trackLogin set.
        TouTiaoNewInternalAPI.setUserUniqueID(null);
    }


    //**********************************************************************************************
    //**********************************************************************************************
    //                                        P R I V A T E
    //**********************************************************************************************
    //**********************************************************************************************
    /**
     * 设定用户ID
     */
    private static void setUserUniqueID(String userid) {
        Logger.d("TouTiaoNewInternalAPI.setUserUniqueID() called, userid=" + userid);
        // Shared by trackLogin and logout; calls the static AppLog.setUserUniqueID with either the
        // id or null.
        RefHelper.invokeStaticMethod(AppLog_ClassName, "setUserUniqueID", new Class[]{String.class}, new Object[]{userid});
    }
}
