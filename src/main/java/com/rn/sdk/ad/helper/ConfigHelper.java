/*
 * Saves and reads one int under the preference key "tthiddenmoney", and both methods share that
 * key through SharedPreferenceUtil.
 */
package com.rn.sdk.ad.helper;

import android.content.Context;

import com.rn.sdk.util.SharedPreferenceUtil;

public class ConfigHelper {

    public static void setTtHiddenMoney(Context context, int tt_hidden_money) {
        SharedPreferenceUtil.putInt(context, "tthiddenmoney", tt_hidden_money);
    }

    public static int getTtHiddenMoney(Context context) {
        return SharedPreferenceUtil.getInt(context, "tthiddenmoney");
    }

}
