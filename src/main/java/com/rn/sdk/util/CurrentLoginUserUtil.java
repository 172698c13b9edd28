/*
 * Persists the logged-in user as a JSON string in an app file named by the MD5 hex of a fixed key,
 * and reads or deletes it through AppFileUtil. saveUser serializes with User.toJSONStr, getUser
 * wraps whatever string is read back in a new User, and removeUser deletes the file.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.entity.User;

public class CurrentLoginUserUtil {

    public static void saveUser(Context context, User user) {
        Logger.d("CurrentLoginUserUtil.saveUser(...) called");
        // A null user is ignored, leaving any previously saved file untouched.
        if (user != null) {
            String userStr = user.toJSONStr();
            saveUserStr(context, userStr);
        }
    }

    public static User getUser(Context context) {
        Logger.d("CurrentLoginUserUtil.getUser(...) called");
        // Always builds a User, even when nothing was saved and the string read back is empty.
        return new User(getUserStr(context));
    }

    public static void removeUser(Context context) {
        Logger.e("CurrentLoginUserUtil.removeUser(...) is called");
        AppFileUtil.deleteContent(context, getUserFileName());
    }

    private static void saveUserStr(final Context context,final String userStr) {
        writeUserToAppFile(context, userStr);
    }

    private static String getUserStr(Context context) {
        String userStr = "";
        userStr = readUserFromAppFile(context);
        if (!TextUtils.isEmpty(userStr)) {
            Logger.d("get user Str from app file => ");
        } else {
            Logger.e("not get user Str from app file => ");
        }

        // Logs the full stored user string at debug level.
        Logger.d("locally get user Str => " + userStr);

        return userStr;
    }

    private static String readUserFromAppFile(Context context) {
        return AppFileUtil.readContent(context, getUserFileName());
    }

    private static boolean writeUserToAppFile(Context context,final String userStr) {
        return AppFileUtil.writeContent(context, getUserFileName(), userStr);
    }

    /**
     * The name is derived from the same fixed string on every call, so save, read and delete all
     * address the same file.
     */
    private static String getUserFileName() {
        return MessageDigestUtil.MD5_DIGEST_HEX("rn_current_user");
    }
}
