/*
 * Reads the identity check result, its status text and the reported age, from the top level of a
 * response.
 */
package com.rn.sdk.entity.response;

import com.rn.sdk.util.Logger;

import org.json.JSONObject;

public class IdInfoVerifyResponseData extends ResponseData {

    private String status;
    private int age;

    public IdInfoVerifyResponseData(String originalJsonResponseStr) {
        super(originalJsonResponseStr);
    }

    @Override
    protected void parseData(JSONObject data) {

        if(data == null) {
            return;
        }

        // Missing keys give age 0 and an empty status string, the optInt and optString defaults.
        this.age = data.optInt("age");
        this.status = data.optString("status");

        Logger.d("IdInfoVerifyResponseData, age = " + this.age);
        Logger.d("IdInfoVerifyResponseData, verify = " + this.status);
    }

    public String getStatus() {
        return status;
    }

    public int getAge() {
        return age;
    }
}
