/*
 * Reads an update URL from the "data" key at the top level of the response; a missing key gives an
 * empty string.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class UpdateResponseData extends ResponseData {
    /**
     * 取自 data 字段
     */
    private String url;



    public UpdateResponseData(String originalJsonResponseStr) {
        super(originalJsonResponseStr);
    }

    @Override
    protected void parseData(JSONObject data) {
        url = data.optString("data", "");
    }

    public String getUrl() {
        return url;
    }
}
