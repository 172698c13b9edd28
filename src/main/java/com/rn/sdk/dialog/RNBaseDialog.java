/*
 * Base for SDK dialogs built on a shared frame: a title bar with a close icon, and a container
 * that receives the view a subclass returns from initCurrentView. The constructor registers the
 * dialog in a static weak-reference list for dismissAll, makes it non-cancellable, creates a
 * LoadingView and builds the frame, then calls the bindListener hook. Helpers look up views and
 * strings by resource name through the application context, show centred toasts, and show or hide
 * the loading view only while the owning activity is not finishing.
 */
package com.rn.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rn.sdk.util.Logger;
import com.rn.sdk.util.RNResourceUtil;
import com.rn.sdk.widget.LoadingView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class RNBaseDialog extends Dialog {
    /**
     * This list is separate from BaseDialog's, so each class's dismissAll closes only its own
     * dialogs.
     */
    public static List<WeakReference<RNBaseDialog>> mDialogList = new ArrayList<WeakReference<RNBaseDialog>>();
    private ImageView mCloseImg;
    private RelativeLayout mTitle;
    public LinearLayout mRootContainer;
    public Activity mActivity;
    public Context mContext;
    /**
     * Created once per dialog from the activity, not the application context.
     */
    private LoadingView loadingDialog;

    public RNBaseDialog(Activity mActivity) {
        // The style id is resolved through the application, but the dialog itself is built on the
        // activity.
        super(mActivity, RNResourceUtil.getStyleId(mActivity.getApplication(), "rn_dialog"));
        mDialogList.add(new WeakReference<>(this));
        Logger.e(getTag(), "添加了一个dialog对象:" + getTag());
        this.mActivity = mActivity;
        this.mContext = mActivity.getApplicationContext();
        setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes it; it closes through the close icon,
        // dismiss calls or dismissAll.
        setCancelable(false);
		loadingDialog = new LoadingView(mActivity);
        // initView runs inside this constructor, before any subclass field initialisers or
        // constructor body. A subclass's initCurrentView and bindListener therefore cannot rely on
        // that subclass's own fields.
        initView();
    }

    private void initView() {
        setContentView(RNResourceUtil.getLayoutId(mContext, "rn_acct_base_dialog"));
        mTitle = (RelativeLayout) findViewByName("rn_title_rll");
        mCloseImg = (ImageView) findViewByName("iv_close");
        mRootContainer = (LinearLayout) findViewByName("rn_base_dialog_container");
        View rootView = initCurrentView();
        // A null view leaves the container as the layout defines it.
        if(rootView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            // Index 0 puts the subclass view before any children the container already has, and
            // weight 1 lets it take the space left over.
            mRootContainer.addView(rootView,0,params);
        }
        bindListener();
        mCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击关闭按钮，关闭dialog
                dismiss();
            }
        });
    }

    public void setTitleCloseVisibility(boolean isShow) {
        mCloseImg.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
    public View inflateViewByXML(String Viewxmlname) {
        // Inflated with the activity rather than mContext, so the view picks up the activity's
        // theme.
        return View.inflate(mActivity, RNResourceUtil.getLayoutId(mActivity, Viewxmlname), null);
    }

    public abstract View initCurrentView();

    @SuppressWarnings("deprecation")
    public void setTitleBackgroundImg(Drawable drawable) {
        mTitle.setBackground(drawable);
    }

    protected String getTag() {
        return getClass().getSimpleName();
    }
    /**
     * An empty hook, called from initView after the subclass view is added; override it to wire
     * listeners.
     */
    protected void bindListener() {

    }

    public View findViewByName(String name) {
        return findViewById(getViewId(name));
    }

    public int getViewId(String resId) {
        return RNResourceUtil.getId(mContext, resId);
    }

    public String getString(String msgId) {
        // Maps the resource name to its id through the application context, then reads the text
        // through the dialog's own context.
        int stringId = RNResourceUtil.getStringId(mContext, msgId);
        return getContext().getString(stringId);
    }
    /**
     * Toast信息提示
     *
     * @param toastStr
     */
    public void showToast(String toastStr) {
        // Null or empty text shows nothing.
        if (!TextUtils.isEmpty(toastStr)) {
            Toast toast = Toast.makeText(mContext, toastStr, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Toast信息提示
     *
     * @param toastStr
     */
    public void showShortToast(String toastStr) {
        if (!TextUtils.isEmpty(toastStr)) {
            Toast toast = Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 打开loading框
     */
    public void showLoading() {
        // The LoadingView is built from the activity, so it is shown only while that activity is
        // present and not finishing.
        if (activityIsAvailable() && null != loadingDialog) {
            loadingDialog.show();
        }
    }
    /**
     * 关闭loading框
     */
    public void dismissLoading() {
        if (activityIsAvailable() && loadingDialog.isShowing()) {
            if(null != loadingDialog) {
                loadingDialog.dismiss();
            }
        }
    }

    public boolean activityIsAvailable() {
        return mActivity != null && !mActivity.isFinishing();
    }

    /**
     * 关闭所有已记录的dialog并清空列表
     */
    public static void dismissAll() {
        // The same sweep as BaseDialog.dismissAll, run over this class's own list.
        try {
            for (int i = 0; i < mDialogList.size(); i++) {
                RNBaseDialog dialog = mDialogList.get(i).get();
                if (dialog != null) {
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }
            }
            mDialogList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
