/*
 * Wraps a ThinkingAnalyticsSDK instance configured with the game's own parameters.
 * initCpThinkingDataSDK builds and configures the instance and only then publishes it to the
 * volatile mCpSdk field. Other threads therefore see either null or a fully set up instance. Every
 * other method checks mCpSdk first and drops the call while it is null. trackCpFirstEvent keeps
 * the check ids it has already seen in shared preferences.
 */
package com.rn.sdk.track.thinkingdata;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.rn.sdk.util.Logger;
import com.rn.sdk.util.SharedPreferenceUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 游戏自己的 ThinkingData 实例，由游戏传入的参数创建。初始化之前什么也不做，
 * getTDCpTracker() 为 null。首次事件按 check id 只上报一次。
 */
public class TDCpTracker {

    private static final String FIRST_EVENT_CHECK_IDS = "rn_td_cp_first_check_ids";

    /**
     * Double-checked locking; volatile makes the fully constructed object visible to threads that
     * skip the lock.
     */
    private static volatile TDCpTracker instance;
    private volatile ThinkingAnalyticsSDK mCpSdk;
    /**
     * The application context used for the shared-preference reads in trackCpFirstEvent. It is
     * written before the volatile mCpSdk, so it is ready whenever mCpSdk is non-null.
     */
    private Context mContext;

    private TDCpTracker() {
    }

    public static TDCpTracker getInstance() {
        if (instance == null) {
            synchronized (TDCpTracker.class) {
                if (instance == null) {
                    instance = new TDCpTracker();
                }
            }
        }
        return instance;
    }

    public void initCpThinkingDataSDK(Context context, String appId, String serverUrl, String distinctId,
                                      List<ThinkingAnalyticsSDK.AutoTrackEventType> typeList, JSONObject superProperties) {
        mContext = context.getApplicationContext();
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(mContext, appId, serverUrl);
        // identify is skipped for a null or empty distinctId.
        if (!TextUtils.isEmpty(distinctId)) {
            sdk.identify(distinctId);
        }
        sdk.setSuperProperties(superProperties);
        // Auto tracking is enabled only when at least one event type is given.
        if (typeList != null && !typeList.isEmpty()) {
            sdk.enableAutoTrack(typeList);
        }
        mCpSdk = sdk;
    }

    public void thinkingAnalyticsCpLogin(String accountId) {
        if (mCpSdk != null) {
            mCpSdk.login(accountId);
        }
    }

    public void thinkingAnalyticsCpLogout() {
        if (mCpSdk != null) {
            mCpSdk.logout();
        }
    }

    public ThinkingAnalyticsSDK getTDCpTracker() {
        return mCpSdk;
    }

    public void trackCpEvent(String eventName, JSONObject properties) {
        if (mCpSdk == null) {
            Logger.e("TDCpTracker not initialized, event dropped: " + eventName);
            return;
        }
        mCpSdk.track(eventName, properties);
    }

    /**
     * Tracks the event only the first time its check id is seen on this device.
     */
    public synchronized void trackCpFirstEvent(String eventName, JSONObject properties, String checkId) {
        if (mCpSdk == null) {
            Logger.e("TDCpTracker not initialized, first event dropped: " + eventName);
            return;
        }
        Set<String> saved = SharedPreferenceUtil.getStringSet(mContext, FIRST_EVENT_CHECK_IDS);
        // The stored set is copied before adding, because a set returned by SharedPreferences must
        // not be modified in place.
        Set<String> checkIds = saved == null ? new HashSet<String>() : new HashSet<>(saved);
        if (!checkIds.add(checkId)) {
            Logger.d("TDCpTracker first event already tracked: " + eventName + ", " + checkId);
            return;
        }
        // The id is saved before track is called, so an exception in track still leaves the event
        // marked as sent.
        SharedPreferenceUtil.putStringSet(mContext, FIRST_EVENT_CHECK_IDS, checkIds);
        mCpSdk.track(eventName, properties);
    }
}
