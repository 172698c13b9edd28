/*
 * Older Toutiao tracking back end that drives the TeaAgent-based library entirely through
 * reflection, so nothing links against it at compile time. init probes for TeaConfig and sets the
 * static isAvailable flag when it is found. It then builds a TeaConfig through its builder and
 * hands it to TeaAgent.init. Every other public method returns at once while the flag is false.
 * Lifecycle, register, purchase, login and custom events each map to one static library call, and
 * login and logout both go through the private setUserUniqueID.
 */
package com.rn.sdk.ad.toutiao;

import android.app.Activity;
import android.content.Context;

import com.rn.sdk.ad.helper.RefHelper;
import com.rn.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条统计API（旧），通过反射调用
 */
class TouTiaoInternalAPI {

    /**
     * Starts false and is set to true only in init, after the TeaConfig class is found; nothing
     * resets it, so a later init cannot turn tracking off.
     */
    private static boolean isAvailable = false;


    //类名定义
    private final static String TeaAgent_ClassName = "com.ss.android.common.applog.TeaAgent";                   //主agent
    private final static String TeaConfig_ClassName = "com.ss.android.common.applog.TeaConfig";                 //配置
    private final static String TeaConfigBuilder_ClassName = "com.ss.android.common.applog.TeaConfigBuilder";   //builder
    private final static String AppLogNewUtils_ClassName = "com.ss.android.common.lib.AppLogNewUtils";         //AppLog Utils
    private final static String EventUtils_ClassName = "com.ss.android.common.lib.EventUtils";                 //事件Utils


    /**
     * 初始化
     */
    public static void init(Context ctx, String appName, String channel, int aid) {

        Logger.d("TouTiaoInternalAPI.init() called, appName=" + appName + ",channel=" + channel + ",appid=" + aid);

        // A null class means the old library is absent; init then returns without setting the
        // flag, so every method stays a no-op.
        Class clz = RefHelper.getClass(TeaConfig_ClassName);

        if (clz == null) {
            Logger.e("TouTiao Old API is not Used !");
            return;
        } else {
            isAvailable = true;
        }

        // The Class object serves as the declared parameter type when TeaAgent.init(TeaConfig) is
        // looked up reflectively.
        Class TeaConfigClazz = RefHelper.getClass(TeaConfig_ClassName);

        // Each setter's return value is reassigned to builder, so the chain relies on every setter
        // returning the builder. The steps create, setAppName, setChannel and setAid, followed by
        // createTeaConfig, produce the config object.
        Object builder = RefHelper.invokeStaticMethod(TeaConfigBuilder_ClassName, "create", new Class[]{Context.class}, new Object[]{ctx});
        builder = RefHelper.invokeInstanceMethod(TeaConfigBuilder_ClassName, builder, "setAppName", new Class[]{String.class}, new Object[]{appName});
        builder = RefHelper.invokeInstanceMethod(TeaConfigBuilder_ClassName, builder, "setChannel", new Class[]{String.class}, new Object[]{channel});
        builder = RefHelper.invokeInstanceMethod(TeaConfigBuilder_ClassName, builder, "setAid", new Class[]{int.class}, new Object[]{aid});

        Object TeaConfig = RefHelper.invokeInstanceMethod(TeaConfigBuilder_ClassName, builder, "createTeaConfig", null, null);

        //init
        RefHelper.invokeStaticMethod(
                TeaAgent_ClassName,
                "init",
                new Class[]{TeaConfigClazz},
                new Object[]{TeaConfig});

        // The library's debug mode mirrors this SDK's logger switch and is applied after
        // TeaAgent.init.
        boolean isDebug = Logger.isDebugOn();
        if (isDebug) {
            Logger.d("TouTiao SDK is Debug On");
        } else {
            Logger.d("TouTiao SDK is Debug Off");
        }

        //设置是否debug
        RefHelper.invokeStaticMethod(TeaAgent_ClassName, "setDebug", new Class[]{boolean.class}, new Object[]{isDebug});
    }


    /**
     * 处理激活跟踪
     *
     * @param ctx
     */
    public static void onResume(Activity ctx) {
        if (!isAvailable) {
            return;
        }
        Logger.d("TouTiaoInternalAPI.onResume() called");
        // The Activity is passed under the declared Context parameter type, so the lookup matches
        // onResume(Context); onPause below works the same way.
        RefHelper.invokeStaticMethod(TeaAgent_ClassName, "onResume", new Class[]{Context.class}, new Object[]{ctx});
    }

    public static void onPause(Activity ctx) {
        if (!isAvailable) {
            return;
        }
        Logger.d("TouTiaoInternalAPI.onPause() called");
        RefHelper.invokeStaticMethod(TeaAgent_ClassName, "onPause", new Class[]{Context.class}, new Object[]{ctx});
    }

    /**
     * 跟踪注册情况
     *
     * @param method
     */
    public static void trackRegister(final String method) {
        if (!isAvailable) {
            return;
        }
        Logger.d("TouTiaoInternalAPI.trackRegister() called, method=" + method);

        // Register events are always reported as successful; only the method string varies.
        RefHelper.invokeStaticMethod(EventUtils_ClassName, "setRegister",
                new Class[]{String.class, boolean.class},
                new Object[]{
                        method, //String registerType
                        true        //boolean success
                }
        );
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
        if (!isAvailable) {
            return;
        }
        Logger.d("TouTiaoInternalAPI.trackPurchase() called, content_type=" + content_type + ",content_name=" + content_name + ",content_id=" + content_id + ",payment_channel=" + payment_channel + ",currency_amout=" + currency_amount);

        // Uses fixed values of quantity 1, currency "CNY" and success true, with the amount last,
        // in the order of the eight declared parameter types. For example, amount 600 becomes
        // setPurchase(type, name, id, 1, channel, "CNY", true, 600).
        RefHelper.invokeStaticMethod(EventUtils_ClassName, "setPurchase",
                new Class[]{String.class, String.class, String.class, int.class, String.class, String.class, boolean.class, int.class},
                new Object[]{
                        content_type,   //String contentType
                        content_name,     //String contentName
                        content_id,        //String contentId
                        1,                 //int num
                        payment_channel,  //String paymentType
                        "CNY",             //String currencyType
                        true,               //boolean success
                        currency_amount    //int currencyAmount
                }
        );
    }


    /**
     * 跟踪登录情况
     *
     * @param userId
     */
    public static void trackLogin(final String userId) {
        if (!isAvailable) {
            return;
        }
        Logger.d("TouTiaoInternalAPI.trackLogin() called, userId=" + userId);

        // The id goes both to TeaAgent.setUserUniqueID and into an SDK_LOGIN custom event as
        // {"userid": id}. Because org.json's put drops a null value, a null id sends an empty
        // object.
        TouTiaoInternalAPI.setUserUniqueID(userId);

        JSONObject json = new JSONObject();
        try {
            json.put("userid", userId);
            trackCustomEvent("SDK_LOGIN", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跟踪customer事件
     *
     * @param eventName
     * @param jsonParams
     */
    public static void trackCustomEvent(final String eventName, JSONObject jsonParams) {
        if (!isAvailable) {
            return;
        }
        Logger.d("TouTiaoInternalAPI.trackCustomEvent() called, eventName = " + eventName + ",eventParams = " + jsonParams);

        // jsonParams may be null when TouTiaoAPI found no object under event_params, and it is
        // forwarded as is.
        RefHelper.invokeStaticMethod(AppLogNewUtils_ClassName, "onEventV3", new Class[]{String.class, JSONObject.class}, new Object[]{eventName, jsonParams});
    }

    /**
     * 登出：清空TouTiao的USER信息
     * 逻辑：setUserUniqueID(null)这样
     */
    public static void logout() {
        if (!isAvailable) {
            return;
        }
        Logger.d("TouTiaoInternalAPI.logout() called");
        // null clears the user id that trackLogin set.
        TouTiaoInternalAPI.setUserUniqueID(null);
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
        Logger.d("TouTiaoInternalAPI.setUserUniqueID() called, userid=" + userid);
        // Shared by trackLogin and logout. Unlike the public methods, it does not check
        // isAvailable and relies on its callers having done so.
        RefHelper.invokeStaticMethod(TeaAgent_ClassName, "setUserUniqueID", new Class[]{String.class}, new Object[]{userid});
    }
}
