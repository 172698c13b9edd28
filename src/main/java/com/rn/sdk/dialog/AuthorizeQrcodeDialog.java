/*
 * Asks the user to confirm or refuse a QR-code login identified by a uuid, and shows this app's
 * icon and name. Either button sends the choice to QRCodeApi as action code 3 or 4. When agreeing,
 * it also sends a JSON description of the package, SDK, version and channel. The callback records
 * the outcome through R2SdkTrackApi and dismisses the dialog whether the request succeeds or
 * fails. An agreed request whose uuid contains "app" also logs the game out.
 */
package com.rn.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rn.sdk.RNSDKApi;
import com.rn.sdk.base.RequestUrl;
import com.rn.sdk.commonapi.QRCodeApi;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.track.sdkservice.R2SdkTrackApi;
import com.rn.sdk.util.AppUtil;
import com.rn.sdk.util.DeviceInfoUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.RNResourceUtil;

import org.json.JSONObject;

public class AuthorizeQrcodeDialog extends RNBaseDialog {


    /**
     * The QR-code session id from the constructor; it goes with the request and with every
     * tracking event.
     */
    private String mUuid;

    public AuthorizeQrcodeDialog(Activity mActivity, String uuid) {
        super(mActivity);
        mUuid = uuid;
        // This runs after RNBaseDialog's constructor, so its setContentView replaces the base
        // frame, close icon included, with the QR layout.
        iniView();
    }


    private void iniView() {
        setContentView(RNResourceUtil.getLayoutId(mContext, "activity_qrcode_author"));
        ImageView imageView = findViewById(RNResourceUtil.getId(mContext, "rn_qrcode_confirm_app_icon"));
        imageView.setImageDrawable(AppUtil.getAppIcon(mContext));

        TextView app_name = findViewById(RNResourceUtil.getId(mContext, "rn_qrcode_confirm_app_name"));
        app_name.setText(AppUtil.getAppName(mContext));

        final TextView go_login_tv = findViewById(RNResourceUtil.getId(mContext, "rn_qrcode_confirm_tv"));
        final TextView cancel_login = findViewById(RNResourceUtil.getId(mContext, "rn_qrcode_confirm_cancel_btn"));

        go_login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAuthorizeQrcode(true);
            }
        });
        cancel_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAuthorizeQrcode(false);
            }
        });
    }


    /**
     * 3:同意
     * 4:禁止
     *
     * @param isAgree 用户同意和不同意的状态值
     */
    private void startAuthorizeQrcode(boolean isAgree) {
        String actionCode = isAgree ? "3" : "4";
        // Stays empty when refusing, or when building the JSON throws partway through.
        String deviceInfo = "";
        if (isAgree) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("packageId", MetadataUtil.getPackageId(mContext));
                jsonObject.put("os", "android");
                jsonObject.put("sdkVersion", RequestUrl.getSdkVersion());
                jsonObject.put("channelResVersion", MetadataUtil.getChannelResVersion(mContext));
                jsonObject.put("appVersion", DeviceInfoUtil.getAppVersionCode(mContext));
                jsonObject.put("platform", MetadataUtil.getPlatform(mContext));
                jsonObject.put("channel", MetadataUtil.getRNChannel(mContext));
                deviceInfo = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback captures isAgree, so the same flag picks both the tracking label and
        // whether the logout step can happen.
        QRCodeApi.getInstance().authorizeQrcode(mContext, mUuid, actionCode, deviceInfo, new R2Callback<ResponseBaseData>() {


            @Override
            public void onSuccess(ResponseBaseData result) {
                if (isAgree) {
                    // Only a successful agreement on a uuid containing "app" calls gameLogout with
                    // the owning activity.
                    if (mUuid.contains("app")) {
                        RNSDKApi.getInstance().gameLogout(mActivity);
                    }
                    R2SdkTrackApi.getInstance().trackQRCodeLoginMaster("确认", mUuid, "success");
                } else {
                    R2SdkTrackApi.getInstance().trackQRCodeLoginMaster("取消", mUuid, "success");
                }
                AuthorizeQrcodeDialog.this.dismiss();
            }

            @Override
            public void onError(com.rn.sdk.entity.Error error) {
                Logger.e("startAuthorizeQrcode code:" + error.getCode() + " ;msg:" + error.getMsg());
                // The server message is shown to the user, then the dialog closes and the failure
                // is tracked with the error's text in place of "success".
                Toast.makeText(mContext, error.getMsg(), Toast.LENGTH_LONG).show();
                AuthorizeQrcodeDialog.this.dismiss();
                if (isAgree) {
                    R2SdkTrackApi.getInstance().trackQRCodeLoginMaster("确认", mUuid, error.toString());
                } else {
                    R2SdkTrackApi.getInstance().trackQRCodeLoginMaster("取消", mUuid, error.toString());
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }


    @Override
    public View initCurrentView() {
        return null;
    }


}
