/*
 * Builds the signed, form-encoded POST body for a gateway request. A constructor seeds postData
 * with appId, service, api and package and device fields. Callers then add fields through
 * addPostData and setToken. toRequestPostParameters stamps the time, signs the map with mAppKey,
 * and moves device identifiers, phone, verification and identity fields into one AES-encrypted
 * JSON value. That last call changes postData, so each entity is serialized once, and RTApiRequest
 * reuses the resulting string for every attempt.
 */
package com.rn.sdk.execute.bean;

import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.RNSDKApi;
import com.rn.sdk.base.Constants;
import com.rn.sdk.base.RequestUrl;
import com.rn.sdk.util.AESUtils;
import com.rn.sdk.util.DeviceInfoUtil;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.RequestParamsMap;
import com.rn.sdk.util.SharedPreferenceUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class R2ServerRequestEntity {


	public Context mContext;

	/**
	 * Key handed to signMap; it is not itself put into postData.
	 */
	public volatile String mAppKey;
	/**
	 * Holds every request parameter; toRequestPostParameters both adds keys to it and removes keys
	 * from it.
	 */
	private volatile RequestParamsMap postData;


	public R2ServerRequestEntity(Context context, String service, String api) {
        mContext = context;
		postData = new RequestParamsMap();
		mAppKey = Constants.getAppKey(mContext);
		postData.put("appId", Constants.getAppid(mContext));
		postData.put("service", service);
		postData.put("api", api);
		initPostData();
	}

	/**
	 * 使用传入的appId、appKey，而不是Constants中的值
	 */
	public R2ServerRequestEntity(Context context, String service, String api, String appId, String appKey) {
		mContext = context;
		postData = new RequestParamsMap();
		mAppKey = appKey;
		postData.put("appId", appId);
		postData.put("service", service);
		postData.put("api", api);
		initPostData();
	}

	/**
	 * This overload fills the same common fields as initPostData but not oaid, deviceId, brand,
	 * imei or mac, so those reach the encryption step only if added through addPostData.
	 */
	public R2ServerRequestEntity(Context context, String service, String api, int timeout) {
		mContext = context;
		postData = new RequestParamsMap();
		mAppKey = Constants.getAppKey(mContext);
		postData.put("appId", Constants.getAppid(mContext));
		postData.put("service", service);
		postData.put("api", api);

		postData.put("adid", MetadataUtil.getAdIdV2(mContext));
		postData.put("packageId", MetadataUtil.getPackageId(mContext));
		postData.put("gameId", MetadataUtil.getGameId(mContext));
		postData.put("pkgName", mContext.getPackageName());
		postData.put("scanPkgName", RNSDKApi.getInstance().getScanPkgName(mContext));
		postData.put("platform", MetadataUtil.getPlatform(mContext));
		postData.put("os", "android");
		postData.put("osVersion", DeviceInfoUtil.getOsVersion());
		postData.put("appVersion", DeviceInfoUtil.getAppVersionCode(mContext));
		postData.put("sdkVersion", RequestUrl.getSdkVersion());
		postData.put("channelResVersion", MetadataUtil.getChannelResVersion(mContext));
		postData.put("lang", DeviceInfoUtil.getLang());
		postData.put("rn_topon_res_version", MetadataUtil.getToponResVersion(mContext));
	}


	private void initPostData() {
		postData.put("adid", MetadataUtil.getAdIdV2(mContext));

		postData.put("packageId", MetadataUtil.getPackageId(mContext));
		postData.put("gameId", MetadataUtil.getGameId(mContext));
		postData.put("pkgName", mContext.getPackageName());

		postData.put("scanPkgName", RNSDKApi.getInstance().getScanPkgName(mContext));

		postData.put("platform", MetadataUtil.getPlatform(mContext));
		postData.put("os", "android");
		postData.put("osVersion", DeviceInfoUtil.getOsVersion());
		postData.put("appVersion", DeviceInfoUtil.getAppVersionCode(mContext));
		postData.put("sdkVersion", RequestUrl.getSdkVersion());
		postData.put("channelResVersion", MetadataUtil.getChannelResVersion(mContext));
		postData.put("lang", DeviceInfoUtil.getLang());
		postData.put("rn_topon_res_version", MetadataUtil.getToponResVersion(mContext));

		postData.put("oaid", SharedPreferenceUtil.getDeviceOaid(mContext));
		postData.put("deviceId", DeviceInfoUtil.getSaveDeviceId(mContext));
		// Brand and model are joined with an underscore, giving for example "Brand_Model".
		postData.put("brand",DeviceInfoUtil.getBrand() + "_" + DeviceInfoUtil.getModel());
		postData.put("imei", DeviceInfoUtil.getSaveIMEI(mContext));
		postData.put("mac", DeviceInfoUtil.getSaveMac(mContext));
	}

	/**
	 * A null or empty key or value is ignored, so a blank entry never reaches the signed map.
	 */
	public void addPostData(final String postKey, final String postValue) {
		if (TextUtils.isEmpty(postKey) || TextUtils.isEmpty(postValue)) {
			return;
		}
		postData.put(postKey, postValue);
	}

	/**
	 * An empty token is skipped, and the request then goes out without a token field.
	 */
	public void setToken(final String token) {
		if (TextUtils.isEmpty(token)) {
			return;
		}
		postData.put("token", token);
	}

	public String toRequestPostParameters() {
		// Seconds since the epoch as text: 123456789 ms gives "123456". The same value goes into
		// both timestamp and time.
		String time = System.currentTimeMillis() / 1000 + "";
		postData.put("timestamp", time);
		// time参数，新的签名算法使用
		postData.put("time", time);
		// 签名版本 v2
		postData.put("signType", "v2");

		// This plain encoding is taken before any fields are stripped, and it is returned only
		// when nothing matched for encryption.
		String postRawParamsWithoutSign = postData.getURLEncodeRepresentation();

		// Signing runs before getNewPostRawParamsWithoutSign removes the sensitive keys, so
		// signMap sees the full map, including their plain values.
		String sign = postData.signMap(mContext, mAppKey);

		// 特定参数需AES加密，生成新的没签名的请求参数
		String newPostRawParamsWithoutSign = getNewPostRawParamsWithoutSign(postData);
		// A non-empty result means at least one sensitive key was found, and the encrypted form
		// replaces the plain encoding.
		if (!TextUtils.isEmpty(newPostRawParamsWithoutSign)) {
			return newPostRawParamsWithoutSign + "&sign=" + sign;
		}

		return postRawParamsWithoutSign + "&sign=" + sign;
	}

	/**
	 * 将指定的参数从postData中移出，加密后放入r2EncryptContent
	 * @return 加密后的请求参数；没有指定参数时返回空字符串
	 */
	private String getNewPostRawParamsWithoutSign(RequestParamsMap postData){

		//收集需要加密的参数
		RequestParamsMap newPostData = new RequestParamsMap();

		// Removal goes through the iterator so the map can be changed while the loop walks it.
		Iterator<Map.Entry<String, String>> iterator = postData.entrySet().iterator();
		while (iterator.hasNext()){
			Map.Entry<String, String> next = iterator.next();
			String toKey = next.getKey();
			String toValue = next.getValue();
			// Matching keys are copied out and removed. For example, deviceId and imei leave
			// postData, while appId and api stay in plain form.
			if (toKey.equals("deviceId")||toKey.equals("brand")||toKey.equals("imei")
					||toKey.equals("oaid")||toKey.equals("mac")

					//电话号码和验证码
					||toKey.equals("phone")||toKey.equals("verify")

					//身份证号和姓名
					||toKey.equals("idcard")||toKey.equals("cname")

			){
				//移出指定参数，准备加密
				newPostData.put(toKey, toValue);
				iterator.remove();
			}
		}


		// The encrypted pair is added to the same map, so the returned string carries the
		// remaining plain fields plus r2EncryptVersion and r2EncryptContent; the caller appends
		// sign.
		if (newPostData.size()>0){
			String json = new JSONObject(newPostData).toString();

			//对数据进行加密
			String encryptedContent = AESUtils.encrypt(json);
			//添加加密的key和value值
			postData.put("r2EncryptVersion", "2.0");
			postData.put("r2EncryptContent", encryptedContent);

			//加密后的请求参数字符串
			return postData.getURLEncodeRepresentation();
		}

		// An empty string tells the caller that nothing matched.
		return "";
	}

}
