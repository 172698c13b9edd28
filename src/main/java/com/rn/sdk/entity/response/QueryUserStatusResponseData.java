/*
 * Reads the user's verification state, age, holiday and isNoLand flags, bound phone and linked
 * third-party open ids from a status-query response. Every value comes from a fresh parse of the
 * original response text. The getters derive booleans from these values, using the same guest
 * rules as the login response.
 */
package com.rn.sdk.entity.response;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUserStatusResponseData extends ResponseData {
    /**
     * 0 未实名
     * 1 实名
     * 默认0
     */
    public String verify;

    public int age;

    public int holiday;

    public int isNoLand;

    public String phone;
    public String openrope;
    public String qqOpenId;
    public String wxOpenId;
    public String tapOpenId;

    public QueryUserStatusResponseData(String originalJsonResponseStr) {
        super(originalJsonResponseStr);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // If this parse fails, every field stays null or 0, so isGuest and isPureGuest both
            // report true and isVerified reports false.
            JSONObject jsonObject = new JSONObject(getOriginalServerResponseString());

            phone = jsonObject.optString("phone", "");
            openrope = jsonObject.optString("openRope", "");

            // Treats an empty object or array as no linked account, matching LoginResponseData.
            if ("{}".equalsIgnoreCase(openrope) ||
                    "[]".equalsIgnoreCase(openrope)) {
                // 解决openrope 字段有的时候会返回 "{}" 或 "[]" 的情况
                openrope = "";
            }

            if (!TextUtils.isEmpty(openrope)) {
                try {
                    // Invalid openrope JSON is swallowed, leaving the three open ids null.
                    JSONObject openropeJson = new JSONObject(openrope);
                    qqOpenId = openropeJson.optString("13", "");
                    wxOpenId = openropeJson.optString("12", "");
                    tapOpenId = openropeJson.optString("39", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            verify = jsonObject.optString("verify", "0");
            age = jsonObject.optInt("age");
            holiday = jsonObject.optInt("holiday");

            isNoLand = jsonObject.optInt("isNoLand");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getVerify() {
        return verify;
    }

    public boolean isVerified() {
        // Only "1" counts as verified; the default "0" and any other text do not.
        return "1".equals(verify);
    }

    public boolean isNoLandUser() {
        return (1 == isNoLand);
    }

    public boolean isGuest() {
        return TextUtils.isEmpty(phone);
    }

    public boolean isPureGuest() {
       return TextUtils.isEmpty(phone) && TextUtils.isEmpty(openrope);
    }
}
