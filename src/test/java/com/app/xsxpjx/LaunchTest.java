/*
 * Drives MainActivity through Robolectric to check three things: which tabs its FragmentTabHost
 * gets, the once-a-day launch counter kept in SharedPreUtils with its toasts, and the two-press
 * back exit. The static switches SplashActivity.istime and isverson are shared by every test. Each
 * test's starting values are therefore saved before it runs and written back after, so one test's
 * settings cannot leak into the next. Tabs are read back by tag through the ShadowTabHost. Day
 * boundaries are faked by writing timestamps in seconds under currentTimeKey before the activity
 * starts.
 */
package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;

import com.brimedor.utils.Constants;
import com.brimedor.utils.SharedPreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** The launch, the daily launch count and the tab sets. */
public class LaunchTest extends AppTest {
    /**
     * Values of the two SplashActivity switches as they were before the test; restoreSwitches
     * writes them back.
     */
    private boolean istime;
    private boolean isverson;

    @Before
    public void keepSwitches() {
        istime = SplashActivity.istime;
        isverson = SplashActivity.isverson;
    }

    @After
    public void restoreSwitches() {
        SplashActivity.istime = istime;
        SplashActivity.isverson = isverson;
    }

    /**
     * Finds the host by the platform id android.R.id.tabhost.
     */
    private static FragmentTabHost tabs(MainActivity main) {
        return main.findViewById(android.R.id.tabhost);
    }

    /** The tags of the tabs that MainActivity added. */
    private static String tags(MainActivity main) {
        // Checks the five known tags in fixed order and appends each one that has a spec. A host
        // with every tab but b yields "acde"; tags other than a to e are never reported.
        ShadowTabHost host = shadowOf(tabs(main));
        StringBuilder sb = new StringBuilder();
        for (String tag : new String[]{"a", "b", "c", "d", "e"}) {
            if (host.getSpecByTag(tag) != null) sb.append(tag);
        }
        return sb.toString();
    }

    /**
     * Seconds, not milliseconds, on the same scale as the values written under currentTimeKey, so
     * now() - 24 * 3600 is exactly one day earlier.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void launchShowsFiveTabsCountsTheDayAndExitsOnTheSecondBack() throws Exception {
        MainActivity main = launch();
        // The stand-in's config version "68,xiaomi" is not this build: the full tab set.
        assertTrue(SplashActivity.isverson);
        assertEquals("abcde", tags(main));
        // Selecting b sticks only when the full set was added; in tabSetsFollowTheTwoSwitches the
        // same call leaves tab a selected.
        tabs(main).setCurrentTabByTag("b");
        assertEquals("b", tabs(main).getCurrentTabTag());
        assertTrue(ShadowToast.showedToast("应用打开：1天"));

        // The same ACTION_DOWN event is sent twice: the first press only shows the hint toast and
        // keeps the activity, the second finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void dailyLaunchCountCountsEachDayOnceAndRemovesAdsOnTheFourthDay() throws Exception {
        // A new day: the stored count goes up by one.
        SharedPreUtils.putInt(Constants.LUNACHAPPLICATION, 2);
        // One day ago in seconds, so the next start sees a new day and raises the stored 2 to 3
        // without yet removing ads.
        SharedPreUtils.putLong("currentTimeKey", now() - 24 * 3600);
        start(MainActivity.class, new Intent());
        assertEquals("应用打开：3天", ShadowToast.getTextOfLatestToast());
        assertEquals(3, SharedPreUtils.getInt(Constants.LUNACHAPPLICATION, 0));
        assertFalse(SharedPreUtils.getBoolean("cancelad"));

        // The same day again (a new process: the static count is gone): the stored count shows.
        MainActivity.anInts = 0;
        // anInts is cleared first, as a new process would have it. The key now holds today, so
        // this start shows the stored 3 without adding to it.
        start(MainActivity.class, new Intent());
        assertEquals("应用打开：3天", ShadowToast.getTextOfLatestToast());
        assertEquals(3, SharedPreUtils.getInt(Constants.LUNACHAPPLICATION, 0));

        // A clock moved back (key past tomorrow): the key is reset to now, nothing is counted.
        ShadowToast.reset();
        // A key three days ahead of now counts as a clock moved back. The start resets the key to
        // the present and shows no toast at all, hence the reset and the zero count.
        SharedPreUtils.putLong("currentTimeKey", now() + 3 * 24 * 3600);
        start(MainActivity.class, new Intent());
        assertEquals(0, ShadowToast.shownToastCount());
        assertTrue(SharedPreUtils.getLong("currentTimeKey") <= now());

        // The fourth counted day switches the ads off.
        SharedPreUtils.putLong("currentTimeKey", now() - 24 * 3600);
        // With the key one day back again, the stored 3 becomes 4. The ad-removal toast follows
        // the count toast, so it is the latest, and the count toast is found only among all shown
        // toasts.
        start(MainActivity.class, new Intent());
        assertTrue(ShadowToast.showedToast("应用打开：4天"));
        assertEquals("恭喜您！应用已使用超过3天,广告自动去除！", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreUtils.getBoolean("cancelad"));
    }

    @Test
    public void tabSetsFollowTheTwoSwitches() {
        // With both switches off, MainActivity adds four tabs without b, and asking for the
        // missing tag b leaves the current tab on a.
        SplashActivity.istime = false;
        SplashActivity.isverson = false;
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals("acde", tags(main));
        FragmentTabHost four = tabs(main);
        four.setCurrentTabByTag("b");
        assertEquals("a", four.getCurrentTabTag());

        // Turning istime on alone, with isverson still false, is enough to bring back all five
        // tabs.
        SplashActivity.istime = true;
        main = start(MainActivity.class, new Intent());
        assertEquals("abcde", tags(main));
        FragmentTabHost five = tabs(main);
        five.setCurrentTabByTag("b");
        assertEquals("b", five.getCurrentTabTag());
    }
}
