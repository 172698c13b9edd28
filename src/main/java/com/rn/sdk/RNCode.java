package com.rn.sdk;

/**
 * Result codes passed to RNCallback.onCompleted. Values are unique but not in declaration order,
 * so compare by name.
 */
public class RNCode {

    public static final int OK = 0;        //成功: success
    public static final int CANCEL = -1;   //取消: cancel
    public static final int CLOSE = -2;    //关闭: close
    public static final int SWITCH_SUCCESS = 1;   //切换账号成功: switch success
    public static final int LOGOUT = 6;    //登出：logout
    public static final int OPEN_GM = 3;    //开启cp界面：open cp gm
    public static final int NOT_LOGIN = 4;  //还没有登录//not login
    public static final int WECHAT_NOT_INSTALLED = 5; //没有安装微信
    public static final int BOUND_SUCCESS = 2;    //绑定账号成功: success
    public static final int THIRD_LOGIN_SUCCESS = 7;//三方登录成功
    public static final int UN_SUPPORT_REAL_NAME = 8;//不支持实名认证
}
