package com.app.xsxpjx;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimedor.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.ContentServer;

/**
 * What the tests share: the content stand-in, and waiting on the main looper while it answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startContentServer() throws Exception {
        // ContentServer is started once per class, before any activity makes its first request.
        ContentServer.start();
    }

    /** As SplashActivity does at the app's start, for tests that open a later screen. */
    @Before
    public void initPreferences() {
        SharedPreUtils.init(RuntimeEnvironment.getApplication());
    }

    /** Every service answers again after a test that broke one. */
    @After
    public void mendServices() {
        // A null part breaks nothing. Status and body go back to the values later tests expect,
        // because some tests change them, e.g. to 200 and an empty body.
        ContentServer.brokenPart = null;
        ContentServer.brokenStatus = 500;
        ContentServer.brokenBody = "<html><body>Service unavailable</body></html>";
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, since idle moves Robolectric's looper clock
        // independently of real time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            idle(50);
        }
    }

    /** Lets background replies arrive and runs what they post, with the clock moved on by ms. */
    public static void idle(long ms) {
        try {
            // The real sleep gives replies from background threads time to post to the main looper
            // before it is run.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Advances the paused main looper's clock by ms and runs every task that is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent nextStarted(Activity from) {
        // getNextStartedActivity consumes the intent, so the one seen is kept. The one-element
        // array lets the lambda store it.
        Intent[] next = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent intent) throws Exception {
        // An implicit intent, such as a chooser, has no component and cannot be followed this way.
        assertNotNull(intent.getComponent());
        // The cast is unchecked: a wrong T surfaces only where the caller assigns the result.
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** The texts that show on the activity's screen, joined by " | ". */
    public static String screenText(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    public static String texts(View v) {
        // A view that is not visible adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Every non-empty text ends with " | ", so the result keeps a trailing separator, e.g.
            // "双 | 双色球 | 大 | 大乐透 | ".
            return t.length() == 0 ? "" : t + " | ";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Launches the app from SplashActivity and returns MainActivity once it shows. */
    public static MainActivity launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SplashActivity starts MainActivity itself; the intent it started is followed here.
        MainActivity main = follow(nextStarted(splash));
        // Lets MainActivity's first requests reply and post their results.
        idle(500);
        return main;
    }
}
