/*
 * Runs a gateway call off the main thread and reports back on it. A constructor builds the
 * R2ServerRequestEntity, and callers add parameters, a token and an optional URL.
 * executeAsyncWithCallback queues executeSync on the shared pool. executeSync serializes the
 * entity once, then tries the main URL, the backup URL and the backup IP in turn. A body with code
 * 0 goes to onSuccess and anything else to onError, both posted through a main-looper Handler.
 */
package com.rn.sdk.execute.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rn.sdk.base.RequestUrl;
import com.rn.sdk.execute.bean.R2ServerRequestEntity;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class RTApiRequest {

	public Context mContext;
	private volatile R2ServerRequestEntity requestEntity;
	private volatile R2Callback<ResponseBaseData> callback;
	private volatile String url;
	private volatile Handler handler;
	private volatile int mTimeout;

	public RTApiRequest(Context context, String service, String api) {
		this.mContext = context;
		requestEntity = new R2ServerRequestEntity(context, service, api);
		// The default timeout is 30000 ms, which is 30 seconds each for connect and read.
		mTimeout = 30000;
	}

	/**
	 * 使用传入的appId、appKey，而不是Constants中的值
	 */
	public RTApiRequest(Context context, String service, String api, String appId, String appKey) {
		this.mContext = context;
		requestEntity = new R2ServerRequestEntity(context, service, api, appId, appKey);
		mTimeout = 30000;
	}

	public RTApiRequest(Context context, String service, String api, int timeout) {
		this.mContext = context;
		requestEntity = new R2ServerRequestEntity(context, service, api, timeout);
		mTimeout = timeout;
	}

	/**
	 * Entries pass through addPostData, so null or empty keys and values in map are dropped.
	 */
	public RTApiRequest(Context context, String service, String api, HashMap<String, String> map) {
		this.mContext = context;
		requestEntity = new R2ServerRequestEntity(context, service, api);
		mTimeout = 30000;

		if (map != null && map.size() > 0) {
			for (Map.Entry<String, String> entry :
					map.entrySet()) {
				addPostData(entry.getKey(), entry.getValue());
			}
		}
	}

	public void setUrl(final String url) {
		this.url = url;
	}

	/**
	 * Falls back to RequestUrl.getURL when setUrl was never called or was given an empty string.
	 */
	private String getUrl() {
		if (TextUtils.isEmpty(url)) {
			return RequestUrl.getURL();
		}
		return url;
	}

	public void addPostData(final String postKey, final String postValue) {
		requestEntity.addPostData(postKey, postValue);
	}

	public void setLoginToken() {
		String token = CurrentLoginUserUtil.getUser(mContext).getToken();
		requestEntity.setToken(token);
	}

	/**
	 * 必须在子线程中同步的方式
	 * @return
	 */
	private ResponseBaseData executeSync() {
		// The entity is serialized once, before the attempts, because toRequestPostParameters
		// changes it. All three attempts therefore send identical bytes with the same time and
		// sign.
		final String requestData = requestEntity.toRequestPostParameters();

		// 第一次尝试，使用默认请求地址
		String responseJsonText = NetworkService.sendNewPostRequest(getUrl(), requestData, mTimeout, "");
		if (!TextUtils.isEmpty(responseJsonText)) {
			return new ResponseBaseData(responseJsonText);
		}

		// 第二次尝试，使用备用域名
		responseJsonText = NetworkService.sendNewPostRequest(RequestUrl.getBackupURL(), requestData, mTimeout, "");
		if (!TextUtils.isEmpty(responseJsonText)) {
			Logger.i("request backup url success= " + Thread.currentThread().getId());
			return new ResponseBaseData(responseJsonText);
		}

		// 第三次尝试，使用备用ip
		responseJsonText = NetworkService.sendNewPostRequest(RequestUrl.getBackupIP(), requestData, mTimeout, "gateway.sdk.example");
		if (!TextUtils.isEmpty(responseJsonText)) {
			Logger.i("request backup ip success= " + Thread.currentThread().getId());
			return new ResponseBaseData(responseJsonText);
		}

		//最终尝试失败，返回null
		return null;
	}

	public void executeAsyncWithCallback(R2Callback<ResponseBaseData> callback) {
		this.callback = callback;
		try {
			Logger.i("Handler is created in the thread = " + Thread.currentThread().getId());
			// The Handler is bound to the main looper, so the callback methods run on the UI
			// thread whichever thread calls this.
			handler = new Handler(Looper.getMainLooper());
		} catch (Exception e) {
			Logger.e("please make sure that executeAsyncWithCallback(...) is called in the android UI(main) thread");
			Logger.e("exception when create the Handler, exception => " + e);
			handler = null;
		}
		// If the Handler could not be created, onError with code -1001 runs at once on the calling
		// thread and nothing is queued.
		if (handler == null) {
			if (null != this.callback) {
				this.callback.onError(new com.rn.sdk.entity.Error(-1001,
						"\u672a\u80fd\u521b\u5efa\u7f51\u7edc\u5904\u7406\u7a0b\u5e8f\uff0c\u8bf7\u91cd\u8bd5\uff01"));
			}
			return;
		}

		// The pool can throw RejectedExecutionException here when all its threads are busy and its
		// queue is full.
		ThreadPoolManager.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				final ResponseBaseData responseBaseData = executeSync();
				if (null == responseBaseData) {
					callbackError(-404,
							"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u73af\u5883\uff01");
				} else {
					// Code 0 means success. Any other code is forwarded with the server message,
					// and a null or empty message becomes "".
					int retCode = responseBaseData.getCode();
					String msg = responseBaseData.getMsg();
					if (TextUtils.isEmpty(msg)) {
						msg = "";
					}
					if (0 == retCode) {
						callbackSuccess(responseBaseData);
					} else {
						callbackError(retCode, msg);
					}
				}
			}
		});
	}

	private void callbackError(final int errCode, final String errMsg) {
		if (handler == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// callback is read when the posted runnable runs, not when it is posted.
				if (null != callback) {
					callback.onError(new com.rn.sdk.entity.Error(errCode, errMsg));
				}
			}
		});
	}

	private void callbackSuccess(final ResponseBaseData responseBaseData) {
		if (handler == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (null != callback) {
					callback.onSuccess(responseBaseData);
				}
			}
		});
	}

}
