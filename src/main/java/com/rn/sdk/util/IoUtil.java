/*
 * Small file helpers: write replaces a file's whole contents with a UTF-8 string, creating parent
 * directories and the file when absent; read loads a whole file as UTF-8; delete removes a regular
 * file. Failures return false or "" and print the stack trace instead of throwing, and closeStream
 * closes streams quietly for the finally blocks.
 */
package com.rn.sdk.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class IoUtil {

    public static boolean write(File file, final String content) {

        boolean success = false;
        if(file == null || content == null){
            return success;
        }
        Closeable closeable = null;
        try {
            // The results of mkdirs and createNewFile are only logged; if either fails, opening
            // the FileOutputStream below throws and write returns false.
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                if (null != parentFile) {
                    // 创建文件夹
                    if (!parentFile.exists()) {
                        final boolean mkdirs = parentFile.mkdirs();
                        if (mkdirs) {
                            Log.i("rn_sdk", "make dirs successfully");
                        }
                    }
                }

                final boolean newFile = file.createNewFile();
                if (newFile) {
                    Log.i("rn_sdk", "create file successfully");
                }
            }

            // The stream is opened without append, so existing contents are truncated and
            // replaced.
            FileOutputStream fos = new FileOutputStream(file);
            closeable = fos;

            fos.write(content.getBytes("utf-8"));
            fos.flush();

            // Set only after both the write and the flush succeed.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(closeable);
        }

        return success;
    }

    public static String read(File file) {
        String str = "";

        // A missing file and an empty file both return "".
        if (file == null || !file.exists()) {
            return str;
        }

        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;

        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();

            int len;
            byte[] b = new byte[2048];
            while ((len = fis.read(b)) != -1) {
                bos.write(b, 0, len);
            }
            bos.flush();

            byte[] bs = bos.toByteArray();
            if (bs != null && bs.length > 0) {
                str = new String(bs, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStream(fis);
            closeStream(bos);
        }

        return str;
    }


    /**
     * A file that does not exist counts as deleted and returns true; a null file or a directory
     * returns false, so directories are never removed.
     */
    public static boolean delete(File file) {
        if (file != null) {
            if (!file.exists())
                return true;

            if (file.isFile())
                return file.delete();
        }

        return false;
    }

    /**
     * Close errors are printed rather than thrown, so a finally block can call this for each
     * stream in turn.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
