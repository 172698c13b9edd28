/*
 * Shows short plain toasts and a custom styled toast for SDK messages. show() is the shared plain
 * path; it skips empty text and uses the application context. showError maps error codes to
 * user-facing text. showLoginSuccess picks a background by login type and hands it to
 * showCustomeToast, which inflates the rn_toast layout through getToastView.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.User;

/**
 * toast 弹框
 */
public class ToastUtil {
	private static String NETWORK_GENERAL_ERROR_HINT = "网络异常,请稍后重试";
	
	/**
	 * 
	 * getCustomToast
	 * @param mContext
	 * @return 定义自己的toast视图
	 */
	private static View getToastView(Context mContext, String content, Drawable drawable) {
		// Layout and view ids are looked up by resource name at runtime, so the rn_toast layout
		// must contain rn_toast_content and rn_toast_lly.
		LayoutInflater inflator = LayoutInflater.from(mContext);
		View toastView = inflator.inflate(RNResourceUtil.getLayoutId(mContext, "rn_toast"), null);//该布局来自己定义
		TextView textView = toastView.findViewById(RNResourceUtil.getId(mContext, "rn_toast_content"));
		LinearLayout ll = toastView.findViewById(RNResourceUtil.getId(mContext, "rn_toast_lly"));
		textView.setText(content);
		ll.setBackground(drawable);
		return toastView;
	}
	
	public static void showCustomeToast(Context mContext, String content, Drawable drawable) {
		View view = getToastView(mContext, content, drawable);
		Toast toast = new Toast(mContext);
		// Placed at the top center, 12 dp down, and shown for the long duration.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DimensionUtil.dip2px(mContext, 12));
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}


	/**
	 * 
	 * showLoginSuccess
	 * @param context
	 * @param user
	 */
	public static void showLoginSuccess(Context context, User user) {
		// The text is the user's name followed by the same success suffix for every type; only the
		// background changes. Any type other than qq, wx or account gets the phone background.
		String loginType = user.getLoginType();
		//默认
		String content = user.getName() + RNResourceUtil.getString(context, "rn_login_success_hint2");
		Drawable drawable = RNResourceUtil.getDrawable(context, "rn_phone_welcome_toast_bg");
		if ("qq".equals(loginType)) {
			content = user.getName() + RNResourceUtil.getString(context, "rn_login_success_hint2");
			drawable = RNResourceUtil.getDrawable(context, "rn_qq_welcome_toast_bg");
		} else if("wx".equals(loginType)) {
			content = user.getName() + RNResourceUtil.getString(context, "rn_login_success_hint2");
			drawable = RNResourceUtil.getDrawable(context, "rn_wx_welcome_toast_bg");
		} else if("account".equals(loginType)) {
			content = user.getName() + RNResourceUtil.getString(context, "rn_login_success_hint2");
			drawable = RNResourceUtil.getDrawable(context, "rn_account_welcome_toast_bg");
		}
		showCustomeToast(context, content, drawable);
	}


	
	public static void showError(Context context, Error error) {
		// Codes 7000, 7001, 7002 and -404 show one fixed network message, and -1 shows the cancel
		// string. Every other code shows the error's own message, which show() skips if it is
		// empty.
		int code = error.getCode();
		//网络通用错误提示
		if(code == 7000 || code == 7001
				|| code == 7002 || code ==  -404){
			Logger.e("NETWORK_GENERAL_ERROR_HINT = "+NETWORK_GENERAL_ERROR_HINT);
			show(context, NETWORK_GENERAL_ERROR_HINT);
		}else if(code == -1){//用户取消

			show(context,RNResourceUtil.getString(context, "rn_err_cancel"));
			
		}else{
			show(context, error.getMsg());
		}
	}
	/**
	 * 显示有什么错误就显示什么，网络异常也显示
	 * @param context
	 * @param error
	 */
	public static void showErrorContent(Context context, Error error) {
		show(context, error.getMsg());
	}
	public static void showError(Context context, int stringId) {
		show(context, context.getResources().getString(stringId));
	}
	
	public static void show(Context context, final String msg){
		// Null or empty text shows nothing, so callers can pass messages that may be blank.
		if(TextUtils.isEmpty(msg)){
			return;
		}
		// The application context lets the toast outlive the caller's activity; it is short and
		// centered.
		Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
