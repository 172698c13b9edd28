/*
 * Sixty-second countdown for the button that requests an SMS verification code. The button is
 * created in the gray, unclickable waiting style, and each tick shows the seconds left. When the
 * timer ends, the button is made clickable again with its red style and original label. The caller
 * must call start(), from CountDownTimer, to begin.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 短信验证倒计时
 */
public class TimeCount extends CountDownTimer {

	/**
	 * Total duration in milliseconds, 60 s; onTick runs every AVERAGE_TIME ms.
	 */
	public static final int TOTAL_TIME = 60 * 1000;// 总时间
	public static final int AVERAGE_TIME = 1000;//间隔
	public static final String TAG = "rn_TimeCount";
	private Context mContext;
	private Button mBtnGetCode;

	public TimeCount(Context context, Button btnGetCode) {
		super(TOTAL_TIME, AVERAGE_TIME);
		this.mContext = context;
		mBtnGetCode = btnGetCode;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Logger.e(TAG, "onTick");
		mBtnGetCode.setClickable(false);
		// Integer division drops any leftover milliseconds: 42,500 ms left shows "42s".
		mBtnGetCode.setText(millisUntilFinished / 1000 + "s");
		mBtnGetCode.setTextColor(Color.parseColor("#999999"));
		mBtnGetCode.setBackgroundResource(RNResourceUtil.getDrawableId(mContext, "bg_btn_time_wait"));
	}

	/**
	 * Restores the label, click state, text color and background that onTick changed, so the
	 * button can request another code.
	 */
	@Override
	public void onFinish() {
		Logger.e(TAG, "onFinish");
		mBtnGetCode.setText(RNResourceUtil.getString(mContext, "rn_get_auth_code"));
		mBtnGetCode.setClickable(true);
		mBtnGetCode.setTextColor(Color.parseColor("#d5332b"));
		mBtnGetCode.setBackgroundResource(RNResourceUtil.getDrawableId(mContext, "rn_bg_button_red"));
		cancel();
	}

}
