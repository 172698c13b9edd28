/*
 * Base activity for the SDK screens. In onCreate it inflates a shared frame from named layout
 * resources: a title bar with back and help icons, plus a LinearLayout container. It inserts the
 * subclass view from onCreateView into that container, then calls the bindListener and requestData
 * hooks in that order. Each instance adds itself to a static list when created and removes itself
 * in onDestroy, so finishAll can close every open screen. Clicks go through onClick: the back icon
 * goes to onBackPressed, the help icon to showHelp, and anything else to onMyClick. It also wraps
 * resource lookup by name, reuses one Toast, holds a loading view and turns off transition
 * animations.
 */
package com.rn.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rn.sdk.model.RnCustomerServiceActivity;
import com.rn.sdk.util.AppUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.RNResourceUtil;
import com.rn.sdk.util.ToastUtil;
import com.rn.sdk.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public abstract class RNBaseActivity extends Activity implements View.OnClickListener {

    /**
     * Registry of live instances: filled in onCreate, pruned in onDestroy and emptied by
     * finishAll.
     */
    public static List<RNBaseActivity> sListActivities = new ArrayList();

    /**
     * finish only schedules destruction, so the list is not changed during the loop; the later
     * onDestroy calls then remove entries from a list that is already cleared, which does nothing.
     */
    public static void finishAll() {
        for (int i = 0; i < sListActivities.size(); i++) {
            Activity activity = sListActivities.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        sListActivities.clear();
    }

    /**
     * Supplies the screen's content. Returning null skips setContentView here, so the subclass
     * must set its own content.
     */
    public abstract View onCreateView();

    public RNBaseActivity getActivity() {
        return this;
    }

    /**
     * Receives clicks from any view registered through bindViewListener, other than the back and
     * help icons.
     */
    protected void onMyClick(View v) {
    }

    protected void bindListener() {
    }

    protected void requestData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, which is why it runs ahead
        // of the setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppUtil.hideNavKey(this);
        sListActivities.add(this);
        mainView = (RelativeLayout) View.inflate(this, RNResourceUtil.getLayoutId(this, "rn_activity_container"), null);
        mRNTitle = mainView.findViewById(RNResourceUtil.getId(this, "rn_title"));
        mTvTitle = mRNTitle.findViewById(RNResourceUtil.getId(this, "rn_title_tv"));
        leftView = mRNTitle.findViewById(RNResourceUtil.getId(this, "iv_back"));
        leftView.setOnClickListener(this);
        mIvHelp = mRNTitle.findViewById(RNResourceUtil.getId(this, "iv_close"));      // 帮助
        mIvHelp.setOnClickListener(this);

        container = mainView.findViewById(RNResourceUtil.getId(this, "rn_container"));
        View contextView = onCreateView();
        if (contextView != null) {
            // Weight 1 lets the content take the container's remaining space. Index 1 puts it
            // after the existing first child; the layout must already hold at least one child, or
            // addView throws.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            container.addView(contextView, 1, params);
            setContentView(mainView);
        }
        // Created before the hooks run, so requestData can call showLoading right away.
        loadingDialog = new LoadingView(this);
        bindListener();
        requestData();
    }

    public void setContainerBackgroundWhite() {
        // Index 1 is the subclass content inserted in onCreate; the result is null when
        // onCreateView returned nothing.
        if (container.getChildAt(1) != null) {
            container.getChildAt(1).setBackgroundResource(
                    RNResourceUtil.getDrawableId(this, "rn_charge_bg"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftView) {
            onBackPressed();
        } else if (v == mIvHelp) {
            showHelp();
        } else {
            onMyClick(v);
        }
    }

    public void showHelp() {
        // 进入帮助界面
        Intent intent = new Intent(getBaseContext(), RnCustomerServiceActivity.class);
        // The extra tells the help screen it was opened from the login source. The call goes
        // through this class's startActivity, so it opens with no animation.
        intent.putExtra(RnCustomerServiceActivity.OPEN_SOURCE, RnCustomerServiceActivity.FROM_SOURCE_LOGIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public LinearLayout getContainer() {
        return container;
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    private RelativeLayout mainView;
    private LinearLayout container;
    private ImageView leftView;
    private TextView mTvTitle;
    private View mRNTitle;
    private ImageView mIvHelp;

    private LoadingView loadingDialog;

    protected ImageView getTitleLeftView() {
        return leftView;
    }

    protected ImageView getTitleRightView() {
        return mIvHelp;
    }

    /**
     * Null entries are skipped. Registered views reach onMyClick through onClick.
     */
    protected void bindViewListener(View... view) {
        for (View v : view) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    public void setRNTitleVisibility(boolean isShow) {
        mRNTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setRNBackGameVisibility(boolean isShow) {
        // Despite the name, this toggles the help icon (iv_close).
        mIvHelp.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * @param ele    要在其中查找的父视图
     * @param idName 资源中对应的ID名
     * @return 找到的组件
     */
    public View findViewByName(View ele, String idName) {
        // Resolves the numeric id from its resource name at runtime, then searches only inside
        // ele.
        int id = RNResourceUtil.getId(getActivity(), idName);
        return ele.findViewById(id);
    }

    /**
     * @param layoutName 布局文件名
     * @return 填充后的视图
     */
    public View inflateViewByXML(String layoutName) {
        return View.inflate(getActivity(), RNResourceUtil.getLayoutId(getActivity(), layoutName), null);
    }

    public int getStringId(String name) {
        return RNResourceUtil.getStringId(getActivity(), name);
    }

    /**
     * Overload that takes a resource name, unlike Activity.getString(int), which setTitleText(int)
     * uses.
     */
    public String getString(String StringId) {
        return getResources().getString(getStringId(StringId));
    }

    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title) && mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setTitleText(int StringId) {
        // Zero is never a valid resource id, so it is treated as "no title".
        if (StringId != 0 && mTvTitle != null) {
            mTvTitle.setText(getString(StringId));
        }
    }


    public View findViewByName(String idName) {
        return findViewById(getViewId(idName));
    }


    public int getViewId(String resId) {
        // Resolves through the application context, whereas findViewByName(View, String) uses the
        // activity.
        return RNResourceUtil.getId(getApplication(), resId);
    }


    public void startRNActivity(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    private Toast mToast;

    /**
     * showToast and showShortToast share one Toast. A new message replaces the text and duration
     * of the existing toast instead of stacking another; null or empty text is ignored.
     */
    public void showToast(String toast) {
        if (TextUtils.isEmpty(toast)) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG);
        } else {
            mToast.setText(toast);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    public void showShortToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void showError(com.rn.sdk.entity.Error error) {
        if (error != null) {
            ToastUtil.showError(getBaseContext(), error);
        }
    }

    public void showErrorMsg(String errorMsg) {
        if (errorMsg != null) {
            ToastUtil.show(getBaseContext(), errorMsg);
        }
    }

    /**
     * Also called from onBackPressed, so a pending message does not linger after leaving.
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    public boolean activityIsAvailable() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    public void showLoading() {
        if (activityIsAvailable() && loadingDialog != null) {
            Logger.d("RNBaseActivity() showLoading ==> ");
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        // Hides the loading view only while the activity is not finishing and the view is
        // currently showing.
        if (activityIsAvailable() && loadingDialog.isShowing() && loadingDialog != null) {
            Logger.d("RNBaseActivity() dismissLoading ==> ");
            loadingDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the exit transition; the same call follows each
        // launch method below.
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Overriding this three-argument form also covers calls to the shorter
        // startActivityForResult, which delegates to it.
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this instance from the registry so finishAll does not hold on to it.
        sListActivities.remove(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Cancels the shared toast before the default back handling closes the screen.
        cancelToast();
        super.onBackPressed();
    }
}
