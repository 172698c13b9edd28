/*
 * Builds a title-less dialog whose only content is a ProgressBar on a transparent window
 * background.
 */
package com.rn.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 模态加载框：构造时不显示，show() 显示；返回键取消，点击外部不取消
 */
public class LoadingView extends Dialog {

    public LoadingView(Activity activity) {
        super(activity);
        // Must run before setContentView; Android refuses window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
