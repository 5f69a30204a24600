/*
 * Base for Robolectric tests that run the app against a local DriverPlatform backend. For each
 * test class it starts the platform and stops it afterwards. Before each test it sets the app's
 * HTTP and push addresses, and after each test it discards EventBus's default instance. Subclasses
 * use the helpers to sign in, place a passenger order over HTTP, type and click on screens, and
 * pump the main looper until asynchronous results such as toasts or started activities appear.
 */
package com.syrelio.driver;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.syrelio.backend.DriverPlatform;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.api.ApiConfig;
import com.syrelio.driver.common.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the backend replacement on free loopback ports for each test class and points the app at
 * it, as host_debug / ws_debug do for a normal run.
 */
public abstract class AppTest {
    /**
     * Credentials of the seeded driver; LoginTest's cleanup puts the password back to this value
     * after tests that change it.
     */
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "Driver@2026";
    protected static DriverPlatform sPlatform;
    private static int sPort;
    private static int sPushPort;

    @BeforeClass
    public static void startPlatform() throws Exception {
        // Binding port 0 lets the OS pick free ports; closing both sockets at the end of the block
        // frees them for the platform to bind.
        try (ServerSocket http = new ServerSocket(0); ServerSocket push = new ServerSocket(0)) {
            sPort = http.getLocalPort();
            sPushPort = push.getLocalPort();
        }
        sPlatform = new DriverPlatform(sPort, sPushPort);
        sPlatform.start();
    }

    @AfterClass
    public static void stopPlatform() throws Exception {
        sPlatform.stop();
    }

    @Before
    public void pointAppAtPlatform() {
        // Set again before every test because AppConfig holds these in static fields; ApiConfig is
        // given the host separately.
        AppConfig.WS = "ws://127.0.0.1:" + sPushPort;
        AppConfig.HOST = "http://127.0.0.1:" + sPort;
        ApiConfig.setHost(AppConfig.HOST);
    }

    @After
    public void freshEventBus() {
        // Nulling EventBus's private static singleton makes the next getDefault() build a fresh
        // bus, so subscribers left over from one test cannot receive the next test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Logs the seeded driver in through the app's repository. */
    protected static void signIn() {
        // Blocks on the first emission of the login observable, so this returns only after the
        // request completes and throws if it fails.
        Application.getAppComponent().userRepository().login(PHONE, PASSWORD).toBlocking().first();
    }

    /** A passenger's new order, entered the way the passenger app does: one HTTP call. */
    protected static String passengerOrder() throws Exception {
        // Form-encoded POST with a fixed passenger phone, origin and destination; only the
        // orderUuid field of the JSON reply is read.
        HttpURLConnection post = (HttpURLConnection) new URL(AppConfig.HOST + "/passenger/order").openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(("passengerPhone=13900139000&originAddress=北京站&originLat=39.9029&originLng=116.427"
                + "&destAddress=首都机场&destLat=40.0799&destLng=116.6031").getBytes(StandardCharsets.UTF_8));
        try (InputStream body = post.getInputStream()) {
            return new Gson().fromJson(new String(body.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class)
                    .get("orderUuid").getAsString();
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        // The looper is idled before every check so posted callbacks run first. A condition that
        // becomes true on the third check returns after about 40 ms of sleeps.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Ends the test with "timed out" once the deadline has passed and the condition is
            // still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void idleFor(long millis) {
        // Advances the paused main looper's clock and runs the delayed messages due within that
        // span, without waiting in real time.
        shadowOf(getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    protected static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * A wait whose condition is always true idles the main looper exactly once, running whatever
     * the click posted.
     */
    protected static void click(Activity screen, int view) {
        screen.findViewById(view).performClick();
        waitFor(() -> true);
    }

    protected static String toastAfter(Activity screen, int view) {
        // Resetting first stops a toast from an earlier step from satisfying the wait.
        ShadowToast.reset();
        click(screen, view);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen the activity started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        // Each call removes the intent it returns, so calling again yields the next started intent
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Intent started, Class<T> screen) {
        // setup drives the activity through create, start and resume until it is visible, so the
        // returned screen is ready for clicks.
        return Robolectric.buildActivity(screen, started).setup().get();
    }
}
