/*
 * Listener an SDK user implements to receive the results of its flows: login and pay outcomes with
 * response data or a code and message, a cancelled payment, return to the login page, logout,
 * account switching, unread message counts, named service responses, real-name results, account
 * binding outcomes, and a URL passed to onOpenGM.
 */
package com.rn.sdk.inter;

import com.rn.sdk.entity.PayResponseData;
import com.rn.sdk.entity.RespData;
import com.rn.sdk.entity.response.LoginResponseData;

public interface RNSDKListener {
    void onLoginSuccess(LoginResponseData loginResponseData);

    void onLoginFailure(int code, String message);

    void onPaySuccess(PayResponseData payResponseData);

    void onPayCancel();

    void onPayFailure(int code, String message);

    /**
     * 返回游戏登录页面
     */
    void offline();

    /**
     * 退出游戏
     *
     */
    void onLogout();

    /**
     * 切换账号回调
     */
    void onSwitchAccount(int code, String message, Object data);

    /**
     * 不带请求的消息触发通知栏
     *
     * @param unreadCount 未读消息数量
     */
    void onMessageCountArrived(int unreadCount);

    /**
     * 游戏数据中心返回业务功能接口
     *
     * @param rnServiceName    调用业务方法名称
     * @param responseCallback 游戏调用后返回值
     * @param responseData     返回数据
     */
    void onCommonListener(String rnServiceName, String responseCallback, RespData responseData);

    void realNameCompleted(int status,String msg);

    void onBindAccountSuccess(String msg);

    void onBindAccountFailure(int code, String message);

    void onOpenGM(String url);

}
