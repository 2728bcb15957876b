package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.app.xsxpjx.activity.SearchVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 5: the video search that SecondFragment's search button opens. */
public class VideoSearchTest extends AppTest {

    private static RecyclerView.Adapter<?> search(SearchVideoActivity s, String word) {
        ((EditText) s.findViewById(R.id.editText)).setText(word);
        s.findViewById(R.id.tv_share).performClick();
        return ((RecyclerView) s.findViewById(R.id.list)).getAdapter();
    }

    @Test
    public void aWordShowsItsVideos() throws Exception {
        MainActivity main = launch();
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
        ShadowToast.reset();
        search(s, "");
        assertEquals("抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        // A word the service doesn't know: it answers an empty list.
        search(s, "火星来客");
        waitFor("the no-data notice", () -> "抱歉！没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, results.getItemCount());
    }
}
