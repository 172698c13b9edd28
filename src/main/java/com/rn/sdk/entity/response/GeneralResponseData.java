/*
 * Keeps a server response whose payload is exposed as JSON text instead of typed fields.
 */
package com.rn.sdk.entity.response;

import org.json.JSONObject;

public class GeneralResponseData extends ResponseData {

    public String dataJsonStr = "";

    /**
     * Builds a response from a code and message alone; parseData is not run, so dataJsonStr keeps
     * its empty default.
     */
    public GeneralResponseData(int code, String errorMsg) {
        super(code, errorMsg);
    }

    public GeneralResponseData(String originalJsonResponseStr) {
        super(originalJsonResponseStr);
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data == null) {
            dataJsonStr = "";
        } else {
            dataJsonStr = data.toString();
        }
    }

    public String getDataJsonStr() {
        return dataJsonStr;
    }
}
