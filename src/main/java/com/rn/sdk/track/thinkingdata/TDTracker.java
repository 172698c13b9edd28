/*
 * Holds the SDK's own ThinkingAnalyticsSDK instance behind a lazily created singleton.
 * initThinkingDataSDK reads the app id and points the library at the track/ta path of the server
 * URL. It identifies the instance with the saved device id and only then publishes it to the
 * volatile mTdSdk field. The other methods skip their work while mTdSdk is null.
 */
package com.rn.sdk.track.thinkingdata;

import android.app.Application;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.rn.sdk.base.RequestUrl;
import com.rn.sdk.util.DeviceInfoUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MetadataUtil;

import org.json.JSONObject;

/**
 * SDK 自己的 ThinkingData 实例：app id 取自 manifest 的 RN_TA_APP_ID，上报到 SDK 服务器。
 * 初始化之前的调用只记录日志，不会失败。
 */
public class TDTracker {

    private static volatile TDTracker instance;
    private volatile ThinkingAnalyticsSDK mTdSdk;

    private TDTracker() {
    }

    public static TDTracker getInstance() {
        if (instance == null) {
            synchronized (TDTracker.class) {
                if (instance == null) {
                    instance = new TDTracker();
                }
            }
        }
        return instance;
    }

    public void initThinkingDataSDK(Application application) {
        String appId = MetadataUtil.getValue(application, "RN_TA_APP_ID");
        // Without an app id the tracker stays uninitialised, so every later trackEvent call only
        // logs.
        if (TextUtils.isEmpty(appId)) {
            Logger.e("TDTracker: RN_TA_APP_ID is not set");
            return;
        }
        // With RN_SERVER_URL set to "x/", events go to "x/track/ta".
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(application, appId,
                RequestUrl.getTrackURL(application, "ta"));
        sdk.identify(DeviceInfoUtil.getSaveDeviceId(application));
        mTdSdk = sdk;
    }

    public void trackEvent(String eventName, JSONObject properties) {
        if (mTdSdk == null) {
            Logger.e("TDTracker not initialized, event dropped: " + eventName);
            return;
        }
        mTdSdk.track(eventName, properties);
    }

    public void thinkingAnalyticsLogin(String accountId) {
        if (mTdSdk != null) {
            mTdSdk.login(accountId);
        }
    }

    public void thinkingAnalyticsLogout() {
        if (mTdSdk != null) {
            mTdSdk.logout();
        }
    }
}
