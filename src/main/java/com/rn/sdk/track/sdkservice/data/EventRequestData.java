/*
 * Builds the JSON body of one tracked event. The constructor fills the common identity fields from
 * stored preferences, and the setters add the id, the name and the type. toRequestPostParameters
 * then stamps the time and attaches the properties object. It reads the map at the moment it is
 * called, so it has to run after the setters.
 */
package com.rn.sdk.track.sdkservice.data;

import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.util.RequestParamsMap;
import com.rn.sdk.util.SharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 构造{@link Event}的请求参数
 */

public class EventRequestData {
    private static final String _ACCOUNT_ID = "#account_id";//requireds
    private static final String _DISTINCT_ID = "#distinct_id";//required 未登录用户唯一ID
    private static final String _TIME = "#time";//requireds
    private static final String _DATA_ID = "#uuid";
    private static final String _EVENT_NAME = "#event_name";//required
    private static final String _EVENT_TYPE = "#type";//required

    private static final String _PROPERTIES = "properties";//required


    private Context mContext;

    //操作基本数剧
    private volatile RequestParamsMap postData;
    /**
     * This must not be null, because toRequestPostParameters calls length() on it.
     */
    private JSONObject mProperties;
    private Map<String, String> mExtraFields;

    void setExtraFields(Map<String, String> extraFields) {
        this.mExtraFields = extraFields;
    }

    public EventRequestData(Context context, JSONObject json) {
        this.mContext = context;
        this.mProperties = json;

        initPostData();
    }

    /**
     * 公共基本数据初始化
     */
    private void initPostData() {
        postData = new RequestParamsMap();
        /**
         * 初始化公共属性：可作为domain或者event级别的数据
         *{@link #_DISTINCT_ID, #ACCOUNT_ID}
         */
        postData.put(_DISTINCT_ID, SharedPreferenceUtil.getDistinctId(mContext));
        // #distinct_id is always put. #account_id is put only when the stored value is non-empty,
        // so a request with no stored account has no such key at all.
        String aid = SharedPreferenceUtil.getTrackAccountId(mContext);
        if (!TextUtils.isEmpty(aid)) {
            postData.put(_ACCOUNT_ID, aid);
        }
    }

    public void setDataId(final String dataId) {
        // An empty or null id is ignored and any earlier value stays in place. The name and type
        // setters below follow the same rule.
        if (!TextUtils.isEmpty(dataId)) {
            postData.put(_DATA_ID, dataId);
        }
    }

    public void setEventName(final String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            postData.put(_EVENT_NAME, eventName);
        }
    }

    public void setEventType(final String eventType) {
        if (!TextUtils.isEmpty(eventType)) {
            postData.put(_EVENT_TYPE, eventType);
        }
    }

    public String toRequestPostParameters() {
        // The time is taken at serialization, not at construction. When called from Event's
        // constructor, that is right after the id is set.
        String time = geTime();
        postData.put(_TIME, time);
        //转换JSON转换请求参数
        JSONObject postParamsJson = new JSONObject(postData);
        try {
            // An empty properties object is replaced by a fresh empty one, so the output normally
            // has a "properties" key holding an object. If put throws a JSONException, the key is
            // left out and the rest is still returned.
            if (mProperties.length() == 0) {
                postParamsJson.put(_PROPERTIES, new JSONObject());
            } else {
                postParamsJson.put(_PROPERTIES, mProperties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postParamsJson.toString();
    }

    /*
     * 获取当前格式化后的时间
     */
    private String geTime() {
        long nowTime = System.currentTimeMillis();
        // A new formatter is built on each call, so no formatter instance is shared between
        // threads. The pattern keeps millisecond precision.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        return simpleDateFormat.format(new Date(nowTime));
    }
}
