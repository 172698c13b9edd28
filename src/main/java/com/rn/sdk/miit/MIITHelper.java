/*
 * Requests the device OAID through DeviceID.getOAID using the context given at construction and
 * stores a returned value in shared preferences via SharedPreferenceUtil; on error it only logs
 * the exception message, so nothing is saved and any earlier stored value stays.
 */
package com.rn.sdk.miit;

import android.content.Context;
import android.util.Log;

import com.rn.sdk.oaid.DeviceID;
import com.rn.sdk.oaid.IGetter;
import com.rn.sdk.util.SharedPreferenceUtil;

public class MIITHelper {
    /*上下文*/
    private volatile Context mContext;

    public MIITHelper(Context ctx) {
        mContext = ctx;
    }

    /**
     * 回调函数处理:
     * <p>
     * 成功时，会返回获取到的oaid字符串，此处保存到sp文件
     */
    public void getAndSaveTheOAID() {
        DeviceID.getOAID(mContext, new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                /*取到OAID 支持*/
                Log.i("rn_sdk", "successfully retrieve the OAID result= " + result);
                // Saved as received, with no null or empty check.
                SharedPreferenceUtil.saveDeviceOaid(mContext, result);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                /*getOAID sdk内部异常 不支持*/
                Log.e("rn_sdk", "onOAIDGetError error= " + error.getMessage());
            }
        });
    }
}
