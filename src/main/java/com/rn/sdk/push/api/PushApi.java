/*
 * Singleton that submits push data to the server. Each method builds an RTApiRequest from the
 * context and two fixed strings, adds one post field, and executes it asynchronously with the
 * caller's R2Callback.
 */
package com.rn.sdk.push.api;

import android.content.Context;

import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.execute.net.RTApiRequest;

/**
 * 推送请求Api接口
 */
public class PushApi {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile PushApi SINGLETON;

    private PushApi() {
    }

    public static PushApi getInstance() {
        if (SINGLETON == null) {
            synchronized (PushApi.class) {
                if (SINGLETON == null) {
                    SINGLETON = new PushApi();
                }
            }
        }
        return SINGLETON;
    }

    /**
     * 消息推送状态提交
     *
     * @param pushState 推送状态
     */
    public void submitPushState(Context mContext, String pushState, R2Callback<ResponseBaseData> callback) {
        RTApiRequest request = new RTApiRequest(mContext, "cnplatMessagePush", "turnStatus");
        // The state string is sent as given under "status"; this method does not check its value.
        request.addPostData("status", pushState);
        request.executeAsyncWithCallback(callback);
    }

    /**
     * 推送设备id提交
     */
    public void submitPushRegId(Context mContext, String pushToken, R2Callback<ResponseBaseData> callback) {
        RTApiRequest request = new RTApiRequest(mContext, "cnplatMessagePush", "addPushRegId");
        // The push token is sent under "regId", using the same fixed first string as
        // submitPushState.
        request.addPostData("regId", pushToken);
        request.executeAsyncWithCallback(callback);
    }
}
