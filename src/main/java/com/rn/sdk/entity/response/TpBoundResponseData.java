/*
 * Reads the open id returned after binding a third-party account from the top-level "openid" key,
 * defaulting to empty.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

/**
 * 绑定第三方接口回包
 */
public class TpBoundResponseData extends ResponseData {
    private String openId;

    public TpBoundResponseData(String originalJsonResponseStr) {
        super(originalJsonResponseStr);
    }

    @Override
    protected void parseData(JSONObject data) {
        openId = data.optString("openid", "");
    }

    public String getOpenId(){
        return openId;
    }
}
