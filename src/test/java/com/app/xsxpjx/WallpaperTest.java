/*
 * Drives the app's wallpaper screens under Robolectric: tab "b" with its category grid, a
 * category's newest and hottest pages, the image viewer with its download, and the wallpaper
 * search. Each test checks what the screen shows and, through the decoded request log that
 * WallpaperBase keeps in sent, which paths and paging offsets the app asked for. ContentServer's
 * brokenPart, brokenStatus and brokenBody fields, and the base's refused prefix, are set mid-test
 * to make chosen replies fail. The two helpers at the end add a fresh category page to
 * MainActivity and count how often it asks for the fallback category list.
 */
package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.xsxpjx.activity.AndroidSecondActivity;
import com.app.xsxpjx.activity.SearchAndroidSPBZActivity;
import com.app.xsxpjx.fragment.AndroidFenleiFragment;
import com.app.xsxpjx.fragment.androidbzReFragment;
import com.app.xsxpjx.fragment.androidbzZXFragment;
import com.app.xsxpjx.pictureview.ImagePagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.ContentServer;

/** Portrait wallpapers and the wallpaper search. */
public class WallpaperTest extends WallpaperBase {

    @Test
    public void portraitCategoryNewestAndHottestThenViewAndDownload() throws Exception {
        MainActivity main = launch();
        // Tab "b" is the wallpaper host; its category grid is one of its child fragments, which
        // page() finds by class and fails the test when absent.
        Fragment bz = tab(main, "b");
        assertEquals("竖屏", ((TextView) bz.getView().findViewById(R.id.rb_1)).getText().toString());
        AndroidFenleiFragment categories = page(bz.getChildFragmentManager().getFragments(), AndroidFenleiFragment.class);
        GridView grid = categories.getView().findViewById(R.id.grideview);
        waitCount(grid, 4);
        tapItem(grid, "风景");
        // Tapping 风景 starts AndroidSecondActivity, and the category id travels in the toyxiangid
        // extra.
        Intent opened = nextStarted(main);
        assertEquals("c1", opened.getStringExtra("toyxiangid"));
        AndroidSecondActivity second = follow(opened);
        // Both pages sit in the same fragment manager, so both load without any tab switch.
        RecyclerView newest = page(second.getSupportFragmentManager().getFragments(), androidbzZXFragment.class)
                .getView().findViewById(R.id.gride);
        RecyclerView hottest = page(second.getSupportFragmentManager().getFragments(), androidbzReFragment.class)
                .getView().findViewById(R.id.gride);
        waitCount(newest, 3);
        waitCount(hottest, 3);
        // waitSent matches substrings, so the category path and order=hot need only both appear in
        // one decoded request.
        waitSent("/v1/vertical/category/c1/vertical", "order=hot");

        // Position 1 is the second of three items, so the viewer's counter reads 1 + 1 = 2 over 3.
        tapItem(newest, 1);
        ImagePagerActivity viewer = follow(nextStarted(second));
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        viewer.findViewById(R.id.tv_download).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith does not throw while no
        // toast has been shown yet.
        waitFor("the saved toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
        // The text after the prefix is taken as the path of the written file.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("图片已保存至".length()));
        assertEquals(main.getString(R.string.app_name), saved.getParentFile().getName());
        byte[] png = Files.readAllBytes(saved.toPath());
        // A PNG file starts with one byte 0x89 and then the ASCII letters P, N, G, so bytes 1 to 3
        // spell PNG.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }

    @Test
    public void searchWallpapersAndView() throws Exception {
        MainActivity main = launch();
        Fragment bz = tab(main, "b");
        bz.getView().findViewById(R.id.tv_share).performClick();
        SearchAndroidSPBZActivity search = follow(nextStarted(main));
        ((EditText) search.findViewById(R.id.editText)).setText("萌宠");
        search.findViewById(R.id.tv_share).performClick();
        RecyclerView list = search.findViewById(R.id.list);
        // Tapping the first of two results opens the viewer at 1/2.
        waitCount(list, 2);
        tapItem(list, 0);
        ImagePagerActivity viewer = follow(nextStarted(search));
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.tv_number)).getText().toString());
    }

    /** guolv.json words, and an empty text, are refused without a request; other words are searched. */
    @Test
    public void searchRefusesFilteredWords() throws Exception {
        SearchAndroidSPBZActivity search = start(SearchAndroidSPBZActivity.class, new Intent());
        EditText text = search.findViewById(R.id.editText);
        // The word is the assertion message, so a failure names which input was not refused.
        for (String word : new String[]{"", "赌博"}) {
            ShadowToast.reset();
            text.setText(word);
            search.findViewById(R.id.tv_share).performClick();
            idle(300);
            assertEquals(word, "抱歉~没有收录该搜索词", ShadowToast.getTextOfLatestToast());
        }
        // An empty log proves neither refused word reached the network; the log's text is printed
        // on failure.
        assertTrue(sent.toString(), sent.isEmpty());
        text.setText("天空");
        search.findViewById(R.id.tv_share).performClick();
        waitCount(search.findViewById(R.id.list), 2);
        // A part of a listed word is searched.
        text.setText("色");
        search.findViewById(R.id.tv_share).performClick();
        // A fresh search asks its first page at skip=0.
        waitSent("/v1/search/vertical/resource/色", "skip=0");
    }

    /**
     * The empty list at rest asks for no page; a new word (Enter) after paging starts again at
     * skip=0 and replaces the earlier results; 清空 empties the list on screen.
     */
    @Test
    public void newWordStartsOverAndClearEmptiesTheList() throws Exception {
        SearchAndroidSPBZActivity search = start(SearchAndroidSPBZActivity.class, new Intent());
        EditText text = search.findViewById(R.id.editText);
        RecyclerView list = search.findViewById(R.id.list);
        scrollToEnd(list);
        // Scrolling an empty list before any word shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        text.setText("风景");
        search.findViewById(R.id.tv_share).performClick();
        waitCount(list, 3);
        scrollToEnd(list);
        // The first page held only 3 items, yet the next one is asked at skip=30, so the offset
        // grows by the page size, not by the rows received.
        waitSent("/v1/search/vertical/resource/风景", "skip=30");
        text.setText("萌宠");
        // The Enter key-up on the focused field starts the search as the button does.
        shadowOf(search).setCurrentFocus(text);
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitSent("/v1/search/vertical/resource/萌宠", "skip=0");
        // Two rows, not 3 + 2, shows that the new word replaced the earlier results.
        waitCount(list, 2);
        search.findViewById(R.id.clear).performClick();
        idle(100);
        // getChildCount counts the rows laid out on screen, not the adapter's items.
        assertEquals(0, list.getChildCount());
    }

    /** A search reply that is not JSON shows the network notice. */
    @Test
    public void searchReplyThatIsNotJsonShowsAFailure() {
        // Here brokenPart names the search host and brokenStatus is 200, the setting used for a
        // reply that is not JSON.
        ContentServer.brokenPart = "so.picasso.adesk.com";
        ContentServer.brokenStatus = 200;
        SearchAndroidSPBZActivity search = start(SearchAndroidSPBZActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.editText)).setText("风景");
        search.findViewById(R.id.tv_share).performClick();
        waitFor("the failure notice", () -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count(search.findViewById(R.id.list)));
    }

    /**
     * Paging offsets: a category's first page has no skip and the first load-more asks skip=30,
     * in the page's own order; the search goes 0, 30; a page past the end adds nothing.
     */
    @Test
    public void pagingOffsets() throws Exception {
        // Started straight from an intent with order "new", without going through the category
        // grid.
        AndroidSecondActivity second = start(AndroidSecondActivity.class,
                new Intent().putExtra("toyxiangid", "c1").putExtra("order", "new"));
        RecyclerView newest = page(second.getSupportFragmentManager().getFragments(), androidbzZXFragment.class)
                .getView().findViewById(R.id.gride);
        waitCount(newest, 3);
        scrollToEnd(newest);
        // order=new&skip=30 is matched as one substring, so skip must follow order directly.
        waitSent("/v1/vertical/category/c1/vertical", "order=new&skip=30");
        idle(300);
        // After the load-more reply the list still has 3 items: the page past the end added
        // nothing.
        assertEquals(3, count(newest));
        RecyclerView hottest = page(second.getSupportFragmentManager().getFragments(), androidbzReFragment.class)
                .getView().findViewById(R.id.gride);
        waitCount(hottest, 3);
        scrollToEnd(hottest);
        waitSent("/v1/vertical/category/c1/vertical", "order=hot&skip=30");

        SearchAndroidSPBZActivity search = start(SearchAndroidSPBZActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.editText)).setText("风景");
        search.findViewById(R.id.tv_share).performClick();
        RecyclerView list = search.findViewById(R.id.list);
        waitCount(list, 3);
        waitSent("/v1/search/vertical/resource/风景", "skip=0");
        // Cleared so that the no-data toast checked below can only come from the second page.
        ShadowToast.reset();
        scrollToEnd(list);
        waitSent("/v1/search/vertical/resource/风景", "skip=30");
        waitFor("the no-data toast", () -> "抱歉！没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, count(list));
    }

    /**
     * The categories fall back to the adesk list when their file is not JSON, and that list is
     * asked once only, when it fails as when it has no categories.
     */
    @Test
    public void categoriesFallBackToTheAdeskListOnce() throws Exception {
        MainActivity main = launch();
        ContentServer.brokenPart = "xsxpjx_spbizhifenlei";
        ContentServer.brokenStatus = 200;
        // With the category file broken, the grid still fills with 4 items, which come from the
        // fallback list.
        waitCount(categories(main).getView().findViewById(R.id.grideview), 4);

        // From here the category file's request fails at connection level through the recorder, so
        // each new page goes to the fallback; first the fallback answers 500.
        refused = "/xsxpjx_spbizhifenlei";
        ContentServer.brokenPart = "service.picasso.adesk.com";
        ContentServer.brokenStatus = 500;
        adeskAskedOnce(main);
        ContentServer.brokenStatus = 200;
        // Second case: the fallback answers 200 with an empty category array.
        ContentServer.brokenBody = "{\"res\":{\"category\":[]}}";
        adeskAskedOnce(main);
    }

    /** A new category page, as the 美图 tab shows it. */
    static AndroidFenleiFragment categories(MainActivity main) {
        AndroidFenleiFragment f = new AndroidFenleiFragment();
        // Added with no container and committed at once, so the page is created and starts loading
        // before this returns.
        main.getSupportFragmentManager().beginTransaction().add(f, null).commitNow();
        return f;
    }

    static void adeskAskedOnce(MainActivity main) {
        // Cleared so that only this page's requests are counted.
        sent.clear();
        categories(main);
        // The trailing "?" matches only the list request, not paths such as
        // /v1/vertical/category/c1/vertical.
        waitSent("/v1/vertical/category?");
        // About two seconds of idling let any repeated request show up before counting.
        for (int i = 0; i < 20; i++) idle(100);
        assertEquals(1, sent.stream().filter(s -> s.startsWith("/v1/vertical/category?")).count());
    }
}
