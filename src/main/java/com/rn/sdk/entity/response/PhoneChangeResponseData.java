/*
 * Reads the phone number from the top level of a phone-change response by reparsing its original
 * text.
 */
package com.rn.sdk.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneChangeResponseData extends ResponseData {

    private String phone;

    public PhoneChangeResponseData(String originalJsonResponseStr) {
        super(originalJsonResponseStr);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Reset first so that a parse failure leaves an empty string rather than null.
        phone = "";
        try {
            JSONObject jsonObject = new JSONObject(getOriginalServerResponseString());
            phone = jsonObject.optString("phone", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getPhone() {
        return phone;
    }
}
