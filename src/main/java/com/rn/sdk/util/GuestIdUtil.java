/*
 * Keeps a stable guest ID in an app file named by the MD5 hex of a fixed key. The first read finds
 * the file empty, generates a UUID, saves it and returns it, and later reads return the saved
 * value.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.text.TextUtils;

public class GuestIdUtil {
    public static String getGuestId(Context ctx) {
        return getGuestIdFromFile(ctx);
    }

    private static String getGuestIdFromFile(Context ctx) {
        Logger.d("GuestIdUtil getGuestIdFromFile() called");
        String guestId = readGuestIdFromAppFile(ctx);

        if (TextUtils.isEmpty(guestId)) {
            Logger.d("no guest id from app file");
            guestId = UUIDUtil.generateUUID();
            // The new ID is returned even if the write fails, in which case the next call
            // generates a different one.
            saveGuestIdToFile(ctx, guestId);
        } else {
            Logger.d("get guest id from app file");
        }

        return guestId;
    }

    /**
     * Public, so a caller can overwrite the stored ID; the next getGuestId call then returns it.
     */
    public static void saveGuestIdToFile(Context ctx, final String guestId) {
        Logger.d("GuestIdUtil.saveGuestIdToFile() called");
        if (writeGuestIdToAppFile(ctx, guestId)) {
            Logger.d("guest id saved in app file");
        }
    }

    private static String readGuestIdFromAppFile(Context ctx) {
        return AppFileUtil.readContent(ctx, getGuestIdFileName());
    }

    private static boolean writeGuestIdToAppFile(Context ctx, final String guestId) {
        return AppFileUtil.writeContent(ctx, getGuestIdFileName(), guestId);
    }

    private static String getGuestIdFileName() {
        return MessageDigestUtil.MD5_DIGEST_HEX("rn_guest_id");
    }
}
