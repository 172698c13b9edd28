/*
 * Fetches the login-option switches from the server and saves them as show/hide flags in
 * SharedPreferenceUtil. getServerSwitch starts the request. On success handleResponse stores the
 * raw data and parses it; on error, fixed defaults are used. Both paths end in handleSwitch, which
 * writes every flag, so the login screen always finds all six values stored.
 */
package com.rn.sdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.rn.sdk.commonapi.user.UserApi;
import com.rn.sdk.entity.Error;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk配置工具类
 */
public class SdkConfigUtil {


	/**
	 * 初始化服务端开关配置
	 */
	public static void getServerSwitch(final Activity act) {
		// The callback runs when the server replies; this method returns at once and the flags are
		// only updated later.
		UserApi.geServerConfig(act, new R2Callback<ResponseBaseData>() {

			@Override
			public void onSuccess(ResponseBaseData resp) {
				Logger.d("RNSDK.getServerSwitch(...) onSuccess:" + resp);
				handleResponse(act, resp);
			}

			@Override
			public void onError(Error error) {
				// Without a server reply, QQ and WeChat are offered, and account, emulator-QR, QR
				// and TapTap login are hidden.
				Logger.e("RNSDK.getServerSwitch(...) onError:" + error);
				//默认显示QQ、微信登录
				handleSwitch(act, true, true, false,false, false, false);
			}

			@Override
			public void onCancel() {
				
			}

		});
	}

	/**
	 * 结果处理
	 * handleResponse
	 * @param activity
	 * @param resp
	 */
	private static void handleResponse(Activity activity, ResponseBaseData resp) {
		// The raw "data" value is saved before parsing, so it is kept even when it is not valid
		// JSON.
		String data = resp.getRespValueByKey("data");
		Logger.e("RNSDK.getServerSwitch(...) handleResponse:" + data);
		SharedPreferenceUtil.putServerSwitchData(activity.getApplicationContext(), data);

		// These initial values only matter if parsing throws; then QQ and WeChat stay shown and
		// the rest stay hidden.
		boolean qqlogin = true;
		boolean wechat = true;
		boolean account = false;//默认为false,服务器控制
		boolean simulatorQrcode = false;
		boolean qrcode = false;
		boolean taptapLogin = false;
		try {
			JSONObject json = new JSONObject(data);
			// Once the JSON parses, each missing switch counts as false, so an empty object "{}"
			// hides every login option.
			qqlogin = json.optBoolean("qqLogin", false);
			wechat = json.optBoolean("wechat", false);
			account = json.optBoolean("account", false);
			simulatorQrcode = json.optBoolean("simulatorQrcode", false);
			qrcode = json.optBoolean("qrcode", false);
			taptapLogin = json.optBoolean("taptapLogin", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		handleSwitch(activity, qqlogin, wechat, account, simulatorQrcode, qrcode, taptapLogin);
	}

	/**
	 * Writes all six flags. QQ and WeChat can be shown only when the app's own metadata holds a
	 * usable id for them; whatever the server says, a missing id forces them off.
	 */
	private static void handleSwitch(Activity activity, boolean qqShow, boolean wxShow, boolean actShow,
			boolean simulatorQrcode, boolean qrcode, boolean taptap) {
		String qqAppId = MetadataUtil.getQQAppId(activity);
		// An empty id, or one that still contains the literal text RN_QQ_APP_ID, hides QQ login.
		if (TextUtils.isEmpty(qqAppId) || qqAppId.contains("RN_QQ_APP_ID")) {
			SharedPreferenceUtil.putIsShowQQLogin(activity, false);
		} else {
			SharedPreferenceUtil.putIsShowQQLogin(activity, qqShow);
		}

		String wxAppId = MetadataUtil.getWXAppId(activity);
		if (TextUtils.isEmpty(wxAppId) || wxAppId.contains("RN_WX_APP_ID")) {
			SharedPreferenceUtil.putIsShowWeChatLogin(activity, false);
		} else {
			SharedPreferenceUtil.putIsShowWeChatLogin(activity, wxShow);
		}

		// These four flags are stored exactly as given, with no local check.
		SharedPreferenceUtil.putIsShowAccountLogin(activity, actShow);
		SharedPreferenceUtil.putIsSimulatorQrcode(activity, simulatorQrcode);
		SharedPreferenceUtil.putIsQRCodeLogin(activity, qrcode);
		SharedPreferenceUtil.putIsTAPLogin(activity, taptap);
	}

}
