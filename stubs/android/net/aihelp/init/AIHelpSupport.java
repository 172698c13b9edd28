/*
 * Stand-in for the AIHelp customer-support SDK, a support service that no registry here serves.
 * It keeps what it was given: the app's config, the current user, and the entrance last shown.
 */
package net.aihelp.init;

import android.content.Context;

import net.aihelp.config.UserConfig;

public class AIHelpSupport {

    private static String domain;
    private static String appId;
    private static UserConfig userConfig;
    private static String shownEntranceId;

    public static void initialize(Context context, String domain, String appId) {
        AIHelpSupport.domain = domain;
        AIHelpSupport.appId = appId;
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static void resetUserInfo() {
        userConfig = null;
    }

    public static void show(String entranceId) {
        if (appId == null) {
            throw new IllegalStateException("AIHelp is not initialized");
        }
        shownEntranceId = entranceId;
    }

    /** The user info last given, null after a reset; for tests. */
    public static UserConfig getUserConfig() {
        return userConfig;
    }

    /** The entrance last shown; for tests. */
    public static String getShownEntranceId() {
        return shownEntranceId;
    }
}
