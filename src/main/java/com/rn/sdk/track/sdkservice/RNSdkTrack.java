/*
 * Gates two event paths behind flags that initAdTrack sets: events queued through
 * EventUploadHandler for local storage and upload, and custom events forwarded to AdAPI.
 * initAdTrack must run first, because it stores the context the other methods use and decides both
 * flags. Before that, trackAdEvent sends nothing and user_operations returns early.
 */
package com.rn.sdk.track.sdkservice;

import android.content.Context;

import com.rn.sdk.ad.AdAPI;
import com.rn.sdk.track.sdkservice.data.EventRequestData;
import com.rn.sdk.track.sdkservice.handler.EventUploadHandler;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.SharedPreferenceUtil;

import org.json.JSONObject;

public class RNSdkTrack {

    private volatile static RNSdkTrack instance;
    private Context mContext;
    /**
     * isiInit reflects the ad-track switch as of the last initAdTrack. isTrackAd becomes true once
     * metadata allows it, and nothing in this class sets it back to false.
     */
    private boolean isiInit = false;
    private boolean isTrackAd = false;

    private RNSdkTrack() {
    }

    public static RNSdkTrack getInstance() {
        if (instance == null) {
            synchronized (RNSdkTrack.class) {
                if (instance == null) {
                    instance = new RNSdkTrack();
                }
            }
        }
        return instance;
    }


    //初始化本地数据库统计及第三方广告统计
    public void initAdTrack(Context context, String distinct_id) {

        mContext = context;

        //加载配置，进行判断，是否进行本地存储数据操作
        if (!SharedPreferenceUtil.getAdTrackSwitch(context)) {
            Logger.e("adTrackSwitch is off, so not delete database and not init sdk server track");
            // With the switch off, any locally stored events are dropped by deleting the database.
            EventUploadHandler.getInstance(context).deleteDatabase();
            isiInit = false;

        } else {
            // Cleared again when a later init finds the switch off.
            isiInit = true;
            // The upload handler is started before the distinct id is saved.
            EventUploadHandler.getInstance(context).work();
            SharedPreferenceUtil.saveDistinctId(context, distinct_id);
        }

        //加载配置，进行判断，是否进行第三方广告SDK数据发送
        if (!"0".equals(MetadataUtil.getContainsLog(mContext))) {

            isTrackAd = true;
            AdAPI.trackCustomEvent(mContext, new JSONObject());
        }
    }

    //插入到本地数据库进行统计，并且发送到第三方广告SDK中
    public void trackAdEvent(String event_name, JSONObject event) {

        // The two gates are independent, so an event may go to the local queue, to AdAPI, to both
        // or to neither.
        if (isiInit) {
            Logger.e("trackEvent init");
            EventRequestData eventRequestData = new EventRequestData(mContext, event);
            eventRequestData.setEventName(event_name);
            eventRequestData.setEventType("track");
            EventUploadHandler.getInstance(mContext).track(eventRequestData);
        }

        if (isTrackAd) {
            AdAPI.trackCustomEvent(mContext, event);
        }

    }

    public void user_operations(String event_type, JSONObject event) {

        if (!isiInit) {
            Logger.e("user_operations not init");
            return;
        }
        // Unlike trackAdEvent, this sets only the caller's event type with no event name, and it
        // never forwards to AdAPI.
        EventRequestData eventRequestData = new EventRequestData(mContext, event);
        eventRequestData.setEventType(event_type);
        EventUploadHandler.getInstance(mContext).track(eventRequestData);

    }

    public void setAdTrackAccountID(Context context, String account_id) {

        // Saved whether or not initAdTrack has run or the switch is on.
        SharedPreferenceUtil.saveTrackAccountId(context, account_id);
    }

    public void onDestroy() {
        // Uses the context saved by initAdTrack; without it no upload handler was started.
        if (mContext == null) {
            return;
        }
        EventUploadHandler.getInstance(mContext).onDestroy();
    }
}
