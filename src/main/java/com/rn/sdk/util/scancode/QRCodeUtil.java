/*
 * Drives scan-to-login on the device of a player who is already logged in. scanQRCodeLogin starts
 * the scanner through RNSDKApi, and only an OK result reaches onScanned. onScanned takes the uuid
 * out of the scanned text and reports the scan through QRCodeApi. On success it opens
 * AuthorizeQrcodeDialog, where the player confirms or refuses. Invalid codes and gateway errors
 * are tracked through R2SdkTrackApi and shown as toasts.
 */
package com.rn.sdk.util.scancode;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.RNCode;
import com.rn.sdk.RNSDKApi;
import com.rn.sdk.commonapi.QRCodeApi;
import com.rn.sdk.dialog.AuthorizeQrcodeDialog;
import com.rn.sdk.entity.Error;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.track.sdkservice.R2SdkTrackApi;
import com.rn.sdk.util.SharedPreferenceUtil;
import com.rn.sdk.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫码登录：已登录的玩家扫描别处展示的二维码，确认后授权那边登录
 */
public class QRCodeUtil {

    /**
     * Captures everything after the first "uuid=" up to the next & or the end of the text. For
     * example, "?uuid=pc-7f3a&t=1" yields pc-7f3a, and a text ending in "uuid=" yields an empty
     * group.
     */
    private static final Pattern UUID_PATTERN = Pattern.compile("uuid=([^&]*)");

    /**
     * 服务器的扫码开关
     */
    public static boolean isShowQRCodeScan(Context context) {
        return SharedPreferenceUtil.IsShowQRCodeLogin(context);
    }

    public static void scanQRCodeLogin(final Activity activity) {
        RNSDKApi.getInstance().startScanQRCode(activity, new RNCallback() {
            @Override
            public void onCompleted(int resultCode, String message, Object data) {
                // Any other result code, a cancelled scan included, ends the flow with no toast
                // and no tracking.
                if (resultCode == RNCode.OK) {
                    // String.valueOf turns null data into the text "null", which has no uuid and
                    // so takes the invalid-code branch.
                    onScanned(activity, String.valueOf(data));
                }
            }
        });
    }

    /**
     * The scanned text carries the code's uuid as a query parameter, as QRCodeInfoResponseData
     * reads it; the gateway is told it was scanned, then the player confirms or refuses.
     */
    private static void onScanned(final Activity activity, String scanText) {
        Matcher matcher = UUID_PATTERN.matcher(scanText);
        // find() searches anywhere in the text, so uuid need not be the first parameter. No match
        // gives "", which is handled the same way as an empty value.
        final String uuid = matcher.find() ? matcher.group(1) : "";
        if (TextUtils.isEmpty(uuid)) {
            R2SdkTrackApi.getInstance().trackQRCodeLoginMaster("扫码", "", "无效的二维码");
            ToastUtil.show(activity, "无效的二维码");
            return;
        }
        QRCodeApi.getInstance().scanQrcode(activity.getApplicationContext(), uuid, new R2Callback<ResponseBaseData>() {
            @Override
            public void onSuccess(ResponseBaseData successData) {
                R2SdkTrackApi.getInstance().trackQRCodeLoginMaster("扫码", uuid, "success");
                new AuthorizeQrcodeDialog(activity, uuid).show();
            }

            // A cancelled request ends the flow silently, with neither tracking nor toast.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Error error) {
                R2SdkTrackApi.getInstance().trackQRCodeLoginMaster("扫码", uuid, error.toString());
                ToastUtil.showErrorContent(activity, error);
            }
        });
    }
}
