/*
 * Every log call first checks one static debug flag, then goes to android.util.Log under the
 * caller's tag or the fixed "rn_sdk" tag. The first isDebugOn call sets the flag from the system
 * locale. setEnableLog can overwrite it afterwards, but a value set before that first check is
 * replaced by the locale result.
 */
package com.rn.sdk.util;

import android.content.res.Resources;
import android.util.Log;

import java.util.Locale;

public class Logger {

    /**
     * Stays true until the first isDebugOn call has derived isDebug from the locale.
     */
    private static boolean isFirst = true;
    private static boolean isDebug = false;
    private static final String TAG = "rn_sdk";

    public static void i(final String message) {
        if (!isDebugOn()) {
            return;
        }
        i(TAG, buildMessage(message));
    }

    public static void i(String tag, String msg) {
        if (!isDebugOn()) {
            return;
        }
        Log.i(tag, msg);
    }

    public static void d(final String message) {
        if (!isDebugOn()) {
            return;
        }
        d(TAG, buildMessage(message));
    }

    public static void d(String tag, String msg) {
        if (!isDebugOn()) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void e(final String message) {
        if (!isDebugOn()) {
            return;
        }
        e(TAG, buildMessage(message));
    }

    public static void e(String tag, String msg) {
        if (!isDebugOn()) {
            return;
        }
        Log.e(tag, msg);
    }

    public static boolean isDebugOn() {
        if (isFirst) {
            isFirst = false;
            Resources resources = Resources.getSystem();
            Locale locale = resources.getConfiguration().locale;
            // Joins language and country, for example "ja-JP", and turns debug on when that text
            // contains "ja" anywhere; "en-US" gives false.
            isDebug = (locale.getLanguage() + "-" + locale.getCountry()).contains("ja");
        }
        return isDebug;
    }

    public static void setEnableLog(boolean isEnable) {
        Logger.isDebug = isEnable;
    }

    /**
     * Returns the message unchanged, so the tagless overloads log exactly what they are given.
     */
    private static String buildMessage(String msg) {
        return msg;
    }

}
