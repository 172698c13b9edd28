/*
 * Adapts the UC game SDK to StoreApiInterface. init reads the UC game id from metadata, and
 * sdkInit stores the activity and listener, registers two event receivers and starts UC
 * initialisation. Login runs through UC's login UI; the session id it returns is posted to the
 * backend by SdkApi and checked before the listener hears success or failure. Payment first
 * creates an order on the backend, then passes the returned pay data to UC, and UC's order event
 * reports success. mActivity, mCallback and mLoadingView are shared by every path, so init and
 * sdkInit must run before login, pay or any UC event, and onDestroy unregisters the receivers.
 */
package com.rn.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.rn.sdk.RNCode;
import com.rn.sdk.RNSDKApi;
import com.rn.sdk.commonapi.pay.PaymentApi;
import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.PayResponseData;
import com.rn.sdk.entity.Product;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.entity.response.PlaceOrderResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.fusion.RNQuickRoleInfo;
import com.rn.sdk.fusion.RNTypeConfig;
import com.rn.sdk.fusion.StoreApiInterface;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.inter.RNSDKListener;
import com.rn.sdk.track.sdkservice.R2SdkTrackApi;
import com.rn.sdk.util.CommonUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.LoginSuccessInfoUtil;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.ToastUtil;
import com.rn.sdk.widget.LoadingView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// UC 渠道接入
public class Sdk implements StoreApiInterface {


    private static final String TAG = "rn_sdk_aligames";

    private Application mApp;

    /**
     * Parsed from metadata in init and stays 0 until then; ucSdkInit passes whatever value it
     * holds to UC.
     */
    private int mUCGameID = 0;


    /**
     * Set only in sdkInit. Event handlers, toasts and login-failure reporting all read it, so they
     * depend on sdkInit having run.
     */
    private Activity mActivity;
    /**
     * Receives login, pay and real-name results. Every notify helper checks it for null, so
     * results produced before sdkInit are dropped without notice.
     */
    private RNSDKListener mCallback;
    /**
     * Created only in login, so the loading view for pay shows only if login was called on this
     * instance first.
     */
    private LoadingView mLoadingView;

    /**
     * 初始化、登录、注销、退出等事件监听器
     */
    SDKEventReceiver receiver = new SDKEventReceiver() {

        // Only logs; the listener is not told that init succeeded.
        @Subscribe(event = 1)
        private void onInitSucc() {
            Logger.d(TAG, "onInitSucc...");
        }

        // Re-runs ucSdkInit at once with the stored activity; nothing counts the attempts, so
        // every failure event starts another init.
        @Subscribe(event = 2)
        private void onInitFailed(String desc) {
            Logger.d(TAG, "onInitFailed...");
            ucSdkInit(mActivity);
        }

        // The sid goes to the backend for verification; the listener hears of success only after
        // handleResponse accepts the server reply.
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            Logger.d(TAG, "onLoginSucc...");
            verifyAliGamesLogin(sid);

        }

        // Goes through callbackFailed with code -2, which also shows a toast and records a
        // third-party login failure.
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            callbackFailed(desc, -2);
        }

        // A UC logout is mirrored into the host SDK's gameLogout.
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            RNSDKApi.getInstance().gameLogout(mActivity);
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Toast.makeText(mActivity, "logout failed", Toast.LENGTH_SHORT).show();
        }

        // The game exit itself is handed to RNSDKApi once UC reports the exit.
        @Subscribe(event = 15)
        private void onExit(String desc) {
            RNSDKApi.getInstance().gameExit(mActivity);
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            Toast.makeText(mActivity, desc, Toast.LENGTH_SHORT).show();
        }

        // The new sid is not used. The current game session is logged out and a fresh UC login
        // starts 500 ms later; its success event then verifies the new account.
        @Subscribe(event = 23)
        private void onAccountSwitchRequest(final String sid) {
            Logger.d(TAG, "onAccountSwitchRequest...");
            RNSDKApi.getInstance().gameLogout(mActivity);

            // new Handler() binds to the looper of the calling thread, so the delayed login runs
            // on that thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    ALIGAMES_Login();
                }
            }, 500);
        }
    };

    /**
     * 该监听器用于监听 游戏支付类消息回调
     */
    SDKEventReceiver payReceiver = new SDKEventReceiver() {

        // Pay success comes from UC's order event, not from the backend. The amount becomes a
        // string price on a new Product, and the order id is paired with the channel tag uc.
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            Logger.d(TAG, "onCreateOrderSucc... orderInfo:" + orderInfo);
            // A null order produces no callback at all.
            if (orderInfo != null) {
                StringBuilder sbOrderInfo = new StringBuilder();
                sbOrderInfo.append("orderAmount:").append(orderInfo.getOrderAmount()).append(",orderId:")
                        .append(orderInfo.getOrderId()).append(",payWay:").append(orderInfo.getPayWay())
                        .append(",payWayName:").append(orderInfo.getPayWayName());
                Logger.d(TAG,"下单成功... orderInfo:" + sbOrderInfo.toString());
                String price = String.valueOf(orderInfo.getOrderAmount());
                Product product = new Product();
                product.setPrice(price);
                PayResponseData payResponseData = new PayResponseData(orderInfo.getOrderId(), "uc", product);
                onPaySuccess(payResponseData);
            }
        }

        // Closing the pay page only logs the order; the listener gets neither a cancel nor a
        // failure from this handler.
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            Logger.e(TAG, "onPayUserExit... ");
            if (orderInfo != null) {
                StringBuilder sbOrderInfo = new StringBuilder();
                sbOrderInfo.append("orderAmount:").append(orderInfo.getOrderAmount()).append(",orderId:")
                        .append(orderInfo.getOrderId()).append(",payWay:").append(orderInfo.getPayWay())
                        .append(",payWayName:").append(orderInfo.getPayWayName());

                Logger.d(TAG,"支付页面关闭,订单信息... orderInfo:" + sbOrderInfo.toString());
            }
        }

    };

    /**
     * Must run before sdkInit. Integer.parseInt throws NumberFormatException when the metadata
     * value is not a decimal int, and nothing here catches it, so init does not finish.
     */
    @Override
    public void init(Application app, JSONObject metaData) {
        Logger.d(TAG, "init...");
        mApp = app;
        String ucGameId = MetadataUtil.getValue(app, "rn_uc_game_id");
        mUCGameID = Integer.parseInt(ucGameId);
    }


    /**
     * Both receivers are registered before initSdk, so the init events it raises can reach
     * receiver.
     */
    @Override
    public void sdkInit(Activity activity, Bundle savedInstanceState, RNSDKListener callback) {
        mCallback = callback;
        mActivity = activity;
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
        UCGameSdk.defaultSdk().registerSDKEventReceiver(payReceiver);
        ucSdkInit(mActivity);
    }

    @Override
    public void onResume(Activity activity) {
        Logger.d(TAG, "onResume...");
    }

    @Override
    public void onPause(Activity activity) {
        Logger.d(TAG, "onPause...");
    }

    /**
     * After unregistering, UC events no longer reach this instance until sdkInit registers the
     * receivers again.
     */
    @Override
    public void onDestroy(Activity activity) {
        Logger.d(TAG, "onDestroy...");
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(payReceiver);
    }

    /**
     * The loading view is built on the login activity and later reused by pay.
     */
    @Override
    public void login(Activity activity) {
        Logger.d(TAG, "login...");
        mLoadingView = new LoadingView(activity);
        ALIGAMES_Login();

    }

    @Override
    public void pay(Activity activity, RNPayData data) {
        Logger.d(TAG, "pay...");
        createOrders(activity , data);
    }

    /**
     * Answers synchronously with UN_SUPPORT_REAL_NAME and null data.
     */
    @Override
    public void queryUserStatus(Activity activity, RNCallback callback) {
        callback.onCompleted(RNCode.UN_SUPPORT_REAL_NAME, "not support real name!", null);
    }

    @Override
    public void showRealNameDialog(Activity activity) {
        if (mCallback != null) {
            mCallback.realNameCompleted(RNCode.UN_SUPPORT_REAL_NAME, "not support real name!");
        }
    }


    @Override
    public void logout(Activity activity) {
        Logger.d(TAG, "logout...");
        ALIGAMES_Logout(activity);

    }

    @Override
    public void exit(Activity activity) {
        ALIGAMES_Exit(activity);
    }

    @Override
    public void bindPhone(Activity activity) {

    }

    /**
     * Only roleId, roleName, roleLevel, roleCreateTime and zoneId reach UC. lastLoginTime and ext
     * are ignored, and callback is never invoked.
     */
    @Override
    public void setRoleData(Activity activity, String roleId, String roleName, String roleLevel, String roleCreateTime, String lastLoginTime, String zoneId, String ext, RNCallback callback) {
        Logger.d(TAG, "setRoleData...");
        ALIGAMES_setRoleData(activity, roleId, roleName, roleLevel, roleCreateTime, zoneId);

    }

    /**
     * Only logs; quick role data is not forwarded to UC.
     */
    @Override
    public void reportQucikRoleData(Activity activity, RNQuickRoleInfo gameRoleInfo) {
        Logger.d(TAG, "reportQucikRoleData...");

    }

    @Override
    public void showForum(Activity activity, HashMap<String, String> prarms) {

    }

    /**
     * Only role data and user-status queries count as supported, yet queryUserStatus still answers
     * that real name is unsupported.
     */
    @Override
    public boolean isSupport(int funcType) {
        if (funcType == RNTypeConfig.FUNC_SET_ROLE_DATA) {
            return true;
        }else if (funcType == RNTypeConfig.FUNC_QUERY_USER_STATUS) {
            return true;
        }
        return false;
    }

    @Override
    public void setGameInBattle(Activity activity, boolean b) {

    }

    /**
     * Every activity result, whatever its codes, re-runs UC initialisation with the given
     * activity.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ucSdkInit(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void showUserCenter(Activity activity) {

    }

    /**
     * uc 拉起登录接口
     */
    private void ALIGAMES_Login() {
        // When CommonUtil.canDoing returns false, the login is dropped without telling the
        // listener.
        if (!CommonUtil.canDoing()) {
            return;
        }
        Logger.d(TAG, "ALIGAMES_Login...");
        try {
            // UC's not-initialised and missing-activity exceptions are only printed, so a failed
            // call here produces no listener callback.
            UCGameSdk.defaultSdk().login(mActivity, null);
        } catch (AliLackActivityException | AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * UC 初始化接口
     *
     * @param context 上下文对象
     */
    private void ucSdkInit(Activity context) {
        // Orientation is fixed to landscape, and the game id comes from mUCGameID, so init must
        // have parsed it first.
        try {
            ParamInfo gameParamInfo = new ParamInfo();
            Logger.d(TAG, "ucSdkInit...mUCGameID:" + mUCGameID);
            gameParamInfo.setGameId(mUCGameID);
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("gameParams", gameParamInfo);
            // The outcome reaches receiver's init handlers rather than being returned here.
            UCGameSdk.defaultSdk().initSdk(context, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    /**
     * 后台以sid验证登录接口
     *
     * @param sid uc的sessionId
     */
    private void verifyAliGamesLogin(final String sid) {
        // mApp, set in init, is the request context. onCancel is empty, so a cancelled request
        // ends the login attempt with no callback.
        SdkApi.verifyAliGamesLogin(mApp, sid, new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData data) {
                handleResponse(data, sid);
            }

            @Override
            public void onError(Error error) {
                Logger.e(TAG, " verifyAliGames failedOnError...error:" + error);
                callbackFailed(error.getMsg(), error.getCode());
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * uid receives the UC sid and is not used. A null body is reported as -404 "Network Error";
     * otherwise the raw server string is parsed and ResponseChecker decides whether it is a
     * failure.
     */
    private void handleResponse(ResponseBaseData data, String uid) {
        if (data == null) {
            Error err = new Error(-404, "Network Error");
            callbackFailed(err.getMsg(), err.getCode());
            return;
        }

        LoginResponseData loginData = new LoginResponseData(data.getOriginalServerResponseString());
        Error err = ResponseChecker.check(loginData);
        if (err != null) {
            callbackFailed(err.getMsg(), err.getCode());
            return;
        }
        // 保存登录信息
        LoginSuccessInfoUtil.work(mApp, loginData);
        // 回调登录信息
        callbackSuccess(loginData);

    }

    /**
     * Maps the role fields to UC's submitRoleData keys; the server id fills both zoneId and
     * zoneName.
     */
    private void ALIGAMES_setRoleData(Activity context, String roleId, String roleName, String roleGrade, String roleCreateTime, String serverId) {
        // A level or creation time that is not a number leaves the role out of the channel; the
        // gateway report still runs.
        try {
            SDKParams params = new SDKParams();
            params.put("roleId", roleId); // 角色id
            params.put("roleName", roleName); // 角色名字
            params.put("roleLevel", Long.valueOf(roleGrade)); // 角色等级
            params.put("roleCTime", Long.valueOf(roleCreateTime)); // 创建角色时间
            params.put("zoneId", serverId); // 区服id
            params.put("zoneName", serverId); // 区服名字

            // UC's not-initialised and missing-activity exceptions are only printed, and the
            // caller hears nothing either way.
            UCGameSdk.defaultSdk().submitRoleData(context, params);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }

    }

    /**
     * The backend creates the order with channel uc, then UC's pay UI starts with the signed pay
     * data. The loading view covers only the backend call.
     */
    private void createOrders(final Activity activity , final RNPayData data) {

        showLoadingView();
        PaymentApi.getInstance().createOrder(activity, data,  "uc", new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData responseData) {
                dismissLoadingView();
                Logger.e(TAG, "uc createOrders...result:" + responseData);
                PlaceOrderResponseData placeOrderResponseData = new PlaceOrderResponseData(responseData.getOriginalServerResponseString());
                ALIGAMES_Pay(activity, placeOrderResponseData);
                // Tracking runs after ALIGAMES_Pay returns and records the backend order number
                // from getCno with status success.
                R2SdkTrackApi.getInstance().trackAfterOrder(activity.getApplicationContext(),data.productid, placeOrderResponseData.getCno(), "success");

            }

            @Override
            public void onCancel() {
                dismissLoadingView();
                onPayCancel();
            }

            @Override
            public void onError(Error error) {
                dismissLoadingView();
                onPayFailed(error.getCode(), error.getMsg());
                // The failure is tracked with an empty order number and the error message in place
                // of the status.
                R2SdkTrackApi.getInstance().trackAfterOrder(activity.getApplicationContext(),data.productid, "", error.getMsg());
            }
        });

    }

    /**
     * UC SDK支付接口
     *
     * @param context 应用上下文现场
     * @param responseData 服务器返回的价格、订单号等关键信息
     */
    private void ALIGAMES_Pay(final Activity context, final PlaceOrderResponseData responseData) {
        // paydata is a JSON string from the backend. All six keys are required because getString
        // throws JSONException on a missing key, which becomes pay failure -4001.
        if (!TextUtils.isEmpty(responseData.getPaydata())) {
            try {
                JSONObject object = new JSONObject(responseData.getPaydata());
                SDKParams sdkParams = new SDKParams();
                // amount is passed on as the string the server sent, without numeric conversion.
                sdkParams.put("amount", object.getString("amount") );
                sdkParams.put("notifyUrl", object.getString("notifyUrl"));
                sdkParams.put("cpOrderId", object.getString("cpOrderId"));
                sdkParams.put("accountId" , object.getString("accountId"));
                sdkParams.put("signType", object.getString("signType"));
                sdkParams.put("sign", object.getString("sign"));
                // This call only opens UC's pay; success is reported later by onCreateOrderSucc.
                UCGameSdk.defaultSdk().pay(context, sdkParams);
            } catch (JSONException | AliNotInitException | AliLackActivityException e) {
                e.printStackTrace();
                onPayFailed(-4001, e.getMessage());
            }
        } else {
            onPayFailed(-4001, "paydata is empty");
        }

    }

    /**
     * UC  SDK注销接口
     *
     * @param context 应用现场上下文
     */
    private void ALIGAMES_Logout(Activity context) {
        // The logout result comes back through onLogoutSucc or onLogoutFailed; thrown exceptions
        // are only printed.
        try {
            UCGameSdk.defaultSdk().logout(context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * UC SDK 退出接口
     *
     * @param context 应用程序上下文
     */
    private void ALIGAMES_Exit(Activity context) {
        // The confirmation or cancel arrives through onExit or onExitCanceled.
        try {
            UCGameSdk.defaultSdk().exit(context, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every login failure. It notifies the listener first, then shows a toast and tracks a
     * third-party login failure whose message is errMsg with errCode appended, e.g. "Network
     * Error" and -404 give "Network Error-404".
     */
    private void callbackFailed(String errMsg, int errCode) {
        if (mCallback != null) {
            mCallback.onLoginFailure(errCode, errMsg);
        }
        ToastUtil.showError(mActivity.getBaseContext(), new Error(errCode, errMsg));
        R2SdkTrackApi.getInstance().trackThirdLoginFail(mActivity.getBaseContext(),errMsg+errCode,MetadataUtil.getPlatform(mActivity.getBaseContext()));

    }

    private void callbackSuccess(LoginResponseData loginData) {
        if (mCallback != null) {
            mCallback.onLoginSuccess(loginData);
        }
    }

    /**
     * The pay helpers forward to the listener and do nothing when it is null.
     */
    private void onPaySuccess(PayResponseData payResponseData) {
        if (mCallback != null) {
            mCallback.onPaySuccess(payResponseData);
        }
    }

    private void onPayFailed(int errCode, String errMsg) {
        if (mCallback != null) {
            mCallback.onPayFailure(errCode, errMsg);
        }
    }

    private void onPayCancel() {
        if (mCallback != null) {
            mCallback.onPayCancel();
        }
    }

    /**
     * 显示Loading View
     */
    public void showLoadingView() {
        // The isShowing checks make a second show or dismiss call do nothing.
        if (mLoadingView != null && !mLoadingView.isShowing()) {
            mLoadingView.show();
        }
    }

    /**
     * 隐藏Loading View
     */
    public void dismissLoadingView() {
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }
}
