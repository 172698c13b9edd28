/*
 * Resolves each name under the app's internal files directory and hands the resulting File to
 * IoUtil for the read, write or delete.
 */
package com.rn.sdk.util;

import android.content.Context;

import java.io.File;

/**
 * app 私有存储空间里的文本文件；不存在或已删除的文件读出为 ""
 */
public class AppFileUtil {

    public static String readContent(Context context, String fileName) {
        return IoUtil.read(getFile(context, fileName));
    }

    public static boolean writeContent(Context context, String fileName, String content) {
        return IoUtil.write(getFile(context, fileName), content);
    }

    public static boolean deleteContent(Context context, String fileName) {
        return IoUtil.delete(getFile(context, fileName));
    }

    private static File getFile(Context context, String fileName) {
        // getFilesDir is private to the app and is removed together with the app's data.
        return new File(context.getFilesDir(), fileName);
    }
}
