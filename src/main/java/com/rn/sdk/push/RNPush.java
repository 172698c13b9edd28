/*
 * Front for an IPushManager implementation that the constructor loads by reflection from a fixed
 * class name. If that class cannot be loaded or created, pushManager stays null. Each public
 * method then logs an error and does nothing, except getPushToken, which answers its callback with
 * -404.
 */
package com.rn.sdk.push;

import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.util.Logger;

public class RNPush {

    private static volatile RNPush instance;
    /**
     * Static but assigned in the public constructor, so every new RNPush reloads the manager
     * shared by all instances. Null means no plugin is available.
     */
    private static IPushManager pushManager;

    public static RNPush getInstance() {
        if (instance == null) {
            synchronized (RNPush.class) {
                if (instance == null) {
                    instance = new RNPush();
                }
            }
        }
        return instance;
    }

    public RNPush() {
        Logger.i("Push instance created");
        try {
            // newInstance needs a public no-argument constructor. Any failure, including a
            // ClassCastException when the class is not an IPushManager, is caught and leaves
            // pushManager unchanged.
            Class<?> clazz = Class.forName("com.rn.sdk.channel.push.RNPushSdk");
            pushManager = (IPushManager) clazz.newInstance();
        } catch (Exception e) {
            Logger.e("Push is not currently used");
            e.printStackTrace();
        }
    }

    private boolean isPluginInited() {
        if (pushManager == null) {
            Logger.e("Push is not currently used");
            return false;
        }
        return true;
    }

    public void register(Context context) {
        if (isPluginInited())
            pushManager.register(context);
    }

    public void unregister(Context context) {
        if (isPluginInited())
            pushManager.unregister(context);
    }

    public void setAlias(Context context, String userId) {
        // A null or empty id returns before the plugin check, so nothing is logged in that case.
        if (TextUtils.isEmpty(userId))
            return;
        if (isPluginInited())
            pushManager.setAlias(context, userId);
    }


    /**
     * This is the only method that answers the callback when no plugin is loaded; stopPush,
     * startPush and getPushState never call it then.
     */
    public void getPushToken(Context context, RNCallback callback) {
        if (isPluginInited())
            pushManager.getToken(context, callback);
        else
            callback.onCompleted(-404, "Push is not currently used", null);
    }

    public void stopPush(Context context, RNCallback callback) {
        if (isPluginInited())
            pushManager.stopPush(context, callback);
    }

    public void startPush(Context context, RNCallback callback) {
        if (isPluginInited())
            pushManager.startPush(context, callback);
    }

    public void getPushState(Context context, RNCallback callback) {
        if (isPluginInited())
            pushManager.getNotificationCenterStatus(context, callback);
    }
}
