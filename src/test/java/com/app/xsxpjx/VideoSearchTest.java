package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.app.xsxpjx.activity.SearchVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.ContentServer;

/** The video search that SecondFragment's search button opens. */
public class VideoSearchTest extends AppTest {

    /**
     * Later searches in a test reuse the adapter returned by the first one, so the activity has to
     * keep a single adapter on the list.
     */
    private static RecyclerView.Adapter<?> search(SearchVideoActivity s, String word) {
        ((EditText) s.findViewById(R.id.editText)).setText(word);
        s.findViewById(R.id.tv_share).performClick();
        return ((RecyclerView) s.findViewById(R.id.list)).getAdapter();
    }

    @Test
    public void aWordShowsItsVideos() throws Exception {
        MainActivity main = launch();
        // The fragment tagged "a" holds the button that opens the video search.
        main.getSupportFragmentManager().findFragmentByTag("a").getView().findViewById(R.id.tv_share).performClick();
        SearchVideoActivity s = follow(nextStarted(main));
        RecyclerView.Adapter<?> results = search(s, "沈腾");
        waitFor("the results", () -> results.getItemCount() == 2);
        assertTrue(screenText(s).contains("沈腾小品 扶不扶"));
    }

    @Test
    public void refusedEmptyAndUnknownWordsShowNoVideos() {
        SearchVideoActivity s = start(SearchVideoActivity.class, new Intent());
        // A word of guolv.json, and an empty word, are refused before any request.
        RecyclerView.Adapter<?> results = search(s, "赌博");
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        // Both refusals show the same text, so without a reset the next assertion would pass on
        // the toast left over from 赌博.
        ShadowToast.reset();
        search(s, "");
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        // A word the service doesn't know: it answers an empty list.
        search(s, "火星来客");
        waitFor("the no-data notice", () -> "抱歉！没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, results.getItemCount());
        // A part of a listed word (毒品) is searched.
        search(s, "品");
        waitFor("the results", () -> results.getItemCount() == 2);
    }

    /**
     * The end of the list repeats the search without doubling the rows; 清空 empties the list,
     * and the empty list at rest searches nothing.
     */
    @Test
    public void endOfListAndClearKeepTheRowsRight() throws Exception {
        SearchVideoActivity s = start(SearchVideoActivity.class, new Intent());
        RecyclerView list = s.findViewById(R.id.list);
        RecyclerView.Adapter<?> results = search(s, "沈腾");
        waitFor("the results", () -> results.getItemCount() == 2);
        // One-element array, so the observer can count the replies that arrive after the first
        // page.
        int[] replies = {0};
        results.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                replies[0]++;
            }
        });
        WallpaperBase.scrollToEnd(list);
        // A second reply must arrive while the count stays at 2, so the end-of-list reload
        // replaces the rows instead of appending them.
        waitFor("the second reply", () -> replies[0] == 1);
        assertEquals(2, results.getItemCount());
        s.findViewById(R.id.clear).performClick();
        idle(100);
        // After clearing, no rows are laid out on screen.
        assertEquals(0, list.getChildCount());
        ShadowToast.reset();
        // The list is now empty, so scrolling must send no search and raise no toast.
        WallpaperBase.scrollToEnd(list);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A reply that is not JSON shows the network notice. */
    @Test
    public void replyThatIsNotJsonShowsAFailure() {
        ContentServer.brokenPart = "tp.djduoduo.com";
        // Status 200 makes the notice come from parsing the body, not from the HTTP status.
        ContentServer.brokenStatus = 200;
        SearchVideoActivity s = start(SearchVideoActivity.class, new Intent());
        RecyclerView.Adapter<?> results = search(s, "沈腾");
        waitFor("the failure notice", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, results.getItemCount());
    }
}
