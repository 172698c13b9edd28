/*
 * Drives the SDK through RNSDK's public calls on a logged-in game screen. The checks cover what
 * reaches the shared GatewayServer or a local HttpServer: analytics events filtered by app id and
 * name, ad-track uploads searched as text, how often a track post is answered, and the AIHelp
 * state. The gateway keeps every event for the whole JVM. Tests therefore count from a value taken
 * beforehand or look for event names used by no other test.
 */
package com.rn.sdk;

import com.norvezo.shhj.aligames.AppActivity;
import com.rn.sdk.base.RequestUrl;
import com.rn.sdk.track.sdkservice.HttpClientUtils;
import com.rn.sdk.util.Logger;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpServer;

import gateway.GatewayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tracking jobs: the SDK's own analytics, the game's ThinkingData instance, the ad backend,
 * the event store, and the AIHelp support wrapper.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingJobsTest {

    /**
     * Filters while holding the gateway's monitor and returns a new list. Callers can then count
     * and index the result after the lock is released.
     */
    private static List<JSONObject> events(GatewayServer gateway, String appId, String name) {
        synchronized (gateway) {
            return gateway.analyticsEvents.stream()
                    .filter(e -> appId.equals(e.optString("#app_id")) && name.equals(e.optString("#event_name")))
                    .collect(Collectors.toList());
        }
    }

    @Test
    public void initAndLoginAreTrackedForThisDevice() throws Exception {
        GatewayServer gateway = TestApp.gateway();
        // Earlier tests leave their events on the gateway. The count taken here marks where this
        // test's events begin, so get(before) below is the first before_login of this login.
        int before = events(gateway, "ta-rn-sdk", "before_login").size();
        AppActivity game = TestApp.startLoggedIn();
        String deviceId = RNSDK.getDeviceId(game);
        assertFalse(deviceId.isEmpty());
        TestApp.await(() -> events(gateway, "ta-rn-sdk", "before_login").size() > before);
        // Matched by device id rather than by position, because any earlier launch on this device
        // also sent init_sdk.
        assertTrue(events(gateway, "ta-rn-sdk", "init_sdk").stream().anyMatch(e -> deviceId.equals(e.optString("#distinct_id"))));
        JSONObject login = events(gateway, "ta-rn-sdk", "before_login").get(before);
        assertEquals("uc", login.getJSONObject("properties").getString("login_type"));
        assertEquals("uc", RNSDK.getRNChannel(game));
        assertEquals("1.0.3", RNSDK.getRNChannelResVersion(game));
    }

    @Test
    public void gameThinkingDataSendsFirstEventsOncePerCheckId() throws Exception {
        GatewayServer gateway = TestApp.gateway();
        AppActivity game = TestApp.startLoggedIn();
        // These super properties are merged into every event of the instance, which the
        // game_version check at the end relies on.
        JSONObject superProps = new JSONObject().put("game_version", "2.2");
        RNSDK.initCpThinkingDataSDK(game, "cp-shhj", "http://127.0.0.1:18765/cp", "dev-42",
                Collections.singletonList(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START), superProps);
        assertNotNull(RNSDK.getTDCpTracker());
        RNSDK.setThinkingAnalyticsCpLogin("player-9");
        HashMap<String, Object> props = new HashMap<>();
        props.put("stage", 3);
        RNSDK.trackCPEvent(game, "cp_stage_clear", props);
        // The same check id twice: only the first call may lead to an event.
        RNSDK.trackCPFirstEvent(game, "cp_first_pay", props, "check-1");
        RNSDK.trackCPFirstEvent(game, "cp_first_pay", props, "check-1");
        TestApp.await(() -> events(gateway, "cp-shhj", "cp_stage_clear").size() == 1
                && events(gateway, "cp-shhj", "cp_first_pay").size() == 1);
        // Both events have already arrived. The extra half second lets a duplicate first-pay event
        // reach the gateway before the count is checked again.
        Thread.sleep(500);
        assertEquals(1, events(gateway, "cp-shhj", "cp_first_pay").size());
        JSONObject event = events(gateway, "cp-shhj", "cp_stage_clear").get(0);
        // The distinct id comes from the dev-42 argument to initCpThinkingDataSDK, not from the
        // SDK's device id.
        assertEquals("dev-42", event.getString("#distinct_id"));
        assertEquals("player-9", event.getString("#account_id"));
        assertEquals(3, event.getJSONObject("properties").getInt("stage"));
        assertEquals("2.2", event.getJSONObject("properties").getString("game_version"));
    }

    @Test
    public void customEventsGoToTheTouTiaoBackend() throws Exception {
        AppActivity game = TestApp.startLoggedIn();
        // Logging is on only so ShadowLog can capture the SDK's message. The finally block turns
        // it off again for the tests that follow.
        Logger.setEnableLog(true);
        try {
            ShadowLog.clear();
            RNSDK.trackCustomEvent(game, new JSONObject().put("event_name", "level_up")
                    .put("event_params", new JSONObject().put("level", 5)));
            // The expected line reports the TouTiao path as unused. This proves where the call was
            // routed, not that anything was uploaded.
            assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("TouTiao New API is not Used")));
        } finally {
            Logger.setEnableLog(false);
        }
    }

    @Test
    public void eventStoreUploadsEventsAndUserOperations() throws Exception {
        GatewayServer gateway = TestApp.gateway();
        AppActivity game = TestApp.startLoggedIn();
        RNSDK.initAdTrack(game, "distinct-7");
        RNSDK.setAdTrackAccountID(game, "acc-7");
        RNSDK.trackAdEvent("open_shop", new JSONObject().put("shop", "weapons"));
        RNSDK.user_set(new JSONObject().put("vip", 3));
        RNSDK.user_set_max(new JSONObject().put("level", 30));
        // The uploads are matched as raw text. The trailing quote in user_set\" stops user_set
        // from matching inside user_setMax, and user_setMax shows the name user_set_max is
        // uploaded under.
        TestApp.await(() -> {
            synchronized (gateway) {
                String all = gateway.adTrackEvents.toString();
                return all.contains("open_shop") && all.contains("user_set\"") && all.contains("user_setMax");
            }
        });
        try {
            // Expected to throw JSONException before returning. The AssertionError on the next
            // line is reached only if the call accepts the string.
            RNSDK.user_set_min(new JSONObject().put("level", "low"));
            throw new AssertionError("a non-number must be refused");
        } catch (org.json.JSONException expected) {
            // user_set_min takes numbers only
        }
    }

    private static boolean uploaded(GatewayServer gateway, String eventName) {
        synchronized (gateway) {
            // The surrounding quotes make the name match only as a whole JSON string, so one name
            // cannot match inside a longer one.
            return gateway.adTrackEvents.toString().contains("\"" + eventName + "\"");
        }
    }

    @Test
    public void eventStoreKeepsEventsThroughARefusalAndAClosedScreen() throws Exception {
        GatewayServer gateway = TestApp.gateway();
        TestApp.waitOutLoginThrottle();
        // Built by hand instead of with startLoggedIn, because the test needs the controller to
        // close this screen later.
        ActivityController<AppActivity> first = Robolectric.buildActivity(AppActivity.class).setup();
        TestApp.await(() -> TestApp.status(first.get()).startsWith("logged in"));
        RNSDK.initAdTrack(first.get(), "distinct-8");

        // A batch the server refuses is kept for the next upload, not sent again at once.
        AtomicInteger uploads = new AtomicInteger();
        // The gateway is stopped to free the port that RequestUrl points the SDK's uploads at, so
        // the busy server can take it.
        gateway.stop();
        // Every answer is HTTP 200, since firstStatus is also 200, but the body carries code 500.
        // The refusal is therefore made in the JSON, not through the HTTP status.
        HttpServer busy = TestApp.server(new URL(RequestUrl.getURL()).getPort(), "/gateway", uploads, 200,
                "{\"code\":500,\"message\":\"busy\"}");
        try {
            RNSDK.trackAdEvent("while_busy", new JSONObject());
            TestApp.await(() -> uploads.get() > 0);
            Thread.sleep(1000);
            // Fewer than 5 requests in the second after the first upload shows the refused batch
            // was not resent in a tight loop.
            assertTrue(uploads.get() < 5);
        } finally {
            busy.stop(0);
            // Restarted in finally so later tests still find the gateway even when an assertion
            // above fails.
            gateway.start();
        }

        // An upload still pending when the game screen closes does not stop later uploads.
        RNSDK.trackAdEvent("before_close", new JSONObject());
        // Gives the before_close upload time to start, so it is still pending when the screen is
        // destroyed.
        Thread.sleep(300);
        first.pause().stop().destroy();
        TestApp.startLoggedIn();
        RNSDK.trackAdEvent("after_close", new JSONObject());
        // Once after_close has arrived, uploads have clearly gone on. The events refused earlier
        // and the one pending at close must then be in the gateway's record too.
        TestApp.await(() -> uploaded(gateway, "after_close"));
        assertTrue(uploaded(gateway, "while_busy"));
        assertTrue(uploaded(gateway, "before_close"));
    }

    @Test
    public void aTrackPostThatSucceedsOnItsRetryAnswersOnce() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        // Port 0 picks a free port. The first post gets 503 and every later one 200, each with the
        // body {}.
        HttpServer flaky = TestApp.server(0, "/", posts, 503, "{}");
        List<Integer> codes = Collections.synchronizedList(new ArrayList<>());
        try {
            HttpClientUtils.post("http://127.0.0.1:" + flaky.getAddress().getPort() + "/track/api/single", "{}",
                    (code, msg, data) -> codes.add(code));
            // Waits for an answer and for the second request. The list must then hold a single 0:
            // the retry's success is reported once and the 503 not at all.
            TestApp.await(() -> !codes.isEmpty() && posts.get() == 2);
            // Another 200 ms, so a late second callback would still be caught by the assertion.
            Thread.sleep(200);
            assertEquals(Collections.singletonList(0), codes);
        } finally {
            flaky.stop(0);
        }
    }

    @Test
    public void aiHelpGetsTheUserAndEntranceAndLogoutResetsIt() throws Exception {
        AppActivity game = TestApp.startLoggedIn();
        RNSDK.updateAIHelpUserInfo("100001", "hero", "2", "vip", new JSONObject());
        RNSDK.showAIHelpSupport(game, "game_menu", true, "E001");
        assertEquals("E001", AIHelpSupport.getShownEntranceId());
        assertEquals("hero", AIHelpSupport.getUserConfig().getUserName());
        RNSDK.logout(game);
        // Logout answers asynchronously. The status changes only once the logged-out event has
        // come back on the main looper, and only then is the AIHelp user expected to be cleared.
        TestApp.await(() -> TestApp.status(game).equals("logged out"));
        assertNull(AIHelpSupport.getUserConfig());
    }
}
