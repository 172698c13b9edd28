/*
 * Push-channel operations that RNPush forwards its calls to. Each takes the caller's Context; the
 * token, start, stop and status operations answer through an RNCallback instead of a return value.
 */
package com.rn.sdk.push;

import android.content.Context;

import com.rn.sdk.inter.RNCallback;

public interface IPushManager {
    /**
     * 注册推送接口
     */
    void register(Context context);

    /**
     * 卸载推送接口
     */
    void unregister(Context context);

    /**
     * 设置推送别名
     */
    void setAlias(Context context, String roleId);

    /**
     * 获取推送token
     */
    void getToken(Context context, RNCallback callback);

    /**
     * 停止推送
     */
    void stopPush(Context context, RNCallback callBack);

    /**
     * 开启推送
     */
    void startPush(Context context, RNCallback callBack);

    /**
     * 获取推送开启状态
     */
    void getNotificationCenterStatus(Context context, RNCallback callBack);
}
