/*
 * Represents a signed-in account. It can be built from a LoginResponseData, from JSON text or a
 * JSONObject, or from a Parcel. It is written back out by toJSON/toJSONStr and writeToParcel.
 * toJSON and initWithJsonObject use the same key names, so a user survives a JSON round trip. The
 * two Parcel methods must keep the same field order. Most flags are derived on demand, such as
 * guest, linked-account and child status. compareTo orders users newest-first by their timestamp
 * string.
 */
package com.rn.sdk.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.util.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Parcelable, Comparable<User> {

	private String uid;

	private String rid;

	private String qqOpenId;

	private String wxOpenId;

	private String tapOpenId;

	private String type;

	public String nickname;

	private String phone;

	private String token;

	private String timestamp;

	private boolean haspwd;

	private boolean isverify;

	private int age;

	private String controlState;

	private int holiday;

	private String verifyCode;

	private String loginType;

	private String openRope;

	/**
	 * A null argument leaves every field at its Java default (nulls, false, 0). Otherwise holiday,
	 * verifyCode and loginType are not copied and stay null or 0.
	 */
	public User(LoginResponseData data) {
		if (data == null) {
			return;
		}

		this.uid = data.getUid();
		this.rid = data.getRid();
		this.qqOpenId = data.getQqOpenId();
		this.wxOpenId = data.getWxOpenId();
		this.tapOpenId = data.getTapOpenId();

		// The type is reduced to two values: "guest" only when the response reports a pure guest,
		// and "phone" for everything else.
		this.type = data.isPureGuest() ? "guest" : "phone";
		this.token = data.getToken();
		this.haspwd = data.haspwd();
		this.isverify = data.isverify();
		this.age = data.getAge();
		this.controlState = data.getControlState();
		this.phone = data.getPhone();
		this.nickname = data.getNickName();
		// Stamped with the creation time in milliseconds, which compareTo later uses for ordering.
		this.timestamp = "" + System.currentTimeMillis();
		this.openRope = data.getOpenrope();
	}

	public User(String userJSONStr) {
		// Empty text, or text that fails to parse, leaves all fields at their Java defaults, since
		// the JSONException is only printed.
		if (TextUtils.isEmpty(userJSONStr)) {
			return;
		}

		try {
			JSONObject json = new JSONObject(userJSONStr);
			initWithJsonObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public User(JSONObject userJSON) {
		initWithJsonObject(userJSON);
	}

	private void initWithJsonObject(JSONObject userJSON) {
		if (userJSON == null) {
			return;
		}

		// The open-id keys are lower case ("qqopenid", etc.) and differ from the field names; they
		// must stay in step with toJSON. Missing string keys become "", and age and holiday
		// default to 0.
		this.uid = userJSON.optString("uid", "");
		this.rid = userJSON.optString("rid", "");
		this.qqOpenId = userJSON.optString("qqopenid", "");
		this.wxOpenId = userJSON.optString("wxopenid", "");
		this.tapOpenId = userJSON.optString("tapopenid", "");
		this.type = userJSON.optString("type", "");
		this.nickname = userJSON.optString("nickname", "");
		this.phone = userJSON.optString("phone", "");
		this.token = userJSON.optString("token", "");
		this.haspwd = userJSON.optBoolean("haspwd", false);
		this.isverify = userJSON.optBoolean("isverify", false);
		this.timestamp = userJSON.optString("timestamp", "");
		this.age = userJSON.optInt("age");
		this.holiday = userJSON.optInt("holiday");
		this.controlState = userJSON.optString("controlState", "");
		this.verifyCode = userJSON.optString("verifyCode", "");
		this.loginType = userJSON.optString("loginType", "");
		this.openRope = userJSON.optString("openRope", "");
	}

	public String toJSONStr() {
		JSONObject json = toJSON();
		return json.toString();
	}

	/**
	 * org.json drops a key when put is given a null value, so null fields are left out here. When
	 * read back, they come back as "" through optString.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("rid", rid);
			json.put("qqopenid", qqOpenId);
			json.put("wxopenid", wxOpenId);
			json.put("tapopenid", tapOpenId);
			json.put("type", type);
			json.put("nickname", nickname);
			json.put("phone", phone);
			json.put("token", token);
			json.put("haspwd", haspwd);
			json.put("isverify", isverify);
			json.put("timestamp", timestamp);
			json.put("age", age);
			json.put("holiday", holiday);
			json.put("controlState", controlState);
			json.put("verifyCode", verifyCode);
			json.put("loginType", loginType);
			json.put("openRope", openRope);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	public boolean isGuest() {
		return "guest".equals(this.type);
	}

	/**
	 * A guest with any third-party id set is not pure. For example, type "guest" with a non-empty
	 * wxOpenId gives false.
	 */
	public boolean isPureGuest() {
		if (isGuest()) {
			return !isLinkedThird();
		}

		return false;
	}

	public String getUid() {
		return uid;
	}

	public String getRid() {
		return rid;
	}

	public String getQqOpenId() {
		return qqOpenId;
	}

	public void setQqOpenId(String id) {
		this.qqOpenId = id;
	}

	public boolean isLinkedToQQ() {
		return !TextUtils.isEmpty(qqOpenId);
	}

	public String getWxOpenId() {
		return wxOpenId;
	}

	public void setWxOpenId(String id) {
		this.wxOpenId = id;
	}

	public boolean isLinkedToWX() {
		return !TextUtils.isEmpty(wxOpenId);
	}

	public String getTapOpenId() {
		return tapOpenId;
	}

	public void setTapOpenId(String tapOpenId) {
		this.tapOpenId = tapOpenId;
	}

	public boolean isLinkedToTap() {
		return !TextUtils.isEmpty(tapOpenId);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return nickname;
	}

	/**
	 * Picks the nickname source from loginType: the phone for "phone", saved preferences for "qq"
	 * and "account", and rid for "scan_code". Any other loginType, including null, leaves nickname
	 * unchanged.
	 */
	public void setName(Context context) {
		if ("phone".equals(loginType)) {
			nickname = phone;
			return;
		}

		if ("qq".equals(loginType)) {
			nickname = SharedPreferenceUtil.getQQNickName(context);
			return;
		}

		if ("account".equals(loginType)) {
			nickname = SharedPreferenceUtil.getMailName(context);
			return;
		}

		if ("scan_code".equals(loginType)) {
			nickname = rid;
		}
	}

	public void setName(String name) {
		this.nickname = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public boolean haspwd() {
		return haspwd;
	}

	public boolean isverify() {
		return isverify;
	}

	public void setHaspwd(boolean haspwd) {
		this.haspwd = haspwd;
	}

	public void setIsverify(boolean isverify) {
		this.isverify = isverify;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHoliday() {
		return holiday;
	}

	public void setHoliday(int holiday) {
		this.holiday = holiday;
	}

	public void setTimestamp() {
		this.timestamp = "" + System.currentTimeMillis();
	}

	/**
	 * Despite the getter name, this returns a boolean that is true only when controlState is
	 * exactly "1".
	 */
	public boolean getControlState() {
		return "1".equals(controlState);
	}

	/**
	 * Age counts only once verified. An unverified user with age 0 is not a child, while a
	 * verified user aged 17 is.
	 */
	public boolean isChild() {
		return isverify() && age < 18;
	}

	public boolean isLinkedThird() {
		return isLinkedToQQ() || isLinkedToWX() || isLinkedToTap();
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getOpenRope() {
		return openRope;
	}

	public void setOpenRope(String openRope) {
		this.openRope = openRope;
	}

	@Override
	public int compareTo(User another) {
		// The arguments are reversed, so a later timestamp sorts first. The comparison is between
		// strings, which matches numeric order only when both have the same number of digits. A
		// null timestamp on either side throws NullPointerException.
		return another.getTimestamp().compareTo(this.timestamp);
	}

	@Override
	public String toString() {
		return "User{" + "uid='" + uid + '\'' + ", rid='" + rid + '\'' + ", qqOpenId='" + qqOpenId + '\''
				+ ", wxOpenId='" + wxOpenId + '\'' + ", tapOpenId='" + tapOpenId + '\'' + ", type='" + type + '\''
				+ ", nickname='" + nickname + '\'' + ", phone='" + phone + '\'' + ", token='" + token + '\''
				+ ", timestamp='" + timestamp + '\'' + ", haspwd=" + haspwd + ", isverify=" + isverify + ", age='" + age
				+ '\'' + ", holiday='" + holiday + '\'' + ", loginType='" + loginType + '\'' + ", controlState='" + controlState
				+ '\'' + ", openRope='" + openRope + '\'' + '}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected User(Parcel in) {
		this.uid = in.readString();
		this.rid = in.readString();
		this.qqOpenId = in.readString();
		this.wxOpenId = in.readString();
		this.tapOpenId = in.readString();
		this.type = in.readString();
		this.nickname = in.readString();
		this.phone = in.readString();
		this.token = in.readString();
		this.timestamp = in.readString();
		// Booleans travel as single bytes, and any nonzero byte reads back as true.
		this.haspwd = in.readByte() != 0;
		this.isverify = in.readByte() != 0;
		this.age = in.readInt();
		this.controlState = in.readString();
		this.holiday = in.readInt();
		this.verifyCode = in.readString();
		this.loginType = in.readString();
		this.openRope = in.readString();
	}

	// Field order must match User(Parcel)
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uid);
		dest.writeString(rid);
		dest.writeString(qqOpenId);
		dest.writeString(wxOpenId);
		dest.writeString(tapOpenId);
		dest.writeString(this.type);
		dest.writeString(this.nickname);
		dest.writeString(this.phone);
		dest.writeString(this.token);
		dest.writeString(this.timestamp);
		dest.writeByte((byte) (haspwd ? 1 : 0));
		dest.writeByte((byte) (isverify ? 1 : 0));
		dest.writeInt(this.age);
		dest.writeString(this.controlState);
		dest.writeInt(this.holiday);
		dest.writeString(this.verifyCode);
		dest.writeString(this.loginType);
		dest.writeString(this.openRope);
	}

	/**
	 * Android finds this static CREATOR field by name when it rebuilds a User from a Parcel, for
	 * example when one is passed between components.
	 */
	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel source) {
			return new User(source);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
