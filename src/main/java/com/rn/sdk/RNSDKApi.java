/*
 * Acts as the single entry point a game calls into for SDK setup, login, payment, logout, role
 * reporting, account services, push, tracking, privacy dialogs and QR scanning. When the class
 * loads, the constructor tries to create a dispatcher by reflection. If that works, most calls go
 * to the dispatcher, and if it fails, they fall back to local test flows or do nothing.
 * init(Application) stores the application that initSdk and several helpers read, so it must run
 * first; initSdk then stores the game activity and the wrapped listener. Network calls turn each
 * R2Callback outcome into RNCallback results, and a started QR scan is delivered later through
 * onActivityResult.
 */
package com.rn.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.google.zxing.integration.android.IntentIntegrator;
import com.rn.sdk.activity.RNBaseActivity;
import com.rn.sdk.activity.RNWebActivity;
import com.rn.sdk.ad.AdAPI;
import com.rn.sdk.commonapi.pay.PaymentApi;
import com.rn.sdk.commonapi.user.UserApi;
import com.rn.sdk.dialog.AcctUserTermsDialog;
import com.rn.sdk.dialog.BaseDialog;
import com.rn.sdk.dialog.RNBaseDialog;
import com.rn.sdk.dialog.RNSdkInitDialog;
import com.rn.sdk.entity.PayResponseData;
import com.rn.sdk.entity.R2GameRoleInfo;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.entity.RNShareInfo;
import com.rn.sdk.entity.RespData;
import com.rn.sdk.entity.ScanExtraData;
import com.rn.sdk.entity.User;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.execute.bean.RNCPRequestData;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.fusion.RNQuickRoleInfo;
import com.rn.sdk.fusion.RNTypeConfig;
import com.rn.sdk.fusion.RNTopon;
import com.rn.sdk.fusion.SdkUtil;
import com.rn.sdk.fusion.StoreApiInterface;
import com.rn.sdk.handler.ActivateFlagHandler;
import com.rn.sdk.handler.UpdateHandler;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.inter.RNRewardVideoCallback;
import com.rn.sdk.inter.RNSDKListener;
import com.rn.sdk.miit.MIITHelper;
import com.rn.sdk.model.RNPermissionRequestActivity;
import com.rn.sdk.model.RnCustomerServiceActivity;
import com.rn.sdk.push.RNPush;
import com.rn.sdk.track.sdkservice.R2SdkTrackApi;
import com.rn.sdk.track.sdkservice.RNSdkTrack;
import com.rn.sdk.track.thinkingdata.TDCpTracker;
import com.rn.sdk.track.thinkingdata.TDTracker;
import com.rn.sdk.util.AppUtil;
import com.rn.sdk.util.CommonUtil;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.DeviceInfoUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.LoginSuccessInfoUtil;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.PrivacyDialogUtil;
import com.rn.sdk.util.RNSensitiveWordsUtils;
import com.rn.sdk.util.RNShareImgUtil;
import com.rn.sdk.util.SdkConfigUtil;
import com.rn.sdk.util.SharedPreferenceUtil;
import com.rn.sdk.util.ToastUtil;
import com.rn.sdk.util.aihelp.R2AIHelpApi;
import com.rn.sdk.util.scancode.CustomCaptureActivity;
import com.rn.sdk.util.scancode.QRCodeUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists, created eagerly, and all game-facing state lives in its fields, so
 * every caller shares the same login, role and scan state.
 */
public class RNSDKApi {

    /**
     * This class is looked up reflectively in the constructor, and its presence decides whether
     * fusion dispatch is on for the life of the process.
     */
    private static final String DISPATCH_CLASS_NAME = "com.rn.sdk.channel.Sdk";
    private R2GameRoleInfo roleInfo = null;
    /**
     * Creating the instance when the class initialises means the reflective lookup runs exactly
     * once; nothing in this class reassigns the field.
     */
    private static RNSDKApi SINGLETON = new RNSDKApi();
    /**
     * Set by initSdk. onNewIntent dereferences it directly, so initSdk must have run before any
     * new intent is forwarded.
     */
    public Activity mActivity;
    private Application mApp;
    /**
     * Stored by setContentView and returned by getContentView; nothing else here reads it.
     */
    private FrameLayout mainFrameLayout;
    /**
     * Null means no fusion dispatcher; isUseFusionSdk is just this null test, and every dispatcher
     * call is guarded by it.
     */
    private StoreApiInterface mDispatch;
    /**
     * Holds the RNSDKListenerWrapper built in initSdk; it is null until then, which is why
     * gameLogout and getIntentData check it before notifying.
     */
    private RNSDKListener sdkListener;
    /**
     * Set by startScanQRCode and never cleared, so a later activity result with request code 101
     * reuses the last scan callback.
     */
    private RNCallback mScanCallback;
    private boolean isDebugMode = false;
    /**
     * Both scan fields are reset by gameLogout, so scan context does not carry over to the next
     * login.
     */
    private String scanPkgName;
    private ScanExtraData scanExtraData;

    /**
     * Any exception from loading, instantiating or casting the dispatcher class is caught and
     * logged, leaving mDispatch null so that every later call takes the non-fusion path.
     */
    private RNSDKApi() {
        Logger.i("RNSDK instance created");
        try {
            mDispatch = (StoreApiInterface) Class.forName(DISPATCH_CLASS_NAME).newInstance();
        } catch (Exception e) {
            Logger.e("Aggregation is not currently used");
            e.printStackTrace();
        }
    }

    public static RNSDKApi getInstance() {
        return SINGLETON;
    }

    /**
     * Returns null if init(Application) has not run yet; the error is only logged, so callers
     * receive the null.
     */
    public Context getApplication() {
        if (mApp == null) {
            Logger.e("Please complete sdk initialization first");
        }
        return mApp;
    }

    public R2GameRoleInfo getR2GameRoleInfo() {
        return roleInfo;
    }

    /**
     * Setting null also resets the help-desk user info. gameLogout relies on this to clear both
     * together in one call.
     */
    public void setR2GameRoleInfo(R2GameRoleInfo r2GameRoleInfo) {
        roleInfo = r2GameRoleInfo;
        if (r2GameRoleInfo == null) {
            R2AIHelpApi.getInstance().resetUserInfo();
        }
    }

    public boolean isUseFusionSdk() {
        return (mDispatch != null);
    }

    /**
     * Call this from the Application before initSdk, since initSdk, replaceSensitiveWord,
     * pushSdkReport and isXuanDongPlatform all read mApp. Lifecycle callbacks are registered
     * before the dispatcher is initialised.
     */
    public void init(Application application) {
        Logger.d("RNSDK.init(Application application) called =>");
        mApp = application;
        CommonUtil.registerActivityLifecycleCallbacks(application);
        if (isUseFusionSdk()) {
            mDispatch.init(application, null);
        }
    }

    /**
     * Runs the startup sequence in a fixed order: fingerprints and a unique id, then the listener,
     * OAID, tracking, the activation request, the dispatcher, help desk and push. It finishes with
     * any push payload in the launch intent and the server switch query.
     */
    public void initSdk(final Activity act, Bundle savedInstanceState, RNSDKListener callback) {
        try {
            // Each fingerprint and id step reads mApp. Any failure is swallowed so that the rest
            // of initSdk still runs.
            AppUtil.getMD5Print(mApp);
            AppUtil.getSHA1Print(mApp);
            AppUtil.createUniq_id(mApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mActivity = act;
        // The game's listener is wrapped before any later step here can notify it, including
        // getIntentData below.
        setSdkListener(new RNSDKListenerWrapper(callback));
        //获取并保存oaid
        try {
            // OAID retrieval failures are caught separately so they cannot stop tracking or
            // activation.
            MIITHelper helper = new MIITHelper(mApp);
            helper.getAndSaveTheOAID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On the "xuangames" platform, tracker init and the init event are posted 1500 ms later.
        // new Handler() binds to the calling thread's looper, so initSdk must be called on a
        // thread that has one, normally the main thread.
        if (!isXuanDongPlatform()) {
            TDTracker.getInstance().initThinkingDataSDK(mApp);
            R2SdkTrackApi.getInstance().trackSdkInit(mApp);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TDTracker.getInstance().initThinkingDataSDK(mApp);
                    R2SdkTrackApi.getInstance().trackSdkInit(mApp);
                }
            }, 1500);
        }
        //安装后激活请求
        ActivateFlagHandler activateFlagHandler = ActivateFlagHandler.getInstance(mApp);
        // The activation request is made on every initSdk call; whether it is sent again is up to
        // ActivateFlagHandler.
        activateFlagHandler.activate();
        if (isUseFusionSdk()) {
            // The dispatcher receives the caller's raw listener, not the wrapper stored in
            // sdkListener.
            mDispatch.sdkInit(act, savedInstanceState, callback);
        }
        R2AIHelpApi.getInstance().iniSdk(mApp);
        RNPush.getInstance().register(mApp);
        // A push extra that is not JSON is ignored here and in onNewIntent.
        getIntentData(act.getIntent());
        //获取服务器开关状态
        SdkConfigUtil.getServerSwitch(act);
    }

    /**
     * This is a pure pass-through to SdkUtil and touches no state in this class.
     */
    public void initThirdSdk(Activity act, Bundle savedInstanceState, RNCallback callback) {
        SdkUtil.getInstance().initThirdSdk(act, savedInstanceState, callback);
    }

    /**
     * 存在聚合SDK时调用，则调用聚合登陆
     */
    public void login(final Activity act) {

        // With fusion, a pre-login tracking event tagged with the metadata platform is sent before
        // the dispatcher login. Without fusion, a local test login reports through sdkListener.
        if (isUseFusionSdk()) {
            R2SdkTrackApi.getInstance().trackBeforeThirdLogin(act.getBaseContext(), MetadataUtil.getPlatform(act.getBaseContext()));
            mDispatch.login(act);
        } else {
            LoginSuccessInfoUtil.testLogin(act, sdkListener);
        }
    }

    /**
     * With fusion the dispatcher owns logout and gameLogout is not called here. Without fusion it
     * goes straight to gameLogout.
     */
    public void doLogout(Activity activity) {
        Logger.d("RNSDK.logout(...) called, thread id = " + Thread.currentThread().getId());
        if (isUseFusionSdk()) {
            mDispatch.logout(activity);
        } else {
            gameLogout(activity);
        }
    }

    /**
     * Unlike doLogout, this always runs gameLogout and never consults the dispatcher. It then logs
     * out of ad tracking unless the containsLog metadata is the string "0".
     */
    public void logout(Activity activity) {
        gameLogout(activity);
        //是否需要第三方日志打点（containsLog 为 0 时不收集）
        if (!"0".equals(MetadataUtil.getContainsLog(activity.getApplication()))) {
            AdAPI.logout(activity.getApplication());
        }
    }

    /**
     * Clears local session state in order: it tracks the logout, removes the stored user, revokes
     * policy agreement, clears role and scan state, and closes every SDK activity and dialog. It
     * then closes the socket and blanks the ad-tracking account id, and notifies the game last,
     * once all of that is done.
     */
    public void gameLogout(Activity activity) {
        R2SdkTrackApi.getInstance().trackLogout(activity.getApplication());
        CurrentLoginUserUtil.removeUser(activity.getApplication());
        //重置阅读协议状态
        SharedPreferenceUtil.putBoolean(activity.getApplication(), "RN_AGREE_WITH_POLICY", false);
        // Going through the setter, rather than assigning the field, also resets the help-desk
        // user info.
        setR2GameRoleInfo(null);
        setScanPkgName(null);
        setScanExtraData("");
        //关闭所有的Activity
        RNBaseActivity.finishAll();
        //关闭所有弹出的RNBaseDialog
        RNBaseDialog.dismissAll();
        //关闭所有弹出的Dialog
        BaseDialog.dismissAll();
        //关闭长连接
        LoginSuccessInfoUtil.closeSocket();
        setAdTrackAccountID(activity.getApplication(), "");
        if (sdkListener != null) {
            //游戏注销，通知游戏侧做好相关处理
            sdkListener.onLogout();
        }
    }

    /**
     * The non-fusion path only shows a toast with the method name.
     */
    public void showUserCenter(Activity activity) {
        Logger.d("RNSDK.showUserCenter(...) called");
        if (isUseFusionSdk()) {
            mDispatch.showUserCenter(activity);
        } else {
            ToastUtil.show(activity, "showUserCenter");
        }
    }

    /**
     * data is logged via toString before anything else, so it must be non-null on both paths.
     */
    public void pay(final Activity act, RNPayData data) {

        Logger.d("RNPayData => " + data.toString());

        if (isUseFusionSdk()) {
            // The product id is tracked before the dispatcher pay call, so the event is recorded
            // even if the dispatcher fails.
            R2SdkTrackApi.getInstance().trackBeforePay(act.getBaseContext(), data.getProductid());
            mDispatch.pay(act, data);
        } else {
            // Without fusion a local test payment runs and reports through sdkListener.
            LoginSuccessInfoUtil.testPay(act, data, sdkListener);
        }
    }

    /**
     * The event reaches AdAPI only when the containsLog metadata is not "0"; a missing value is
     * not equal to "0", so it still sends.
     */
    public void trackCustomEvent(Context context, JSONObject params) {
        Logger.d("RNSDK.trackCustomEvent(...) called, params : " + params);
        //是否需要第三方日志打点（containsLog 为 0 时不收集）
        if (!"0".equals(MetadataUtil.getContainsLog(context))) {
            AdAPI.trackCustomEvent(context, params);
        }
    }

    /***************
     *
     * 聚合退出接口
     *
     ***************/
    public void exit(Activity activity) {

        Logger.d("RNSDK.exit(...) called, thread id = " + Thread.currentThread().getId());

        // Without fusion exit does nothing at all; gameExit is the call that actually leaves the
        // app.
        if (isUseFusionSdk()) {
            mDispatch.exit(activity);
        }

    }

    /**
     * Sends the user to the home screen and then kills this process immediately, so nothing after
     * this call runs and no lifecycle cleanup is guaranteed.
     */
    public void gameExit(Activity activity) {
        Intent backHome = new Intent(Intent.ACTION_MAIN);
        backHome.addCategory(Intent.CATEGORY_HOME);
        backHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(backHome);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * openCustomerServiceCenter
     * 打开客服中心
     */
    public void openCustomerServiceCenter(Context context, String uid, String roleid, String serverid, RNCallback callback) {
        // The three ids travel as intent extras, and the callback goes through a static field
        // instead.
        Logger.d("RNSDK.openCustomerServiceCenter(...) called in thread = " + Thread.currentThread().getId());
        Intent intent = new Intent(context, RnCustomerServiceActivity.class);
        intent.putExtra(RnCustomerServiceActivity.OPEN_SOURCE, RnCustomerServiceActivity.FROM_SOURCE_GAME);
        intent.putExtra("uid", uid);
        intent.putExtra("roleid", roleid);
        intent.putExtra("serverid", serverid);
        // FLAG_ACTIVITY_NEW_TASK is needed because context may be a non-Activity context, such as
        // the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only a weak reference is kept, so the caller must hold the callback strongly for as long
        // as the customer service screen may still answer.
        RnCustomerServiceActivity.RNCallbackRef = new WeakReference<>(callback);
        context.startActivity(intent);
    }

    /**
     * The type is compared case-insensitively with "guest"; a null type gives false because
     * equalsIgnoreCase(null) is false.
     */
    public boolean isGuestUser(Context context) {
        if ("guest".equalsIgnoreCase(CurrentLoginUserUtil.getUser(context).getType())) {
            return true;
        } else {
            return false;
        }
    }

    /*******************
     * 角色信息上报接口
     *
     * @param activity     主Activity对象
     * @param gameRoleInfo 角色信息参数对象类
     *************/
    public void reportQuickRoleData(Activity activity, RNQuickRoleInfo gameRoleInfo) {
        // Only the dispatcher receives quick role data; without fusion this call has no effect.
        if (isUseFusionSdk()) {
            mDispatch.reportQucikRoleData(activity, gameRoleInfo);
        }
    }

    /**
     * setRoleData(...)
     * 设置角色信息，并上报服务器
     */
    public void setRoleData(final Activity activity, final String roleId, final String roleName, final String roleLevel,
                            String roleCreateTime, String lastLoginTime, final String serverId, final String ext, final RNCallback callback) {

        // The same callback goes to the dispatcher when it supports FUNC_SET_ROLE_DATA and to the
        // server report below, which always runs whether or not fusion is used.
        if (isUseFusionSdk()) {
            // If the dispatcher lacks FUNC_SET_ROLE_DATA, only an error is logged and the server
            // report still proceeds.
            if (mDispatch.isSupport(RNTypeConfig.FUNC_SET_ROLE_DATA)) {
                mDispatch.setRoleData(activity, roleId, roleName, roleLevel, roleCreateTime, lastLoginTime, serverId, ext, callback);
            } else {
                Logger.e("没有实现第三方setRoleData方法");
            }
        }

        //角色信息上报服务器
        reportRoleInfo(activity, roleId, roleName, roleLevel, roleCreateTime, lastLoginTime, serverId, ext, callback);
    }

    /**
     * Sends the role to the server. Only on success does it replace roleInfo with a new object
     * holding the current user's rid, role id, name, level, server id and ext. The create and
     * last-login times are sent but not stored, and on cancel or error the previous roleInfo is
     * kept.
     */
    private void reportRoleInfo(final Activity activity, final String roleId, final String roleName, final String roleLevel,
                                String roleCreateTime, String lastLoginTime, final String serverId, final String ext, final RNCallback callback) {
        UserApi.getInstance().reportRoleInfo(activity.getApplication(), roleId, roleName, roleLevel, roleCreateTime,
                lastLoginTime, serverId, ext, new R2Callback<ResponseBaseData>() {
                    @Override
                    public void onSuccess(ResponseBaseData result) {
                        Logger.d("reportRoleInfo onSuccess, result = " + result);
                        // A fresh object is built instead of updating the old one, so anyone
                        // holding the earlier R2GameRoleInfo keeps its old values.
                        roleInfo = new R2GameRoleInfo();
                        roleInfo.setUser_id(CurrentLoginUserUtil.getUser(activity.getApplication()).getRid());
                        roleInfo.setRole_id(roleId);
                        roleInfo.setRoleName(roleName);
                        roleInfo.setLevel(roleLevel);
                        roleInfo.setServer_id(serverId);
                        roleInfo.setExt(ext);
                        if (callback != null) {
                            callback.onCompleted(RNCode.OK, "success", result);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCompleted(RNCode.CANCEL, "cancelled", null);
                        }
                    }

                    @Override
                    public void onError(com.rn.sdk.entity.Error error) {
                        //此处游戏侧如果需要知道接口访问的错误信息及编码可进行此处信息处理
                        if (callback != null) {
                            callback.onCompleted(error.getCode(), error.getMsg(), null);
                        }
                    }
                });
    }


    /**
     * Maps the three R2Callback outcomes onto one RNCallback: success gives RNCode.OK with the raw
     * response, cancel gives RNCode.CANCEL with null, and error passes the server code and
     * message. The callback may be null. The same mapping is repeated in each network wrapper
     * below.
     */
    public void getRoleList(Context context, final RNCallback callback) {
        UserApi.getInstance().getRoleList(context, new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData result) {
                if (callback != null) {
                    callback.onCompleted(RNCode.OK, "success", result);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCompleted(RNCode.CANCEL, "cancelled", null);
                }
            }

            @Override
            public void onError(com.rn.sdk.entity.Error error) {
                //此处游戏侧如果需要知道接口访问的错误信息及编码可进行此处信息处理
                if (callback != null) {
                    callback.onCompleted(error.getCode(), error.getMsg(), null);
                }
            }

        });
    }

    public void getVerifyCodeForBinding(Context context, String phone, final RNCallback callback) {
        // UserApi.TYPE_PHONE_BOUND selects the binding variant of the verification SMS; the
        // resulting code is then passed to bindPhone.
        UserApi.getInstance().sendMsg(context, phone, UserApi.TYPE_PHONE_BOUND, new R2Callback<ResponseBaseData>() {

            @Override
            public void onSuccess(ResponseBaseData result) {
                if (callback != null) {
                    callback.onCompleted(RNCode.OK, "success", result);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCompleted(RNCode.CANCEL, "cancelled", null);
                }
            }

            @Override
            public void onError(com.rn.sdk.entity.Error error) {
                //此处游戏侧如果需要知道接口访问的错误信息及编码可进行此处信息处理
                if (callback != null) {
                    callback.onCompleted(error.getCode(), error.getMsg(), null);
                }
            }

        });
    }

    /**
     * Expects the code delivered via getVerifyCodeForBinding for the same phone number; results
     * are mapped the same way as in getRoleList.
     */
    public void bindPhone(Context context, String phone, String code, final RNCallback callback) {
        UserApi.getInstance().bindWithPhone(context, phone, code, new R2Callback<ResponseBaseData>() {

            @Override
            public void onSuccess(ResponseBaseData result) {
                if (callback != null) {
                    callback.onCompleted(RNCode.OK, "success", result);
                }

            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCompleted(RNCode.CANCEL, "cancelled", null);
                }
            }

            @Override
            public void onError(com.rn.sdk.entity.Error error) {
                //此处游戏侧如果需要知道接口访问的错误信息及编码可进行此处信息处理
                if (callback != null) {
                    callback.onCompleted(error.getCode(), error.getMsg(), null);
                }
            }

        });
    }

    /**
     * This overload sends the identity data to the server; the Activity overload of the same name
     * only opens the dispatcher's real-name dialog.
     */
    public void verifyIdInfo(Context context, String name, String id, String code, final RNCallback callback) {
        UserApi.getInstance().idInfoVerify(context, name, id, code, new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData result) {
                if (callback != null) {
                    callback.onCompleted(RNCode.OK, "success", result);
                }

            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCompleted(RNCode.CANCEL, "cancelled", null);
                }
            }

            @Override
            public void onError(com.rn.sdk.entity.Error error) {
                //此处游戏侧如果需要知道接口访问的错误信息及编码可进行此处信息处理
                if (callback != null) {
                    callback.onCompleted(error.getCode(), error.getMsg(), null);
                }
            }
        });
    }

    /**
     * When there is no fusion SDK, or it lacks FUNC_QUERY_USER_STATUS, the callback is never
     * invoked.
     */
    public void queryUserStatus(final Activity activity, final RNCallback callback) {
        if (isUseFusionSdk() && mDispatch.isSupport(RNTypeConfig.FUNC_QUERY_USER_STATUS)) {
            mDispatch.queryUserStatus(activity, callback);
        }
    }

    /**
     * Calls the payment service rather than UserApi; the result mapping matches the other
     * wrappers.
     */
    public void queryPayStatus(Context context, final RNCallback callback) {
        PaymentApi.getInstance().queryPayStatus(context, new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData result) {
                if (callback != null) {
                    callback.onCompleted(RNCode.OK, "success", result);
                }

            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCompleted(RNCode.CANCEL, "cancelled", null);
                }
            }

            @Override
            public void onError(com.rn.sdk.entity.Error error) {
                //此处游戏侧如果需要知道接口访问的错误信息及编码可进行此处信息处理
                if (callback != null) {
                    callback.onCompleted(error.getCode(), error.getMsg(), null);
                }
            }
        });
    }

    /**
     * A new UpdateHandler is made per call, so no update state is kept between calls.
     */
    public void getUpdateUrl(Context context, RNCallback callback) {
        Logger.d("RNSDK getUpdateUrl() called, thread id = " + Thread.currentThread().getId());
        UpdateHandler updateHandler = new UpdateHandler();
        updateHandler.handle(context, callback);
    }

    /**
     * The help screen is shown first and tracked afterwards; entry and isVip are used only for
     * tracking.
     */
    public void showAIHelpSupport(Context context, String entry, boolean isVip, String entranceId) {
        R2AIHelpApi.getInstance().showAIHelpSupport(entranceId);
        R2SdkTrackApi.getInstance().trackAIHelp(context, entry, "showAIHelpSupport", isVip, entranceId);
    }


    /**
     * Forwarded unchanged; setR2GameRoleInfo(null) later resets this info through the same helper.
     */
    public void updateAIHelpUserInfo(String userId, String userName, String serverId, String userTags, JSONObject customData) {
        R2AIHelpApi.getInstance().updateUserInfo(userId, userName, serverId, userTags, customData);
    }

    /**
     * The flag is only stored and returned here; nothing in this class reads it otherwise.
     */
    public boolean isDebugMode() {
        return isDebugMode;
    }

    public void setDebugMode(boolean debug) {
        isDebugMode = debug;
    }

    /**
     * The dispatcher gets every result first. Request code 101 is the one startScanQRCode gives
     * the scanner, and a result with that code is delivered only if a scan callback was stored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        if (isUseFusionSdk()) {
            mDispatch.onActivityResult(activity, requestCode, resultCode, data);
        } else {
            Logger.e(this.getClass().getSimpleName(), "mDispatch is null");
        }
        if (requestCode == 101 && mScanCallback != null) {
            //处理扫描结果
            String result = IntentIntegrator.parseActivityResult(resultCode, data).getContents();
            if (result != null) {
                mScanCallback.onCompleted(RNCode.OK, "success", result);
            } else {
                mScanCallback.onCompleted(RNCode.CANCEL, "cancelled", "");
            }
        }
    }

    public void onResume(Activity activity) {
        Logger.d("RNSDK.onResume(...) called");
        if (isUseFusionSdk()) {
            mDispatch.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        Logger.d("RNSDK.onPause(...) called");
        if (isUseFusionSdk()) {
            mDispatch.onPause(activity);
        }
    }

    public void onStart(Activity activity) {
        if (isUseFusionSdk()) {
            mDispatch.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (isUseFusionSdk()) {
            mDispatch.onRestart(activity);
        }
    }

    /**
     * Push is unregistered on every stop, after the dispatcher has handled it.
     */
    public void onStop(Activity activity) {
        if (isUseFusionSdk()) {
            mDispatch.onStop(activity);
        }
        RNPush.getInstance().unregister(activity);
    }

    /**
     * The tracker and help desk are torn down before the dispatcher is told.
     */
    public void onDestroy(Activity activity) {
        RNSdkTrack.getInstance().onDestroy();
        R2AIHelpApi.getInstance().onDestroy();
        if (isUseFusionSdk()) {
            mDispatch.onDestroy(activity);
        }
    }

    /**
     * The new intent is set on the stored game activity so later getIntent calls see it. The
     * dispatcher is notified next, and only then is any push payload parsed.
     */
    public void onNewIntent(Intent intent) {
        Logger.i("RNSDK.onNewIntent(...) called");
        mActivity.setIntent(intent);
        if (isUseFusionSdk()) {
            mDispatch.onNewIntent(intent);
        }
        getIntentData(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (isUseFusionSdk()) {
            mDispatch.onConfigurationChanged(newConfig);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (isUseFusionSdk()) {
            mDispatch.onSaveInstanceState(outState);
        }
    }

    /**
     * 设置是否游戏中
     *
     * @param activity
     * @param isGameInBattle true: 游戏中  false: 游戏外
     */
    public void setGameInBattle(Activity activity, boolean isGameInBattle) {
        if (isUseFusionSdk()) {
            mDispatch.setGameInBattle(activity, isGameInBattle);
        }
    }

    /**
     * The flag is stored inverted: agreeing saves a first-enter state of false, and declining
     * saves true.
     */
    public void setPrivacyState(Activity activity, boolean isPrivacyAgree) {

        SharedPreferenceUtil.saveFirstEnterAppState(activity, !isPrivacyAgree);
    }

    public Activity getGameActivity() {

        return mActivity;
    }

    public void showPrivacyDialog(Activity activity, RNCallback callback) {

        PrivacyDialogUtil.getInstance().showPrivacyDialog(activity, callback);
    }

    public void bindPhone(Activity activity) {
        if (isUseFusionSdk()) {
            mDispatch.bindPhone(activity);
        }
    }

    /**
     * Only with fusion, and only for a user whose isverify() is false, is the dispatcher's
     * real-name dialog shown; otherwise nothing happens.
     */
    public void verifyIdInfo(Activity activity) {

        if (isUseFusionSdk()) {
            User user = CurrentLoginUserUtil.getUser(activity.getBaseContext());
            if (!user.isverify()) {
                mDispatch.showRealNameDialog(activity);
            }
        }
    }

    public void showForum(Activity activity, HashMap<String, String> extras) {
        if (isUseFusionSdk()) {
            mDispatch.showForum(activity, extras);
        }
    }


    /**
     * 查询该类方法是否支持
     *
     * @param funcType StoreApiInterface 中对应的常量
     * @return true 支持, false 不支持
     */
    public boolean isSupport(int funcType) {
        // Without fusion every function type reports unsupported.
        if (isUseFusionSdk()) {
            return mDispatch.isSupport(funcType);
        }
        return false;
    }

    /**
     * 获取RN渠道
     *
     * @return 渠道名称
     */
    public String getRNChannel(Context context) {
        return MetadataUtil.getRNChannel(context);
    }

    /**
     * 申请需要的权限
     *
     * @param permissionDes 提示的 UI 面版展示的文案
     * @param permissions
     * @param callBack      权限申请结果回调
     */
    public void requestPermissions(final Activity activity, String permissionDes, String[] permissions, RNCallback callBack) {
        // With fusion but no FUNC_REQUEST_PERMISSION support, the request is refused with -1 at
        // once. Without fusion it always launches.
        if (isUseFusionSdk() && !mDispatch.isSupport(RNTypeConfig.FUNC_REQUEST_PERMISSION)) {
            if (callBack != null) {
                callBack.onCompleted(RNCode.CANCEL, "failed", null);
            }
            return;
        }
        // Reached without fusion, or with fusion when the dispatcher supports
        // FUNC_REQUEST_PERMISSION; the result comes back later through callBack.
        RNPermissionRequestActivity.launchActivity(activity, permissionDes, permissions, callBack);
    }

    /**
     * 获取当前登录的用户信息
     *
     * @param context
     * @return
     */
    public User getUser(Context context) {
        // Same lookup used by isGuestUser and verifyIdInfo, returned without caching.
        return CurrentLoginUserUtil.getUser(context);
    }

    /**
     * 设置 旧 ThinkingData 信息，内部二次封装
     */
    public void initCpThinkingDataSDK(Context context, String ta_app_id, String ta_server_url, String distinctId, List<ThinkingAnalyticsSDK.AutoTrackEventType> typeList, JSONObject jsonObject) {
        // Game-side tracker setup, kept separate from the SDK's own tracker that initSdk starts.
        TDCpTracker.getInstance().initCpThinkingDataSDK(context, ta_app_id, ta_server_url, distinctId, typeList, jsonObject);
    }

    /**
     * 设置 旧 ThinkingData 登录信息，内部二次封装
     */
    public void setThinkingAnalyticsCpLogin(String loginId) {
        TDCpTracker.getInstance().thinkingAnalyticsCpLogin(loginId);
    }

    /**
     * 获取 旧 ThinkingData 对象，内部二次封装
     */
    public ThinkingAnalyticsSDK getTDCpTracker() {
        return TDCpTracker.getInstance().getTDCpTracker();
    }


    /**
     * CP上报方法接口
     */
    public void trackCPEvent(Context context, String event_type, HashMap<String, Object> hashMap) {
        // Passed straight through; trackCPFirstEvent below adds de-duplication by check_id.
        R2SdkTrackApi.getInstance().trackCPEvent(context, event_type, hashMap);
    }

    /**
     * CP上报方法接口，根据 check_id 首次只上报一个事件
     */
    public void trackCPFirstEvent(Context context, String event_type, HashMap<String, Object> hashMap, String check_id) {
        R2SdkTrackApi.getInstance().trackCPFirstEvent(context, event_type, hashMap, check_id);
    }

    public String getRNSdkVersion() {
        return MetadataUtil.getRNSdkVersion();
    }

    public String getRNChannelResVersion(Context context) {
        return MetadataUtil.getChannelResVersion(context);
    }

    /**
     * 显示个人信息收集相关处理
     */
    public void showRNPersonalInfoCollected(Context context) {
        // The integer is passed unchanged to RNWebActivity.start, which decides which page it
        // opens.
        RNWebActivity.start(context, 257);
    }

    /**
     * 显示第三方信息共享相关处理
     */
    public void showRNThirdPartyInfoSharing(Context context) {
        RNWebActivity.start(context, 258);
    }

    /**
     * 显示取消隐私协议相关处理
     */
    public void showRNPrivacyDialog(Activity activity) {
        // On "xuangames" a terms dialog opens; elsewhere the init dialog opens in cancel mode with
        // a callback that ignores its result.
        if (isXuanDongPlatform()) {
            new AcctUserTermsDialog(activity, 259).open();
        } else {
            new RNSdkInitDialog(activity, RNSdkInitDialog.OP_CANCEL, new RNCallback() {
                @Override
                public void onCompleted(int resultCode, String message, Object data) {

                }
            }).show();
        }
    }

    /**
     * 儿童隐私保护规则弹窗
     */
    public void showRNChild_Privacy(Activity activity) {
        // This and the two methods below differ only in the integer given to AcctUserTermsDialog.
        new AcctUserTermsDialog(activity, 256).open();
    }

    /**
     * 服务协议弹窗
     */
    public void showRNServiceAgreement(Activity activity) {
        new AcctUserTermsDialog(activity, 255).open();
    }

    /**
     * 隐私政策弹窗
     */
    public void showRNPrivacyAgreement(Activity activity) {
        new AcctUserTermsDialog(activity, 120).open();
    }

    public void consumeGiftCode(Context context, String serverId, String roleId, String giftCode, final RNCallback callback) {
        UserApi.getInstance().consumeGiftCode(context, serverId, roleId, giftCode, new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData result) {
                if (callback != null) {
                    callback.onCompleted(RNCode.OK, "success", result);
                }

            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCompleted(RNCode.CANCEL, "cancelled", null);
                }
            }

            @Override
            public void onError(com.rn.sdk.entity.Error error) {
                //此处游戏侧如果需要知道接口访问的错误信息及编码可进行此处信息处理
                if (callback != null) {
                    callback.onCompleted(error.getCode(), error.getMsg(), null);
                }
            }

        });
    }


    /**
     * 举报接口
     */
    public void reportPlayer(Context context, String serverId, String roleId, String roleName, String type, String reportRid,
                             String reportRoleId, String content, String recordType, final RNCallback callback) {
        UserApi.getInstance().reportPlayer(context, serverId, roleId, roleName, type, reportRid, reportRoleId, content, recordType,
                new R2Callback<ResponseBaseData>() {
                    @Override
                    public void onSuccess(ResponseBaseData result) {
                        if (callback != null) {
                            callback.onCompleted(RNCode.OK, "success", result);
                        }

                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCompleted(RNCode.CANCEL, "cancelled", null);
                        }
                    }

                    @Override
                    public void onError(com.rn.sdk.entity.Error error) {
                        //此处游戏侧如果需要知道接口访问的错误信息及编码可进行此处信息处理
                        if (callback != null) {
                            callback.onCompleted(error.getCode(), error.getMsg(), null);
                        }


                    }

                });
    }


    /**
     * 获取服务器列表
     */
    public void getServerList(Context context, String rid, final RNCallback callback) {
        UserApi.getInstance().getServerList(context, rid, new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData result) {
                if (callback != null) {
                    callback.onCompleted(RNCode.OK, "success", result);
                }

            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCompleted(RNCode.CANCEL, "cancelled", null);
                }
            }

            @Override
            public void onError(com.rn.sdk.entity.Error error) {
                //此处游戏侧如果需要知道接口访问的错误信息及编码可进行此处信息处理
                if (callback != null) {
                    callback.onCompleted(error.getCode(), error.getMsg(), null);
                }
            }

        });
    }

    /**
     * 初始化激励视频广告
     */
    public void initATRewardVideoAutoAd(Activity activity) {
        if (isUseFusionSdk()) {
            RNTopon.getInstance().initATRewardVideoAutoAd(activity);
        }
    }

    /**
     * 激励视频广告展示接口
     */
    public void showRNRewardVideoAd(Activity activity, String placementID, RNRewardVideoCallback callback) {
        if (isUseFusionSdk()) {
            RNTopon.getInstance().showRNRewardVideoAd(activity, placementID, callback);
        }
    }

    /**
     * 敏感词替换
     */
    public String replaceSensitiveWord(String text) {
        // When no word map is loaded this returns an empty string, not the input, so a caller that
        // displays the result shows nothing. Matches are masked with '*'.
        if (RNSensitiveWordsUtils.hasSensitiveWordMap(mApp)) {
            return RNSensitiveWordsUtils.replaceSensitiveWord(text, '*');
        } else {
            return "";
        }
    }

    /**
     * 判断是否敏感词
     */
    public boolean isContainedSensitiveWord(String text) {
        // Without a loaded word map every text counts as clean.
        if (RNSensitiveWordsUtils.hasSensitiveWordMap(mApp)) {
            return RNSensitiveWordsUtils.contains(text);
        } else {
            return false;
        }
    }

    /**
     * 图片分享
     */
    public void onClickShare(Activity activity, String filePath, String type, RNCallback callback) {
        RNShareImgUtil.getInstance().onClickShare(activity, filePath, type, callback);
    }

    /**
     * 图片链接分享
     */
    public void onClickShareImageLinks(Activity activity, RNShareInfo rnShareInfo, RNCallback callback) {
        RNShareImgUtil.getInstance().onClickShareImageLinks(activity, rnShareInfo, callback);
    }

    /**
     * 获取设备号
     */
    public String getDeviceId(Context context) {
        return DeviceInfoUtil.getSaveDeviceId(context);
    }

    /**
     * 获取oaid
     */
    public String getDeviceOAID(Context context) {
        return SharedPreferenceUtil.getDeviceOaid(context);
    }

    /**
     * 切换帐号
     *
     * @param activity
     */
    public void switchAccount(Activity activity) {
        Logger.d("RNSDK.switchAccount(...) called");
        // Account switching and cancellation are both delegated to SdkUtil with no state changes
        // here.
        SdkUtil.getInstance().switchAccount(activity);
    }

    /**
     * 注销帐号
     *
     * @param activity
     */
    public void cancelAccount(Activity activity) {
        Logger.d("RNSDK.cancelAccount(...) called");
        SdkUtil.getInstance().cancelAccount(activity);
    }


    /**
     * The activity argument is unused; only the layout is kept for getContentView.
     */
    public void setContentView(Activity activity, FrameLayout mainFrameLayout) {
        this.mainFrameLayout = mainFrameLayout;
    }

    public FrameLayout getContentView() {
        return mainFrameLayout;
    }

    /**
     * 渠道类型是否宣动版本(玄动渠道)
     */
    public boolean isXuanDongPlatform() {
        // Reads the platform through the singleton's application. Before init(Application), that
        // application is null and an error is logged first.
        String platform = MetadataUtil.getPlatform(RNSDKApi.getInstance().getApplication());
        return "xuangames".equals(platform);
    }


    /**************************sdk提供第三方带返回的接口********************************/
    public void executeRequestWithCallback(Activity activity, RNCPRequestData rncpRequestData, RNCallback callback) {
        // rncpRequestData is logged via toString, so it must be non-null. The application context
        // is used so the request does not hold the activity.
        Logger.d("RNSDK.executeRequestWithCallback(...) called rncpRequestData:" + rncpRequestData.toString());
        UserApi.getInstance().executeRequestWithCallback(activity.getApplicationContext(), rncpRequestData, new R2Callback<ResponseBaseData>() {

            @Override
            public void onSuccess(ResponseBaseData result) {
                Logger.d("RNSDK.executeRequestWithCallback(...) called onSuccess:" + result);
                if (callback != null) {
                    callback.onCompleted(RNCode.OK, "success", result);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCompleted(RNCode.CANCEL, "cancelled", null);
                }
            }

            @Override
            public void onError(com.rn.sdk.entity.Error error) {
                Logger.e("RNSDK.executeRequestWithCallback(...) called onError:");
                //此处游戏侧如果需要知道接口访问的错误信息及编码可进行此处信息处理
                if (callback != null) {
                    callback.onCompleted(error.getCode(), error.getMsg(), null);
                }
            }
        });
    }

    /*** 开启通知
     */
    public void turnPushOn(Context context, RNCallback rnCallback) {
        // Each push switch and query below is a direct pass-through to RNPush.
        RNPush.getInstance().startPush(context, rnCallback);
    }

    /*** 关闭通知
     */
    public void turnPushOff(Context context, RNCallback rnCallback) {
        RNPush.getInstance().stopPush(context, rnCallback);
    }

    /*** 获取设备推送id
     */
    public void getPushToken(Context context, RNCallback rnCallback) {
        RNPush.getInstance().getPushToken(context, rnCallback);
    }

    /*** 获取推送状态
     */
    public void getPushState(Context context, RNCallback rnCallback) {
        RNPush.getInstance().getPushState(context, rnCallback);
    }


    /**
     * Reads the "rn_push_extra_data" string extra, parses it as JSON and requires a non-empty
     * sendId. If present, it reports the open to the server and passes the full raw string to the
     * game as a "type_msg_pass" event with code OK. A missing intent, extras or sendId ends it
     * silently.
     */
    private void getIntentData(Intent intent) {
        Logger.i("getIntentData===>");
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String bundleString = extras.getString("rn_push_extra_data");
                Logger.i("bundleString===>" + bundleString);
                if (!TextUtils.isEmpty(bundleString)) {
                    try {
                        JSONObject jsonBundle = new JSONObject(bundleString);
                        String sendId = jsonBundle.optString("sendId");
                        Logger.e("sendId===>" + sendId);
                        if (!TextUtils.isEmpty(sendId)) {
                            // The server report is sent even when no listener is set yet.
                            pushSdkReport(sendId);
                            if (sdkListener != null) {
                                RespData respData = new RespData();
                                respData.setCode(RNCode.OK);
                                respData.setMsg("type_msg_pass");
                                respData.setData(bundleString);
                                sdkListener.onCommonListener("type_msg_pass", "type_msg_pass", respData);
                            }
                        }
                    } catch (JSONException e) {
                        // An extra that is not JSON is ignored.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void pushSdkReport(String sendId) {
        // Outcomes are only logged; cancel is ignored and nothing reaches the game.
        UserApi.getInstance().pushSdkReport(mApp, "3", sendId, new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData result) {
                Logger.i("pushSdkReport success");
            }

            @Override
            public void onError(com.rn.sdk.entity.Error error) {
                Logger.e("pushSdkReport error:" + error.toString());
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /*************统计相关初始化接口，初始化需要设置一次*************/
    public void initAdTrack(Context context, String distinct_id) {
        // Per the section note, this is set once; setAdTrackAccountID is then updated on login and
        // blanked by gameLogout.
        RNSdkTrack.getInstance().initAdTrack(context, distinct_id);
    }

    /*************设置当前登录的account_id，注销后重置*************/
    public void setAdTrackAccountID(Context context, String account_id) {
        RNSdkTrack.getInstance().setAdTrackAccountID(context, account_id);
    }

    /*************统计上报接口*************/
    public void trackAdEvent(String event_name, JSONObject jsonObject) {
        RNSdkTrack.getInstance().trackAdEvent(event_name, jsonObject);
    }

    /*************用户属性操作接口*************/
    public void user_operations(String event_type, JSONObject jsonObject) {
        RNSdkTrack.getInstance().user_operations(event_type, jsonObject);
    }

    public RNSDKListener getSdkListener() {
        return sdkListener;
    }

    private void setSdkListener(RNSDKListener sdkListener) {
        this.sdkListener = sdkListener;
    }

    /**
     * 清除指定的用户属性
     */
    public void user_unset(String[] properties) {
        // A null or empty array sends nothing. Each name is put with value 0 only to list the
        // keys, for example {"a","b"} sends {"a":0,"b":0} as a "user_unset" operation.
        if (properties != null && properties.length != 0) {
            JSONObject object = new JSONObject();
            for (String property : properties) {
                try {
                    object.put(property, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            user_operations("user_unset", object);
        }
    }

    /**
     * 校验属性值均为数值后再上报
     */
    public void userCheckValueType(String event_type, JSONObject properties) throws JSONException {
        // All values are checked before anything is sent, and the first non-number throws. For
        // example {"gold":5,"vip":"3"} throws because "3" is a String, while an empty object
        // passes and is sent.
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            if (!(properties.get(keys.next()) instanceof Number)) {
                throw new JSONException("property value must be a number");
            }
        }
        user_operations(event_type, properties);
    }

    /**
     * Forwards every listener event unchanged to the game's listener; mBase is the callback given
     * to initSdk and has to be non-null, since no call is guarded.
     */
    private class RNSDKListenerWrapper implements RNSDKListener {

        RNSDKListener mBase;

        RNSDKListenerWrapper(RNSDKListener base) {
            mBase = base;
        }

        @Override
        public void onLoginSuccess(LoginResponseData userData) {
            mBase.onLoginSuccess(userData);
        }

        @Override
        public void onLoginFailure(int resultCode, String message) {
            mBase.onLoginFailure(resultCode, message);
        }

        @Override
        public void onSwitchAccount(int resultCode, String message, Object obj) {
            mBase.onSwitchAccount(resultCode, message, obj);
        }

        @Override
        public void offline() {
            mBase.offline();
        }

        @Override
        public void onOpenGM(String massage) {
            mBase.onOpenGM(massage);
        }

        @Override
        public void onMessageCountArrived(int count) {
            mBase.onMessageCountArrived(count);
        }

        @Override
        public void onLogout() {
            mBase.onLogout();
        }

        @Override
        public void onBindAccountSuccess(String message) {
            mBase.onBindAccountSuccess(message);
        }

        @Override
        public void onBindAccountFailure(int resultCode, String message) {
            mBase.onBindAccountFailure(resultCode, message);
        }

        @Override
        public void realNameCompleted(int resultCode, String message) {
            mBase.realNameCompleted(resultCode, message);
        }

        @Override
        public void onPaySuccess(PayResponseData payResponseData) {
            mBase.onPaySuccess(payResponseData);
        }

        @Override
        public void onPayFailure(int resultCode, String message) {
            mBase.onPayFailure(resultCode, message);
        }

        @Override
        public void onPayCancel() {
            mBase.onPayCancel();
        }

        @Override
        public void onCommonListener(String module, String method, RespData result) {
            mBase.onCommonListener(module, method, result);
        }

    }

    /**
     * 扫码登录
     */
    public void scanQRCodeLogin(final Activity activity) {
        // A separate flow from startScanQRCode; it does not set mScanCallback.
        QRCodeUtil.scanQRCodeLogin(activity);
    }

    /**
     * The callback is stored before the permission request so onActivityResult can find it. On a
     * grant the scanner starts with request code 101 and QR format only; on a denial the callback
     * gets CANCEL at once and must therefore be non-null.
     */
    public void startScanQRCode(Activity activity, RNCallback callback) {
        this.mScanCallback = callback;
        requestPermissions(activity, "扫描二维码需要相机权限", new String[]{
                RNPermissionRequestActivity.PERMISSION_CAMERA}, new RNCallback() {
            @Override
            public void onCompleted(int resultCode, String message, Object data) {
                if (resultCode == RNCode.OK) {
                    IntentIntegrator integrator = new IntentIntegrator(activity);
                    // 使用自定义扫码界面
                    integrator.setCaptureActivity(CustomCaptureActivity.class);
                    // 设置请求码标识
                    integrator.setRequestCode(101);
                    // 设置二维码
                    integrator.setDesiredBarcodeFormats("QR_CODE");
                    // 开始扫描
                    integrator.initiateScan();
                    R2SdkTrackApi.getInstance().trackQRCodeLoginMaster("打开相机", "", "success");
                } else {
                    callback.onCompleted(RNCode.CANCEL, "cancelled", "");
                    R2SdkTrackApi.getInstance().trackQRCodeLoginMaster("打开相机", "", "申请相机权限失败");
                }
            }
        });
    }

    public void setScanPkgName(String scanPkgName) {
        Logger.e("setScanPkgName==>"+scanPkgName);
        this.scanPkgName = scanPkgName;
    }

    /**
     * The context is unused; null and empty names both come back as an empty string.
     */
    public String getScanPkgName(Context context) {
        Logger.e("getScanPkgName==>"+scanPkgName);
        if (TextUtils.isEmpty(scanPkgName)) {
            return "";
        } else {
            return scanPkgName;
        }
    }

    public void setScanExtraData(String extraData) {
        Logger.e("setScanExtraData==>"+extraData);
        // The raw string is parsed by ScanExtraData.initWithJsonObject, and its result replaces
        // the previous scan data.
        scanExtraData = ScanExtraData.initWithJsonObject(extraData);
    }

    public ScanExtraData getScanExtraData() {
        Logger.e("getScanExtraData==>"+scanExtraData);
        return scanExtraData;
    }

    public boolean isShowQRCodeScan(Context context) {
        return QRCodeUtil.isShowQRCodeScan(context);
    }

    public String getScanChannel() {
        // Gives an empty string when no scan data is held, otherwise the channel read from it.
        if (scanExtraData != null) {
            return scanExtraData.getChannel();
        } else {
            return "";
        }
    }
}
