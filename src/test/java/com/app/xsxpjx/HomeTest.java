/*
 * Exercises the home page of tab "a", the sketch list in StarActivity and the web page, all fed by
 * ContentServer. page() searches the child fragment manager of the "a" fragment, where the
 * ViewPager's pages live, and home() takes the StarFragment1 view from there. Taps go through
 * performItemClick or performClick. The intents they start are checked for target class and
 * extras, or followed with follow(). The last test breaks the home list request and removes the
 * page before the reply arrives.
 */
package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.xsxpjx.activity.NBAWebActivity;
import com.app.xsxpjx.activity.StarActivity;
import com.app.xsxpjx.fragment.MyADWebFragment1;
import com.app.xsxpjx.fragment.StarFragment1;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.ContentServer;

/** The home page, the sketch list and the web page of the 视频 tab (5-tab mode). */
public class HomeTest extends AppTest {

    /** The page of SecondFragment (tab "a" in 5-tab mode) of the given class. */
    static Fragment page(MainActivity main, Class<?> cls) {
        // Throwing AssertionError instead of returning null makes a missing page fail the test at
        // the search itself.
        Fragment second = main.getSupportFragmentManager().findFragmentByTag("a");
        for (Fragment f : second.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static View home(MainActivity main) {
        return page(main, StarFragment1.class).getView();
    }

    /**
     * The test needs four remote rows, three RecyclerView items and six grid items. Each list
     * row's kind then decides the tap: NBAWebActivity with a "web" address, or StarActivity with a
     * catalog "url" and a "title".
     */
    @Test
    public void homeShowsNoticeSketchesListAndGridAndItsTapsOpenThePages() throws Exception {
        MainActivity main = launch();
        View home = home(main);
        AdapterView<?> list = home.findViewById(R.id.gride1);
        waitFor("the remote list", () -> list.getAdapter().getCount() == 4);
        TextView notice = home.findViewById(R.id.tv_gg);
        waitFor("the banner notice", () -> "欢迎来到相声小品精选".equals(notice.getText().toString()));
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.recycle)).getAdapter().getItemCount());
        assertEquals(6, ((AdapterView<?>) home.findViewById(R.id.gride2)).getAdapter().getCount());

        // 小游戏 is a "web" item: the web player.
        list.performItemClick(null, 3, 0);
        // The item clicks are given a null row view; only the position picks the item.
        Intent web = nextStarted(main);
        assertEquals(NBAWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://media.example/page/3.html", web.getStringExtra("web"));
        // 沈腾小品 is a "list" item: the sketch list of its catalog.
        list.performItemClick(null, 0, 0);
        Intent star = nextStarted(main);
        assertEquals(StarActivity.class.getName(), star.getComponent().getClassName());
        assertEquals("http://media.example/catalog/shenteng.txt", star.getStringExtra("url"));
        assertEquals("沈腾小品", star.getStringExtra("title"));
    }

    @Test
    public void sketchListLoadsPlaysOnTapAndSharesOnLongPress() throws Exception {
        MainActivity main = launch();
        // tv_more opens the sketch list without an item tap, and follow starts StarActivity with
        // that intent's extras.
        home(main).findViewById(R.id.tv_more).performClick();
        StarActivity star = follow(nextStarted(main));
        ListView list = star.findViewById(R.id.list);
        waitFor("the sketch list", () -> list.getAdapter().getCount() == 3);
        assertTrue(screenText(star).contains("沈腾小品"));
        // The first row's title is taken from a row the adapter builds, so the player's title and
        // the share text can be compared with it.
        String first = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list)).getText().toString();

        list.performItemClick(null, 0, 0);
        Intent play = nextStarted(star);
        assertEquals(NBAWebActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(first, play.getStringExtra("title"));
        assertTrue(play.getStringExtra("web").startsWith("http://media.example/"));

        // Reuses the long press from ArticlesTest. The shared text must start with the title
        // followed at once by the play address, and no player intent may follow the chooser.
        ArticlesTest.longPress(list, 0);
        Intent chooser = nextStarted(star);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(first + play.getStringExtra("web")));
        assertNull(shadowOf(star).getNextStartedActivity());
    }

    @Test
    public void webPageShowsTheConfiguredAddress() throws Exception {
        MainActivity main = launch();
        // rb_2 in the "a" fragment's own view moves the ViewPager to page 1, which holds
        // MyADWebFragment1.
        main.getSupportFragmentManager().findFragmentByTag("a").getView().findViewById(R.id.rb_2).performClick();
        idle(300);
        ViewPager pager = main.findViewById(R.id.id_content);
        assertEquals(1, pager.getCurrentItem());
        WebView web = page(main, MyADWebFragment1.class).getView().findViewById(R.id.webview);
        assertEquals("http://media.example/page/2.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The home list failing after its page has gone is let be. */
    @Test
    public void homeListFailingAfterItsPageHasGone() throws Exception {
        MainActivity main = launch();
        // StarFragment1 is added and removed at once while its list request is broken, so the
        // failed reply arrives after the page has gone. The wait ends when the latest dialog no
        // longer shows.
        ContentServer.brokenPart = "/catalog/home.json";
        StarFragment1 home = new StarFragment1();
        main.getSupportFragmentManager().beginTransaction().add(home, null).commitNow();
        main.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        waitFor("the failed reply", () -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
