/*
 * Wraps the AIHelp customer-service SDK behind a lazily created singleton. iniSdk reads the domain
 * and app id from manifest metadata and initialises AIHelpSupport only when both are non-empty,
 * then sets the inited flag. Every other call checks that flag, so calls made before a successful
 * init are logged or skipped instead of passed on, and the lifecycle methods only log the flag.
 */
package com.rn.sdk.util.aihelp;

import android.app.Application;
import android.text.TextUtils;

import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MetadataUtil;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;

/**
 * AIHelp 客服封装：配置取自 manifest 的 RN_AIHELP_DOMAIN、RN_AIHELP_APP_ID。
 * 生命周期回调可能早于 iniSdk 到达，此时只记录日志。
 */
public class R2AIHelpApi {

    /**
     * Double-checked locking: volatile makes a thread that sees a non-null instance also see the
     * fully constructed object.
     */
    private static volatile R2AIHelpApi instance;
    /**
     * Written by iniSdk and read from any thread without locking; volatile makes the true value
     * visible to those readers. Nothing sets it back to false.
     */
    private volatile boolean inited = false;

    private R2AIHelpApi() {
    }

    public static R2AIHelpApi getInstance() {
        if (instance == null) {
            synchronized (R2AIHelpApi.class) {
                if (instance == null) {
                    instance = new R2AIHelpApi();
                }
            }
        }
        return instance;
    }

    public void iniSdk(Application application) {
        String domain = MetadataUtil.getValue(application, "RN_AIHELP_DOMAIN");
        String appId = MetadataUtil.getValue(application, "RN_AIHELP_APP_ID");
        // TextUtils.isEmpty also covers null, so a missing entry leaves inited false, and every
        // later show or update call is refused.
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(appId)) {
            Logger.e("R2AIHelpApi: RN_AIHELP_DOMAIN or RN_AIHELP_APP_ID is not set");
            return;
        }
        AIHelpSupport.initialize(application, domain, appId);
        // Set only after initialize returns, so if initialize throws, the flag stays false.
        inited = true;
    }

    public void onStart() {
        Logger.d("R2AIHelpApi.onStart(), inited = " + inited);
    }

    public void onStop() {
        Logger.d("R2AIHelpApi.onStop(), inited = " + inited);
    }

    public void onDestroy() {
        Logger.d("R2AIHelpApi.onDestroy(), inited = " + inited);
    }

    public void resetUserInfo() {
        // Before init this is a silent no-op, unlike show and update, which log an error.
        if (inited) {
            AIHelpSupport.resetUserInfo();
        }
    }

    public void showAIHelpSupport(String entranceId) {
        if (!inited) {
            Logger.e("R2AIHelpApi not initialized, cannot show " + entranceId);
            return;
        }
        AIHelpSupport.show(entranceId);
    }

    public void updateUserInfo(String userId, String userName, String serverId, String userTags, JSONObject customData) {
        if (!inited) {
            Logger.e("R2AIHelpApi not initialized, user info dropped");
            return;
        }
        AIHelpSupport.updateUserInfo(new UserConfig.Builder()
                .setUserId(userId)
                .setUserName(userName)
                .setServerId(serverId)
                .setUserTags(userTags)
                .setCustomData(customData)
                .build());
    }
}
