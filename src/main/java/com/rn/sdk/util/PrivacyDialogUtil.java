/*
 * Decides at SDK start-up whether the privacy dialog must be shown. It asks the server for the
 * current policy version and compares it with the version stored in shared preferences. The result
 * is reported through the caller's RNCallback, either directly or by showing RNSdkInitDialog with
 * that callback. Every failure path completes with RNCode.OK, except a network error on first
 * entry, which shows the dialog.
 */
package com.rn.sdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.rn.sdk.RNCode;
import com.rn.sdk.RNSDKApi;
import com.rn.sdk.commonapi.user.UserApi;
import com.rn.sdk.dialog.RNSdkInitDialog;
import com.rn.sdk.entity.response.GeneralResponseData;
import com.rn.sdk.execute.bean.ResponseBaseData;
import com.rn.sdk.execute.net.R2Callback;
import com.rn.sdk.inter.RNCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyDialogUtil {

    private volatile static PrivacyDialogUtil instance;

    /**
     * Double-checked locking; the volatile field ensures other threads never see a partly built
     * instance.
     */
    public static PrivacyDialogUtil getInstance() {
        if (instance == null) {
            synchronized (PrivacyDialogUtil.class) {
                if (instance == null) {
                    instance = new PrivacyDialogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 查询隐私策略版本，根据结果决定是否显示弹窗
     */
    public void showPrivacyDialog(Activity activity, RNCallback rnCallback) {
        queryPrivacyVersion(activity, rnCallback);
    }

    /**
     * 向server请求最新的隐私策略版本号
     */
    private void queryPrivacyVersion(final Activity activity, final RNCallback rnCallback) {
        Logger.d("RNSDK.queryPrivacyVersion() called");
        // 2000 is passed to UserApi as-is; its unit and meaning are defined there. All three
        // callback outcomes end by completing rnCallback or showing the dialog.
        UserApi.getInstance().queryPrivacyVersion(
                activity.getApplication(),
                2000,
                new R2Callback<ResponseBaseData>() {
                    @Override
                    public void onSuccess(ResponseBaseData responseBaseData) {

                        GeneralResponseData generalResponseData = new GeneralResponseData(responseBaseData.getOriginalServerResponseString());
                        Logger.e("queryPrivacyVersion called data:" + generalResponseData.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(generalResponseData.toString());
                            String version = jsonObject.optString("data");
                            boolean adTrackSwitch = jsonObject.optBoolean("adTrackSwitch",false);
                            // The ad-track switch is saved before the version is compared, so it
                            // is stored even when no dialog follows. It defaults to false when the
                            // response does not contain it.
                            SharedPreferenceUtil.saveAdTrackSwitch(activity.getApplication(), adTrackSwitch);
                            handleVersionResult(activity, version, rnCallback);
                        } catch (JSONException e) {
                            Logger.e("JSON解析出错: " + e.getMessage());
                            if (rnCallback != null) {
                                rnCallback.onCompleted(RNCode.OK, "init success", null);
                            }
                        }

                    }

                    @Override
                    public void onCancel() {
                        Logger.e("RNSDK.queryPrivacyVersion() cancel=>");
                        if (rnCallback != null) {
                            rnCallback.onCompleted(RNCode.OK, "init success", null);
                        }
                    }

                    @Override
                    public void onError(com.rn.sdk.entity.Error error) {
                        Logger.e("RNSDK.queryPrivacyVersion() error=>");
                        // On a network error the dialog is still forced on first entry, except on
                        // the xuangames platform; later launches complete without asking again.
                        if (SharedPreferenceUtil.isFirstEnterApp(activity.getApplicationContext())) {
                            if (isXuanDongPlatform()) {
                                if (rnCallback != null) {
                                    rnCallback.onCompleted(RNCode.OK, "init success", null);
                                }
                            } else {
                                new RNSdkInitDialog(activity, RNSdkInitDialog.OP_ENTER, rnCallback).show();
                            }
                        } else {
                            if (rnCallback != null)
                                rnCallback.onCompleted(RNCode.OK, "init success", null);
                        }
                    }
                });
    }


    /**
     * The xuangames platform always skips the dialog. Otherwise: no stored version saves the
     * server version, clears the user and shows the dialog. An equal version shows the dialog only
     * on first entry. A changed version also resets agreement and first-entry state before showing
     * it.
     */
    private void handleVersionResult(Activity activity, String version, RNCallback rnCallback) {
        String localVersion = SharedPreferenceUtil.getString(activity.getApplication(), "RN_PRIVACY_VERSION_CODE");
        Logger.d("RNSDK.queryPrivacyVersion() localVersion=>:" + localVersion);
        Logger.d("RNSDK.queryPrivacyVersion() version=>:" + version);

        if (isXuanDongPlatform()) {
            if (rnCallback != null) {
                rnCallback.onCompleted(RNCode.OK, "init success", null);
            }
        } else if (TextUtils.isEmpty(localVersion)) {
            // Stored before the user answers, so a later launch with the same server version takes
            // the equal-version branch and relies on the first-entry flag.
            SharedPreferenceUtil.putString(activity.getApplication(), "RN_PRIVACY_VERSION_CODE", version);
            CurrentLoginUserUtil.removeUser(activity.getApplication());
            new RNSdkInitDialog(activity, RNSdkInitDialog.OP_ENTER, rnCallback).show();
        } else if (localVersion.equals(version)) {
            if (SharedPreferenceUtil.isFirstEnterApp(activity.getApplicationContext())) {
                CurrentLoginUserUtil.removeUser(activity.getApplication());
                new RNSdkInitDialog(activity, RNSdkInitDialog.OP_ENTER, rnCallback).show();
            } else {
                if (rnCallback != null)
                    rnCallback.onCompleted(RNCode.OK, "init success", null);
            }
        } else {
            SharedPreferenceUtil.putString(activity.getApplication(), "RN_PRIVACY_VERSION_CODE", version);
            // Clearing agreement and setting first-entry again makes a new version behave like a
            // fresh install, as with version "2" stored and "3" returned.
            SharedPreferenceUtil.putBoolean(activity.getApplication(), "RN_AGREE_WITH_POLICY", false);
            // 重置静默初始化
            SharedPreferenceUtil.saveFirstEnterAppState(activity.getApplicationContext(),true);
            CurrentLoginUserUtil.removeUser(activity.getApplication());
            new RNSdkInitDialog(activity, RNSdkInitDialog.OP_ENTER, rnCallback).show();
        }
    }

    /**
     * Reads the platform through the SDK's global Application rather than the Activity passed in,
     * so RNSDKApi must already hold an application.
     */
    private boolean isXuanDongPlatform() {
        String platform = MetadataUtil.getPlatform(RNSDKApi.getInstance().getApplication());
        if ("xuangames".equals(platform))
            return true;
        return false;
    }

}
