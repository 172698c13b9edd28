/*
 * Non-cancellable warning dialog with a message and up to two buttons, whose texts are set by one
 * of the init methods; show() displays nothing until one of them has run, and also nothing when
 * the Activity is null or finishing. Taps on either button go to a single
 * WarningBtnOnClickListener. The dialog then closes itself only if setCancelledWhenClicked(true)
 * was called; otherwise the listener must dismiss it.
 */
package com.rn.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rn.sdk.util.RNResourceUtil;

public class WarningDialog extends BaseDialog implements View.OnClickListener {

    private Context mCtx;
    private Activity mAct;
    private TextView warningTv;
    private TextView leftBtn;
    private TextView rightBtn;

    /**
     * Optional; with no listener set, a tap does nothing beyond the optional cancel.
     */
    private WarningBtnOnClickListener clickListener;
    // 是否已经初始化
    private volatile boolean initialized = false;
    // 点击后关闭对话框
    private volatile boolean cancelledWhenClicked = false;

    public WarningDialog(Activity act) {
        super(act);
        this.mAct = act;
        // Layout and view ids are looked up through the application context, while mAct is kept so
        // show() can check isFinishing.
        this.mCtx = act.getApplicationContext();

        //对话框设置区
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
    }

    public WarningDialog(Activity act, String theme) {
        super(act);

        // The window's system UI flags are changed before initView, hiding the navigation bar in
        // immersive mode.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // hide nav bar, immersive mode
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        //设置属性
        getWindow().setAttributes(lp);

        this.mAct = act;
        this.mCtx = act.getApplicationContext();

        //对话框设置区
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        initView();
    }

    private void initView() {
        setContentView(RNResourceUtil.getLayoutId(mCtx, "rn_warning_dialog"));
        warningTv = findViewById(RNResourceUtil.getId(mCtx, "rn_warning_dialog_msg"));
        leftBtn = findViewById(RNResourceUtil.getId(mCtx, "rn_warning_dialog_left_tv"));
        leftBtn.setOnClickListener(this);
        rightBtn = findViewById(RNResourceUtil.getId(mCtx, "rn_warning_dialog_right_tv"));
        rightBtn.setOnClickListener(this);
    }

    /**
     * 初始化单按钮内容
     *
     * @param warningMsg 提示内容
     * @param btnText    按钮信息
     */
    public void initOneBtnWarningDialog(final String warningMsg, final String btnText) {
        // The right button becomes the only button, so its taps reach onRightBtnClicked.
        leftBtn.setVisibility(View.GONE);
        warningTv.setText(warningMsg);
        rightBtn.setText(btnText);
        initialized = true;
    }

    /**
     * 初始化双按钮弹框数据
     *
     * @param warningMsg  提示内容
     * @param leftBtnTxt  左边按钮的文字
     * @param rightBtnTxt 右边按钮的文字
     */
    public void initTwoBtnWarningDialog(final String warningMsg, final String leftBtnTxt, final String rightBtnTxt) {
        warningTv.setText(warningMsg);
        leftBtn.setText(leftBtnTxt);
        rightBtn.setText(rightBtnTxt);
        initialized = true;
    }

    /**
     * 初始化双按钮内容，提示信息不变
     *
     * @param leftBtnTxt  左边按钮的文字
     * @param rightBtnTxt 右边按钮的文字
     */
    public void initTwoBtnWarningDialog(final String leftBtnTxt, final String rightBtnTxt) {
        // Leaves the message as it was, whether set earlier or through grtContentTextView.
        leftBtn.setText(leftBtnTxt);
        rightBtn.setText(rightBtnTxt);
        initialized = true;
    }

    public void setClickListener(WarningBtnOnClickListener listener) {
        this.clickListener = listener;
    }

    public TextView grtContentTextView() {
        return warningTv;
    }

    @Override
    public void show() {
        // Without a prior init call the dialog is silently never shown.
        if (!initialized) {
            return;
        }

        if (mAct != null && !mAct.isFinishing()) {
            super.show();
        }
    }

    public void setCancelledWhenClicked(boolean yesOrNo) {
        this.cancelledWhenClicked = yesOrNo;
    }

    @Override
    public void onClick(View v) {
        if (leftBtn == v) {
            if (clickListener != null) {
                clickListener.onLeftBtnClicked();
            }
        } else if (rightBtn == v) {
            if (clickListener != null) {
                clickListener.onRightBtnClicked();
            }
        }
        // The cancel runs after the listener returns, for either button.
        if (cancelledWhenClicked) {
            cancel();
        }
    }

    public interface WarningBtnOnClickListener {
        void onLeftBtnClicked();

        void onRightBtnClicked();
    }
}
