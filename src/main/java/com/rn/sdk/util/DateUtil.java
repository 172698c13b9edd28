/*
 * Turns a past timestamp into a short relative-time label from the localized string array
 * rn_time_duration, stepping from minutes up through hours, days, weeks, months and years.
 */
package com.rn.sdk.util;

import android.content.Context;

public class DateUtil {

    /**
     * Returns a human-readable summary of the time elapsed since the given moment.
     */
    public static String getTimeSummary(Context context, long milliSeconds) {
        // The array must have at least 8 entries, because indices 0 through 7 are used as suffixes
        // or as whole labels.
        String[] timeStr = RNResourceUtil.getStringArray(context, "rn_time_duration");
        long duration = System.currentTimeMillis() - milliSeconds;
        // A timestamp in the future is clamped to zero elapsed time, giving the timeStr[0] label.
        if (0 > duration) {
            duration = 0;
        }
        long time = duration / (60 * 1000);// minutes
        int index = 0;

        // Each pass converts time into the next unit when it overflows the current one. For
        // example, 3 days is 4320 minutes: index 0 turns it into 72 hours, index 1 into 3 days,
        // and index 2 returns "3" + timeStr[3].
        while (time >= 0) {
            switch (index) {
                case 0:
                    if (time < 3) { // just now
                        return timeStr[0];
                    } else if (time >= 3 && time < 60) { // minutes
                        return time + timeStr[1];
                    } else { // hours
                        time = time / 60;
                    }
                    break;
                case 1:
                    if (time < 24) {
                        return time + timeStr[2];
                    } else {
                        time = time / 24;
                    }
                    break;
                case 2:
                    // Days 7 to 29 show as weeks, e.g. 20 days gives 2 + timeStr[5]. From 30 days
                    // on, months are 30-day blocks, e.g. 45 days gives 1 month.
                    if (time < 30) {
                        return time < 7 ? time + timeStr[3] : (time / 7 == 0 ? timeStr[4] : time / 7 + timeStr[5]);
                    } else {
                        time = time / 30;
                    }
                    break;
                case 3:
                    // For example, 400 days becomes 13 months at index 2, so index 3 turns it into
                    // 1 year and index 4 returns "1" + timeStr[7].
                    if (time < 12) {
                        return time + timeStr[6];
                    } else {
                        time = time / 12;
                    }
                    break;
                case 4:
                    return time + timeStr[7];
            }
            index++;
        }
        return null;
    }
}
