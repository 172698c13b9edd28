/*
 * Tests QR scanning in three parts. The capture activity must inflate the library's scanner view.
 * A scan result fed through RNSDK.onActivityResult must reach the caller's callback. A scanned
 * login code must move through the gateway's states, from "scanned" to "authorized:<rid>", once
 * the player confirms in AuthorizeQrcodeDialog. A last test checks that the scan entry follows the
 * switch fetched from the server.
 */
package com.rn.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.norvezo.shhj.aligames.AppActivity;
import com.rn.sdk.dialog.AuthorizeQrcodeDialog;
import com.rn.sdk.util.RNResourceUtil;
import com.rn.sdk.util.scancode.CustomCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gateway.GatewayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * QR scan: the capture screen, the scan result path, and a QR login confirmed by the player.
 */
@RunWith(RobolectricTestRunner.class)
public class QRCodeJobsTest {

    private static Intent scanResult(String text) {
        // Builds the result intent the way the zxing capture screen returns it, with the text
        // under SCAN_RESULT and the format under SCAN_RESULT_FORMAT.
        return new Intent().putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
    }

    @Test
    public void captureScreenOpensWithTheLibraryLayout() {
        // Only create() is run; the scanner view already exists once the layout is inflated.
        CustomCaptureActivity capture = Robolectric.buildActivity(CustomCaptureActivity.class).create().get();
        assertNotNull(capture.findViewById(RNResourceUtil.getId(capture, "zxing_barcode_scanner")));
    }

    @Test
    public void aScanResultReachesTheCallback() throws Exception {
        AppActivity game = TestApp.startLoggedIn();
        AccountJobsTest.Answer scanned = new AccountJobsTest.Answer();
        RNSDK.startScanQRCode(game, scanned);
        // The host's onActivityResult is imitated by passing request code 101, the code used for
        // every scan in these tests.
        RNSDK.onActivityResult(game, 101, Activity.RESULT_OK, scanResult("hello-qr"));
        assertEquals(0, scanned.await().code());
        assertEquals("hello-qr", scanned.result.get()[2]);

        AccountJobsTest.Answer cancelled = new AccountJobsTest.Answer();
        RNSDK.startScanQRCode(game, cancelled);
        RNSDK.onActivityResult(game, 101, Activity.RESULT_CANCELED, null);
        // A cancelled scan answers -1 with no data.
        assertEquals(-1, cancelled.await().code());
    }

    @Test
    public void qrLoginIsAuthorisedWhenThePlayerConfirms() throws Exception {
        GatewayServer gateway = TestApp.gateway();
        AppActivity game = TestApp.startLoggedIn();
        String rid = RNSDK.getUser(game).getRid();
        RNSDK.scanQRCodeLogin(game);
        // The uuid pc-7f3a is taken from the query, and the trailing &t=1 is cut off by the uuid
        // pattern.
        RNSDK.onActivityResult(game, 101, Activity.RESULT_OK, scanResult("https://login.local/qr?uuid=pc-7f3a&t=1"));
        TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AuthorizeQrcodeDialog);
        // The gateway already marks the code as scanned before the player has confirmed.
        assertEquals("scanned", gateway.qrState("pc-7f3a"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(RNResourceUtil.getId(game, "rn_qrcode_confirm_tv")).performClick();
        // Confirming authorises the code for the scanning player's rid, and the dialog then
        // closes.
        TestApp.await(() -> ("authorized:" + rid).equals(gateway.qrState("pc-7f3a")));
        TestApp.await(() -> !dialog.isShowing());
    }

    @Test
    public void scanEntryFollowsTheServerSwitch() throws Exception {
        TestApp.gateway();
        TestApp.waitOutLoginThrottle();
        // Before any game screen has fetched the server's settings, the stored switch is off.
        assertFalse(RNSDK.isShowQRCodeScan(org.robolectric.RuntimeEnvironment.getApplication()));
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The switch turns on once the game screen's init has fetched it.
        TestApp.await(() -> RNSDK.isShowQRCodeScan(game));
        assertTrue(RNSDK.isShowQRCodeScan(game));
    }
}
