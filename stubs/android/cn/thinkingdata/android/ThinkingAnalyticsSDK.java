/*
 * Stand-in for the ThinkingData analytics SDK, which no registry here serves. One instance per
 * app id and server URL; each tracked event is posted, with the distinct id, the account id, the
 * super properties and its own properties, as JSON to the instance's server URL + "/sync", one
 * at a time on a background thread.
 */
package cn.thinkingdata.android;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinkingAnalyticsSDK {

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_INSTALL
    }

    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    private final String appId;
    private final String serverUrl;
    private volatile String distinctId = "";
    private volatile String accountId = "";
    private volatile JSONObject superProperties = new JSONObject();
    private volatile List<AutoTrackEventType> autoTrackTypes;

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        String key = appId + "@" + serverUrl;
        ThinkingAnalyticsSDK instance = INSTANCES.get(key);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(appId, serverUrl);
            INSTANCES.put(key, instance);
        }
        return instance;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId == null ? "" : distinctId;
    }

    public void login(String accountId) {
        this.accountId = accountId == null ? "" : accountId;
    }

    public void logout() {
        this.accountId = "";
    }

    public void setSuperProperties(JSONObject properties) {
        if (properties != null) {
            superProperties = properties;
        }
    }

    /**
     * Only keeps the list in this stub, so no automatic events are ever sent. ThinkingData, by
     * contrast, then tracks app start, end and install events by itself.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrackTypes = types;
    }

    public void track(String eventName, JSONObject properties) {
        try {
            JSONObject merged = new JSONObject(superProperties.toString());
            if (properties != null) {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    merged.put(key, properties.get(key));
                }
            }
            JSONObject event = new JSONObject();
            event.put("#type", "track");
            event.put("#event_name", eventName);
            event.put("#distinct_id", distinctId);
            event.put("#account_id", accountId);
            event.put("#time", System.currentTimeMillis());
            event.put("properties", merged);
            final JSONObject body = new JSONObject();
            body.put("#app_id", appId);
            body.put("data", new JSONArray().put(event));
            // Every event goes out in its own request straight away here, unlike ThinkingData,
            // which stores events locally and sends them in batches.
            SENDER.execute(new Runnable() {
                @Override
                public void run() {
                    send(body.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void send(String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + "/sync").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream os = connection.getOutputStream();
            os.write(body.getBytes("utf-8"));
            os.close();
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
