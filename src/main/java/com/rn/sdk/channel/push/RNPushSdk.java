/*
 * Implements IPushManager on top of JPushInterface. register starts the push library and reads its
 * registration id as the device token. It then saves the token locally, reports the token and the
 * notification setting to tracking, and submits the token to the server through PushApi. getToken
 * later serves the saved copy, so it only succeeds after a register call that found a token.
 * startPush and stopPush do not touch the push library; through submitState they only send state
 * "1" or "0" to the server.
 */
package com.rn.sdk.channel.push;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.rn.sdk.RNCode;
import com.rn.sdk.entity.Error;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.push.IPushManager;
import com.rn.sdk.push.api.PushApi;
import com.rn.sdk.track.sdkservice.R2SdkTrackApi;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.SharedPreferenceUtil;

/**
 * 推送实现，RNPush 按类名加载。设备 token 来自推送服务，保存在本地并提交到服务器。
 */
public class RNPushSdk implements IPushManager {

    /**
     * These string values are sent both to tracking and to the server as the push state.
     */
    private static final String PUSH_ON = "1";
    private static final String PUSH_OFF = "0";

    @Override
    public void register(Context context) {
        // Returns before the library is initialised when the manifest switch is off, so no token
        // is saved and getToken keeps failing.
        if (!MetadataUtil.isSupportPush(context)) {
            Logger.e("push is off: rn_push_state is not 1");
            return;
        }
        JPushInterface.init(context);
        final String token = JPushInterface.getRegistrationID(context);
        // An empty id is tracked with an empty token and nothing is saved or submitted, so only a
        // later register call can store a token.
        if (TextUtils.isEmpty(token)) {
            R2SdkTrackApi.getInstance().trackPushApp("", "no token");
            return;
        }
        // The token is saved before the submit, so getToken works even when the server call fails.
        SharedPreferenceUtil.savePushToken(context, token);
        // Sends "1" when the system lets this app show notifications, and "0" when it does not or
        // when no NotificationManager is available.
        R2SdkTrackApi.getInstance().trackPushSystem(token, isNotificationEnabled(context) ? PUSH_ON : PUSH_OFF);
        PushApi.getInstance().submitPushRegId(context, token, new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData successData) {
                R2SdkTrackApi.getInstance().trackPushApp(token, R2SdkTrackApi.SUCCESS);
            }

            // A cancelled submit is neither tracked nor reported.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Error error) {
                R2SdkTrackApi.getInstance().trackPushApp(token, error.getMsg());
            }
        });
    }

    @Override
    public void unregister(Context context) {
        JPushInterface.stopPush(context);
    }

    @Override
    public void setAlias(Context context, String roleId) {
        JPushInterface.setAlias(context, 0, roleId);
    }

    @Override
    public void getToken(Context context, RNCallback callback) {
        String token = SharedPreferenceUtil.getPushToken(context);
        if (TextUtils.isEmpty(token)) {
            // -404 with null data means no token is saved: register never ran, push was switched
            // off, or the library returned no id.
            callback.onCompleted(-404, "no push token", null);
        } else {
            callback.onCompleted(RNCode.OK, "success", token);
        }
    }

    @Override
    public void stopPush(Context context, RNCallback callBack) {
        submitState(context, PUSH_OFF, callBack);
    }

    @Override
    public void startPush(Context context, RNCallback callBack) {
        submitState(context, PUSH_ON, callBack);
    }

    @Override
    public void getNotificationCenterStatus(Context context, RNCallback callBack) {
        // The data here is a Boolean, unlike the "1"/"0" strings that startPush and stopPush
        // submit.
        callBack.onCompleted(RNCode.OK, "success", isNotificationEnabled(context));
    }

    /**
     * Maps each PushApi outcome onto the RNCallback. Success passes the response, cancel gives
     * RNCode.CANCEL, and an error passes the server's code and message. callBack must not be null,
     * since every branch calls it.
     */
    private void submitState(Context context, String state, final RNCallback callBack) {
        PushApi.getInstance().submitPushState(context, state, new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData successData) {
                callBack.onCompleted(RNCode.OK, "success", successData);
            }

            @Override
            public void onCancel() {
                callBack.onCompleted(RNCode.CANCEL, "cancelled", null);
            }

            @Override
            public void onError(Error error) {
                callBack.onCompleted(error.getCode(), error.getMsg(), null);
            }
        });
    }

    private boolean isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager counts as notifications being disabled.
        return manager != null && manager.areNotificationsEnabled();
    }
}
