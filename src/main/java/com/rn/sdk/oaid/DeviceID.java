/*
 * Always reports failure through getter.onOAIDGetError, with the device manufacturer in the
 * message, and never takes a success path.
 */
package com.rn.sdk.oaid;

import android.content.Context;

/**
 * 获取设备 OAID。项目中没有任何厂商的 IOAID 实现，所以结果总是 onOAIDGetError，
 * 不会以空结果回调成功（那样会覆盖已保存的 OAID）
 */
public class DeviceID {

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException(
                "no OAID provider for " + android.os.Build.MANUFACTURER));
    }
}
