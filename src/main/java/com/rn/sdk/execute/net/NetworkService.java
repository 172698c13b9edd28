/*
 * Sends one form POST over HttpURLConnection and returns the body as text. sendNewPostRequest gets
 * a configured connection from buildConnection, writes the UTF-8 body, and reads the reply through
 * receiveResponse. Every failure, including a non-200 status, ends as an empty string, which
 * callers treat as a signal to try the next address.
 */
package com.rn.sdk.execute.net;

import android.text.TextUtils;

import com.rn.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkService {


	/**
	 * timeout is in milliseconds and applies to both connect and read. A non-empty host is sent as
	 * the Host header. On failure this returns "" rather than null.
	 */
	public static String sendNewPostRequest(final String url, final  String requestData, int timeout, String host) {
		Logger.d("new request url => " + url);

		String response = "";

		HttpURLConnection httpurlConnection = buildConnection(url, timeout, host);

		// A null connection means setup failed, so nothing is sent and the empty response is
		// returned.
		if (httpurlConnection != null) {

			OutputStream os = null;
			DataOutputStream dos = null;
			try {
				os = httpurlConnection.getOutputStream();

				dos = new DataOutputStream(os);

				dos.write(requestData.getBytes("utf-8"));
				dos.flush();

				response = receiveResponse(httpurlConnection);

				httpurlConnection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				httpurlConnection.disconnect();
			} finally {
				closeStream(os);
				closeStream(dos);
			}
		}

		if (!TextUtils.isEmpty(response)) {
			Logger.d("sdk raw response => " + response);
		} else {
			Logger.e("sdk raw response => null(empty)");
		}
		return response;
	}

	/**
	 * @param url                       请求地址
	 * @return 配置失败时返回null
	 */
	private static HttpURLConnection buildConnection(final String url, int timeout, String host) {
		HttpURLConnection httpurlConnection = null;
		CookieManager cookieManager = null;
		try {
			// Each call installs a new accept-all CookieManager as the process-wide default,
			// replacing whatever handler was set before.
			cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
			CookieHandler.setDefault(cookieManager);

			URL mURL = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) mURL.openConnection();

			// 可以从服务器端读取数据
			connection.setDoInput(true);
			// 可以向服务器端写数据
			connection.setDoOutput(true);

			// 设置连接、读写超时
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);

			connection.setRequestMethod("POST");

			connection.setRequestProperty("Cookie", "");

			if (!TextUtils.isEmpty(host)) {
				connection.setRequestProperty("Host", host);
			} else {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			}
			httpurlConnection = connection;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpurlConnection;
	}


	private static String receiveResponse(final HttpURLConnection httpurlConnection) {
		String response = "";
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {

			int responseCode = httpurlConnection.getResponseCode();
			Logger.d("HttpURLConnection responseCode => " + responseCode);

			// Only status 200 is read. Any other code leaves response empty, the same result as a
			// network error.
			if (HttpURLConnection.HTTP_OK == responseCode) {
				is = httpurlConnection.getInputStream();
				baos = new ByteArrayOutputStream();
				//每次读取的缓冲数据大小
				byte[] buffer = new byte[1024];

				//批量读取
				int len;
				// read returns -1 at the end of the stream, which ends the loop. For example, a
				// 2500-byte body arrives in chunks of at most 1024 bytes.
				while ((len = is.read(buffer)) > 0) {
					baos.write(buffer, 0, len);
				}

				response = new String(baos.toByteArray(), "utf-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(is);
			closeStream(baos);
		}
		return response;
	}

	/**
	 * 安全关闭流
	 */
	public static void closeStream(Closeable stream) {
		// Null is allowed, and errors from close are logged and swallowed.
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
