/*
 * Holds the account endpoints as thin wrappers: activation, the login variants, registration, SMS
 * codes, phone binding, real-name checks, role and player reports, gift codes and config lookups.
 * Each wrapper builds one RTApiRequest for a service and API name, adds form fields and runs it
 * asynchronously with the caller's R2Callback. Device and app values come from DeviceInfoUtil,
 * MetadataUtil and SharedPreferenceUtil rather than from callers. Binding, password, verification,
 * role, report, gift-code and server-list calls run setLoginToken; the login, registration and
 * activation calls do not. Third-party login and binding share thirdLoginOrBind, and
 * executeRequestWithCallback forwards any service and API pair described by RNCPRequestData.
 */
package com.rn.sdk.commonapi.user;

import android.content.Context;

import com.rn.sdk.base.Constants;
import com.rn.sdk.execute.bean.RNCPRequestData;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.execute.net.RTApiRequest;
import com.rn.sdk.util.DeviceInfoUtil;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserApi {

    /**
     * Checked without the lock in getInstance, so it must be volatile for that check to see a
     * fully built object.
     */
    private static volatile UserApi SINGLETON;

    public static UserApi getInstance() {
        if (SINGLETON == null) {
            synchronized (UserApi.class) {
                if (SINGLETON == null) {
                    SINGLETON = new UserApi();
                }
            }
        }
        return SINGLETON;
    }

    private UserApi() {
    }

    /**
     * These are the values sent in the type field of sendMsg. Only TYPE_PHONE_REG changes client
     * behaviour, as the one type for which sendMsg skips setLoginToken; the rest are passed
     * through unchanged.
     */
    public static final String TYPE_PHONE_REG = "1";
    public static final String TYPE_PHONE_BOUND = "2";
    public static final String TYPE_CHANGE_PWD = "3";
    public static final String TYPE_PHONE_LOGIN = "4";
    public static final String TYPE_SETTING_PWD = "5";
    public static final String TYPE_CHANGE_OLD_PHONE = "6";
    public static final String TYPE_CHANGE_NEW_PHONE = "7";
    public static final String TYPE_SETTING_INFO = "8";
    public static final String TYPE_ACCOUNT_REG = "15";


    /**
     * 激活用户
     *
     * @param mContext
     * @param callback
     */
    public void activate(Context mContext, final R2Callback<ResponseBaseData> callback) {

        RTApiRequest request = new RTApiRequest(mContext, "cnplatActiveNew",
                "active");
        // Both fields are read from local helpers rather than passed in, so activation needs only
        // a Context and sets no login token.
        request.addPostData("extendData", MetadataUtil.getRNActiveData(mContext));
        request.addPostData("distinctId", SharedPreferenceUtil.getDistinctId(mContext));
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 游客登录
     */

    public void guestLogin(Context mContext, final R2Callback<ResponseBaseData> callback) {

        // The locally saved device ID serves as the openid and goes down the same open-login path
        // as QQ and WeChat, with the channel "visitor".
        String deviceId = DeviceInfoUtil.getSaveDeviceId(mContext);

        thirdLogin(mContext, deviceId, "visitor", callback);
    }

    /**
     * QQ登录
     *
     * @param mContext
     * @param data     返回qq信息
     * @param callback 请求回调
     */
    public void qqLogin(Context mContext, String data, final R2Callback<ResponseBaseData> callback) {
        thirdLogin(mContext, data, "qqLogin", callback);
    }


    /**
     * 微信登录
     *
     * @param mContext
     * @param data     返回微信信息
     * @param callback 请求回调
     */
    public void wxLogin(Context mContext, String data, final R2Callback<ResponseBaseData> callback) {
        thirdLogin(mContext, data, "wechat", callback);
    }


    /**
     * 绑定QQ
     *
     * @param mContext
     * @param data     返回qq信息
     * @param callback 请求回调
     */
    public void qqBind(Context mContext, String data, final R2Callback<ResponseBaseData> callback) {
        // Sends the same channel string as qqLogin; only the API name and the login token differ,
        // and thirdLoginOrBind decides both from isLogin.
        thirdBind(mContext, data, "qqLogin", callback);
    }


    /**
     * 绑定微信
     *
     * @param mContext
     * @param data     返回微信信息
     * @param callback 请求回调
     */
    public void wxBind(Context mContext, String data, final R2Callback<ResponseBaseData> callback) {
        thirdBind(mContext, data, "wechat", callback);
    }

    /**
     * token登录
     *
     * @param mContext
     * @param callback
     */
    public void tokenLogin(Context mContext, String token, final R2Callback<ResponseBaseData> callback) {
        // The caller's token goes in the body as a plain "token" field and setLoginToken is not
        // called; delCancel passes its token the same way.
        RTApiRequest request = new RTApiRequest(mContext, "cnplatLoginNew",
                "tokenLogin");
        request.addPostData("token", token);
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 手机登录
     *
     * @param mContext
     * @param phone    手机号
     * @param verify   验证码
     * @param callback
     */
    public void phoneLogin(Context mContext, String phone, String verify, final R2Callback<ResponseBaseData>
            callback) {
        RTApiRequest request = new RTApiRequest(mContext, "cnplatLoginNew",
                "mobileLogin");
        request.addPostData("phone", phone);
        request.addPostData("verify", verify);
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 账号密码登录
     *
     * @param mContext
     * @param phone
     * @param pwd      密码
     * @param callback
     */
    public void loginWithPwd(Context mContext, String phone, String pwd, final R2Callback<ResponseBaseData> callback) {

        // The API name is "r2Login", and the account value travels under the key "phone" even for
        // password login.
        RTApiRequest request = new RTApiRequest(mContext, "cnplatLoginNew",
                "r2Login");
        request.addPostData("phone", phone);
        request.addPostData("password", pwd);
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 检测手机号
     */
    public void checkPhone(Context mContext, String phone, final R2Callback<ResponseBaseData> callback) {

        // Runs without setLoginToken, like the login and registration calls.
        RTApiRequest request = new RTApiRequest(mContext, "cnplatUserNew",
                "checkPhone");
        request.addPostData("phone", phone);
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 获取手机验证码
     *
     * @param mContext
     * @param phone    手机号
     * @param type     类型名称，1：手机注册，2：绑定手机，3：忘记密码，4：手机登录，5:手机号首次设置密码，6变更手机号绑定验证，7：变更手机绑定，15:账号注册
     */
    public void sendMsg(Context mContext, String phone, String type,
                        final R2Callback<ResponseBaseData> callback) {
        RTApiRequest request = new RTApiRequest(mContext, "sms", "send");
        request.addPostData("phone", phone);
        request.addPostData("type", type);
        // Worked example: type "1" skips setLoginToken, while "4", "15" or any other string, and
        // also null, takes the token branch, because "1".equals(null) is false.
        if (!TYPE_PHONE_REG.equals(type)) {
            request.setLoginToken();
        }
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 手机注册
     */

    public void regWithPwdAndCode(Context mContext, String phone, String pwd, String verify,
                                  final R2Callback<ResponseBaseData> callback) {

        // Unlike bindWithPhone and changePhone, this request sends a password along with the code
        // and never calls setLoginToken.
        RTApiRequest request = new RTApiRequest(mContext, "cnplatRegNew",
                "mobileRegister");
        request.addPostData("phone", phone);
        request.addPostData("password", pwd);
        request.addPostData("verify", verify);
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 绑定手机
     *
     * @param mContext
     * @param phone    手机号
     * @param verify   验证码
     * @param callback
     */
    public void bindWithPhone(Context mContext, String phone, String verify, final R2Callback<ResponseBaseData>
            callback) {

        RTApiRequest request = new RTApiRequest(mContext, "cnplatUserNew",
                "setPhone");
        request.addPostData("phone", phone);
        request.addPostData("verify", verify);
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 验证手机验证码，更改绑定手机
     *
     * @param mContext
     * @param verify
     * @param callback
     */
    public void changePhone(Context mContext, String phone, String verify, final R2Callback<ResponseBaseData> callback) {

        // Sends the new phone with its code; changePhoneVerify below sends only a code, with no
        // phone field.
        RTApiRequest request = new RTApiRequest(mContext, "cnplatUserNew",
                "changePhone");
        request.addPostData("phone", phone);
        request.addPostData("verify", verify);
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 验证手机验证码
     *
     * @param mContext
     * @param verify
     * @param callback
     */
    public void changePhoneVerify(Context mContext, String verify, final R2Callback<ResponseBaseData> callback) {

        RTApiRequest request = new RTApiRequest(mContext, "cnplatUserNew",
                "changePhoneVerify");
        request.addPostData("verify", verify);
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 查询用户认证状态
     *
     * @param mContext
     * @param callback
     */
    public void queryUserStatus(Context mContext, final R2Callback<ResponseBaseData> callback) {

        RTApiRequest request = new RTApiRequest(mContext, "cnplatVerifyNew",
                "getUserVerifyNew");
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);

    }


    /**
     * 验证用户中心接口
     */
    public void showUserCenter(Context mContext, final R2Callback<ResponseBaseData> callback) {

        // Uses the same service and API as queryUserStatus but the four-argument constructor, with
        // 30000 in the slot that queryPrivacyVersion fills from ttlTime. It also adds device
        // identifiers. The brand field joins brand and model with an underscore, so brand "X" and
        // model "Y" give "X_Y".
        RTApiRequest request = new RTApiRequest(mContext, "cnplatVerifyNew",
                "getUserVerifyNew", 30000);
        request.addPostData("oaid", SharedPreferenceUtil.getDeviceOaid(mContext));
        request.addPostData("deviceId", DeviceInfoUtil.getSaveDeviceId(mContext));//获取保存本地的
        request.addPostData("brand", DeviceInfoUtil.getBrand() + "_" + DeviceInfoUtil.getModel());
        request.addPostData("imei", DeviceInfoUtil.getSaveIMEI(mContext));
        request.addPostData("mac", DeviceInfoUtil.getSaveMac(mContext));
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }

    /**
     * 第一次设置手机密码
     *
     * @param mContext
     * @param phone
     * @param verify
     * @param callback
     */
    public void phonePwdSetting(Context mContext, String phone, String verify, String pwd, final R2Callback<ResponseBaseData> callback) {

        // The new password goes under the key "password", the same key that loginWithPwd and
        // regWithPwdAndCode use.
        RTApiRequest request = new RTApiRequest(mContext, "cnplatUserNew",
                "setPsw");
        request.addPostData("phone", phone);
        request.addPostData("verify", verify);
        request.addPostData("password", pwd);
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 实名认证
     *
     * @param mContext
     * @param cname      姓名
     * @param idCard     身份证号
     * @param verifyCode 验证码
     * @param callback
     */
    public void idInfoVerify(Context mContext, String cname, String idCard, String verifyCode, final R2Callback<ResponseBaseData> callback) {
        RTApiRequest request = new RTApiRequest(mContext, "cnplatVerifyNew",
                "verifyNew");
        // The post keys differ from the parameter names: idCard is sent as "idcard", and
        // verifyCode is sent as "verify", as in the SMS-code calls.
        request.addPostData("cname", cname);
        request.addPostData("idcard", idCard);
        request.addPostData("verify", verifyCode);
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 获取最新的更新包信息
     *
     * @param mContext
     * @param callback
     */
    public void getUpdateUrl(Context mContext, final R2Callback<ResponseBaseData> callback) {

        RTApiRequest request = new RTApiRequest(mContext, "cnplatAppNew",
                "getLastUpdatePack");
        // The channelId comes from MetadataUtil.getAdIdV2 rather than a caller argument, and no
        // login token is set.
        request.addPostData("channelId", MetadataUtil.getAdIdV2(mContext));
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 第三方登录
     *
     * @param mContext
     * @param data     第三方返回信息
     * @param type     第三方类型
     * @param callback
     */
    private void thirdLogin(Context mContext, String data, String type, R2Callback<ResponseBaseData> callback) {
        thirdLoginOrBind(mContext, data, type, true, callback);
    }


    /**
     * 第三方绑定
     *
     * @param mContext
     * @param data     第三方返回信息
     * @param type     第三方类型
     * @param callback
     */
    private void thirdBind(Context mContext, String data, String type, R2Callback<ResponseBaseData> callback) {
        thirdLoginOrBind(mContext, data, type, false, callback);
    }


    /**
     * 第三方登录或绑定
     *
     * @param mContext
     * @param data     第三方返回信息
     * @param type     第三方类型
     * @param callback
     */
    private void thirdLoginOrBind(Context mContext, String data, String type, boolean isLogin, R2Callback<ResponseBaseData> callback) {

        // When isLogin is true, the request goes to "openLogin" with no token; when false, it goes
        // to "openBind" and calls setLoginToken. For example, wxBind(ctx, "abc", cb) posts channel
        // "wechat" and data {"openid":"abc"} to openBind with the token.
        String apiName = isLogin ? "openLogin" : "openBind";

        RTApiRequest request = new RTApiRequest(mContext, "cnplatLoginNew", apiName);
        request.addPostData("channel", type);
        if (!isLogin) {
            request.setLoginToken();
        }

        // Wraps the third-party data under the single key "openid" and sends it as a JSON string.
        // With org.json a null value removes the key, so null data sends "{}". If put throws, the
        // trace is printed and the request still goes out with the object as built so far.
        JSONObject object = new JSONObject();
        try {
            object.put("openid", data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.addPostData("data", object.toString());
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 隐私协议是否更新
     *
     * @param mContext
     * @param callback
     */
    public void queryPrivacyVersion(Context mContext, int ttlTime, final R2Callback<ResponseBaseData> callback) {
        // The ttlTime goes into the constructor's fourth argument; this request adds no post data
        // and sets no token.
        new RTApiRequest(mContext, "cnplatAppNew", "getPrivacyAgreementsVersion"
                , ttlTime).executeAsyncWithCallback(callback);
    }


    /**
     * 角色信息上报 登录后
     *
     * @param context
     * @param roleId         角色id
     * @param roleName       角色名称
     * @param roleLevel      角色等级
     * @param roleCreateTime 角色创建时间（秒）时间戳
     * @param lastLoginTime  最后登录时间（秒）时间戳
     */
    public void reportRoleInfo(Context context, String roleId, String roleName, String roleLevel, String roleCreateTime,
                               String lastLoginTime, String serverId, String ext, final R2Callback<ResponseBaseData> callback) {
        // Every argument, including ext and both timestamps, is forwarded as given, with no
        // formatting or checks.
        RTApiRequest request = new RTApiRequest(context, "cnplatGameRoleNew", "report");
        request.setLoginToken();
        request.addPostData("roleId", roleId);
        request.addPostData("roleName", roleName);
        request.addPostData("roleLevel", roleLevel);
        request.addPostData("roleCreateTime", roleCreateTime);
        request.addPostData("lastLoginTime", lastLoginTime);
        request.addPostData("serverId", serverId);
        request.addPostData("ext", ext);
        request.executeAsyncWithCallback(callback);
    }

    /**
     * 查询角色列表
     *
     * @param context
     * @param callback
     */
    public void getRoleList(Context context, final R2Callback<ResponseBaseData> callback) {
        RTApiRequest request = new RTApiRequest(context, "cnplatGameRoleNew", "roleList");
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }

    /**
     * 一键登录
     *
     * @param context
     * @param callback
     */
    public void oneClickLogin(Context context, String process_id, String token, String authcode, final R2Callback<ResponseBaseData> callback) {
        // The snake_case keys process_id and authcode are sent exactly as named, and no login
        // token is set.
        RTApiRequest request = new RTApiRequest(context, "cnplatLoginNew", "autoLogin");
        request.addPostData("process_id", process_id);
        request.addPostData("token", token);
        request.addPostData("authcode", authcode);
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 领取激活码礼包，游戏调用此函数进行激活码兑换，获取激活码对应要发送的礼包
     *
     * @param serverId 区服ID
     * @param roleId   角色ID
     * @param code     礼包编码
     */
    public void consumeGiftCode(Context context, String serverId, String roleId, String code, final R2Callback<ResponseBaseData> callback) {
        // The serverId and roleId go along with the code so the reply can be tied to one role, and
        // the call also runs setLoginToken.
        RTApiRequest request = new RTApiRequest(context, "cnplatCodeNew", "sendPackageCode");
        request.addPostData("serverId", serverId);
        request.addPostData("roleId", roleId);
        request.addPostData("code", code);
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 举报用户
     *
     * @param serverId
     * @param roleId
     * @param roleName
     * @param type
     * @param reportRid
     * @param reportRoleId
     * @param content
     * @param recordType
     * @param callback
     */
    public void reportPlayer(Context context, String serverId, String roleId, String roleName, String type, String reportRid, String reportRoleId, String content, String recordType, final R2Callback<ResponseBaseData> callback) {
        // All eight caller values are forwarded unchanged under their own names, and setLoginToken
        // is added.
        RTApiRequest request = new RTApiRequest(context, "cnplatReportNew", "report");
        request.addPostData("serverId", serverId);
        request.addPostData("roleId", roleId);
        request.addPostData("roleName", roleName);
        request.addPostData("type", type);
        request.addPostData("reportRid", reportRid);
        request.addPostData("reportRoleId", reportRoleId);
        request.addPostData("content", content);
        request.addPostData("recordType", recordType);
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 获取游戏的所有区服信息
     *
     * @param uid
     */
    public void getServerList(Context context, String uid, final R2Callback<ResponseBaseData> callback) {
        RTApiRequest request = new RTApiRequest(context, "cnplatAppNew", "serverList");
        // The gameId comes from MetadataUtil, while uid comes from the caller; the request also
        // carries the login token.
        request.addPostData("gameId", MetadataUtil.getGameId(context));
        request.addPostData("uid", uid);
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 取消账号注销
     *
     * @param context
     * @param token
     * @param callback
     */
    public void delCancel(Context context, String token, final R2Callback<ResponseBaseData> callback) {
        RTApiRequest request = new RTApiRequest(context, "cnplatLoginNew", "delCancel");
        request.addPostData("token", token);
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 获取屏蔽词列表接口
     */
    public void getShieldingWordsList(Context context, final R2Callback<ResponseBaseData> callback) {
        // Calls the "getGameInfo" API with only the gameId from metadata and no login token.
        RTApiRequest request = new RTApiRequest(context, "cnplatAppNew", "getGameInfo");
        request.addPostData("gameId", MetadataUtil.getGameId(context));
        request.executeAsyncWithCallback(callback);
    }


    /**
     * 推送SDK上报接口
     */
    public void pushSdkReport(Context context, String typeId, String sendId, final R2Callback<ResponseBaseData> callback) {
        // Forwards typeId and sendId unchanged without setLoginToken.
        RTApiRequest request = new RTApiRequest(context, "cnplatMessagePush", "pushSdkReport");
        request.addPostData("typeId", typeId);
        request.addPostData("sendId", sendId);
        request.executeAsyncWithCallback(callback);
    }


    /**
     * RNCP 走融合接口 统一回调
     *
     * @param context
     * @param rncpRequestData
     * @param callback
     */
    public void executeRequestWithCallback(Context context, RNCPRequestData rncpRequestData, final R2Callback<ResponseBaseData> callback) {

        RTApiRequest request;
        // If the request's appId equals this app's Constants.getAppid, the normal constructor is
        // used and setLoginToken is called. Any other appId switches to the constructor that takes
        // that appId and appKey, and no login token is set.
        if (Constants.getAppid(context).equals(rncpRequestData.getAppId())) {
            request = new RTApiRequest(context, rncpRequestData.getApiService(), rncpRequestData.getApi());
            request.setLoginToken();
        } else {
            request = new RTApiRequest(context, rncpRequestData.getApiService(), rncpRequestData.getApi(),
                    rncpRequestData.getAppId(), rncpRequestData.getAppKey());
        }

        // Each map entry becomes one post field, and a null or empty map adds none. HashMap
        // iteration order is unspecified, so the fields are added in no fixed order.
        HashMap<String, String> requestData = rncpRequestData.getRequestData();
        if (requestData != null && requestData.size() > 0) {
            for (Map.Entry<String, String> entry : requestData.entrySet()) {
                request.addPostData(entry.getKey(), entry.getValue());
            }
        }
        request.executeAsyncWithCallback(callback);

    }


    /**
     * 请求 SDK 配置信息
     *
     * @param mContext
     * @param callback
     */
    public static void geServerConfig(Context mContext, final R2Callback<ResponseBaseData> callback) {
        // Declared static, so it runs without getInstance. It passes 3000 in the same constructor
        // slot that ttlTime uses and sends no post data or login token.
        new RTApiRequest(mContext, "cnplatAppNew",
                "getChannelByPkgName", 3000).executeAsyncWithCallback(callback);
    }

}
