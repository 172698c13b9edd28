/*
 * Turns a login response into the account fields the SDK needs: ids, token, signature, bound
 * phone, linked third-party open ids, and verification and cancellation flags. parseData reads
 * every field from the top level of the response while the base constructor builds the object. The
 * getters then derive booleans from the 0/1 integer flags and from which ids are present. A few
 * setters let callers overwrite phone, nickname, age, verification and control state after login.
 */
package com.rn.sdk.entity.response;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 登录接口的responseData
 */
public class LoginResponseData extends ResponseData {

    // token 字段
    private String token;
    // 用户 ID
    private String uid;
    // rid
    private String rid;
    // 时间戳
    private int timestamp;
    // 时间戳
    private int time;
    // 验签字段
    private String vsign;
    // 1为新用户,0为老用户
    private int isnew;
    private int isrt;
    private int isverify;
    //用户名
    private String nickname;

    // 绑定的手机号
    private String phone;
    // 绑定openRope, key: 13为QQ, 12为WX, 39为TAP
    private String openrope;
    public String qqOpenId;
    public String wxOpenId;
    public String tapOpenId;

    private String openId;

    public String getScanPkgName() {
        return scanPkgName;
    }

    private String scanPkgName;
    private int age;
    //是否有密码
    private int haspwd;
    //用户id
    private String userId;
    //为1时开启
    public String controlState;

    //个性化数据字段
    private String extraData;
    //用户的帐号状态
    public int cancelStatus;
    public String cancelMsg;

    public LoginResponseData(String originalJsonResponseStr) {
        super(originalJsonResponseStr);
    }

    @Override
    public void parseData(JSONObject data) {

        uid = data.optString("uid", "");
        openId = data.optString("openId", "");
        rid = data.optString("rid", "");

        timestamp = data.optInt("timestamp", 0);
        time = data.optInt("time", 0);
        vsign = data.optString("vsign", "");
        isnew = data.optInt("isnew", 0);
        phone = data.optString("phone", "");
        openrope = data.optString("openRope", "");

        // Normalises an empty object or array to "" so the guest checks below treat it as no
        // linked account.
        if ("{}".equalsIgnoreCase(openrope) || "[]".equalsIgnoreCase(openrope)) {
            // 解决openrope 字段有的时候会返回 "{}" 或 "[]" 的情况
            openrope = "";
        }

        if (!TextUtils.isEmpty(openrope)) {
            try {
                // If openrope is not valid JSON, the exception is swallowed and the three open ids
                // stay null.
                JSONObject jsonObject = new JSONObject(openrope);
                qqOpenId = jsonObject.optString("13", "");
                wxOpenId = jsonObject.optString("12", "");
                tapOpenId = jsonObject.optString("39", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        isverify = data.optInt("isverify", 0);
        age = data.optInt("age", 0);
        nickname = data.optString("nickname", "");
        haspwd = data.optInt("haspwd", 0);
        isrt = data.optInt("isrt", 0);
        userId = data.optString("userId", ""); // 对应 getRid
        token = data.optString("token", "");
        // controlState defaults to "0", which isControlOn reads as off; only the exact string "1"
        // turns it on.
        controlState = data.optString("verifyswitch", "0");

        cancelStatus = data.optInt("cancelStatus", 0);
        cancelMsg = data.optString("cancelMsg","");
        scanPkgName = data.optString("scanPkgName", "");

        //个性化数据字段
        extraData = data.optString("extraData", "");
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getRid() {
        // Falls back to userId when rid is empty, so a response that carries only userId still
        // yields a rid.
        if (TextUtils.isEmpty(rid)) {
            return userId;
        }
        return rid;
    }

    public String getPhone() {
        return phone;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    public String getTapOpenId() {
        return tapOpenId;
    }

    public String getTimestamp() {
        // Converts the int to text; a missing timestamp gives "0".
        return timestamp + "";
    }

    public String getSign() {
        return vsign;
    }

    public String getControlState() {
        return controlState;
    }

    /**
     * Only the value 1 counts as true, as in isverify and isNewUser; 0, a missing key or any other
     * number counts as false.
     */
    public boolean haspwd() {
        return (1 == haspwd);
    }

    public boolean isverify() {
        return (1 == isverify);
    }

    public void setIsVerify(int isverify) {
        this.isverify = isverify;
    }

    public boolean isNewUser() {
        return (1 == isnew);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    public String getNickName() {
        return nickname;
    }

    /**
     * A user with no bound phone counts as a guest even if a third-party account is linked;
     * isPureGuest also requires openrope to be empty.
     */
    public boolean isGuest() {
        return TextUtils.isEmpty(phone);
    }

    public boolean isPureGuest() {
       return TextUtils.isEmpty(phone) && TextUtils.isEmpty(openrope);
    }
    public boolean isControlOn() {
        return "1".equals(controlState);
    }

    public void setState(String state) {
        this.controlState = state;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Only cancelStatus 1 reports true; cancelMsg carries the matching text.
     */
    public boolean isCancelStatus() {
        return cancelStatus == 1;
    }

    public String getCancelMsg() {
        return cancelMsg;
    }

    public String getOpenrope() {
        return openrope;
    }

    public void setOpenrope(String openrope) {
        this.openrope = openrope;
    }

}
