/*
 * Holds two pieces of process-wide static state: a one-second throttle timestamp, and a count of
 * started activities that tracks whether the app is in the foreground. Registering the lifecycle
 * callbacks on the Application drives the counter. Transitions to foreground and background are
 * forwarded to R2AIHelpApi's onStart and onStop, and isAppInBackground reads the resulting flag.
 * The flag starts as true until the first activity starts.
 */
package com.rn.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.rn.sdk.util.aihelp.R2AIHelpApi;

public class CommonUtil {

    /**
     * Time in ms of the last call to canDoing that returned true; it starts at 0, so the first
     * call passes.
     */
    private static long ts;

    /**
     * Returns true at most once per 1000 ms window. For example, calls at t=5000 and t=5800 give
     * true then false, and a call at t=6001 gives true again.
     */
    public static boolean canDoing() {
        long current = System.currentTimeMillis();
        if ((current - ts) > 1000) {
            ts = current;
            return true;
        }
        return false;
    }
    // 应用生命周期
    private static boolean isAppInBackground = true;
    private static int startedActivityCount = 0;

    public static void registerActivityLifecycleCallbacks(Application application) {
        if(application == null){
            Logger.e("please complete sdk_plugin  initialization first");
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A count of 0 means no activity is started, so this start is the switch to
                // foreground. Counting rather than using a boolean means a hop between two
                // activities, where the new one starts before the old one stops, is not reported
                // as a transition.
                if (startedActivityCount == 0) {
                    // 应用从后台切换到前台
                    isAppInBackground = false;
                    Log.d("rn_sdk", "应用已进入前台 (App in foreground)");
                    R2AIHelpApi.getInstance().onStart();
                }
                startedActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Only reaching zero counts as going to background; a stop while another activity
                // is still started just decrements.
                startedActivityCount--;
                if (startedActivityCount == 0) {
                    // 应用从前台切换到后台
                    isAppInBackground = true;
                    Log.d("rn_sdk", "应用已切换到后台 (App in background)");
                    R2AIHelpApi.getInstance().onStop();

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
    public static boolean isAppInBackground() {
        return isAppInBackground;
    }

}
