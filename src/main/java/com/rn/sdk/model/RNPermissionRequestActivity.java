/*
 * Runs Android runtime permission requests in a separate activity and reports the outcome to one
 * static RNCallback. launchActivity filters the list, stores the callback and starts the activity
 * with the permissions and an optional reason as extras; onCreate either shows a reason dialog
 * first or goes straight to the check. Permissions already held give RNCode.OK at once; otherwise
 * the system dialog's result is read in onRequestPermissionsResult, which reports OK only when
 * every permission is granted, reports CANCEL on denial, and for a permanent denial offers the app
 * settings page, then the activity finishes itself.
 */
package com.rn.sdk.model;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.rn.sdk.RNCode;
import com.rn.sdk.activity.RNBaseActivity;
import com.rn.sdk.dialog.PermissionSettingDialog;
import com.rn.sdk.inter.RNCallback;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.RNResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用于动态申请权限的Activity
 */
public class RNPermissionRequestActivity extends RNBaseActivity {

    /**
     * Permission names used to label permissions in the settings prompt; READ_PHONE_STATE is also
     * the one getRequestFlag may drop.
     */
    public static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
    public static final String PERMISSION_RECORD_AUDIO = "android.permission.RECORD_AUDIO";
    /**
     * Filled from the "permissions" extra in onCreate and shared by the check, the request and the
     * settings prompt text.
     */
    String[] permissions;
    private String mPermissionDes;
    private static final int PERMISSION_REQUEST_CODE = 1088;
    /**
     * Static so the new activity instance can reach the caller's callback; each launch that starts
     * the activity overwrites it.
     */
    private static RNCallback mCallBack;

    public static void launchActivity(Activity activity, String des, String[] permission, RNCallback rnCallback) {
        //过滤需要申请的权限,如果游戏配置了 RNSDKRequestPermissions 的 metadata,则正常申请
        // 否则在此过滤掉 readphonestate 的申请
        String[] requestFlag = getRequestFlag(activity, permission);
        // Filtering can leave nothing, as when READ_PHONE_STATE alone is requested without the
        // meta-data flag. In that case no activity starts and the callback gets -1.
        if (activity == null || requestFlag == null || requestFlag.length == 0) {
            if (rnCallback != null) {
                rnCallback.onCompleted(RNCode.CANCEL, "failed", null);
            }
            return;
        }
        // Stored only here, where an activity will actually start.
        mCallBack = rnCallback;

        Intent intent = new Intent(activity, RNPermissionRequestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("permissions", requestFlag);
        intent.putExtra("reason", des);
        activity.startActivity(intent);
    }

    /**
     * Returns the list unchanged when the app's manifest meta-data sets RNSDKRequestPermissions to
     * true; absent meta-data or a missing key counts as false. A lookup failure for the app's own
     * package is rethrown unchecked.
     */
    private static String[] getRequestFlag(Activity activity, String[] permission) {
        boolean requestFlag = false;
        try {
            //从manifest.xml读取metadata
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            //解析metadata
            requestFlag = appInfo.metaData != null && appInfo.metaData.getBoolean("RNSDKRequestPermissions");

        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        //申请所有权限
        if (requestFlag) {
            return permission;
        }

        //过滤 readphonestate 权限
        List<String> mPermissionList = new ArrayList<>(Arrays.asList(permission));
        // remove(Object) drops only the first match: {CAMERA, READ_PHONE_STATE} becomes {CAMERA},
        // and a list holding READ_PHONE_STATE alone becomes empty.
        mPermissionList.remove(PERMISSION_READ_PHONE_STATE);
        return mPermissionList.toArray(new String[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra("permissions");
        mPermissionDes = getIntent().getStringExtra("reason");
        Logger.i("launchActivity =mPermissionDes: " + Arrays.toString(permissions));
        // With no reason text the system dialog comes up directly; with one, the explanatory
        // dialog is shown first, but only when some permission is still missing.
        if (TextUtils.isEmpty(mPermissionDes)) {
            startCheckPermission();
        } else {
            //申请权限确认
            if (checkPermission(permissions)) {
                //有权限，直接运行
                if (mCallBack != null) {
                    mCallBack.onCompleted(RNCode.OK, "success", null);
                }
                finish();
            } else {
                showTipsDialog();
            }
        }

    }

    /**
     * Agreeing dismisses the dialog and starts the system request; cancelling reports CANCEL and
     * finishes without asking the system.
     */
    private void showTipsDialog() {
        PermissionSettingDialog dialog = new PermissionSettingDialog(this);
        dialog.setContentText(mPermissionDes);
        dialog.setOneButton(false);
        dialog.setTitleText(RNResourceUtil.getString(this, "rn_permission_request"));
        dialog.setSureText(RNResourceUtil.getString(this, "rn_permission_agree"));
        dialog.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestPermissions();
            }
        });
        dialog.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onCompleted(RNCode.CANCEL, "failed", null);
                }
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public View onCreateView() {
        return null;
    }

    /**
     * 检测权限
     */
    private void startCheckPermission() {
        if (checkPermission(permissions)) {
            //有权限，直接运行
            if (mCallBack != null) {
                mCallBack.onCompleted(RNCode.OK, "success", null);
            }
            finish();
        } else {
            requestPermissions();
        }
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    protected boolean checkPermission(String... permissions) {
        // Below API 23 permissions are granted at install time, so they count as held.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? checkSelfPermissions(permissions) : true;
    }

    /**
     * 判断是否已经获取权限
     */
    private boolean checkSelfPermissions(String... permissions) {
        // Stops at the first permission not granted; an empty array counts as all granted.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // An empty grantResults means the request was interrupted, so -1 is reported.
        boolean success = grantResults.length > 0;
        if (!success && mCallBack != null) {
            mCallBack.onCompleted(RNCode.CANCEL, "failed", null);
        }
        //判断权限是否请求成功
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                // shouldShowRequestPermissionRationale 返回false时，通常是用户勾选了“不再提示”
                boolean shouldShowRequest = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                if (!shouldShowRequest) {
                    //这种情况应该提示用户到权限管理界面手动设置：
                    showDialogPrompt();
                    return;
                } else {
                    // 禁止了当前权限
                    if (mCallBack != null) {
                        mCallBack.onCompleted(RNCode.CANCEL, "failed", null);
                    }
                    //请求被拒绝，但未勾选“不再提示”
                    success = false;
                    break;
                }
            }
        }

        // success stays true only for a non-empty result with no denial; e.g. {GRANTED, DENIED}
        // with a rationale for the second yields one CANCEL and no OK.
        if (success) {  //说明所有的权限都同意了,才走下面的业务
            //请求成功
            if (mCallBack != null) {
                mCallBack.onCompleted(RNCode.OK, "success", null);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }

    /**
     * Both buttons report CANCEL and finish; the confirming one also opens this app's details page
     * in system settings first.
     */
    private void showDialogPrompt() {
        String permissionTps = getPermissionTps();
        PermissionSettingDialog dialog = new PermissionSettingDialog(this);
        dialog.setPermissionText(permissionTps);
        dialog.sureTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //跳转到应用的权限设置界面
                RNPermissionRequestActivity.this.getAppSetting();
                // The permission is still missing when the user goes to settings.
                if (mCallBack != null) {
                    mCallBack.onCompleted(RNCode.CANCEL, "failed", null);
                }
                finish();
            }
        });
        dialog.cancelTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onCompleted(RNCode.CANCEL, "failed", null);
                }
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    private String getPermissionTps() {
        StringBuilder des = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(PERMISSION_WRITE_EXTERNAL_STORAGE)) {
                des.append("存储、");
            } else if (permissions[i].equals(PERMISSION_READ_PHONE_STATE)) {
                des.append("手机状态、");
            } else if (permissions[i].equals(PERMISSION_CAMERA)) {
                des.append("相机、");
            } else if (permissions[i].equals(PERMISSION_RECORD_AUDIO)) {
                des.append("麦克风、");
            } else {
                des.append("相关、");
            }
        }
        // Drops the trailing separator: {CAMERA, RECORD_AUDIO} gives "相机、麦克风". launchActivity only
        // starts this activity with a non-empty array, so there is a separator to drop.
        return des.deleteCharAt(des.length() - 1).toString();
    }

    private Intent getAppSetting() {
        // The package: URI with this app's package name targets its own details page; the returned
        // intent is the one already started.
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return intent;
    }
}
