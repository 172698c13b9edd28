/*
 * Robolectric tests of the SDK's own UI. Each test builds AppActivity and calls an RNSDK entry
 * point. It then finds the dialog through ShadowDialog or the started activity through shadowOf,
 * and reaches views by resource name through the view helper. WebView URLs are read from
 * Robolectric's shadow instead of a real page. The last test removes the manifest metadata to
 * check that the SDK still answers without it.
 */
package com.rn.sdk;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvezo.shhj.aligames.AppActivity;
import com.rn.sdk.activity.RNWebActivity;
import com.rn.sdk.dialog.AcctUserTermsDialog;
import com.rn.sdk.dialog.PermissionSettingDialog;
import com.rn.sdk.dialog.RNSdkInitDialog;
import com.rn.sdk.dialog.WarningDialog;
import com.rn.sdk.model.RNPermissionRequestActivity;
import com.rn.sdk.model.RnCustomerServiceActivity;
import com.rn.sdk.util.RNResourceUtil;
import com.rn.sdk.util.SharedPreferenceUtil;
import com.rn.sdk.widget.LoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's own screens: the terms dialogs and pages, revoking consent, the customer service
 * centre, and the permission and loading dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The URL prefix shared by the terms pages; each kind of terms appends its own type value.
     */
    private static final String TERMS = "http://127.0.0.1:18765/terms?type=";

    /**
     * Looks an id up by its resource name through the dialog's own context, since these screens
     * find their views by name.
     */
    private static View view(Dialog dialog, String name) {
        return dialog.findViewById(RNResourceUtil.getId(dialog.getContext(), name));
    }

    @Test
    public void termsDialogLoadsTheTermsOfItsType() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        RNSDK.showRNServiceAgreement(game);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms instanceof AcctUserTermsDialog);
        assertTrue(terms.isShowing());
        WebView page = (WebView) view(terms, "rt_acct_user_terms_wv");
        // The service agreement loads with its own type value appended, and the agree button
        // closes the dialog.
        assertEquals(TERMS + "255", shadowOf(page).getLastLoadedUrl());
        view(terms, "rt_acct_user_terms_agree_bt").performClick();
        assertFalse(terms.isShowing());
    }

    @Test
    public void termsPageOpensWithTheDeviceParameters() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        RNSDK.showRNThirdPartyInfoSharing(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RNWebActivity.class.getName(), started.getComponent().getClassName());
        RNWebActivity page = Robolectric.buildActivity(RNWebActivity.class, started).setup().get();
        WebView web = page.findViewById(RNResourceUtil.getId(page, "rn_privacy_webView"));
        // The page adds device parameters after the type, starting with brand.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(TERMS + "258&brand="));
    }

    @Test
    public void revokingConsentAsksAgainBeforeLeaving() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Recording consent clears the first-enter flag, which puts the privacy dialog into its
        // revoke mode below.
        RNSDK.setPrivacyState(game, true);
        assertFalse(SharedPreferenceUtil.isFirstEnterApp(game));
        RNSDK.showRNPrivacyDialog(game);
        Dialog revoke = ShadowDialog.getLatestDialog();
        assertTrue(revoke instanceof RNSdkInitDialog);
        assertEquals("撤销同意", ((TextView) view(revoke, "tv_cancel")).getText().toString());
        // In revoke mode the cancel button opens a WarningDialog instead of leaving.
        view(revoke, "tv_cancel").performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof WarningDialog);
        assertEquals("确认撤销", ((TextView) view(warning, "rn_warning_dialog_left_tv")).getText().toString());
        // The right button backs out: the warning closes and consent stays recorded.
        view(warning, "rn_warning_dialog_right_tv").performClick();
        assertFalse(warning.isShowing());
        assertFalse(SharedPreferenceUtil.isFirstEnterApp(game));
    }

    @Test
    public void customerServiceOpensItsPageWhileLoading() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        RNSDK.openCustomerServiceCenter(game, "uc1", "r7", "2", new AccountJobsTest.Answer());
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(RnCustomerServiceActivity.class.getName(), started.getComponent().getClassName());
        RnCustomerServiceActivity service = Robolectric.buildActivity(RnCustomerServiceActivity.class, started).setup().get();
        LinearLayout container = service.findViewById(RNResourceUtil.getId(service, "rn_cs_wv_container"));
        WebView web = (WebView) container.getChildAt(0);
        // The role id and server are passed to the page as query parameters.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&roleid=r7&server=2"));
        // A LoadingView is shown while the page loads.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingView);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void permissionAndLoadingDialogsOpen() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        PermissionSettingDialog permission = new PermissionSettingDialog(game);
        permission.show();
        assertTrue(permission.isShowing());
        LoadingView loading = new LoadingView(game);
        assertFalse(loading.isShowing());
        loading.show();
        assertTrue(loading.isShowing());
        // LoadingView is cancelable, so Back dismisses it.
        loading.onBackPressed();
        assertFalse(loading.isShowing());
    }

    @Test
    public void permissionRequestsAlwaysAnswer() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // This channel leaves permissions to the game, so the SDK refuses at once.
        AccountJobsTest.Answer viaSdk = new AccountJobsTest.Answer();
        RNSDK.requestPermissions(game, "", new String[]{Manifest.permission.CAMERA}, viaSdk);
        // The SDK refuses at once with -1.
        assertEquals(-1, viaSdk.await().code());

        // Phone state alone is not asked for without the RNSDKRequestPermissions flag.
        AccountJobsTest.Answer phone = new AccountJobsTest.Answer();
        RNPermissionRequestActivity.launchActivity(game, "", new String[]{Manifest.permission.READ_PHONE_STATE}, phone);
        assertEquals(-1, phone.await().code());

        // Denied for good: the player is sent to the app's settings, and the caller hears of it.
        AccountJobsTest.Answer camera = new AccountJobsTest.Answer();
        RNPermissionRequestActivity.launchActivity(game, "", new String[]{Manifest.permission.CAMERA}, camera);
        RNPermissionRequestActivity request = Robolectric.buildActivity(RNPermissionRequestActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // The denial is fed in by hand with the activity's request code. Confirming the dialog
        // this opens must answer -1 and finish the activity.
        request.onRequestPermissionsResult(1088, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        view(ShadowDialog.getLatestDialog(), "sure").performClick();
        assertEquals(-1, camera.await().code());
        assertTrue(request.isFinishing());
    }

    @Test
    public void aHostWithoutMetaDataStillRuns() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ApplicationInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo;
        Bundle metaData = info.metaData;
        // The case tested is null metaData, not an empty bundle. The original bundle is restored
        // in finally so later tests see it again.
        info.metaData = null;
        try {
            // With no metadata, the channel reads as an empty string, and the permission activity
            // still starts.
            assertEquals("", RNSDK.getRNChannel(game));
            RNPermissionRequestActivity.launchActivity(game, "", new String[]{Manifest.permission.CAMERA},
                    new AccountJobsTest.Answer());
            assertEquals(RNPermissionRequestActivity.class.getName(),
                    shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        } finally {
            info.metaData = metaData;
        }
    }
}
