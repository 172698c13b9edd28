/*
 * Holds the phone number returned after a binding request, read from the top level of the server
 * response.
 */
package com.rn.sdk.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

public class BoundResponseData extends ResponseData {
    private String phone;

    public BoundResponseData(String respStr) {
        super(respStr);
    }

    @Override
    protected void parseData(JSONObject json) {
        // phone 从完整的原始响应中读取
        try {
            // Reparses the stored original text instead of using the passed object; if that parse
            // fails, phone stays null.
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
