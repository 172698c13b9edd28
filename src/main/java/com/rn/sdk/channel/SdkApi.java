/*
 * Posts UC's session id to the backend's cnplatLoginNew/openLogin request for login verification,
 * with the channel uc and the sid wrapped in a JSON data field; the reply goes to the caller's
 * callback.
 */
package com.rn.sdk.channel;

import android.content.Context;

import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.execute.net.RTApiRequest;

import org.json.JSONObject;

public class SdkApi {

    public static void verifyAliGamesLogin(Context mContext, String sid, R2Callback<ResponseBaseData> dataHandler) {
        // 构造API
        RTApiRequest request = new RTApiRequest(mContext, "cnplatLoginNew", "openLogin");
        request.addPostData("channel", "uc");
        // 将SDK返回的sid作为一个参数POST提交到后台进行验证
        JSONObject obj = new JSONObject();
        try {
            obj.put("sid", sid);// onLoginSucc()结果中的sid
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent as JSON text, e.g. {"sid":"abc"}.
        request.addPostData("data", obj.toString());
        // 执行请求
        request.executeAsyncWithCallback(dataHandler);
    }
}
