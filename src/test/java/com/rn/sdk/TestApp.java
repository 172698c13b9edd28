/*
 * Helpers shared by the SDK tests. One GatewayServer is started lazily and kept for the whole JVM,
 * and startLoggedIn relies on it running before the game activity is built. await is how every
 * test sees results that the SDK posts back to the main thread, because it advances the
 * Robolectric looper and real time together. server answers from a local HttpServer, and
 * screenshot saves a view as a PNG.
 */
package com.rn.sdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpServer;

import gateway.GatewayServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the gateway stand-in (one per test JVM, on the manifest's address), waiting for
 * answers that come back to the main looper, and screenshots.
 */
public final class TestApp {

    /**
     * Set once by gateway() and never cleared here, so every test shares this server and the
     * events it has recorded so far.
     */
    private static GatewayServer gateway;

    private TestApp() {
    }

    /**
     * Synchronized so two callers cannot build and start two servers. Later calls return the same
     * object without checking whether a test has stopped it since.
     */
    public static synchronized GatewayServer gateway() throws Exception {
        if (gateway == null) {
            gateway = new GatewayServer(new File(GatewayServer.DATA_FILE));
            gateway.start();
        }
        return gateway;
    }

    /** Starts the game screen, which initialises the SDK and logs in; returns it logged in. */
    public static com.norvezo.shhj.aligames.AppActivity startLoggedIn() throws Exception {
        gateway();
        // Each launch logs in again, so a test that starts right after another one's login would
        // otherwise have its login ignored.
        waitOutLoginThrottle();
        final com.norvezo.shhj.aligames.AppActivity game =
                org.robolectric.Robolectric.buildActivity(com.norvezo.shhj.aligames.AppActivity.class).setup().get();
        await(() -> status(game).startsWith("logged in"));
        return game;
    }

    /** The channel login ignores a call within 1 s of the last one (CommonUtil.canDoing). */
    public static void waitOutLoginThrottle() throws InterruptedException {
        // That is 1100 ms against a 1000 ms window, which leaves 100 ms of margin.
        Thread.sleep(1100);
    }

    /** What the game screen shows. */
    public static String status(Activity game) {
        // Expects a TextView as the first child of the content view. With no child, getText throws
        // NullPointerException, and another view type throws ClassCastException.
        android.view.ViewGroup content = game.findViewById(android.R.id.content);
        return ((android.widget.TextView) content.getChildAt(0)).getText().toString();
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // 300 rounds of 50 ms make the 15 s. Each round moves the looper clock 50 ms and sleeps 50
        // ms of real time, so background senders can finish between checks.
        for (int i = 0; i < 300; i++) {
            // Lets the clock run too, for work that the SDK posts with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // fail throws AssertionError, so the caller never carries on after a condition that did
        // not hold.
        fail("condition not met in time");
    }

    /**
     * A bare HTTP server on this machine (port 0 picks a free one) that counts requests to path in
     * hits: the first gets firstStatus, the later ones 200, each with the same body.
     */
    public static HttpServer server(int port, String path, AtomicInteger hits, int firstStatus, String body) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, exchange -> {
            // The body is read and discarded; only the number of requests matters.
            exchange.getRequestBody().readAllBytes();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The atomic counter gives exactly one request the value 1. For example, with
            // firstStatus 503 the answers are 503, then 200, 200 and so on.
            exchange.sendResponseHeaders(hits.incrementAndGet() == 1 ? firstStatus : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** Writes a screenshot of the view to target/screens/name.png. */
    public static void screenshot(View root, String name) throws Exception {
        // A view that was never laid out reports 0, and createBitmap rejects a size of 0. The
        // fallback 800×480 keeps the screenshot possible.
        int width = root.getWidth() > 0 ? root.getWidth() : 800;
        int height = root.getHeight() > 0 ? root.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is ignored because it is also false when the folder already exists.
        // A real failure surfaces when FileOutputStream throws.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static void screenshot(Activity activity, String name) throws Exception {
        screenshot(activity.getWindow().getDecorView(), name);
    }
}
