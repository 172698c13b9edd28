/*
 * Base for every response type: the String constructor parses the server text, reads the common
 * code and message, then hands the parsed object to the subclass's parseData. Subclasses read
 * their own fields there, and getError turns a non-zero code into an error object.
 */
package com.rn.sdk.entity.response;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 后台返回的 responseData 数据结构
 */
public abstract class ResponseData {

    public volatile JSONObject rawJsonData;

    public String getOriginalServerResponseString() {
        return originalServerResponseString;
    }

    public String originalServerResponseString;

    /**
     * 基础字段 code
     * 成功值 0, 其他错误码 非0
     */
    public int code;

    /**
     * 基础字段 message
     * 返回错误信息或者成功信息
     */
    public String msg;

    private static final String _CODE_ = "code";
    private static final String _MSG_ = "message";

    public ResponseData(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public JSONObject getRawJsonData() {
        return rawJsonData;
    }

    /**
     * getRespValueByKey    <br/>
     *
     * @param key  要获取的返回值的 key
     * @return 从 rawJsonData 里面取出的值
     */
    public String getRespValueByKey(final String key) {
        // Returns "" for an empty key, for a missing key, and when rawJsonData is null, as it is
        // after the code-and-message constructor.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (rawJsonData == null) {
            return "";
        }

        return rawJsonData.optString(key, "");
    }

    public JSONObject mDataJSON;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResponseData (String originalJsonResponseStr) {

        if (!TextUtils.isEmpty(originalJsonResponseStr)) {
            this.originalServerResponseString = originalJsonResponseStr;

            try {
                rawJsonData = new JSONObject(originalJsonResponseStr);
            }catch (Exception e) {
                e.printStackTrace();
                rawJsonData = null;
            }
        }
        
        // Null, empty or unparsable input leaves an empty object here, so code falls back to -1,
        // msg falls back to "", and getError reports an error.
        if (rawJsonData == null) {
            rawJsonData = new JSONObject();
        }

        code = rawJsonData.optInt(_CODE_, -1);
        msg = rawJsonData.optString(_MSG_, "");

        // Runs after the original text and rawJsonData are set, so overrides may reparse
        // getOriginalServerResponseString; the whole root object is passed, not a nested data
        // field.
        parseData(rawJsonData);
    }

    @Override
    public String toString() {
        return rawJsonData.toString();
    }

    protected abstract void parseData(JSONObject data);


    /**
     * 转化成输出错误的格式
     */
    public com.rn.sdk.entity.Error getError() {
        if(code == 0) {
            return null;
        }
        return new com.rn.sdk.entity.Error(code, msg);
    }
}
