/*
 * Robolectric tests of RNSDK's account, payment, role, phone, id, signing, update and exit calls.
 * Each test starts a logged-in game screen through TestApp, calls an RNSDK entry point, and checks
 * both the callback's answer and what the GatewayServer or the UCGameSdk object recorded.
 * Asynchronous answers are captured by Answer, whose await polls until onCompleted has run. The
 * game's status text is the other thing the tests observe.
 */
package com.rn.sdk;

import android.content.Intent;

import com.norvezo.shhj.aligames.AppActivity;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.execute.bean.RNCPRequestData;
import com.rn.sdk.execute.bean.ResponseBaseData;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import gateway.GatewayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs of RNSDK, from the game screen through the UC channel and the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Collects one RNCallback answer. */
    static class Answer implements com.rn.sdk.inter.RNCallback {
        /**
         * Code, message and data are stored as one array, so all three appear together.
         * AtomicReference makes a set done on a callback thread visible to the polling test
         * thread.
         */
        final AtomicReference<Object[]> result = new AtomicReference<>();

        @Override
        public void onCompleted(int code, String msg, Object data) {
            result.set(new Object[]{code, msg, data});
        }

        /**
         * Returns this so tests can chain await().code(). A later answer overwrites the earlier
         * one, so each call gets its own Answer.
         */
        Answer await() throws Exception {
            TestApp.await(() -> result.get() != null);
            return this;
        }

        int code() {
            // These casts expect an Integer code and a String message. Only json() casts data to
            // ResponseBaseData, so answers whose data is a plain string are read from result
            // directly.
            return (Integer) result.get()[0];
        }

        String msg() {
            return (String) result.get()[1];
        }

        JSONObject json() {
            return ((ResponseBaseData) result.get()[2]).getRawJsonData();
        }
    }

    @Test
    public void loginGivesTheChannelAccountAndLogoutClearsIt() throws Exception {
        // The sid the channel saved at login is the key to the gateway's account record, so the
        // shown rid can be compared with the one the gateway issued.
        AppActivity game = TestApp.startLoggedIn();
        GatewayServer.Account account = TestApp.gateway().accountBySid(
                game.getSharedPreferences("uc_stand_in", 0).getString("sid", ""));
        assertEquals("logged in: " + account.rid, TestApp.status(game));
        assertEquals(account.rid, RNSDK.getUser(game).getRid());
        assertFalse(RNSDK.getUser(game).getToken().isEmpty());
        // A channel account with no phone bound counts as a guest.
        assertTrue(RNSDK.isGuestUser(game));

        RNSDK.logout(game);
        // Logout finishes asynchronously, so the test waits for the status before checking that
        // the user's rid is empty.
        TestApp.await(() -> TestApp.status(game).equals("logged out"));
        assertTrue(android.text.TextUtils.isEmpty(RNSDK.getUser(game).getRid()));

        // Logging in again from this device is the same account, no longer new.
        TestApp.waitOutLoginThrottle();
        RNSDK.login(game);
        TestApp.await(() -> TestApp.status(game).startsWith("logged in"));
        assertEquals("logged in: " + account.rid, TestApp.status(game));
    }

    @Test
    public void payCreatesAnOrderAndPaysOnlyWhenTheChannelSaysPaid() throws Exception {
        AppActivity game = TestApp.startLoggedIn();
        RNPayData data = new RNPayData();
        data.setProductid("shhj_gold_60");
        data.setUid(RNSDK.getUser(game).getUid());
        data.setRoleid("r1");
        data.setRolename("hero");
        data.setRolelevel("10");
        data.setServerid("1");
        data.setGamecno("g-1");
        RNSDK.pay(game, data);
        // Waits until the gateway has created an order and then lets the flow settle. With the
        // channel not answering "paid", the status must not read paid.
        TestApp.await(() -> TestApp.gateway().requests.stream().anyMatch(r -> "order".equals(r.get("api"))));
        Thread.sleep(300);
        TestApp.await(() -> true);
        assertFalse(TestApp.status(game).startsWith("paid"));

        // Makes the channel report the payment as paid. The finally block resets it so other tests
        // see the default again.
        UCGameSdk.defaultSdk().setAnswerPaid(true);
        try {
            RNSDK.pay(game, data);
            TestApp.await(() -> TestApp.status(game).startsWith("paid"));
        } finally {
            UCGameSdk.defaultSdk().setAnswerPaid(false);
        }
        // The status reads "paid <cno> <amount>". The client shows 6.0 while the gateway stores
        // the same amount as "6.00".
        String cno = TestApp.status(game).split(" ")[1];
        assertEquals("6.0", TestApp.status(game).split(" ")[2]);
        JSONObject order = TestApp.gateway().order(cno);
        assertEquals("6.00", order.getString("amount"));

        Answer orders = new Answer();
        RNSDK.queryPayStatus(game, orders);
        assertEquals(0, orders.await().code());
        // Two orders now exist: the unpaid one from the first pay call and the paid one.
        assertEquals(2, orders.json().getJSONArray("data").length());
        // Marking the order on the gateway is what turns its status to paid in the next query.
        TestApp.gateway().markPaid(cno);
        Answer after = new Answer();
        RNSDK.queryPayStatus(game, after);
        assertTrue(after.await().json().toString().contains("\"paid\""));

        RNPayData unknown = new RNPayData();
        unknown.setProductid("no_such_product");
        // A product the gateway does not know fails, and the status shows code 5001.
        RNSDK.pay(game, unknown);
        TestApp.await(() -> TestApp.status(game).startsWith("pay failed: 5001"));
    }

    @Test
    public void rolesReachTheChannelAndTheGateway() throws Exception {
        AppActivity game = TestApp.startLoggedIn();
        Answer report = new Answer();
        // The level arrives as the string "12" and reaches the channel as the long 12L.
        RNSDK.reportRoleInfo(game, "r7", "hero", "12", "1700000000", "1700000100", "2", "vip1", report);
        assertEquals(0, report.await().code());
        assertEquals("r7", UCGameSdk.defaultSdk().getRoleData().get("roleId"));
        assertEquals(12L, UCGameSdk.defaultSdk().getRoleData().get("roleLevel"));
        assertEquals("r7", RNSDK.getR2GameRoleInfo().getRole_id());
        // A new role with no level or creation time yet is still reported.
        Answer noLevel = new Answer();
        RNSDK.reportRoleInfo(game, "r8", "newbie", "", "", "", "2", "", noLevel);
        assertEquals(0, noLevel.await().code());
        assertEquals("r8", RNSDK.getR2GameRoleInfo().getRole_id());

        Answer roles = new Answer();
        RNSDK.getRoleList(game, roles);
        assertTrue(roles.await().json().getJSONArray("data").toString().contains("\"roleId\":\"r7\""));

        Answer gift = new Answer();
        RNSDK.consumeGiftCode(game, "2", "r7", "WELCOME2026", gift);
        assertEquals(0, gift.await().code());
        Answer again = new Answer();
        RNSDK.consumeGiftCode(game, "2", "r7", "WELCOME2026", again);
        // Using the same gift code a second time is refused with 3002.
        assertEquals(3002, again.await().code());

        Answer servers = new Answer();
        RNSDK.getServerList(game, RNSDK.getUser(game).getRid(), servers);
        assertEquals(2, servers.await().json().getJSONArray("data").length());

        Answer reported = new Answer();
        RNSDK.reportPlayer(game, "2", "r7", "hero", "1", "100099", "r9", "cheating", "0", reported);
        assertEquals(0, reported.await().code());
        // Reports are kept in arrival order, so the last entry is this report.
        assertEquals("cheating", TestApp.gateway().playerReports.get(TestApp.gateway().playerReports.size() - 1).getString("content"));
    }

    @Test
    public void phoneBindingNeedsTheSmsCode() throws Exception {
        AppActivity game = TestApp.startLoggedIn();
        Answer sent = new Answer();
        RNSDK.getVerifyCodeForBinding(game, "13800138000", sent);
        assertEquals(0, sent.await().code());
        String code = TestApp.gateway().smsCode("13800138000");
        // Picks a code that always differs from the one that was sent.
        String wrong = code.equals("000000") ? "111111" : "000000";

        Answer refused = new Answer();
        RNSDK.bindPhone(game, "13800138000", wrong, refused);
        assertEquals(2001, refused.await().code());

        Answer bound = new Answer();
        RNSDK.bindPhone(game, "13800138000", code, bound);
        assertEquals(0, bound.await().code());
        assertEquals("13800138000", bound.json().getString("phone"));

        // The next login carries the phone, so the player is no longer a guest.
        assertTrue(RNSDK.isGuestUser(game));
        TestApp.waitOutLoginThrottle();
        RNSDK.login(game);
        // The guest flag changes only after the new login returns the phone, so the test polls for
        // it.
        TestApp.await(() -> !RNSDK.isGuestUser(game));
        assertEquals("13800138000", RNSDK.getUser(game).getPhone());
    }

    @Test
    public void idVerificationChecksTheNumberAndGivesTheAge() throws Exception {
        AppActivity game = TestApp.startLoggedIn();
        // The channel has no real-name dialog of its own; it tells the game so.
        RNSDK.verifyIdInfo(game);
        // Checked without waiting, so the game's status is set before verifyIdInfo returns.
        assertEquals("real name: 8 not support real name!", TestApp.status(game));

        Answer adult = new Answer();
        RNSDK.verifyIdInfo(game, "张三", "11010519491231002X", "", adult);
        assertEquals(0, adult.await().code());
        assertEquals("adult", adult.json().getString("status"));
        assertTrue(adult.json().getInt("age") > 70);

        Answer badCheckDigit = new Answer();
        // The same number as above with only the last character changed, so only the check digit
        // differs, and the request is refused with 6002.
        RNSDK.verifyIdInfo(game, "张三", "110105194912310021", "", badCheckDigit);
        assertEquals(6002, badCheckDigit.await().code());

        // The channel answers the real-name calls itself: it does not support them.
        Answer status = new Answer();
        RNSDK.queryUserStatus(game, status);
        assertEquals(RNCode.UN_SUPPORT_REAL_NAME, status.await().code());
    }

    @Test
    public void requestsAreSignedPerAppAndAWrongSignIsRefused() throws Exception {
        AppActivity game = TestApp.startLoggedIn();
        RNCPRequestData own = new RNCPRequestData();
        own.setAppId("1001");
        own.setApiService("cnplatAppNew");
        own.setApi("serverList");
        own.setRequestData(new HashMap<>());
        Answer ownAnswer = new Answer();
        RNSDK.executeRequestWithCallback(game, own, ownAnswer);
        // No app key was set for this request, yet it succeeds, so the SDK signs requests for its
        // own app without one.
        assertEquals(0, ownAnswer.await().code());

        RNCPRequestData other = new RNCPRequestData();
        other.setAppId("2002");
        // A request for another app carries that app's key, and the gateway checks the signature
        // against it.
        other.setAppKey("cpT9rU0zG2gF8yV2");
        other.setApiService("cnplatAppNew");
        other.setApi("getGameInfo");
        HashMap<String, String> params = new HashMap<>();
        params.put("gameId", "777");
        other.setRequestData(params);
        Answer otherAnswer = new Answer();
        RNSDK.executeRequestWithCallback(game, other, otherAnswer);
        assertEquals(0, otherAnswer.await().code());
        assertEquals("777", otherAnswer.json().getJSONObject("data").getString("gameId"));

        other.setAppKey("not-the-key");
        Answer wrongSign = new Answer();
        RNSDK.executeRequestWithCallback(game, other, wrongSign);
        // Changing only the key breaks the signature, and the request is refused with 1001.
        assertEquals(1001, wrongSign.await().code());

        other.setApi("noSuchApi");
        other.setAppKey("cpT9rU0zG2gF8yV2");
        Answer unknown = new Answer();
        RNSDK.executeRequestWithCallback(game, other, unknown);
        // With the correct key restored, an unknown api answers 1004.
        assertEquals(1004, unknown.await().code());
    }

    @Test
    public void updateUrlAndSensitiveWordsComeFromTheServer() throws Exception {
        AppActivity game = TestApp.startLoggedIn();
        Answer update = new Answer();
        RNSDK.getUpdateUrl(game, update);
        // getUpdateUrl hands back a plain string, so it is read from result rather than through
        // json().
        assertEquals("http://127.0.0.1:18765/download/shhj-2.3.apk", update.await().result.get()[2]);

        // The list is fetched after login; the first call only starts loading a cached one.
        TestApp.await(() -> RNSDK.isContainedSensitiveWord("他在用外挂"));
        // Each matched character becomes one asterisk, and the text around the match is kept, so
        // the two-character word becomes "**" and a trailing "!" stays.
        assertEquals("他在用**", RNSDK.replaceSensitiveWord("他在用外挂"));
        assertEquals("他在用**!", RNSDK.replaceSensitiveWord("他在用外挂!"));
        assertFalse(RNSDK.isContainedSensitiveWord("你好"));
    }

    @Test
    public void theDeviceIsActivatedAndTheGameScreenCanBeStartedAgain() throws Exception {
        GatewayServer gateway = TestApp.gateway();
        TestApp.waitOutLoginThrottle();
        // Built directly instead of through startLoggedIn, so that this screen's lifecycle can be
        // driven and torn down.
        org.robolectric.android.controller.ActivityController<AppActivity> first =
                org.robolectric.Robolectric.buildActivity(AppActivity.class).setup();
        // Activation runs once per process, 3 s after the first init.
        TestApp.await(() -> !gateway.activatedDevices.isEmpty());
        // After a full teardown, a second game screen must still log in.
        first.pause().stop().destroy();

        AppActivity second = TestApp.startLoggedIn();
        assertTrue(TestApp.status(second).startsWith("logged in"));
    }

    @Test
    public void exitLeavesThroughTheChannel() throws Exception {
        AppActivity game = TestApp.startLoggedIn();
        // Back on the game screen leaves through the channel, which kills the process and starts
        // the home screen; Robolectric records both.
        game.onBackPressed();
        TestApp.await(() -> ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent home = shadowOf(game).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
