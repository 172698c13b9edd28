/*
 * Stand-in for the JPush push service, which no registry here serves and which needs its own
 * servers. It gives this device one registration id (kept across launches) once init has run,
 * and keeps the stopped state and the alias it was given.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";

    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        SharedPreferences.Editor editor = sp.edit().putBoolean("stopped", false);
        if (sp.getString("regId", "").isEmpty()) {
            editor.putString("regId", UUID.randomUUID().toString().replace("-", ""));
        }
        editor.commit();
    }

    /** "" until init has registered this device. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("regId", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).commit();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // Only saved on the device here, unlike JPush, which sends the alias to its servers and
        // reports the outcome to a callback.
        prefs(context).edit().putString("alias", alias).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
