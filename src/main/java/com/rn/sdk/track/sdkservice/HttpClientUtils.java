/*
 * Runs HTTP GET and POST requests off the calling thread and reports each outcome through an
 * RNCallback. get and post queue work on the shared ThreadPoolManager pool, and getFile starts a
 * new Thread for each call. Each path ends in a private method that opens an HttpURLConnection,
 * reads a 200 body into a string, and calls onCompleted with either RNCode.OK and the body or -200
 * and an error text. post adds one retry, and its request method only reports failure on the last
 * attempt.
 */
package com.rn.sdk.track.sdkservice;

import com.rn.sdk.RNCode;
import com.rn.sdk.execute.net.ThreadPoolManager;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class HttpClientUtils {

    private static final String TAG = "HttpClientUtils";

    // 连接与读取超时30秒
    private static int TIME_OUT = 30000;

    /**
     * get 请求
     */
    public static void get(final String url, final RNCallback callBack) {
        // Both the request and onCompleted run on a pool thread, not the caller's thread.
        ThreadPoolManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                getRequest(url, callBack);
            }
        });
    }

    /**
     * Post 请求
     */
    public static void post(final String url, final String data, final RNCallback callBack) {
        ThreadPoolManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                int attempt = 0;
                // At most two attempts, stopping at the first HTTP 200. The callback hears a
                // success at once and a failure only from the last attempt.
                while (attempt < 2) {
                    // Example: the first attempt gets 500, so there is no callback and the loop
                    // repeats. If the second gets 200, there is one success callback; if it fails
                    // too, there is one -200 callback.
                    boolean isSucess = postRequest(url, data, callBack, attempt == 1);
                    if (isSucess)
                        break;
                    ++attempt;
                }
            }
        });
    }

    /**
     * get file 请求
     */
    public static void getFile(final String url, final RNCallback callBack) {
        // Unlike get and post, each call spawns its own thread outside the pool.
        Thread thread = new Thread() {
            public void run() {
                getRequests(url, callBack);
            }
        };
        thread.start();
    }

    /**
     * @param strUrlPath：请求的URL
     * @param callBack：回调
     * @return 是否请求成功
     */
    private static boolean getRequest(String strUrlPath, RNCallback callBack) {
        HttpURLConnection urlConnection = null;
        ByteArrayOutputStream out = null;
        InputStream is = null;
        // Holds the body on a 200 response; otherwise it becomes the failure text passed to the
        // callback.
        String result = "";
        boolean isSuccess = false;
        try {
            URL url = new URL(strUrlPath);
            // openConnection does not contact the server; network I/O starts at connect().
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            // A GET sends no body; with output on, the platform would send it as a POST.
            urlConnection.setDoOutput(false);
            urlConnection.setConnectTimeout(TIME_OUT);
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            urlConnection.getContentLength();
            // Only exactly 200 counts as success. Any other code, such as 201 or 204, fails with
            // that code in the message.
            if (urlConnection.getResponseCode() == 200) {
                //可以根据需要 在这里通过conn.getContentType()获得多种格式的返回数据
                is = urlConnection.getInputStream();
                out = new ByteArrayOutputStream();
                // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buf = new byte[1024];
                int length = 0;
                while ((length = is.read(buf)) != -1) {
                    out.write(buf, 0, length);
                }
                // toString() decodes the bytes with the platform default charset, not one declared
                // by the response.
                result = out.toString();
                isSuccess = true;
                Logger.i(TAG, " result:" + result);
            } else {
                result = "请求失败 code:" + urlConnection.getResponseCode();
            }
        } catch (MalformedURLException e) {
            // Exceptions are not rethrown. Their message becomes the failure text and may be null.
            result = e.getMessage();
            e.printStackTrace();
        } catch (IOException e) {
            result = e.getMessage();
            e.printStackTrace();
        } finally {
            // A close error overwrites result but not isSuccess, so a successful read still
            // reports success, carrying that error message as its data.
            try {
                if (out != null) {
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                result = e.getMessage();
                e.printStackTrace();
            }
        }
        // Each call ends in exactly one callback: (OK, "success", body) or (-200, errorText,
        // null).
        if (isSuccess) {
            callBack.onCompleted(RNCode.OK, "success", result);
        } else {
            callBack.onCompleted(-200, result, null);
        }
        return isSuccess;
    }


    /**
     * 根据HttpUrlConnection请求数据
     *
     * @param strUrlPath：请求的URL
     * @param callBack：回调
     * @param isLastAttempt：是否最后一次请求，失败只在最后一次回调
     * @return 是否请求成功
     */
    private static boolean postRequest(String strUrlPath, String data, RNCallback callBack, boolean isLastAttempt) {
        Logger.d("new postRequest url => " + strUrlPath);
        Logger.d("new postRequest data => " + data);
        HttpURLConnection urlConnection = null;
        ByteArrayOutputStream out = null;
        InputStream is = null;
        String result = "";
        boolean isSuccess = false;
        try {
            URL url = new URL(strUrlPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setConnectTimeout(TIME_OUT);
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setUseCaches(false);
            // getOutputStream already opens the connection and sends the headers, so the later
            // connect() call has no further effect.
            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
            // The whole data string is encoded as one value, so separators are escaped too. For
            // example, "a=1&b=2" is sent as "a%3D1%26b%3D2".
            wr.write(URLEncoder.encode(data, "UTF-8"));
            wr.flush();
            // Closing the writer ends the request body before the response is read.
            wr.close();
            urlConnection.connect();
            urlConnection.getContentLength();
            if (urlConnection.getResponseCode() == 200) {
                //可以根据需要 在这里通过conn.getContentType()获得多种格式的返回数据
                is = urlConnection.getInputStream();
                out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int length = 0;
                while ((length = is.read(buf)) != -1) {
                    out.write(buf, 0, length);
                }
                result = out.toString();
                Logger.i(TAG, "backStr:" + result);
                isSuccess = true;
            } else {
                result = "请求失败 code:" + urlConnection.getResponseCode();
            }
        } catch (MalformedURLException e) {
            result = e.getMessage();
            e.printStackTrace();
        } catch (IOException e) {
            result = e.getMessage();
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
                // Each attempt opens and disconnects its own connection, so a retry never reuses
                // this one.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                result = e.getMessage();
                e.printStackTrace();
            }
        }
        if (isSuccess) {
            callBack.onCompleted(RNCode.OK, "success", result);
        } else if (isLastAttempt) {
            callBack.onCompleted(-200, result, null);
        }
        return isSuccess;
    }

    /**
     * @param strUrlPath：请求的URL
     * @param callBack：回调
     * @return 是否请求成功
     */
    private static boolean getRequests(String strUrlPath, RNCallback callBack) {
        // Same flow as getRequest, but doInput, doOutput and caching keep the connection defaults.
        HttpURLConnection urlConnection = null;
        ByteArrayOutputStream out = null;
        InputStream is = null;
        String result = "";
        boolean isSuccess = false;
        try {
            URL url = new URL(strUrlPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(TIME_OUT);
            urlConnection.setReadTimeout(TIME_OUT);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.connect();
            urlConnection.getContentLength();
            if (urlConnection.getResponseCode() == 200) {
                //可以根据需要 在这里通过conn.getContentType()获得多种格式的返回数据
                is = urlConnection.getInputStream();
                out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int length = 0;
                // The whole file is held in memory and returned as a String decoded with the
                // default charset, so binary content does not come back as its raw bytes.
                while ((length = is.read(buf)) != -1) {
                    out.write(buf, 0, length);
                }
                result = out.toString();
                isSuccess = true;
                Logger.i(TAG, " result:" + result);
            } else {
                result = "请求失败 code:" + urlConnection.getResponseCode();
            }
        } catch (MalformedURLException e) {
            result = e.getMessage();
            e.printStackTrace();
        } catch (IOException e) {
            result = e.getMessage();
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                result = e.getMessage();
                e.printStackTrace();
            }
        }
        // As in getRequest, each call ends in exactly one callback, whatever the outcome.
        if (isSuccess) {
            callBack.onCompleted(RNCode.OK, "success", result);
        } else {
            callBack.onCompleted(-200, result, null);
        }
        return isSuccess;
    }

}
