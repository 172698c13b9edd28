package com.rn.sdk.util.scancode;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫码界面：zxing-android-embedded 的扫码 Activity，使用该库的布局
 */
public class CustomCaptureActivity extends CaptureActivity {
}
