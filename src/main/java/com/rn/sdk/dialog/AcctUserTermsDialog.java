/*
 * Shows a full-screen dialog that loads a terms page, chosen by an integer type, into a WebView,
 * with a spinning progress image until the page finishes. Constructing the dialog builds its
 * views, and open then shows it and starts loading. When progress reaches 100, the WebChromeClient
 * swaps the spinner for the page and the button. Tapping the button, or finding no URL for the
 * type, cancels the dialog.
 */
package com.rn.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.rn.sdk.util.AppUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.RNResourceUtil;
import com.rn.sdk.util.ToastUtil;

public class AcctUserTermsDialog extends BaseDialog implements View.OnClickListener {

    public Activity mActivity;
    public Context mContext;
    private WebView webview;
    private TextView agreeBtn;
    private int mType;
    private ImageView progressImgView;
    /**
     * It only logs. initView registers it, so every cancel path ends here, including the button,
     * the back key and an empty URL.
     */
    private OnCancelListener cancelListener = new OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            Logger.e("----- AcctUserTermsDialog is cancelled -----");
        }
    };
    /**
     * getRotateAniamtion builds it on first use and reuses it on later loads.
     */
    private RotateAnimation anim = null;

    public AcctUserTermsDialog(Activity act, int type) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        AppUtil.hideNavKey(act);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Hides the navigation bar on the dialog's own window as well, not just on the activity
        // passed to hideNavKey.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
        mActivity = act;
        mContext = act.getBaseContext();
        setCancelable(true);
        mType = type;
        // The back key cancels the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        initView();
    }

    public void initView() {
        setContentView(RNResourceUtil.getLayoutId(mContext, "rt_acct_user_terms_view"));
        progressImgView = findViewById(RNResourceUtil.getId(mContext, "rt_acct_user_terms_progress_iv"));
        webview = findViewById(RNResourceUtil.getId(mContext, "rt_acct_user_terms_wv"));
        webview.setHorizontalScrollBarEnabled(false);//水平滚动条不显示
        webview.setVerticalScrollBarEnabled(true); //垂直滚动条显示
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.getSettings().setSavePassword(false);
        webview.getSettings().setJavaScriptEnabled(false);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        // Every followed link loads inside this same WebView instead of going to another app;
        // returning true tells WebView the load is already handled.
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reaches 100 for each finished page, so every followed link repeats this
                // swap. agreeBtn is assigned later in initView, but no page loads before open, so
                // it is set by the time this runs.
                if (newProgress == 100) {
                    progressImgView.clearAnimation();
                    progressImgView.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                    agreeBtn.setVisibility(View.VISIBLE);
                }

                super.onProgressChanged(view, newProgress);
            }
        });
        agreeBtn = findViewById(RNResourceUtil.getId(mContext, "rt_acct_user_terms_agree_bt"));
        agreeBtn.setOnClickListener(this);
        setOnCancelListener(cancelListener);
    }

    private void loadUrl() {
        String url = AppUtil.getUserTermsUrl(mContext, mType);
        // An empty or null URL for mType means there is no page, so the user gets a tip toast and
        // the dialog closes at once.
        if (!TextUtils.isEmpty(url)) {
            webview.setVisibility(View.GONE);
            agreeBtn.setVisibility(View.VISIBLE);
            progressImgView.setVisibility(View.VISIBLE);
            progressImgView.startAnimation(getRotateAniamtion());
            webview.loadUrl(url);
        } else {
            ToastUtil.show(mContext, RNResourceUtil.getString(mContext, "rt_user_terms_tips_txt"));
            cancel();
        }
    }

    private RotateAnimation getRotateAniamtion() {
        if (null == anim) {
            // Spins one full turn about the image centre every 1500 ms at a linear rate, and
            // repeats until the callback clears it at full progress.
            anim = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF,
                    0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            //设置动画持续时间
            anim.setDuration(1500);
            anim.setInterpolator(new LinearInterpolator());
            anim.setStartOffset(-1);
            anim.setRepeatMode(Animation.RESTART);
            anim.setRepeatCount(Animation.INFINITE);
        }

        return anim;
    }

    public void open() {
        // Does nothing when there is no activity or it is finishing, so the dialog is neither
        // shown nor loaded.
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        // show runs before loadUrl, so on the empty-URL path the dialog is already visible when it
        // is cancelled after its toast.
        show();
        loadUrl();
    }

    @Override
    public void onClick(View v) {
        // Agreeing records nothing here; it only cancels, which reaches cancelListener.
        cancel();
    }

    @Override
    public void cancel() {
        // Any exception from closing is printed and swallowed, so callers of cancel never see it.
        try {
            super.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
