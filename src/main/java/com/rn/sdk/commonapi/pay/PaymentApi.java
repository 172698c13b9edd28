/*
 * Builds the payment-service requests (product lookup, order creation, order history and pay
 * status) and sends each one asynchronously through RTApiRequest to the caller's R2Callback.
 * Product IDs are joined into one comma-separated field by getRequestProductIds. Order creation
 * mixes caller data from RNPayData with the game ID read through MetadataUtil. Every method except
 * queryProducts calls setLoginToken.
 */
package com.rn.sdk.commonapi.pay;

import android.content.Context;

import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.execute.net.RTApiRequest;
import com.rn.sdk.util.MetadataUtil;

import java.util.List;

public class PaymentApi {

    /**
     * Volatile so the unlocked first check in getInstance never sees a half-constructed instance.
     */
    private static volatile PaymentApi SINGLETON;

    public static PaymentApi getInstance() {
        if (SINGLETON == null) {
            synchronized (PaymentApi.class) {
                if (SINGLETON == null) {
                    SINGLETON = new PaymentApi();
                }
            }
        }
        return SINGLETON;
    }

    private PaymentApi() {
    }

    /**
     * Joins the IDs with commas: ["a","b"] builds "a,b," and deleteCharAt then drops the trailing
     * comma, giving "a,b". A null or empty list returns "" without touching the builder, which
     * also stops deleteCharAt from running at index -1 on an empty builder. A null element is
     * appended as the text "null".
     */
    private String getRequestProductIds(List<String> productIds) {

        String ids = "";
        if (productIds != null && productIds.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String productId : productIds) {
                builder.append(productId).append(",");
            }
            ids = builder.deleteCharAt(builder.length() - 1).toString();
        }
        return ids;
    }


    public void queryProducts(Context mContext, List<String> productIds, final R2Callback<ResponseBaseData> callback) {

        RTApiRequest request = new RTApiRequest(mContext, "cnplatPayNew", "productList");
        // The product list is sent without setLoginToken, unlike the other three calls in this
        // class.
        request.addPostData("productIds", getRequestProductIds(productIds));
        request.executeAsyncWithCallback(callback);

    }


    public void createOrder(Context mContext, RNPayData payData, String channel,
                            final R2Callback<ResponseBaseData> callback) {

        RTApiRequest request = new RTApiRequest(mContext, "cnplatPayNew", "order");
        request.setLoginToken();
        // The gameId comes from MetadataUtil rather than payData, while uid, role, server, gameCno
        // and extra data come from payData; openSdkVersion is always the fixed string "5".
        request.addPostData("productId", payData.getProductid());
        request.addPostData("uid", payData.getUid());
        request.addPostData("gameId", MetadataUtil.getGameId(mContext));
        request.addPostData("roleId", payData.getRoleid());
        request.addPostData("roleName", payData.getRolename());
        request.addPostData("roleLevel", payData.getRolelevel());
        request.addPostData("extraData", payData.getExtradata());
        request.addPostData("serverId", payData.getServerid());
        request.addPostData("gameCno", payData.getGamecno());
        request.addPostData("channel", channel);
        request.addPostData("openSdkVersion", "5");
        request.executeAsyncWithCallback(callback);
    }


    public void getOrderList(Context mContext, String serverid, String roleid, final R2Callback<ResponseBaseData>
            callback) {
        RTApiRequest request = new RTApiRequest(mContext, "cnplatPayNew", "getOrders");
        request.setLoginToken();
        request.addPostData("serverId", serverid);
        request.addPostData("roleId", roleid);
        request.executeAsyncWithCallback(callback);
    }


    public void queryPayStatus(Context mContext, final R2Callback<ResponseBaseData> callback) {
        // Goes to the "cnplatVerifyNew" service rather than "cnplatPayNew" and adds no post data
        // of its own.
        RTApiRequest request = new RTApiRequest(mContext, "cnplatVerifyNew", "getUserPayNew");
        request.setLoginToken();
        request.executeAsyncWithCallback(callback);
    }
}
