/*
 * Holds the SDK's post-login steps and its sandbox test flows. Guest login and sandbox payment
 * each pass from a network callback through a response check to the app's RNSDKListener. A
 * successful login runs work, which stores the user and starts tracking and sensitive-word setup,
 * before the listener is told. A sandbox order is created, its pay data is cut down to a notify
 * URL, and the order number is posted there; only an RNCode.OK reply reports payment success. The
 * rest builds an anti-addiction JSON string, keeps one phone-login user in shared preferences and
 * closes an anti-addiction socket through reflection.
 */
package com.rn.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.RNCode;
import com.rn.sdk.ad.AdAPI;
import com.rn.sdk.commonapi.pay.PaymentApi;
import com.rn.sdk.commonapi.user.UserApi;
import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.PayResponseData;
import com.rn.sdk.entity.Product;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.entity.User;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.entity.response.PlaceOrderResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.inter.RNSDKListener;
import com.rn.sdk.track.sdkservice.HttpClientUtils;
import com.rn.sdk.track.sdkservice.R2SdkTrackApi;
import com.rn.sdk.widget.LoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSuccessInfoUtil {

    /**
     * The class is named only by this string, so this file has no compile-time reference to it;
     * both reflective calls use this name.
     */
    private static final String RNAntiAddictionUtilString = "com.rn.sdk.channel.util.RNAntiAddictionUtil";

    /**
     * Cached result of that class's static getInstance; stays null until a lookup returns an
     * object.
     */
    private static Object RNAntiAddictionInstance;

    /**
     * 登录成功后，设置初始化数据，及数据持久化操作
     *
     * @param response 登录结果
     */
    public static void work(final Context context, final LoginResponseData response) {
        // The same User goes to both the current-login store and the saved-users store;
        // handleResponse calls this before onLoginSuccess, so the user is already stored when the
        // app is told.
        Logger.d("LoginSuccessInfoUtil work() called");

        final User user = new User(response);
        CurrentLoginUserUtil.saveUser(context, user);//保存当前登录用户信息
        UserInfoUtil.saveUser(context, user);

        R2SdkTrackApi.getInstance().thinkingAnalyticsLogin(response.getRid());

        //初始化后台敏感词
        RNSensitiveWordsUtils.initSensitiveWordMap(context);
    }

    public static void trackLogin(Context context, String loginType, User user, LoginResponseData response) {
        // Registration is tracked only for new users and always before the login event. For guest
        // logins the first matching link wins, in the order QQ, WX, TapTap, else "guest"; a
        // "phone" login maps to "mobile", and any other loginType sends an empty object.
        if (response.isNewUser()) {/*是否是新用户*/
            JSONObject regObj = new JSONObject();
            try {
                if ("guest".equals(loginType)) {
                    if (user.isLinkedToQQ()) {
                        regObj.put("register_method", "qq");
                    } else if (user.isLinkedToWX()) {
                        regObj.put("register_method", "wx");
                    } else if(user.isLinkedToTap()) {
                        regObj.put("register_method", "taptap");
                    }
                    else {
                        regObj.put("register_method", "guest");
                    }
                } else if ("phone".equals(loginType)) {
                    regObj.put("register_method", "mobile");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AdAPI.trackRegister(context, regObj);
        }
        /*登录追踪*/
        JSONObject loginObj = new JSONObject();
        // Login tracking runs on every call, new user or not, with the rid as user_id.
        try {
            loginObj.put("user_id", response.getRid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdAPI.trackLogin(context, loginObj);
    }

    /**
     * 测试游客登录
     *
     * @param act 登录的activity
     */
    public static void testLogin(final Activity act, final RNSDKListener sdkListener) {
        Logger.d("LoginSuccessInfoUtil testLogin() called, thread id = " + Thread.currentThread().getId());
        UserApi.getInstance().guestLogin(act.getBaseContext(), new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData baseData) {
                // Parsing, checking and storage happen in handleResponse; a failed request instead
                // reaches onLoginFailure with its own code and message.
                handleResponse(act.getBaseContext(), baseData, sdkListener);
            }

            @Override
            public void onError(Error error) {
                // 回调App接入方登录失败
                if (sdkListener != null) {
                    sdkListener.onLoginFailure(error.getCode(), error.getMsg());
                }
            }

            // A cancelled guest login reaches neither listener method.
            @Override
            public void onCancel() {

            }

        });
    }

    private static void handleResponse(Context context, ResponseBaseData response, RNSDKListener sdkListener) {
        // A null body and a failed ResponseChecker check both report -404 "Network Error"; the
        // checker's own code and message are not passed on.
        if (response != null) {
            // Re-parses the raw server string into LoginResponseData so the checker and work read
            // the login fields.
            LoginResponseData data = new LoginResponseData(response.getOriginalServerResponseString());
            Error error = ResponseChecker.check(data);
            if (error != null) {
                if (sdkListener != null) {
                    sdkListener.onLoginFailure(-404, "Network Error");
                }
            } else {
                // work runs before onLoginSuccess so the user is persisted when the app is
                // notified.
                work(context, data);
                if (sdkListener != null) {
                    sdkListener.onLoginSuccess(data);
                }
            }
        } else {
            // 回调App接入方网络错误
            if (sdkListener != null) {
                sdkListener.onLoginFailure(-404, "Network Error");
            }
        }
    }

    /**
     * 测试唤起支付
     *
     * @param act     支付的activity
     * @param payData 支付需要用到的数据
     * @param sdkListener SDK支付回调
     */
    public static void testPay(final Activity act, final RNPayData payData, final RNSDKListener sdkListener) {
        Logger.d("LoginSuccessInfoUtil testPay() called, thread id = " + Thread.currentThread().getId());
        // The dialog is shown before the order request. Each callback closes it only while the
        // activity is not finishing and the dialog is still showing, so no dismiss is attempted on
        // a finishing activity.
        final LoadingView loadingDialog = new LoadingView(act);
        loadingDialog.show();
        // The same "sandbox" string is later put into the PayResponseData built by testNotify.
        PaymentApi.getInstance().createOrder(act.getBaseContext(), payData, "sandbox", new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData data) {
                // 关闭loading
                if (!act.isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                handlePlaceOrderResponse(act, payData, data, sdkListener);
            }

            // Cancel only closes the dialog; neither the listener nor trackAfterOrder is called.
            @Override
            public void onCancel() {
                // 关闭loading
                if (!act.isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Error error) {
                // 关闭loading
                if (!act.isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // 回调App接入方支付失败
                if (sdkListener != null) {
                    sdkListener.onPayFailure(error.getCode(), error.getMsg());
                }
                // A failed order request is also reported to trackAfterOrder with the product id,
                // an empty string and the error message.
                R2SdkTrackApi.getInstance().trackAfterOrder(act.getBaseContext(), payData.getProductid(), "", error.getMsg());
            }
        });
    }

    private static void handlePlaceOrderResponse(Activity activity, RNPayData payData, ResponseBaseData response, RNSDKListener sdkListener) {
        // A null body gets a local -404 error, while a failed check passes the server's own code
        // and message on; both paths report to trackAfterOrder.
        if (response == null) {
            Error error = new Error(-404, "网络异常,请稍后重试");
            if (sdkListener != null) {
                sdkListener.onPayFailure(error.getCode(), error.getMsg());
            }
            R2SdkTrackApi.getInstance().trackAfterOrder(activity.getApplicationContext(), payData.getProductid(), "", error.getMsg());
            return;
        }
        PlaceOrderResponseData placeOrderResponseData = new PlaceOrderResponseData(response.getOriginalServerResponseString());
        Error error = ResponseChecker.check(placeOrderResponseData);
        if (error != null) {
            if (sdkListener != null) {
                sdkListener.onPayFailure(error.getCode(), error.getMsg());
            }
            R2SdkTrackApi.getInstance().trackAfterOrder(activity.getApplicationContext(), payData.getProductid(), "", error.getMsg());
        } else {
            try {
                String paydata = URLDecoder.decode(placeOrderResponseData.getPaydata(), "UTF-8");
                int index = paydata.indexOf("=");
                int secIndex = paydata.indexOf("=", index + 1);
                String notifyUrl = paydata.substring(secIndex + 1);
                testNotify(activity, placeOrderResponseData.getCno(), notifyUrl, sdkListener);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                if (sdkListener != null) {
                    sdkListener.onPayFailure(-4001, e.getMessage());
                }
            }
        }
    }

    private static void testNotify(final Activity activity, final String cno, final String notifyUrl, final RNSDKListener sdkListener) {
        Logger.d("LoginSuccessInfoUtil testNotify() called, notifyUrl = " + notifyUrl);
        // A null or empty cno or URL ends the flow with -4003 before any request is made.
        if (TextUtils.isEmpty(cno) || TextUtils.isEmpty(notifyUrl)) {
            if (sdkListener != null) {
                sdkListener.onPayFailure(-4003, "notifyUrl or cno is null");
            }
            return;
        }

        // The notify body is just {"cno": cno}.
        JSONObject json = new JSONObject();
        try {
            json.put("cno", cno);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Listener calls are posted with runOnUiThread, so they run on the activity's UI thread
        // whatever thread onCompleted arrives on.
        HttpClientUtils.post(notifyUrl, json.toString(), new RNCallback() {
            @Override
            public void onCompleted(final int code, final String msg, Object data) {
                Logger.d("LoginSuccessInfoUtil testNotify() result => [code = " + code + ", msg = " + msg + ", data = " + data + " ]");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only RNCode.OK counts as success; any other code goes to onPayFailure
                        // with the returned code and message.
                        if (code == RNCode.OK) {
                            if (sdkListener != null) {
                                // notify 成功以后回调App接入方支付成功
                                PayResponseData data = new PayResponseData(cno, "sandbox", new Product());
                                sdkListener.onPaySuccess(data);
                            }
                        } else {
                            if (sdkListener != null) {
                                sdkListener.onPayFailure(code, msg);
                            }
                        }
                    }
                });

            }
        });
    }


    //成年校验信息组装
    public static String setAntiData(boolean verify, int age, String phone) {
        // verify becomes 1 or 0, and the other fields get fixed zero or empty values; openRope is
        // the string "{}", not a nested object. For example, (true, 20, "p") gives verify 1, age
        // 20 and phone "p". A null phone leaves the phone key out, because org.json put with a
        // null value removes the key.
        JSONObject antiData = new JSONObject();
        try {
            if (verify) {
                antiData.put("verify", 1);
            } else {
                antiData.put("verify", 0);
            }
            antiData.put("age", age);
            antiData.put("holiday", 0);
            antiData.put("isNoLand", 0);
            antiData.put("phone", phone);
            antiData.put("openRope", "{}");
            antiData.put("code", 0);
            antiData.put("message", "");
            antiData.put("data", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return antiData.toString();
    }

    /**
     * 缓存当前用的信息
     */
    public static void savePhoneUsersData(final Activity activity, final User usersData) {
        // Stores the user as JSON text under "phone_login_user" in the application-level
        // preferences, overwriting any earlier entry, so only one phone user is kept.
        SharedPreferenceUtil.putString(activity.getApplication(), "phone_login_user", usersData.toJSONStr());
    }

    /**
     * 获取到当前user
     */
    public static User getPhoneUsersData(final Activity activity) {
        String userStr = SharedPreferenceUtil.getString(activity.getApplication(), "phone_login_user");
        User user = null;
        // A missing or blank entry, including the "" written by clearPhoneUsersData, yields null.
        if (!TextUtils.isEmpty(userStr)) {
            user = new User(userStr);
        }
        return user;
    }

    public static void clearPhoneUsersData(final Activity activity) {
        // Writes "" rather than removing the key, which getPhoneUsersData treats as no user.
        SharedPreferenceUtil.putString(activity.getApplication(), "phone_login_user", "");
    }

    private static Object getRNAntiAddictionInstance() {
        // A null lookup result is not cached, so each later call tries the reflective getInstance
        // again.
        if (RNAntiAddictionInstance == null) {
            RNAntiAddictionInstance = ReflectUtil.invokeStaticMethod(
                    RNAntiAddictionUtilString,
                    "getInstance",
                    new Class[]{},
                    new Object[]{}
            );
        }
        return RNAntiAddictionInstance;
    }

    public static void closeSocket() {
        Object instance = getRNAntiAddictionInstance();
        // Without an instance nothing is closed and only an error is logged.
        if (instance != null) {
            Logger.d("LoginSuccessInfoUtil closeSocket() called, thread id = " + Thread.currentThread().getId());
            ReflectUtil.invokeMethod(
                    RNAntiAddictionUtilString,
                    "closeSocket",
                    instance,
                    new Class[]{},
                    new Object[]{}
            );
        } else {
            Logger.e("RNAntiAddictionUtil is null==>");
        }
    }

}
