/*
 * Collects the fields a client needs after placing an order: order number, channel, pay type,
 * payment data and a URL, each read from the top level of the response.
 */
package com.rn.sdk.entity.response;

import com.rn.sdk.util.Logger;

import org.json.JSONObject;

/**
 * 下单接口返回的数据
 */
public class PlaceOrderResponseData extends ResponseData {

    private String cno;
    private String channel;
    private String paytype;
    private String paydata;
    private String url;

    public PlaceOrderResponseData(String originalJsonResponseStr) {
        super(originalJsonResponseStr);
    }

    @Override
    protected void parseData(JSONObject data) {


        // Every field defaults to "" when its key is missing; the fields stay null only if no
        // object is passed.
        if(data != null){
            paydata = data.optString("paydata", "");
            url = data.optString("url", "");
            cno = data.optString("cno", "");
            channel = data.optString("channel", "");
            paytype = data.optString("paytype", "");
            Logger.d("paydata => " + paydata);
        }
    }

    public String getCno() {
        return cno;
    }

    public String getChannel() {
        return channel;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getPaydata() {
        return paydata;
    }

    public String getUrl() {
        return url;
    }
}
