/*
 * Activates the device with the server once and stores a local flag, retrying while no success
 * arrives. activate() does nothing if ActivateFlagUtil reports the flag; otherwise it sends one
 * request after 3 seconds and starts a loop in which runnable, every TIME ms, calls
 * needLoopFunction to count a retry, resend and reschedule. On success work() saves the flag and a
 * day-end timestamp in shared preferences, which getActivateMidnightTimestamp reads back.
 */
package com.rn.sdk.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rn.sdk.commonapi.user.UserApi;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.util.ActivateFlagUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.SharedPreferenceUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 激活标志处理类
 */
public class ActivateFlagHandler {
    private Context mCtx;

    /**
     * Retry interval in ms; the first retry comes 10 s after activate().
     */
    private int TIME = 10000;

    private int mCountTag = 0;

    private Handler mHandler;

    private boolean isSuccessful = false;

    Runnable runnable = new Runnable() {
        public void run() {
            // mCountTag is checked before needLoopFunction raises it, so retries run at counts 0,
            // 1 and 2 (10, 20 and 30 s); at 40 s the count is 3 and the loop stops, for four
            // requests at most.
            if (mCountTag <= 2 && !isSuccessful) {
                Logger.e("device activate failed needLoopFunction");
                needLoopFunction(); // 3个循环
            } else {
                Logger.e("device was already activated removeCallbacks");
                mHandler.removeCallbacks(runnable);
            }
        }
    };

    private ActivateFlagHandler(Context ctx) {
        this.mCtx = ctx;
    }

    private static volatile ActivateFlagHandler SINGLETON;

    /**
     * The context from the first call is kept; later arguments are ignored.
     */
    public static ActivateFlagHandler getInstance(Context ctx) {
        if (SINGLETON == null) {
            synchronized (ActivateFlagHandler.class) {
                if (SINGLETON == null) {
                    SINGLETON = new ActivateFlagHandler(ctx);
                }
            }
        }
        return SINGLETON;
    }

    /**
     * 激活，仅在设备未激活时执行；延迟3秒后异步激活，未成功时每隔TIME毫秒重试
     */
    public void activate() {
        //已经被激活，就不要在做了
        if (ActivateFlagUtil.isActivated(mCtx)) {
            Logger.d("device was already activated");
        } else {
            Logger.d("start to activate the device..");
            // new Handler() uses the calling thread's Looper, so activate() must run on a thread
            // that has one.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    work();
                }
            }, 3000);
            mHandler = new Handler(Looper.myLooper());
            mHandler.postDelayed(runnable, TIME);
        }
    }

    private void needLoopFunction() {
        mCountTag++;
        work();
        mHandler.postDelayed(runnable, TIME);
    }

    private void work() {
        UserApi.getInstance().activate(mCtx, new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData result) {
                Logger.d("device activate successfully");
                isSuccessful = true;
                ActivateFlagUtil.saveFlag(mCtx);
                saveActivateMidnightTimestamp(mCtx);
            }

            @Override
            public void onError(com.rn.sdk.entity.Error error) {
                // 502 still saves the flag, so later activate() calls skip this device; other
                // errors leave it unset.
                if (error.getCode() == 502) {
                    Logger.e("the device is not valid and cannot be activated");
                    ActivateFlagUtil.saveFlag(mCtx);
                    saveActivateMidnightTimestamp(mCtx);
                } else {
                    Logger.e("device activate failed");
                }

            }

            @Override
            public void onCancel() {
                Logger.e("device activate onCancel");
            }
        });
    }

    /**
     * 保存激活当天23:59:59的时间戳（秒）
     */
    public static void saveActivateMidnightTimestamp(Context context) {
        SharedPreferenceUtil.putLong(context, "activatemidnighttimestamp", getTimestampOfMidnight(context));
    }

    /**
     * 获取保存的激活当天23:59:59的时间戳（秒）
     */
    public static long getActivateMidnightTimestamp(Context context) {
        return SharedPreferenceUtil.getLong(context, "activatemidnighttimestamp");
    }

    /**
     * 获取当天23:59:59的时间戳 秒数
     */
    private static long getTimestampOfMidnight(Context context) {
        Calendar calendar = Calendar.getInstance();// 默认是当前系统时间
        calendar.setTime(new Date());

        Calendar midnight = Calendar.getInstance();// 默认是当前系统时间
        // The leftover millisecond field is dropped by the division, giving whole seconds of
        // 23:59:59 today in the default time zone.
        midnight.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        return midnight.getTime().getTime() / 1000;
    }
}
