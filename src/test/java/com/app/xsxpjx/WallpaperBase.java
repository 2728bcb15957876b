package com.app.xsxpjx;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brimedor.utils.AsyncHttpClientUtils;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLException;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpRequestInterceptor;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * What the wallpaper tests share: the requests the app's client sends (to check paging offsets),
 * tabs and pages, and taps on grid items.
 */
public abstract class WallpaperBase extends AppTest {

    /** Path and query (decoded) of every request the app's shared client sent in this test. */
    static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    /** Requests whose path and query start with this fail as a broken connection would. */
    static volatile String refused;

    /**
     * Records every request the shared client sends, and fails those starting with refused.
     */
    static class Recorder implements HttpRequestInterceptor {
        @Override
        public void process(HttpRequest request, HttpContext context) throws IOException {
            // Decoded so tests can match search words as typed, e.g.
            // "/v1/search/vertical/resource/风景".
            String uri = URLDecoder.decode(request.getRequestLine().getUri(), "UTF-8");
            sent.add(uri);
            if (refused != null && uri.startsWith(refused)) {
                throw new SSLException("refused by the test"); // not retried by the client
            }
        }
    }

    /**
     * The cast assumes the shared client is a DefaultHttpClient, which is the type that has the
     * interceptor methods.
     */
    private static DefaultHttpClient client() {
        return (DefaultHttpClient) AsyncHttpClientUtils.getInstance().getHttpClient();
    }

    @Before
    public void recordRequests() {
        SplashActivity.istime = false;
        refused = null;
        sent.clear();
        // The client outlives each test, so removing first keeps a single Recorder even if a
        // previous @After did not run; two Recorders would record each request twice.
        client().removeRequestInterceptorByClass(Recorder.class);
        client().addRequestInterceptor(new Recorder());
    }

    @After
    public void stopRecording() {
        client().removeRequestInterceptorByClass(Recorder.class);
        refused = null;
    }

    /** Waits until a request whose path and query contain all the parts was sent. */
    static void waitSent(String... parts) {
        waitFor("a request with " + String.join(" ", parts), () -> {
            // Client threads add to the list while this runs, and iterating a synchronizedList
            // needs its lock.
            synchronized (sent) {
                for (String s : sent) {
                    boolean all = true;
                    for (String p : parts) all &= s.contains(p);
                    if (all) return true;
                }
            }
            return false;
        });
    }

    /** Waits for the activity to start the class (among what else it starts), and returns that intent. */
    static Intent started(Activity from, Class<?> cls) {
        Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " started", () -> {
            // Drains every started intent and keeps the last one of the class; the others are
            // consumed and will not be seen again.
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Shows the MainActivity tab with this tag and returns its fragment. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(MainActivity main, String tag) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
        // The tab host commits its fragment transaction later, so the lookup waits for it to run.
        idle(300);
        return (T) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The page of this class among the fragments of a pager host (a fragment's children or an activity). */
    static <T> T page(List<Fragment> fragments, Class<T> cls) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        // fail throws, so the return below is never reached; it only lets the method compile.
        fail("no page " + cls.getSimpleName());
        return null;
    }

    static int count(View list) {
        if (list instanceof RecyclerView) {
            return ((RecyclerView) list).getAdapter().getItemCount();
        }
        return ((AdapterView<?>) list).getAdapter().getCount();
    }

    static void waitCount(View list, int n) {
        waitFor(n + " items", () -> count(list) == n);
    }

    /** Taps the grid item whose texts contain the text. */
    static void tapItem(GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Builds a fresh item view from the adapter instead of using a shown child, so items
            // scrolled out of view can still be tapped. The id passed is the position.
            View v = grid.getAdapter().getView(i, null, grid);
            if (texts(v).contains(text)) {
                grid.performItemClick(v, i, i);
                return;
            }
        }
        fail("no item " + text);
    }

    static void tapItem(View list, int position) {
        if (list instanceof GridView) {
            GridView grid = (GridView) list;
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
            return;
        }
        tapItem((RecyclerView) list, position);
    }

    static void tapItem(RecyclerView list, int position) {
        // A holder exists only for bound positions, so the item is scrolled into view and laid out
        // first.
        list.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " not shown", holder);
        holder.itemView.performClick();
    }

    /** The user scrolls to the end of the list and lets it stop, as the list's scroll listeners see it. */
    static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(count(list) - 1);
        idle(100);
        // The method is not public, so reflection is used. Dispatching IDLE reaches the list's
        // scroll listeners the way a stopped fling would.
        Method m = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        m.setAccessible(true);
        m.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }
}
