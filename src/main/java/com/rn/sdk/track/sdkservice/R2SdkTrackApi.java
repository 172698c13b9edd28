/*
 * Turns SDK lifecycle, login, payment, push, ad and support actions into named analytics events.
 * Each track method builds a JSONObject of properties and hands it to TDTracker together with one
 * of the private event-name constants. Custom game events (trackCPEvent, trackCPFirstEvent) go to
 * TDCpTracker instead, and the logout path calls both trackers. Callers reach everything through a
 * lazily created singleton. Role and server ids are cached in instance fields: trackBeforePay and
 * trackToponRewardAd refresh them from RNSDKApi's current role info, and the later payment events
 * reuse the cached values, so the order of calls decides which role those events report.
 */
package com.rn.sdk.track.sdkservice;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.RNSDKApi;
import com.rn.sdk.base.RequestUrl;
import com.rn.sdk.entity.R2GameRoleInfo;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.track.thinkingdata.TDCpTracker;
import com.rn.sdk.track.thinkingdata.TDTracker;
import com.rn.sdk.util.Logger;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class R2SdkTrackApi {
    public final static String SUCCESS = "success";
    public final static String CANCEL = "cancel";
    /**
     * Event names passed as the first argument to TDTracker.trackEvent; each track method that
     * reports through TDTracker uses exactly one of them.
     */
    private final static String _INIT_SDK = "init_sdk";
    private final static String _CONSUME_ORDER = "consume_order";
    private final static String _CHECK_PRODUCT = "check_product";
    private final static String _BEFORE_PAY = "before_pay";
    private final static String _AFTER_ORDER = "after_order";
    private final static String _THIRD_PAY = "third_pay";
    private final static String _BEFORE_LOGIN = "before_login";
    private final static String _MESSAGE_PUSH_APP = "message_push_app";
    private final static String _MESSAGE_PUSH_SYSTEM = "message_push_system";
    private final static String _THIRD_LOGIN_FAIL = "third_login_fail";
    private final static String _LOGOUT = "logout";
    private final static String _LOGIN_FAIL = "login_fail";
    private final static String _LOGIN_BACK = "login_back";
    private final static String _MOBILE_NEXT = "mobile_next";
    private final static String _QRCODE_LOGIN_MASTER = "qrcode_login_master";
    private final static String _QRCODE_LOGIN_SLAVE = "qrcode_login_slave";
    private final static String _AGREEMENT = "agreement";
    private final static String _SEND_CODE = "send_code";
    private final static String _SHOW_LOGIN = "show_login";
    private final static String _TOPON = "topon";
    private final static String _AIHELP_START= "aihelp_start";
    /**
     * Cached role context shared across calls; all three start empty. trackBeforePay refreshes the
     * role id and server id, and trackToponRewardAd refreshes the role id and role name. When
     * RNSDKApi returns no role info, the previous values are kept.
     */
    private String mRoleId="";
    private String mRoleName="";
    private String mServerId="";

    /**
     * volatile so that a thread reading instance outside the lock in getInstance sees a fully
     * constructed object.
     */
    private volatile static R2SdkTrackApi instance = null;

    private R2SdkTrackApi() {
    }

    public static R2SdkTrackApi getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (R2SdkTrackApi.class) {
                if (instance == null) {
                    instance = new R2SdkTrackApi();
                }
            }
        }
        return instance;
    }

    //app初始化
    public void trackSdkInit(Application application){
        // The init event carries no properties; the Application argument does not contribute to
        // it.
        JSONObject jsonObject = new JSONObject();
        TDTracker.getInstance().trackEvent(_INIT_SDK,jsonObject);
    }


    //展示登录界面
    public void trackShowLogin(){
        TDTracker.getInstance().trackEvent(_SHOW_LOGIN,new JSONObject());
    }

    //登录返回
    public void trackLoginBack(){
        TDTracker.getInstance().trackEvent(_LOGIN_BACK,new JSONObject());
    }

    //三方登录之前
    public void trackBeforeThirdLogin(Context ctx,String third_type){
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put throws only for a null key or a non-finite number, so with these string
        // values the catch only prints the trace, and the event is still sent with whatever keys
        // were added. A null argument removes the key instead of storing null, so the event goes
        // out without that property; the same holds for every method below.
        try {
            jsonObject.put("login_type",third_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_BEFORE_LOGIN,jsonObject);
    }

    //三方登录失败
    public void trackThirdLoginFail(Context ctx,String reason,String third_type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reason",reason);
            jsonObject.put("login_type",third_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_THIRD_LOGIN_FAIL,jsonObject);
    }

    //登录
    public void thinkingAnalyticsLogin(String r2uid) {
        // Passes the account id straight to TDTracker, which binds later events to it.
        TDTracker.getInstance().thinkingAnalyticsLogin(r2uid);
    }

    //登出
    public void trackLogout(Context ctx){
        JSONObject jsonObject = new JSONObject();
        // The logout event is sent first, then the account is cleared in TDTracker and then in
        // TDCpTracker.
        TDTracker.getInstance().trackEvent(_LOGOUT,jsonObject);
        TDTracker.getInstance().thinkingAnalyticsLogout();
        TDCpTracker.getInstance().thinkingAnalyticsCpLogout();
    }

    //手机号下一步
    public void trackMobileNext(Context ctx,String login_type,String phone){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_type",login_type);
            jsonObject.put("phone",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_MOBILE_NEXT,jsonObject);
    }

    //发送验证码
    public void trackSendCode(Context ctx,String action_type,String phone){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action_type",action_type);
            jsonObject.put("phone",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_SEND_CODE,jsonObject);
    }

    //AIHelp
    public void trackAIHelp(Context ctx,String entry,String type,boolean is_vip,String entranceId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("entry",entry);
            jsonObject.put("type",type);
            // is_vip is stored as a JSON boolean, not a string.
            jsonObject.put("is_vip",is_vip);
            jsonObject.put("entranceId",entranceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_AIHELP_START,jsonObject);
    }

    //点击支付
    public void trackBeforePay(Context ctx,String product_id){
        // Refreshes the cached role and server ids before building the event. Example: if the
        // player switched from role A to role B and getR2GameRoleInfo now returns B, this call
        // stores B's ids, and a later trackAfterOrder reports B. If it returns null, the ids from
        // an earlier refresh, or empty values, are used.
        R2GameRoleInfo gameRoleInfo = RNSDKApi.getInstance().getR2GameRoleInfo();
        if(gameRoleInfo!=null){
            mRoleId = gameRoleInfo.getRole_id();
            mServerId = gameRoleInfo.getServer_id();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id",product_id);
            jsonObject.put("role_id",mRoleId);
            jsonObject.put("server_id",mServerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_BEFORE_PAY,jsonObject);
    }

    //下单接口调用
    public void trackAfterOrder(Context ctx,String product_id,String order_id,String reason){
        // Does not refresh the role. role_id and server_id are whatever trackBeforePay or
        // trackToponRewardAd last stored, so this should follow trackBeforePay for the same
        // purchase. The same applies to trackThirdPayFinish, trackCheckProduct and
        // trackConsumeProduct.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id",product_id);
            jsonObject.put("order_id",order_id);
            jsonObject.put("reason",reason);
            jsonObject.put("role_id",mRoleId);
            jsonObject.put("server_id",mServerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_AFTER_ORDER,jsonObject);
    }

    //三方支付
    public void trackThirdPayFinish(Context ctx,String product_id,String order_id,String transaction_id,String reason){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id",product_id);
            jsonObject.put("order_id",order_id);
            jsonObject.put("transaction_id",transaction_id);
            jsonObject.put("reason",reason);
            jsonObject.put("role_id",mRoleId);
            jsonObject.put("server_id",mServerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_THIRD_PAY,jsonObject);
    }

    //校验
    public void trackCheckProduct(Context ctx,String product_id,String  reason){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id",product_id);
            jsonObject.put("reason",reason);
            jsonObject.put("role_id",mRoleId);
            jsonObject.put("server_id",mServerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_CHECK_PRODUCT,jsonObject);
    }

    //消耗丨发货
    public void trackConsumeProduct(Context ctx,String product_id,String order_id,String transaction_id,String reason){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("product_id",product_id);
            jsonObject.put("order_id",order_id);
            jsonObject.put("transaction_id",transaction_id);
            jsonObject.put("reason",reason);
            jsonObject.put("role_id",mRoleId);
            jsonObject.put("server_id",mServerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_CONSUME_ORDER,jsonObject);
    }

    //CP自定义事件
    public void trackCPEvent(Context ctx,String event_type, HashMap<String, Object> event){
        // Builds the properties from the caller's map entries; HashMap<String, Object> guarantees
        // string keys. The event is sent through TDCpTracker, not TDTracker, and keeps the
        // caller's event_type as its name.
        JSONObject jsonObjectParams = new JSONObject(event);
        TDCpTracker.getInstance().trackCpEvent(event_type,jsonObjectParams);
    }

    //CP自定义事件(首次checkId去重)
    public void trackCPFirstEvent(Context ctx,String event_type, HashMap<String, Object> event,String checkId){
        JSONObject jsonObjectParams = new JSONObject(event);
        // Same map conversion as trackCPEvent; checkId is passed to TDCpTracker unchanged.
        TDCpTracker.getInstance().trackCpFirstEvent(event_type,jsonObjectParams,checkId);
    }



    //登录失败
    public void trackLoginFail(Context ctx,String reason,String  third_type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reason",reason);
            jsonObject.put("login_type",third_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_LOGIN_FAIL,jsonObject);
    }

    //普通登录协议变更
    public void trackAgreement(Context ctx,String action_name){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action_name",action_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_AGREEMENT,jsonObject);
    }


    //Topon广告统计
    public void trackToponRewardAd(String firm_id,String placement_id,String action_name,String reason){
        // Refreshes the role id and role name but not the server id. A payment event sent after
        // this without a new trackBeforePay pairs this role id with the server id from the last
        // trackBeforePay.
        R2GameRoleInfo gameRoleInfo = RNSDKApi.getInstance().getR2GameRoleInfo();
        if(gameRoleInfo!=null){
            mRoleId = gameRoleInfo.getRole_id();
            mRoleName = gameRoleInfo.getRoleName();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("firm_id",firm_id);
            jsonObject.put("placement_id",placement_id);
            jsonObject.put("action_name",action_name);
            jsonObject.put("reason",reason);
            jsonObject.put("role_id",mRoleId);
            jsonObject.put("role_name",mRoleName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_TOPON,jsonObject);
    }

    //app推送统计
    public void trackPushApp(String push_reg_id,String push_status){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("push_reg_id",push_reg_id);
            jsonObject.put("push_status",push_status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Differs from trackPushSystem only in the event name, so the two push sources stay
        // separable in reports.
        TDTracker.getInstance().trackEvent(_MESSAGE_PUSH_APP,jsonObject);
    }


    //系统推送统计
    public void trackPushSystem(String push_reg_id,String push_status){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("push_reg_id",push_reg_id);
            jsonObject.put("push_status",push_status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_MESSAGE_PUSH_SYSTEM,jsonObject);
    }

    //扫码登陆-主机
    public void trackQRCodeLoginMaster(String action,String uuid,String reason){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action",action);
            jsonObject.put("uuid",uuid);
            jsonObject.put("reason",reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same properties as trackQRCodeLoginSlave; only the event name tells the two roles of a
        // QR-code login apart.
        TDTracker.getInstance().trackEvent(_QRCODE_LOGIN_MASTER,jsonObject);
    }

    //扫码登陆-从机
    public void trackQRCodeLoginSlave(String action,String uuid,String reason){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action",action);
            jsonObject.put("uuid",uuid);
            jsonObject.put("reason",reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDTracker.getInstance().trackEvent(_QRCODE_LOGIN_SLAVE,jsonObject);
    }

    /**
     * Posts the raw data string to the track URL with path "api/single". It returns at once, with
     * no request, when data is null or empty.
     */
    private void startTrack(final Context context, final String data){
        if(TextUtils.isEmpty(data)) return;
        HttpClientUtils.post(RequestUrl.getTrackURL(context,"api/single"), data, new RNCallback() {
            @Override
            public void onCompleted(int code, String msg, Object data) {
                Logger.d("R2SdkTrackApi result => [code = "+code+", msg = "+msg+", data = "+data+" ]");
            }
        });
    }



}
