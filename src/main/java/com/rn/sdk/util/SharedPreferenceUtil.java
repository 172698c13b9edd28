/*
 * Typed get/put helpers over a single private preferences file, "rn_sdk_sp", plus named accessors
 * for SDK values such as login types, nicknames, tokens and login-option switches. Every write
 * uses commit(), so it is finished on disk before the method returns. Getters return fixed
 * defaults when a key is absent, and the choice of default matters: the QQ/WeChat switches default
 * to shown, the other login switches to hidden.
 */
package com.rn.sdk.util;

import android.content.Context;

import java.util.Set;

/**
 * @desc2 SharedPreferences 帮助类
 */
public class SharedPreferenceUtil {

	/**
	 * Every helper here opens this same file, so all keys share one namespace.
	 */
	private static final String NAME = "rn_sdk_sp";

	/**
	 * Integer.MIN_VALUE is returned when the key is absent, so callers can tell "never stored"
	 * apart from 0.
	 */
	public static int getInt(Context context, final String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(
				key, Integer.MIN_VALUE);
	}

	/**
	 * commit() writes synchronously on the calling thread; each put costs a disk write.
	 */
	public static void putInt(Context context, final String key, final int value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putInt(key, value).commit();
	}
	
	public static long getLong(Context context, final String key) {
		long value = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
				.getLong(key, Long.MIN_VALUE);
		Logger.d("SharedPreferenceUtil.getLong(...) called, [ key = " + key
				+ ", value = " + value + " ]");
		return value;
	}
	
	public static void putLong(Context context, final String key,
			final long value) {
		Logger.d("SharedPreferenceUtil.putLong(...) called, [ key = " + key
				+ ", value = " + value + " ]");
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putLong(key, value).commit();
	}

	/**
	 * Defaults to false when the key is absent; getBooleans below is the same read with a default
	 * of true.
	 */
	public static boolean getBoolean(Context context, final String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
				.getBoolean(key, false);
	}
	public static boolean getBooleans(Context context, final String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
				.getBoolean(key, true);
	}

	public static void putBoolean(Context context, final String key,
			final boolean value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(key, value).commit();
	}

	/**
	 * An absent key gives "" rather than null, so callers of the string accessors can test with
	 * isEmpty.
	 */
	public static String getString(Context context, final String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
				.getString(key, "");
	}

	public static void putString(Context context, final String key,
			final String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	/**
	 * Unlike getString, this returns null when the key is absent.
	 */
	public static Set<String> getStringSet(Context context,
			final String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
				.getStringSet(key, null);
	}

	public static void putStringSet(Context context, final String key,
			final Set<String> values) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putStringSet(key, values).commit();
	}

	public static void remove(Context context,
			final String key) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.remove(key).commit();
	}

	
	public static String getWxAppId(Context context) {
		return getString(context, "rnpaywxappid");
	}

	public static void saveWxAppId(Context context, final String wxAppId) {
		putString(context, "rnpaywxappid", wxAppId);
	}
	
	public static String getDeviceOaid(Context context) {
		return getString(context, "deviceoaiddata");
	}
	
	public static void saveDeviceOaid(Context context, final String oaid) {
		Logger.i("SharedPreferenceUtil.saveDeviceOaid => " + oaid);
		putString(context, "deviceoaiddata", oaid);
	}
	
	/**
	 * Defaults to true, so a fresh install counts as the first entry until saveFirstEnterAppState
	 * stores false.
	 */
	public static boolean isFirstEnterApp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
				.getBoolean("RN_IS_FIRST_ENTER_APP", true);
	}
	
	public static void saveFirstEnterAppState(Context context, boolean isFirst) {
		putBoolean(context, "RN_IS_FIRST_ENTER_APP", isFirst);
	}

	public static void saveQQNickName(Context context, final String qqNickName) {
		Logger.i("SharedPreferenceUtil.saveQQNickName => " + qqNickName);
		putString(context, "rn_qq_nickname", qqNickName);
	}
	public static String getQQNickName(Context context) {
		return getString(context, "rn_qq_nickname");
	}
	
	public static void saveWXNickName(Context context, final String wxNickName) {
		putString(context, "rn_wx_nickname", wxNickName);
	}
	public static String getWXNickName(Context context) {
		return getString(context, "rn_wx_nickname");
	}
	
	public static String getLastLoginType(Context context) {
		return getString(context, "rn_last_login_type");
	}
	public static void saveLastLoginType(Context context, final String type) {
		putString(context, "rn_last_login_type", type);
	}
	public static void saveMailName(Context context, final String name) {
		Logger.i("SharedPreferenceUtil.saveMailName => " + name);
		putString(context, "rn_mail_name", name);
	}
	public static String getMailName(Context context) {
		return getString(context, "rn_mail_name");
	}
	public static void savePushToken(Context context, String push_token) {
		putString(context, "rn_push_token", push_token);
	}
	public static String getPushToken(Context context) {
		return getString(context, "rn_push_token");
	}
	public static String getDistinctId(Context context) {
		return getString(context, "rn_distinct_id");
	}
	public static void saveDistinctId(Context context, String distinct_id) {
		putString(context, "rn_distinct_id",distinct_id);
	}
	/**
	 * Uses getBooleans, so ad tracking counts as on until a false value is saved.
	 */
	public static boolean getAdTrackSwitch(Context context) {
		return getBooleans(context, "rn_ad_track_switch");
	}
	public static void saveAdTrackSwitch(Context context,boolean rn_ad_track_switch) {
		putBoolean(context, "rn_ad_track_switch",rn_ad_track_switch);
	}
	public static String getTrackAccountId(Context context) {
		return getString(context, "rn_track_account_id");
	}
	public static void saveTrackAccountId(Context context, String account_id) {
		putString(context, "rn_track_account_id",account_id);
	}
	/**
	 * The value under an RN_HIDE_* key is the show flag itself, so true means show. WeChat and QQ
	 * default to shown when nothing is stored yet.
	 */
	public static boolean IsShowWeChatLogin(Context context) {
		return getBooleans(context, "RN_HIDE_WECHAT");
	}
	public static boolean IsShowQQLogin(Context context) {
		return getBooleans(context, "RN_HIDE_QQ");
	}
	/**
	 * Account, QR-code, TapTap and emulator-QR login default to hidden until SdkConfigUtil stores
	 * a value.
	 */
	public static boolean IsShowAccountLogin(Context context) {
		return getBoolean(context, "RN_HIDE_ACCOUNT");
	}
	public static boolean IsShowQRCodeLogin(Context context) {
		return getBoolean(context, "RN_HIDE_QRCODE");
	}
	public static boolean IsShowTAPLogin(Context context) {
		return getBoolean(context, "RN_HIDE_TAP");
	}
	public static boolean IsShowSimulatorQrcode(Context context) {
		return getBoolean(context, "RN_SIMULATOR_HIDE_QRCODE");
	}
	public static void putIsShowWeChatLogin(Context context, boolean isShow) {
		putBoolean(context, "RN_HIDE_WECHAT",isShow);
	}
	public static void putIsShowQQLogin(Context context, boolean isShow) {
		putBoolean(context, "RN_HIDE_QQ",isShow);
	}
	public static void putIsShowAccountLogin(Context context, boolean isShow) {
		putBoolean(context, "RN_HIDE_ACCOUNT",isShow);
	}
	public static void putIsQRCodeLogin(Context context, boolean isShow) {
		putBoolean(context, "RN_HIDE_QRCODE",isShow);
	}
	public static void putIsTAPLogin(Context context, boolean isShow) {
		putBoolean(context, "RN_HIDE_TAP",isShow);
	}
	public static void putIsSimulatorQrcode(Context context, boolean isShow) {
		putBoolean(context, "RN_SIMULATOR_HIDE_QRCODE",isShow);
	}



	/**
	 * Raw server switch data saved by SdkConfigUtil before parsing; it is "" if never stored.
	 */
	public static String getServerSwitchData(Context context) {
		return getString(context, "RN_SERVER_SWITCH_DATA");
	}
	public static void putServerSwitchData(Context context, String serverData) {
		putString(context, "RN_SERVER_SWITCH_DATA", serverData);
	}
}
