/*
 * Parses a JSON extra string into seven string fields and also keeps the parsed JSONObject.
 * Callers can then read keys beyond those seven through getRawJsonObject(). The getters and
 * setters are plain accessors. A setter changes only its own field, so the stored raw object can
 * drift from the fields once they are edited.
 */
package com.rn.sdk.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanExtraData {

    private String packageId;
    private String os;
    private String sdkVersion;
    private String channelResVersion;

    private String appVersion;

    private String platform;
    private String channel;

    private JSONObject rawJsonObject;

    /**
     * Null or empty input returns null instead of an empty object. Malformed JSON is not
     * swallowed: the JSONException is rethrown wrapped in a RuntimeException, so callers passing
     * untrusted text must catch it.
     */
    public static ScanExtraData initWithJsonObject(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }

        ScanExtraData result = new ScanExtraData();
        try {
            JSONObject json = new JSONObject(extra);
            // optString with a "" default means a missing key leaves the field as an empty string
            // rather than null. For example, {"os":"android"} gives os "android" and packageId "".
            result.setPackageId(json.optString("packageId", ""));
            result.setOs(json.optString("os", ""));
            result.setSdkVersion(json.optString("sdkVersion", ""));
            result.setChannelResVersion(json.optString("channelResVersion", ""));

            result.setAppVersion(json.optString("appVersion", ""));
            result.setPlatform(json.optString("platform", ""));
            result.setChannel(json.optString("channel", ""));
            // The parsed object is kept as is, so later getRawJsonObject() calls return this same
            // instance and changes made through it are shared.
            result.setRawJsonObject(json);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return result;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getChannelResVersion() {
        return channelResVersion;
    }

    public void setChannelResVersion(String channelResVersion) {
        this.channelResVersion = channelResVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public JSONObject getRawJsonObject() {
        return rawJsonObject;
    }

    public void setRawJsonObject(JSONObject rawJsonObject) {
        this.rawJsonObject = rawJsonObject;
    }

    @Override
    public String toString() {
        // The raw JSON object is left out, so this lists only the seven parsed fields.
        return "ScanExtraData{" +
                "packageId='" + packageId + '\'' +
                ", os='" + os + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", channelResVersion='" + channelResVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", platform='" + platform + '\'' +
                ", channel='" + channel + '\'' +
                '}';
    }
}
