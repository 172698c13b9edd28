/*
 * Shows a non-cancellable privacy-agreement dialog in one of two modes: OP_ENTER asks for first
 * consent, and any other type offers to revoke consent already given. The body text gets three
 * red, non-underlined clickable spans over the bracketed policy titles, and each span opens a
 * terms page by a numeric type through showUserTermsDialog. Button clicks record the choice
 * through R2SdkTrackApi. They then report RNCode.OK to the callback, or open a WarningDialog,
 * whose confirmed refusal or revocation kills the process from a background thread after half a
 * second.
 */
package com.rn.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.rn.sdk.RNCode;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.track.sdkservice.R2SdkTrackApi;
import com.rn.sdk.util.AppUtil;
import com.rn.sdk.util.LoginSuccessInfoUtil;
import com.rn.sdk.util.RNResourceUtil;
import com.rn.sdk.util.SharedPreferenceUtil;

public class RNSdkInitDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private Activity mAct;
    private TextView mContent;
    private TextView mAgree;
    private TextView mCancel;

    public static final String OP_ENTER = "op_enter";
    public static final String OP_CANCEL = "op_cancel";
    /**
     * Either OP_ENTER or another value such as OP_CANCEL; must not be null, since initView and
     * onClick call equals on it.
     */
    private String mType;
    private RNCallback mCallback;

    public RNSdkInitDialog(Activity context, String type, RNCallback callback) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mCallback = callback;
        mAct = context;
        mType = type;
        // Application context used for resources, preferences, tracking and starting the browser;
        // mAct is kept separately because WarningDialog and AcctUserTermsDialog take an Activity.
        mContext = context.getApplication();
        initView();
    }

    private void initView() {
        setContentView(RNResourceUtil.getLayoutId(mContext, "rn_agreement_dialog_intimate"));
        mContent = findViewById(RNResourceUtil.getId(mContext, "tv_content"));
        mAgree = findViewById(RNResourceUtil.getId(mContext, "tv_agree"));
        mCancel = findViewById(RNResourceUtil.getId(mContext, "tv_cancel"));
        // Only OP_CANCEL relabels the buttons; for any other type the layout's own labels stay.
        if (mType.equals(OP_CANCEL)) {
            mCancel.setText("撤销同意");
            mAgree.setText("同意");
        }

        mAgree.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        initContent();
    }

    private void initContent() {
        String content;
        if (!OP_ENTER.equals(mType)) {
            content =
                    "我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用前，请务必审慎阅读《服务协议》和《隐私政策》以及《儿童个人信息保护政策》内的所有条款。"
                            + "\n\n在您同意App隐私政策后，我们将进行集成SDK的初始化工作，会收集您的IP地址、传感器、android_id、Mac地址、IMEI、IMSI和应用安装列表，以保障App正常数据统计和安全风控。"
                            + "\n\n为方便您的查阅，可在用户登录界面、登录游戏后\"用户中心-隐私政策\"中查看完整版隐私政策内容。"
                            + "\n\n如果您希望不再同意此协议，请点击\"撤销同意”按钮。如果您希望关闭此弹窗，请点击\"同意”按钮\n";
        } else {
            content =
                    "我们非常重视您的个人信息和隐私保护。为了更好地保障您的个人权益，在您使用前，请务必审慎阅读《服务协议》和《隐私政策》以及《儿童个人信息保护政策》内的所有条款。"
                            + "\n\n在您同意App隐私政策后，我们将进行集成SDK的初始化工作，会收集您的IP地址、传感器、android_id、Mac地址、IMEI、IMSI和应用安装列表，以保障App正常数据统计和安全风控。"
                            + "\n\n为方便您的查阅，可在用户登录界面、登录游戏后\"用户中心-隐私政策\"中查看完整版隐私政策内容。"
                            + "\n\n如您同意以上协议内容，请点击\"同意并继续”，开始游戏。\n";
        }
        mContent.setText(content);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(content);

        // Both texts share the first paragraph, so the offsets match in either mode: the first 《
        // is at index 45, and end 45 + 6 = 51 covers the six characters of 《服务协议》.
        int start = content.indexOf("《");
        int end = start + 6;
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The numbers 255, 256 and 120 are only forwarded to AppUtil.getUserTermsUrl or
                // AcctUserTermsDialog.
                showUserTermsDialog(255);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colors the span with the rn_red resource and drops the default link underline.
                ds.setColor(mContext.getResources().getColor(RNResourceUtil.getColorId(mContext, "rn_red")));
                ds.setUnderlineText(false);
            }
        }, start, end, 0);

        // lastIndexOf finds the 《 at index 60 because the later paragraphs contain no 《; 60 + 12 =
        // 72 spans 《儿童个人信息保护政策》, ten characters plus both brackets.
        start = content.lastIndexOf("《");
        end = start + 12;
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showUserTermsDialog(256);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(RNResourceUtil.getColorId(mContext, "rn_red")));
                ds.setUnderlineText(false);
            }
        }, start, end, 0);

        // position of the second bracketed title in the text
        start = 52;
        // indexOf and lastIndexOf can only reach the first and last titles, so the middle one uses
        // fixed offsets; 52 to 58 covers 《隐私政策》 and must be recounted by hand if the first
        // paragraph changes.
        end = 58;
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showUserTermsDialog(120);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(RNResourceUtil.getColorId(mContext, "rn_red")));
                ds.setUnderlineText(false);
            }
        }, start, end, 0);

        // LinkMovementMethod makes the TextView deliver taps to the ClickableSpans; without it the
        // spans are only colored.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Removes the background highlight LinkMovementMethod draws over a pressed span.
        mContent.setHighlightColor(Color.TRANSPARENT);
        mContent.setText(ssb, TextView.BufferType.SPANNABLE);
    }




    @Override
    public void onClick(View v) {
        // In OP_ENTER mode agreeing clears the first-enter flag, tracks the choice and reports
        // RNCode.OK; in revoke mode agreeing only closes the dialog and leaves stored state as it
        // is.
        if (v == mAgree) {
            if (mType.equals(OP_ENTER)) {
                SharedPreferenceUtil.saveFirstEnterAppState(mContext, false);
                R2SdkTrackApi.getInstance().trackAgreement(mContext, "同意");
                if (null != mCallback) {
                    mCallback.onCompleted(RNCode.OK, "ClickAgree", null);
                }
            }
            dismiss();

        } else if (v == mCancel) {
            if (mType.equals(OP_ENTER)) {
                R2SdkTrackApi.getInstance().trackAgreement(mContext, "第一次不同意");
                // The dialog is dismissed rather than released, so showWarDialog can show this
                // same instance again.
                dismiss();
                showWarDialog();
            } else {
                R2SdkTrackApi.getInstance().trackAgreement(mContext, "撤销同意");
                dismiss();
                showTipsDialog();
            }
        }
    }


    /**
     * Confirms a revocation: the left button tracks it, stores false under RN_AGREE_WITH_POLICY,
     * sets the first-enter state back to true and clears stored phone user data before exiting;
     * the right button only closes the prompt.
     */
    private void showTipsDialog() {
        WarningDialog dialog = new WarningDialog(mAct);
        dialog.initTwoBtnWarningDialog(
                "不同意此协议，我们将无法为您提供服务，并立刻退出游戏。",
                "确认撤销",
                "我再想想"
        );
        // WarningDialog does not close itself on click unless setCancelledWhenClicked(true) is
        // called, so each handler dismisses it explicitly.
        dialog.setClickListener(new WarningDialog.WarningBtnOnClickListener() {
            @Override
            public void onLeftBtnClicked() {
                R2SdkTrackApi.getInstance().trackAgreement(mContext, "确认撤销");
                SharedPreferenceUtil.putBoolean(mContext, "RN_AGREE_WITH_POLICY", false);
                SharedPreferenceUtil.saveFirstEnterAppState(mContext, true);
                LoginSuccessInfoUtil.clearPhoneUsersData(mAct);
                dialog.dismiss();
                // Waits 500 ms on a separate thread, keeping the UI thread free, then kills the
                // current process.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        mAct.finish();
                    }
                }).start();
            }

            @Override
            public void onRightBtnClicked() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Second prompt after a first refusal: the left button tracks the final refusal and exits the
     * same way as showTipsDialog without changing stored preferences, while the right button
     * tracks the change of mind and shows this consent dialog again.
     */
    private void showWarDialog() {
        WarningDialog dialog = new WarningDialog(mAct);
        dialog.initTwoBtnWarningDialog(
                "不同意此协议，我们将无法为您提供服务，并立刻退出游戏。",
                "不同意",
                "我再想想"
        );
        dialog.setClickListener(new WarningDialog.WarningBtnOnClickListener() {
            @Override
            public void onLeftBtnClicked() {
                R2SdkTrackApi.getInstance().trackAgreement(mContext, "第二次不同意");
                dialog.dismiss();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        mAct.finish();
                    }
                }).start();
            }

            @Override
            public void onRightBtnClicked() {
                R2SdkTrackApi.getInstance().trackAgreement(mContext, "我再想想");
                dialog.dismiss();
                RNSdkInitDialog.this.show();
            }
        });
        dialog.show();
    }

    /**
     * In OP_ENTER mode the page opens in an external viewer through an ACTION_VIEW intent for the
     * URL from AppUtil.getUserTermsUrl. If building or starting that intent throws, for example
     * when no app handles the URL, it falls back to the in-app AcctUserTermsDialog; other modes
     * always use the in-app dialog.
     */
    private void showUserTermsDialog(int termsOfType) {
        if (OP_ENTER.equals(mType)) {
            AcctUserTermsDialog mAgreementDialog;
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                Uri uri = Uri.parse(AppUtil.getUserTermsUrl(mContext, termsOfType));
                intent.setData(uri);
                // NEW_TASK is needed because mContext is the application context, not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                mAgreementDialog = new AcctUserTermsDialog(mAct, termsOfType);
                mAgreementDialog.open();
            }

        } else {
            AcctUserTermsDialog mAgreementDialog = new AcctUserTermsDialog(mAct, termsOfType);
            mAgreementDialog.open();
        }
    }
}
