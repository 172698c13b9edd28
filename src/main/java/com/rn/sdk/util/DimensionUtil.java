/*
 * Converts between dp and pixels using the default display's density, rounding to the nearest int
 * by adding 0.5 before the cast truncates.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DimensionUtil {
    public static int dip2px(Context ctx, int dipValue) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        float scale = dm.density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px; the cast truncates toward
        // zero, so this rounding holds for non-negative values.
        return (int) (dipValue * scale + 0.5f);
    }


    public static int px2dip(Context ctx, int pxValue) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        float scale = dm.density;
        // For example, 28 px at density 2.75 gives 10.18 + 0.5, which truncates to 10 dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
