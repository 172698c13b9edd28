/*
 * Extracts the order total and the order list, as JSON text, from an order-query response.
 */
package com.rn.sdk.entity.response;

import com.rn.sdk.util.AppUtil;
import com.rn.sdk.util.Logger;

import org.json.JSONObject;

public class GetOrdersResponseData extends ResponseData {

    private String totalAmount;

    private String ordersJsonArrayStr;

    public GetOrdersResponseData(String originalJsonResponseStr) {
        super(originalJsonResponseStr);
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getOrdersInJsonArrayString() {
        return ordersJsonArrayStr;
    }

    @Override
    protected void parseData(JSONObject data) {
        if(data == null) {
            return;
        }

        // Both keys are read from the top level of the response, because the base constructor
        // passes the whole parsed object; a missing sum yields "0".
        totalAmount = data.optString("sum", "0");
        ordersJsonArrayStr = AppUtil.optString(data, "order");

        Logger.d("GetOrdersResponseData, totalAmount = " + totalAmount);
        Logger.d("GetOrdersResponseData, ordersJsonArrayStr = " + ordersJsonArrayStr);
    }

}
