/*
 * Reads a file bundled in the app's assets into a UTF-8 string by copying the stream through a
 * 2048-byte buffer into memory. A null context, an empty name or any failure gives an empty string
 * instead of an exception, so callers can't tell a missing asset from an empty one.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsFileUtil {

    public static String readContent(Context context, final String fileName) {
        String str = "";
        if (context == null || TextUtils.isEmpty(fileName)) {
            return str;
        }
        ByteArrayOutputStream bos = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            // If available() reports 0, reading is skipped entirely and the method returns "".
            if (is != null && is.available() > 0) {
                bos = new ByteArrayOutputStream();
                int len;
                byte[] b = new byte[2048];
                while ((len = is.read(b)) != -1) {
                    bos.write(b, 0, len);
                }
                bos.flush();

                byte[] bs = bos.toByteArray();
                if (bs != null && bs.length > 0) {
                    str = new String(bs, "utf-8");
                }
            }
        } catch (Exception e) {
            // Exceptions such as a missing asset are logged and swallowed, so str keeps its ""
            // value.
            Log.e("rn_sdk","exception:" + e);
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return str;
    }

}
