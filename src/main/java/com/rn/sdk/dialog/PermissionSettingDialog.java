/*
 * A permission prompt with a title, content text, a permission tip, and sure and cancel buttons,
 * set up through chained setters that each return the dialog itself. The constructor inflates
 * rn_permission_dialog and looks up all the views, so every setter works any time after
 * construction. For the setters that take text or a listener, a null listener or a null or empty
 * string leaves the layout's default in place.
 */
package com.rn.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rn.sdk.util.RNResourceUtil;

public class PermissionSettingDialog extends BaseDialog {


    /**
     * diloag 的标题、两个按钮、提示权限
     */
    private TextView mDialogTitle, mSure, mCancel, mPermissionTips;

    /**
     * diloag 的内容布局
     */
    private LinearLayout mContent;
    /**
     * diloag 的content和content2只会内容一个
     */
    private TextView mContent2;

    private Activity mAct;


    /**
     * The activity's base context, used for every resource lookup by name.
     */
    private Context mContext;


    public PermissionSettingDialog(Activity act) {
        super(act);
        mAct = act;
        mContext = act.getBaseContext();
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {

        setContentView(RNResourceUtil.getLayoutId(mContext, "rn_permission_dialog"));

        mDialogTitle = findViewById(RNResourceUtil.getId(mContext, "dialog_title"));
        mContent = findViewById(RNResourceUtil.getId(mContext, "content1"));
        mContent2 = findViewById(RNResourceUtil.getId(mContext, "content2"));
        mSure = findViewById(RNResourceUtil.getId(mContext, "sure"));
        mCancel = findViewById(RNResourceUtil.getId(mContext, "cancel"));
        mPermissionTips = findViewById(RNResourceUtil.getId(mContext, "permiss_tip"));

    }


    /**
     * The dialog does not close itself on these clicks; any closing has to come from the supplied
     * listener.
     */
    public PermissionSettingDialog sureTextOnClickListener(View.OnClickListener listener) {
        if (null != listener) {
            mSure.setOnClickListener(listener);
        }
        return PermissionSettingDialog.this;

    }

    public PermissionSettingDialog cancelTextOnClickListener(View.OnClickListener listener) {
        if (null != listener) {
            mCancel.setOnClickListener(listener);
        }
        return PermissionSettingDialog.this;

    }

    public PermissionSettingDialog setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mDialogTitle.setText(text);
        }
        return PermissionSettingDialog.this;
    }

    public PermissionSettingDialog setSureText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mSure.setText(text);
        }
        return PermissionSettingDialog.this;
    }

    public PermissionSettingDialog setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mCancel.setText(text);
        }
        return PermissionSettingDialog.this;
    }


    /**
     * Text replaces the content1 layout rather than filling it: content1 is hidden and content2
     * shown. A later empty call does not switch back.
     */
    public PermissionSettingDialog setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            mContent.setVisibility(View.GONE);
            mContent2.setVisibility(View.VISIBLE);
            mContent2.setText(text);
        }
        return PermissionSettingDialog.this;
    }

    public PermissionSettingDialog setPermissionText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // The text is substituted into the format pattern from rn_permission_settings_tip_one;
            // if the pattern has no placeholder, String.format ignores the text.
            mPermissionTips.setText(String.format((RNResourceUtil.getString(mContext, "rn_permission_settings_tip_one")), text));
        }
        return PermissionSettingDialog.this;
    }

    /**
     * 是否只有一个按钮
     *
     * @param b true 只有一个按钮
     * @return dialog
     */
    public PermissionSettingDialog setOneButton(boolean b) {
        // Passing false brings the cancel button back, so the choice can be toggled.
        if (b) {
            mCancel.setVisibility(View.GONE);
        } else {
            mCancel.setVisibility(View.VISIBLE);
        }
        return PermissionSettingDialog.this;
    }


}
