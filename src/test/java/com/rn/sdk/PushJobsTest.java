/*
 * Tests push handling against the gateway. The first test waits until the device's registration id
 * arrives, then checks that getPushToken, turnPushOff, turnPushOn and getPushState all match what
 * the gateway stores. The second launches AppActivity with an rn_push_extra_data JSON extra and
 * checks that its sendId is reported. It then delivers new intents, which the status view shows or
 * ignores.
 */
package com.rn.sdk;

import android.content.Intent;

import com.norvezo.shhj.aligames.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import gateway.GatewayServer;

import static org.junit.Assert.assertEquals;

/**
 * Push: the device's token reaches the gateway at init, the game can read it and switch push off
 * and on, and a push that opens the game is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    @Test
    public void tokenAndStateReachTheGateway() throws Exception {
        GatewayServer gateway = TestApp.gateway();
        AppActivity game = TestApp.startLoggedIn();
        String deviceId = RNSDK.getDeviceId(game);
        // Registration happens asynchronously after init and is keyed by device id, so the test
        // polls for it.
        TestApp.await(() -> gateway.pushRegId(deviceId) != null);

        AccountJobsTest.Answer token = new AccountJobsTest.Answer();
        RNSDK.getPushToken(game, token);
        assertEquals(0, token.await().code());
        // The token handed to the game is exactly the registration id the gateway stored.
        assertEquals(gateway.pushRegId(deviceId), token.result.get()[2]);

        AccountJobsTest.Answer off = new AccountJobsTest.Answer();
        RNSDK.turnPushOff(game, off);
        assertEquals(RNCode.OK, off.await().code());
        // The gateway stores the state as the strings "0" and "1", while getPushState answers with
        // a Boolean.
        assertEquals("0", gateway.pushState(deviceId));
        AccountJobsTest.Answer on = new AccountJobsTest.Answer();
        RNSDK.turnPushOn(game, on);
        assertEquals(RNCode.OK, on.await().code());
        assertEquals("1", gateway.pushState(deviceId));

        AccountJobsTest.Answer state = new AccountJobsTest.Answer();
        RNSDK.getPushState(game, state);
        assertEquals(RNCode.OK, state.await().code());
        assertEquals(Boolean.TRUE, state.result.get()[2]);
    }

    @Test
    public void aPushThatOpensTheGameIsReported() throws Exception {
        GatewayServer gateway = TestApp.gateway();
        String extra = new JSONObject().put("sendId", "send-launch").toString();
        // The sendId inside the extra is the key under which the gateway records the report.
        Intent launch = new Intent().putExtra("rn_push_extra_data", extra);
        TestApp.waitOutLoginThrottle();
        org.robolectric.android.controller.ActivityController<AppActivity> controller =
                Robolectric.buildActivity(AppActivity.class, launch).setup();
        AppActivity game = controller.get();
        TestApp.await(() -> gateway.pushReports.contains("send-launch"));
        TestApp.await(() -> TestApp.status(game).startsWith("logged in"));

        String again = new JSONObject().put("sendId", "send-new-intent").toString();
        // newIntent drives the live screen's onNewIntent. The status is set at once, while the
        // report reaches the gateway later.
        controller.newIntent(new Intent().putExtra("rn_push_extra_data", again));
        assertEquals("type_msg_pass: " + again, TestApp.status(game));
        TestApp.await(() -> gateway.pushReports.contains("send-new-intent"));

        // An extra that is not JSON is ignored.
        controller.newIntent(new Intent().putExtra("rn_push_extra_data", "not json"));
        // The status still shows the previous valid extra.
        assertEquals("type_msg_pass: " + again, TestApp.status(game));
    }
}
