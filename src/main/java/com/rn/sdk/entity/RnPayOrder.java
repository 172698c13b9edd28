/*
 * Models a payment order with four public string fields, filled either directly or by parsing JSON
 * text or a JSONObject; the text parser hands off to the object parser.
 */
package com.rn.sdk.entity;

import android.text.TextUtils;

import org.json.JSONObject;

public class RnPayOrder {

    public String productName;
    public String cno;
    public String createTime;
    public String amount;

    public RnPayOrder(final String productName, final String cno, final String createTime, final String amount) {
        this.productName = productName;
        this.cno = cno;
        this.createTime = createTime;
        this.amount = amount;
    }

    public RnPayOrder() {

    }

    /**
     * An order counts as valid only when cno is non-empty; the other fields are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(this.cno);
    }

    /**
     * Empty, null or malformed text never throws: the exception is printed and an order with all
     * fields null is returned, so isValid() is false.
     */
    public static RnPayOrder buildFromJsonData(final String jsonData) {
        RnPayOrder orderData = new RnPayOrder();

        try {
            if (!TextUtils.isEmpty(jsonData)) {
                JSONObject jsonObject = new JSONObject(jsonData);
                orderData = buildFromJsonObject(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderData;
    }

    /**
     * A null object gives an order with null fields, while a parsed object gives "" for any
     * missing key, so callers should test with isValid() rather than against null.
     */
    public static RnPayOrder buildFromJsonObject(final JSONObject jsonObj) {

        RnPayOrder orderData = new RnPayOrder();
        if (jsonObj != null) {
            try {
                orderData.productName = jsonObj.optString("productName", "");
                orderData.cno = jsonObj.optString("cno", "");
                orderData.createTime = jsonObj.optString("createTime", "");
                // The amount field is read from the "price" key, not from "amount".
                orderData.amount = jsonObj.optString("price", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return orderData;
    }

}
