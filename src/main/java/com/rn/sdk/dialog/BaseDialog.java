/*
 * Base for dialogs whose window is centred and fills the screen, and that register themselves in a
 * shared static list of weak references so dismissAll can close every live one at once. Both
 * constructors register first and then apply the window layout; the single-argument one uses the
 * rn_dialog style.
 */
package com.rn.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.rn.sdk.util.AppUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.RNResourceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog extends Dialog {
    /**
     * Entries leave only through dismissAll. The weak references let closed dialogs be garbage
     * collected in the meantime, and such entries then read null and are skipped.
     */
    public static List<WeakReference<BaseDialog>> mDialogList = new ArrayList<WeakReference<BaseDialog>>();

    public BaseDialog(Context context) {
        super(context, RNResourceUtil.getStyleId(context, "rn_dialog"));
        mDialogList.add(new WeakReference<>(this));
        setDialog();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mDialogList.add(new WeakReference<>(this));
        setDialog();
    }

    /**
     * 关闭所有已记录的dialog并清空列表
     */
    public static void dismissAll() {
        Logger.d("BaseDialog dismissAll() called:" + mDialogList.size());
        try {
            for (int i = 0; i < mDialogList.size(); i++) {
                BaseDialog dialog = mDialogList.get(i).get();
                if (dialog != null) {
                    // Clearing the listener first means a bulk close fires no per-dialog dismiss
                    // handlers.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }
            }
            mDialogList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDialog() {
        AppUtil.hideNavKey(BaseDialog.this);

        // Match-parent width and height with centre gravity make the window cover the whole
        // screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

    }
}
