/*
 * Wraps the outcome of a network call as either a response body string or an Error object; both
 * constructors are private, so instances come only from the four static factories.
 */
package com.rn.sdk.entity;

import android.text.TextUtils;

public class NetworkResponse {

    /**
     * Each factory sets exactly one of these two fields and leaves the other null.
     */
    public volatile String response = null;
    public volatile Error error = null;

    private NetworkResponse(Error error) {
        this.error = error;
    }

    private NetworkResponse(String response) {
        this.response = response;
    }

    public static NetworkResponse initSuccessResponse(final String response) {
        return new NetworkResponse(response);
    }

    public static NetworkResponse initHttpResponseCodeError(final int responseCode) {
        // The three failure factories differ by code (7002, 7001, 7000).
        return new NetworkResponse(new Error(7002, "网络异常,请重试"));
    }

    public static NetworkResponse initException(final String msg) {
        return new NetworkResponse(new Error(7001, "网络请求异常"));
    }

    public static NetworkResponse initNullResponse() {
        return new NetworkResponse(new Error(7000, "网络异常,请重试"));
    }


    public boolean isSuccess() {
        // Success depends only on the body, so initSuccessResponse("") reports false even though
        // error stays null.
        if (TextUtils.isEmpty(response)) {
            return false;
        } else {
            return true;
        }
    }

    public String getResponse() {
        return response;
    }

    public Error getError() {
        return error;
    }
}
