/*
 * Drives MainActivity through the pages of tab "c" against ContentServer. page() switches the
 * FragmentTabHost to "c", clicks one radio button and returns the view of the child fragment of
 * the requested class. tap() and longPress() then act on that page's lists the way a finger would.
 * Each test starts from launch(), waits on the main looper until remote content fills a list, and
 * follows the intents the taps start with nextStarted() and follow(). The failure test sets
 * ContentServer.brokenPart, and AppTest.mendServices clears it again after every test.
 */
package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.xsxpjx.activity.ArticleDetailActivity;
import com.app.xsxpjx.fragment.ChunwanFragment;
import com.app.xsxpjx.fragment.HomeFragment;
import com.app.xsxpjx.fragment.LizhiFragment;
import com.app.xsxpjx.fragment.MyThreeFragment;
import com.app.xsxpjx.fragment.VedioFragment;
import com.app.xsxpjx.utils.Constonts;
import com.brimedor.utils.SharedPreUtils;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.ContentServer;

/**
 * The pages of the 文章 tab (ArticalFragment1, tab "c").
 */
public class ArticlesTest extends AppTest {

    /** Opens tab "c", taps the page's radio button and returns that page's view. */
    static View page(MainActivity main, int button, Class<? extends Fragment> cls) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("c");
        // Idling runs what the tab switch posted before the page's radio button is clicked.
        idle(100);
        main.findViewById(button).performClick();
        idle(300);
        // The pages are children of the tab's fragment, found by the same tag "c", so the search
        // uses its child fragment manager and not the activity's manager.
        Fragment articles = main.getSupportFragmentManager().findFragmentByTag("c");
        for (Fragment f : articles.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        // fail throws AssertionError, so the return below is never reached; Java still needs it
        // because the method returns a value.
        fail("no page " + cls.getSimpleName());
        return null;
    }

    /** A tap on the row at position, as the list itself reports it. */
    static void tap(AdapterView<?> list, int position) {
        // getChildAt counts only the rows on screen, so the adapter position is made relative to
        // the first visible one: position 3 with first visible 1 takes child 2. The row, the
        // position and the list's own id are passed, so the item listener sees the same arguments
        // as for a real tap.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
    }

    /** A long press on the row at position, held past the long-press timeout, then lifted. */
    static void longPress(AbsListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // The touch lands at the row's centre in list coordinates: x is half the row width, and y
        // is the row's top plus half its height.
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        PostsTest.touch(list, MotionEvent.ACTION_DOWN, x, y);
        // The hold lasts the tap timeout plus the long-press timeout plus 100 ms, so the list's
        // pending long-press check fires while the finger is still down.
        idle(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100);
        PostsTest.touch(list, MotionEvent.ACTION_UP, x, y);
        idle(300);
    }

    /**
     * Reads the URL that Robolectric's WebView shadow recorded as the last one loaded into the
     * activity's R.id.webview.
     */
    static String loadedUrl(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Tapping group 0 expands it, so flat position 1 becomes that group's first child. That tap
     * starts an intermediate activity, which starts ArticleDetailActivity and finishes itself.
     */
    @Test
    public void articleGroupOpensTheTextToShareAndCopy() throws Exception {
        MainActivity main = launch();
        ExpandableListView list = page(main, R.id.rb_1, HomeFragment.class).findViewById(R.id.home_listview);
        waitFor("the article groups", () -> list.getExpandableListAdapter().getGroupCount() == 2);
        tap(list, 0);
        idle(100);
        assertTrue(list.isGroupExpanded(0));
        tap(list, 1);
        Activity loading = follow(nextStarted(main));
        ArticleDetailActivity detail = follow(nextStarted(loading));
        assertTrue(loading.isFinishing());
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("坚持的力量 | 励志故事 | 水滴石穿，不是因为力量大，而是因为坚持。"));

        // Share starts a chooser whose EXTRA_INTENT carries the article body as EXTRA_TEXT.
        detail.findViewById(R.id.tv_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("水滴石穿"));
        // Copy puts only the body on the clipboard, without title or category, and shows a toast.
        detail.findViewById(R.id.Copy).performClick();
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("水滴石穿，不是因为力量大，而是因为坚持。", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first visit requests the article and stores its HTML under Constonts.LIZHIKEY and a time
     * under "currenTimeKey". The second launch must show the cached copy.
     */
    @Test
    public void dailyArticleIsFetchedOnceAndThenShownFromTheCache() throws Exception {
        TextView text = page(launch(), R.id.rb_2, LizhiFragment.class).findViewById(R.id.txt);
        waitFor("today's article", () -> text.getText().length() > 0);
        String cached = SharedPreUtils.getString(Constonts.LIZHIKEY);
        assertTrue(cached, cached.startsWith("<p>"));
        assertTrue(SharedPreUtils.getLong("currenTimeKey") > 0);

        // A second visit the same day shows what is cached; a request would overwrite this marker.
        SharedPreUtils.putString(Constonts.LIZHIKEY, "<p>今天已缓存</p>");
        // The idle below gives any request that were sent enough time to land and replace the
        // marker text.
        TextView again = page(launch(), R.id.rb_2, LizhiFragment.class).findViewById(R.id.txt);
        idle(1500);
        assertEquals("今天已缓存", again.getText().toString().trim());
    }

    /**
     * The years list drives the sketches list: the first year has 3 sketches and year 1 has 2. A
     * tap on a sketch opens a web activity that loads the video address.
     */
    @Test
    public void galaYearShowsItsSketchesAndATapPlaysOne() throws Exception {
        MainActivity main = launch();
        View page = page(main, R.id.rb_3, ChunwanFragment.class);
        ListView years = page.findViewById(R.id.left_listview);
        ListView sketches = page.findViewById(R.id.right_ListView);
        assertEquals(3, sketches.getAdapter().getCount());
        tap(years, 1);
        idle(100);
        assertEquals(2, sketches.getAdapter().getCount());
        // The row is built fresh with a null convertView, so the check does not depend on which
        // rows are laid out.
        assertTrue(texts(sketches.getAdapter().getView(1, null, sketches)).contains("2020春晚 相声"));
        tap(sketches, 0);
        Activity web = follow(nextStarted(main));
        assertEquals("http://media.example/video/1.mp4", loadedUrl(web));
        assertTrue(screenText(web).contains("2020春晚 小品"));

        // A long press only shares.
        longPress(sketches, 0);
        // nextStarted takes the chooser intent off the queue; the null after it shows that no
        // player was started as well.
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(main).getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * The grid's 4 entries are bundled with the app, so they are counted without waiting for a
     * reply.
     */
    @Test
    public void videoGridShowsTheBundledListAndATapPlays() throws Exception {
        MainActivity main = launch();
        AdapterView<?> grid = page(main, R.id.rb_4, VedioFragment.class).findViewById(R.id.recycle);
        assertEquals(4, grid.getAdapter().getCount());
        tap(grid, 0);
        assertEquals("http://media.example/video/1.mp4", loadedUrl(follow(nextStarted(main))));
    }

    /**
     * Link 1 loads inside the app's web activity, while link 0 leaves as an ACTION_VIEW intent
     * with the page address as its data.
     */
    @Test
    public void linkOpensInAppOrInTheBrowser() throws Exception {
        MainActivity main = launch();
        AdapterView<?> grid = page(main, R.id.rb_5, MyThreeFragment.class).findViewById(R.id.gridview);
        waitFor("the links", () -> grid.getAdapter().getCount() == 3);
        tap(grid, 1);
        assertEquals("http://media.example/page/2.html", loadedUrl(follow(nextStarted(main))));
        tap(grid, 0);
        Intent browser = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://media.example/page/1.html", browser.getDataString());
    }

    /** A link list that fails says so, and a pull from the top loads it again. */
    @Test
    public void failedLinksSayItAndAPullLoadsThemAgain() throws Exception {
        MainActivity main = launch();
        ContentServer.brokenPart = "links.example/list.json";
        // A fresh MyThreeFragment is added without a container, so its first load runs while
        // brokenPart is already set.
        MyThreeFragment links = new MyThreeFragment();
        main.getSupportFragmentManager().beginTransaction().add(links, null).commitNow();
        waitFor("the failure toast", () -> "加载失败，请刷新重试".equals(ShadowToast.getTextOfLatestToast()));
        ContentServer.brokenPart = null;
        // brokenPart is cleared first. Calling onRefresh with TOP then stands in for the pull
        // gesture and loads the list again.
        links.onRefresh(SwipyRefreshLayoutDirection.TOP);
        AdapterView<?> grid = links.getView().findViewById(R.id.gridview);
        waitFor("the links", () -> grid.getAdapter().getCount() == 3);
    }
}
