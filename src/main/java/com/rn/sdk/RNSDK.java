/*
 * Static facade over the RNSDKApi singleton: each method fetches RNSDKApi.getInstance() on every
 * call, forwards its arguments and returns the singleton's result where it has one. The class has
 * no fields, so any state the calls share is kept by the singleton. In this program init runs from
 * GameApplication.onCreate, and showPrivacyDialog runs from PrivacyActivity before AppActivity
 * opens. Only the user_* property methods add anything of their own: a fixed operation name string
 * passed with the properties.
 */
package com.rn.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.rn.sdk.entity.R2GameRoleInfo;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.entity.RNShareInfo;
import com.rn.sdk.entity.User;
import com.rn.sdk.execute.bean.RNCPRequestData;
import com.rn.sdk.fusion.RNQuickRoleInfo;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.inter.RNRewardVideoCallback;
import com.rn.sdk.inter.RNSDKListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RNSDK {

    /**
     * 初始化接口
     * @param application
     */
    public static void init(Application application) {
        // Takes the Application rather than an Activity, so it can run before any screen exists.
        // GameApplication calls it after super.onCreate, by which point RNApplication has already
        // forwarded onProxyCreate to any proxy it loaded.
        RNSDKApi.getInstance().init(application);
    }

    /**
     * 弹出隐私政策
     * @param activity
     * @param callback
     */
    public static void showPrivacyDialog(Activity activity, RNCallback callback) {
        // Consent is reported only through the callback. PrivacyActivity opens AppActivity only
        // when the code is RNCode.OK.
        RNSDKApi.getInstance().showPrivacyDialog(activity,callback);
    }

    /**
     * 初始化
     * @param act
     * @param callback
     */
    public static void initSdk(Activity act, Bundle savedInstanceState, RNSDKListener callback){
        // Takes the activity's savedInstanceState and an RNSDKListener. initThirdSdk takes the
        // same first two arguments but reports through an RNCallback.
        RNSDKApi.getInstance().initSdk(act,savedInstanceState,callback);
    }
    /**
     * 初始化三方登录sdk
     * @param act
     * @param callback
     */
    public static void initThirdSdk(Activity act, Bundle savedInstanceState, RNCallback callback){
        RNSDKApi.getInstance().initThirdSdk(act,savedInstanceState,callback);
    }
    /**
     * 登录
     * @param act
     */
    public static void login(Activity act){
        // Returns void and takes no callback, so this call itself hands back no login outcome.
        RNSDKApi.getInstance().login(act);
    }

    /**
     * 登出
     *
     * @param activity
     */
    public static void logout(Activity activity) {
        // The public name logout forwards to the singleton's doLogout, so trace it under that
        // name.
        RNSDKApi.getInstance().doLogout(activity);
    }

    /**
     * 退出
     * @param act
     */
    public static void exit(Activity act){
        RNSDKApi.getInstance().exit(act);
    }

    /**
     * 打开用户中心
     * @param activity
     */
    public static void showUserCenter(Activity activity) {
        RNSDKApi.getInstance().showUserCenter(activity);
    }

    /**
     * 创建订单
     * @param act
     * @param data
     */
    public static void pay(Activity act,RNPayData data){
        // Takes no callback either; queryPayStatus is the separate call here that takes an
        // RNCallback.
        RNSDKApi.getInstance().pay(act,data);
    }


    /**
     * 传给SDK的角色数据
     * @param gameRoleInfo
     */
    public static void reportQuickRoleData(Activity activity,RNQuickRoleInfo gameRoleInfo){
        // Takes one RNQuickRoleInfo object, while reportRoleInfo below takes each field as its own
        // String and forwards to setRoleData.
        RNSDKApi.getInstance().reportQuickRoleData(activity,gameRoleInfo);
    }

    /**
     * 传给SDK的角色数据
     * @param roleId    角色id
     * @param roleName  角色昵称
     * @param roleLevel 等级
     * @param roleCreateTime 创建时间
     * @param lastLoginTime 最近登录时间
     * @param serverId 区服id
     * @param ext 可选参数
     * @param callback
     */
    public static void reportRoleInfo(Activity activity,
                                      String roleId, String roleName, String roleLevel,
                                      String roleCreateTime, String lastLoginTime,
                                      String serverId, String ext, RNCallback callback){
        // Fields go positionally in the order roleId, roleName, roleLevel, roleCreateTime,
        // lastLoginTime, serverId, ext. Because every one is a String, swapping two still
        // compiles, so keep both parameter lists aligned. A level of 12, for example, is passed as
        // "12".
        RNSDKApi.getInstance().setRoleData(
                activity,
                roleId, roleName, roleLevel, roleCreateTime,
                lastLoginTime, serverId, ext, callback);
    }

    /**
     * 获得角色列表
     * @param context
     * @param callback
     */
    public static void getRoleList(Context context, final RNCallback callback) {
        RNSDKApi.getInstance().getRoleList(context,callback);
    }



    /**
     * 查询账号是否被封禁
     *
     * @param activity
     * @param callback
     */
    public static void queryUserStatus(Activity activity, RNCallback callback) {
        RNSDKApi.getInstance().queryUserStatus(activity, callback);
    }


    /**
     * 查询订单状态
     *
     * @param context
     * @param callback
     */
    public static void queryPayStatus(Context context, RNCallback callback){
        RNSDKApi.getInstance().queryPayStatus(context, callback);
    }

    /**
     * 查询是否debug模式
     *
     * @return
     */
    public static boolean isDebugMode() {
        // Asks the singleton and does not consult the compile-time Profile.IS_DEBUG or
        // BuildConfig.DEBUG constants, both of which are false.
        return RNSDKApi.getInstance().isDebugMode();
    }

    /**
     * 设置debug模式
     *
     * @param isDebug true 测试模式
     *                false 正式模式
     */
    public static void setDebugMode(boolean isDebug) {
        RNSDKApi.getInstance().setDebugMode(isDebug);
    }

    /**
     * The forwards from here to onSaveInstanceState pass each argument through unchanged and
     * return nothing. Being plain static methods, they reach the SDK only when a caller invokes
     * them from its own Activity callbacks.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        RNSDKApi.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }

    public static void onResume(Activity activity) {
        RNSDKApi.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        RNSDKApi.getInstance().onPause(activity);
    }

    public static void onStart(Activity activity) {
        RNSDKApi.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        RNSDKApi.getInstance().onRestart(activity);
    }

    public static void onStop(Activity activity) {
        RNSDKApi.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        RNSDKApi.getInstance().onDestroy(activity);
    }

    /**
     * Unlike the hooks above, onNewIntent, onConfigurationChanged and onSaveInstanceState carry no
     * Activity argument.
     */
    public static void onNewIntent(Intent intent) {
        RNSDKApi.getInstance().onNewIntent(intent);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        RNSDKApi.getInstance().onConfigurationChanged(newConfig);
    }

    public static void onSaveInstanceState(Bundle outState) {
        RNSDKApi.getInstance().onSaveInstanceState(outState);
    }

    public static void setGameInBattle(Activity activity, boolean on) {
        RNSDKApi.getInstance().setGameInBattle(activity,on);
    }

    /**
     * This Activity overload takes nothing else. The Context overload further down takes a phone,
     * a code and an RNCallback, and Java chooses between the two by argument types.
     */
    public static void bindPhone(Activity activity) {
        RNSDKApi.getInstance().bindPhone(activity);
    }

    /**
     * Same pattern as bindPhone: this Activity overload takes nothing else, while the Context
     * overload below carries name, id, code and a callback.
     */
    public static void verifyIdInfo(Activity activity) {
        RNSDKApi.getInstance().verifyIdInfo(activity);
    }

    /**
     * permissionDes is forwarded together with the permissions array, and results come back only
     * through callBack.
     */
    public static void requestPermissions(Activity activity, String permissionDes, String[] permissions, RNCallback callBack){
        RNSDKApi.getInstance().requestPermissions(activity,permissionDes,permissions,callBack);
    }

    /**
     * 获得角色数据
     *
     * @return
     */
    public static R2GameRoleInfo getR2GameRoleInfo() {
        return RNSDKApi.getInstance().getR2GameRoleInfo();
    }

    /**
     * 获得用户的登陆信息
     *
     * @return
     */
    public static User getUser(Context context){
        // Unlike getR2GameRoleInfo, this takes a Context and hands it to the singleton.
        return RNSDKApi.getInstance().getUser(context);
    }

    public static void showAIHelpSupport(Context context, String entry, boolean isVip, String entranceId) {
        RNSDKApi.getInstance().showAIHelpSupport(context,entry,isVip,entranceId);
    }

    public static void updateAIHelpUserInfo(String userId, String userName, String serverId, String userTags,
                                            JSONObject customData) {
        // Four Strings go in the order userId, userName, serverId, userTags, followed by
        // customData as one JSONObject.
        RNSDKApi.getInstance().updateAIHelpUserInfo(userId,userName,serverId,userTags,customData);
    }


    public static void showForum(Activity activity, HashMap<String, String> extras) {
        RNSDKApi.getInstance().showForum(activity,extras);
    }

    /**
     * funcType is a raw int, and this class defines no constants for it.
     */
    public static boolean isSupport(int funcType) {
        return RNSDKApi.getInstance().isSupport(funcType);
    }

    public static String getRNChannel(Context context) {
        return RNSDKApi.getInstance().getRNChannel(context);
    }

    public static void initCpThinkingDataSDK(Context context, String ta_app_id, String ta_server_url, String distinctId, List<ThinkingAnalyticsSDK.AutoTrackEventType> typeList, JSONObject jsonObject) {
        // Six arguments are forwarded in order. ta_app_id, ta_server_url and distinctId are
        // adjacent Strings, so a swap compiles silently. typeList holds ThinkingAnalyticsSDK
        // auto-track event types.
        RNSDKApi.getInstance().initCpThinkingDataSDK(context,ta_app_id,ta_server_url, distinctId,typeList, jsonObject);
    }

    public static void setThinkingAnalyticsCpLogin(String loginId) {
        RNSDKApi.getInstance().setThinkingAnalyticsCpLogin(loginId);
    }

    public static ThinkingAnalyticsSDK getTDCpTracker(){
        return RNSDKApi.getInstance().getTDCpTracker();
    }

    public static void trackCPEvent(Context context, String event_type, HashMap<String, Object> map){
        RNSDKApi.getInstance().trackCPEvent(context,event_type,map);
    }

    /**
     * Differs from trackCPEvent only by the trailing check_id; both take a Context, an event name
     * and a map with Object values.
     */
    public static void trackCPFirstEvent(Context context, String event_type, HashMap<String, Object> map, String check_id){
        RNSDKApi.getInstance().trackCPFirstEvent(context,event_type,map,check_id);
    }

    public static String getRNSdkVersion(){
    // Takes no Context, unlike getRNChannelResVersion below, and does not read
    // Profile.SDK_VERSION_NAME; the string comes from the singleton.
    return RNSDKApi.getInstance().getRNSdkVersion();
    }

    public static String getRNChannelResVersion(Context context){
        return RNSDKApi.getInstance().getRNChannelResVersion(context);
    }


    /**
     * Of the policy-page calls below, the first two take a Context and the other four require an
     * Activity.
     */
    public static void showRNPersonalInfoCollected(Context context) {
        RNSDKApi.getInstance().showRNPersonalInfoCollected(context);
    }

    public static void showRNThirdPartyInfoSharing(Context context) {
        RNSDKApi.getInstance().showRNThirdPartyInfoSharing(context);
    }

    public static void showRNPrivacyDialog(Activity activity) {
        RNSDKApi.getInstance().showRNPrivacyDialog(activity);
    }

    public static void showRNChild_Privacy(Activity activity) {
        RNSDKApi.getInstance().showRNChild_Privacy(activity);
    }
    public static void showRNServiceAgreement(Activity activity) {
        RNSDKApi.getInstance().showRNServiceAgreement(activity);
    }

    public static void showRNPrivacyAgreement(Activity activity) {
        RNSDKApi.getInstance().showRNPrivacyAgreement(activity);
    }

    /**
     * 礼包码兑换接口
     * @param context
     * @param serverId
     * @param roleId
     * @param giftCode
     * @param callback
     */
    public static void consumeGiftCode(Context context, String serverId, String roleId, String giftCode, RNCallback callback) {
        // serverId comes before roleId. Both are Strings, so keep them in the same positions as
        // the singleton's consumeGiftCode expects.
        RNSDKApi.getInstance().consumeGiftCode(context,serverId,roleId,giftCode,callback);
    }

    /**
     * 举报玩家
     * @param context
     * @param serverId 区服id
     * @param roleId 当前用户角色id
     * @param roleName 当前用户角色名
     * @param type 举报类型
     * @param reportRid 被举报用户的rsdk id
     * @param reportRoleId 被举报用户的角色id
     * @param content 举报内容
     * @param recordType
     * @param callback
     */
    public static void reportPlayer(Context context, String serverId, String roleId, String roleName, String type, String reportRid, String reportRoleId, String content, String recordType, final RNCallback callback) {
        // Eight Strings follow the Context and are forwarded by position. The reporter's fields
        // (roleId, roleName) and the target's fields (reportRid, reportRoleId) can therefore be
        // swapped without a compile error.
        RNSDKApi.getInstance().reportPlayer(context,serverId,roleId,roleName,type,reportRid,reportRoleId,content,recordType,callback);
    }

    public static void getServerList(Context context, String rid, final RNCallback callback) {
        RNSDKApi.getInstance().getServerList(context, rid, callback);
    }

    /**
     * 广告相关代码
     * @param activity
     */
    public static void initATRewardVideoAutoAd(Activity activity) {
        RNSDKApi.getInstance().initATRewardVideoAutoAd(activity);
    }

    public static void showRNRewardVideoAd(Activity activity, String placementID, RNRewardVideoCallback callback) {
        // Adds a placement ID to the Activity and reports through RNRewardVideoCallback rather
        // than RNCallback.
        RNSDKApi.getInstance().showRNRewardVideoAd(activity,placementID, callback);
    }

    /**
     * Returns a String for content, while isContainedSensitiveWord below returns a boolean; the
     * singleton computes both.
     */
    public static String replaceSensitiveWord(String content) {
        return RNSDKApi.getInstance().replaceSensitiveWord(content);
    }

    public static boolean isContainedSensitiveWord(String content) {
        return RNSDKApi.getInstance().isContainedSensitiveWord(content);
    }

    public static void executeRequestWithCallback(Activity activity, RNCPRequestData rncpRequestData,  RNCallback callback) {
        // The request is handed over as one RNCPRequestData object, and its result comes back only
        // through callback.
        RNSDKApi.getInstance().executeRequestWithCallback(activity,rncpRequestData,callback);
    }

    public static void trackCustomEvent(Context context, JSONObject params) {
        RNSDKApi.getInstance().trackCustomEvent(context,params);
    }

    public static void openCustomerServiceCenter(Context context, String uid, String roleid, String serverid, RNCallback callback) {
        // uid, roleid and serverid are Strings forwarded in this order.
        RNSDKApi.getInstance().openCustomerServiceCenter(context,uid,roleid,serverid, callback);
    }

    public static void onClickShare(Activity activity, String filePath, String type, RNCallback callback) {
        // Names its target by a file path and a type string, while onClickShareImageLinks takes an
        // RNShareInfo.
        RNSDKApi.getInstance().onClickShare(activity,filePath,type,callback);
    }

    public static void onClickShareImageLinks(Activity activity, RNShareInfo shareInfo, RNCallback callback) {
        RNSDKApi.getInstance().onClickShareImageLinks(activity,shareInfo,callback);
    }

    public static String getDeviceId(Context context) {
        return RNSDKApi.getInstance().getDeviceId(context);
    }

    public static String getDeviceOAID(Context context){
        return RNSDKApi.getInstance().getDeviceOAID(context);
    }

    /**
     * All four push calls return void and report only through their RNCallback, including the
     * state and the token.
     */
    public static void turnPushOn(Context context, RNCallback callback) {
        RNSDKApi.getInstance().turnPushOn(context,callback);
    }

    public static void turnPushOff(Context context, RNCallback callback) {
        RNSDKApi.getInstance().turnPushOff(context,callback);
    }

    public static void getPushState(Context context, RNCallback callback) {
        RNSDKApi.getInstance().getPushState(context,callback);
    }

    public static void getPushToken(Context context, RNCallback callback) {
        RNSDKApi.getInstance().getPushToken(context,callback);
    }

    /**
     * 根据当前用户 判断是否为游客用户
     * @param context
     * @return
     */
    public static boolean isGuestUser(Context context) {
        // Unlike most account calls here, this answers directly as a boolean for the given
        // Context.
        return RNSDKApi.getInstance().isGuestUser(context);
    }

    public static void getVerifyCodeForBinding(Context context, String phone, final RNCallback callback) {
        RNSDKApi.getInstance().getVerifyCodeForBinding(context,phone,callback);
    }

    public static void bindPhone(Context context, String phone, String code, final RNCallback callback) {
        RNSDKApi.getInstance().bindPhone(context,phone, code, callback);
    }

    public static void verifyIdInfo(Context context, String name, String id, String code, final RNCallback callback) {
        RNSDKApi.getInstance().verifyIdInfo(context,name,id,code,callback);
    }

    public static void getUpdateUrl(Context context, final RNCallback callback) {
        RNSDKApi.getInstance().getUpdateUrl(context,callback);
    }

    /**
     * Sets consent from a boolean, whereas showPrivacyDialog gathers it through its own dialog and
     * callback.
     */
    public static void setPrivacyState(Activity activity,boolean isAgree) {
        RNSDKApi.getInstance().setPrivacyState(activity,isAgree);
    }

    public static void setContentView(Activity activity, FrameLayout mainFrameLayout) {
        // Hands mainFrameLayout to the singleton together with the activity; this method does not
        // call Activity.setContentView itself.
        RNSDKApi.getInstance().setContentView(activity,mainFrameLayout);
    }


    public static void switchAccount(Activity activity) {
        RNSDKApi.getInstance().switchAccount(activity);
    }

    public static void cancelAccount(Activity activity) {
        RNSDKApi.getInstance().cancelAccount(activity);
    }


    /**
     * r2 thinking data init
     * @param context
     * @param distinct_id
     */
    public static void initAdTrack(Context context, String distinct_id) {
        // initAdTrack takes a distinct ID and setAdTrackAccountID an account ID. trackAdEvent
        // needs neither a Context nor an ID, only an event name and JSON properties.
        RNSDKApi.getInstance().initAdTrack(context,distinct_id);
    }

    public static void setAdTrackAccountID(Context context, String account_id) {
        RNSDKApi.getInstance().setAdTrackAccountID(context,account_id);
    }

    public static void trackAdEvent(String event_name,JSONObject jsonObject) {
        RNSDKApi.getInstance().trackAdEvent(event_name, jsonObject);
    }


    /**
     *
     * @param properties 属性集合
     */
    public static void user_add(JSONObject properties) {
        // user_add, user_set, user_set_once and user_del share user_operations and differ only in
        // the operation string. user_set_once sends "user_setOnce", so the string does not match
        // the method name.
        RNSDKApi.getInstance().user_operations("user_add",properties);
    }

    /**
     *
     * @param properties 属性集合
     */
    public static void user_set(JSONObject properties) {
        RNSDKApi.getInstance().user_operations("user_set",properties);
    }

    /**
     *
     * @param properties 属性集合
     */
    public static void user_set_once(JSONObject properties) {
        RNSDKApi.getInstance().user_operations("user_setOnce",properties);
    }

    public static void user_unset(String... properties ) {
        // The varargs go to a separate singleton method. Calling user_unset() with no names passes
        // an empty String array, not null.
        RNSDKApi.getInstance().user_unset(properties);
    }

    public static void user_del() {
        // No properties are taken, so an empty JSONObject is sent where the property set would go.
        RNSDKApi.getInstance().user_operations("user_del",new JSONObject());
    }

    /**
     *
     * @param properties 属性集合
     */
    public static void user_set_max(JSONObject properties) throws Exception {
        // Routes to userCheckValueType rather than user_operations, using "user_setMax";
        // user_set_min does the same with "user_setMin". Any Exception it throws propagates
        // unchanged, so callers must catch or declare it.
        RNSDKApi.getInstance().userCheckValueType("user_setMax",properties);
    }

    /**
     *
     * @param properties 属性集合
     */
    public static void user_set_min(JSONObject properties) throws Exception {
        RNSDKApi.getInstance().userCheckValueType("user_setMin",properties);
    }

    /**
     * 获取游戏的activity
     * @return
     */
    public static  Activity getGameActivity(){
        return RNSDKApi.getInstance().getGameActivity();
    }

    /**
     * 启动扫码界面
     * @param activity
     * @param callback
     */
    public static void startScanQRCode(Activity activity, final RNCallback callback){
        // Reports through callback, while scanQRCodeLogin below takes only the Activity.
        // isShowQRCodeScan returns a boolean for a Context, and getScanChannel returns a String
        // with no input.
        RNSDKApi.getInstance().startScanQRCode(activity,callback);
    }

    /**
     * 扫码登录
     * @param activity
     */
    public static void scanQRCodeLogin(Activity activity){
        RNSDKApi.getInstance().scanQRCodeLogin(activity);
    }

    public static boolean isShowQRCodeScan(Context context){
        return RNSDKApi.getInstance().isShowQRCodeScan(context);
    }

    public static String getScanChannel(){
        return RNSDKApi.getInstance().getScanChannel();
    }
}
