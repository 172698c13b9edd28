/*
 * Robolectric test of a first launch, end to end. It finds PrivacyActivity's consent dialog,
 * checks and screenshots its texts, and requires that agreeing starts AppActivity and finishes the
 * launcher. The game activity is then built from that very intent, and the test polls until its
 * status view reports a login. The gateway records every request, which lets the test confirm that
 * an openLogin call for the uc channel really took place.
 */
package com.norvezo.shhj.aligames;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.rn.sdk.TestApp;
import com.rn.sdk.dialog.RNSdkInitDialog;
import com.rn.sdk.util.RNResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import gateway.GatewayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as a person would: the launcher shows the consent dialog, agreeing opens the game
 * screen, which initialises the SDK and logs in through the UC channel and the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void consentThenGameScreenLogsIn() throws Exception {
        // Kept so the requests recorded during the flow can be checked at the end.
        GatewayServer gateway = TestApp.gateway();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        // The consent dialog appears asynchronously, so the test polls for it instead of reading
        // getLatestDialog right after setup.
        TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof RNSdkInitDialog);
        Dialog consent = ShadowDialog.getLatestDialog();
        TextView content = consent.findViewById(RNResourceUtil.getId(privacy, "tv_content"));
        TextView agree = consent.findViewById(RNResourceUtil.getId(privacy, "tv_agree"));
        TextView cancel = consent.findViewById(RNResourceUtil.getId(privacy, "tv_cancel"));
        System.out.println("[consent dialog] " + content.getText());
        System.out.println("[consent dialog] buttons: " + cancel.getText() + " | " + agree.getText());
        TestApp.screenshot(consent.getWindow().getDecorView(), "1-consent");
        assertTrue(content.getText().toString().contains("《隐私政策》"));
        assertEquals("同意并继续", agree.getText().toString());

        agree.performClick();
        // The intent the launcher started is reused below to build the game activity, so the game
        // runs with exactly what the launcher sent.
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(privacy.isFinishing());

        TestApp.waitOutLoginThrottle();
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        // The status text is the first child of the content frame; the game screen writes "logged
        // in: <rid>" there once login finishes.
        TextView status = (TextView) ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        TestApp.await(() -> status.getText().toString().startsWith("logged in"));
        System.out.println("[game screen] " + status.getText());
        TestApp.screenshot(game, "2-game-logged-in");
        // Everything after the "logged in: " prefix is the rid.
        String rid = status.getText().toString().substring("logged in: ".length());
        assertNotNull(rid);
        // The status text alone is not trusted: the gateway must also have received openLogin for
        // the uc channel.
        assertTrue(gateway.requests.stream().anyMatch(r -> "openLogin".equals(r.get("api")) && "uc".equals(r.get("channel"))));
    }
}
