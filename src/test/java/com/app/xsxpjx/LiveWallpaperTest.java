/*
 * Walks the live-wallpaper screens end to end against the content server from stubs: the latest
 * list, the category and tag lists, both search screens, and the player's download, which ends by
 * asking the system to set VideoWallpaper. Each test starts either from tab d of MainActivity or
 * directly from a screen's Intent. It waits for list counts, taps items and follows the Intent
 * each tap started into the next activity. Paging checks match against the request log sent, which
 * is read under its own lock. refused, and ContentServer.brokenPart with brokenStatus, make chosen
 * paths fail so that fallbacks and retries can be observed. nextRequest and settleTwice push a
 * list to its end so the app asks for another page.
 */
package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.xsxpjx.videowallper.activity.MNVideoPlayActivity;
import com.app.xsxpjx.videowallper.activity.SearchTagDetaiActivity;
import com.app.xsxpjx.videowallper.activity.SearchVideoDetaiActivity;
import com.app.xsxpjx.videowallper.activity.SearchVideoDetaiActivityNative;
import com.app.xsxpjx.videowallper.activity.VideoWpFenLeiDetaiActivity;
import com.app.xsxpjx.videowallper.fragment.VideoWallPerFragment;
import com.app.xsxpjx.videowallper.fragment.VideoZuiXinFragment;
import com.dingmouren.videowallpaper.VideoWallpaper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import stubs.ContentServer;

/** Live wallpapers: latest, categories, search, preview/download/set. */
public class LiveWallpaperTest extends WallpaperBase {

    static final String VIDEO = "http://media.example/video/1.mp4";

    @Test
    public void latestLiveWallpaperOpensThePlayer() throws Exception {
        MainActivity main = launch();
        // Tab d holds the live wallpapers; its pages are child fragments, picked out by class.
        Fragment live = tab(main, "d");
        RecyclerView latest = page(live.getChildFragmentManager().getFragments(), VideoZuiXinFragment.class)
                .getView().findViewById(R.id.gride);
        // Five latest items arrive from the first page; item 0 opens MNVideoPlayActivity with the
        // URL and title as extras.
        waitCount(latest, 5);
        tapItem(latest, 0);
        Intent opened = nextStarted(main);
        assertEquals(VIDEO, opened.getStringExtra("vedio_url"));
        MNVideoPlayActivity player = follow(opened);
        String title = ((TextView) player.findViewById(R.id.tv_title)).getText().toString();
        assertEquals(opened.getStringExtra("vedio_title"), title);
        // The title must be one of the five names in this string, and the player must show the
        // same title it was given in the extra.
        assertTrue(title, "海浪 星空 猫咪眨眼 小狗奔跑 动漫樱花".contains(title));
    }

    @Test
    public void liveCategoryAndWallpaperTag() throws Exception {
        MainActivity main = launch();
        Fragment live = tab(main, "d");
        // rb_2 switches to the category page; the idle gives the fragment time to show it before
        // its view is read.
        live.getView().findViewById(R.id.rb_2).performClick();
        idle(300);
        GridView grid = page(live.getChildFragmentManager().getFragments(), VideoWallPerFragment.class)
                .getView().findViewById(R.id.gride);
        // The grid holds both 风景, which opens the category screen with id 8, and 风景壁纸, which opens
        // the tag screen for 风景; the two taps are told apart only by their label.
        tapItem(grid, "风景");
        Intent opened = nextStarted(main);
        assertEquals("8", opened.getStringExtra("id"));
        VideoWpFenLeiDetaiActivity category = follow(opened);
        assertTrue(screenText(category).contains("风景"));
        RecyclerView list = category.findViewById(R.id.list);
        waitCount(list, 2);
        tapItem(list, 0);
        assertEquals(VIDEO, nextStarted(category).getStringExtra("vedio_url"));

        tapItem(grid, "风景壁纸");
        opened = nextStarted(main);
        assertEquals("风景", opened.getStringExtra("tag"));
        SearchTagDetaiActivity tag = follow(opened);
        RecyclerView tagged = tag.findViewById(R.id.list);
        waitCount(tagged, 2);
        tapItem(tagged, 0);
        assertEquals(VIDEO, started(tag, MNVideoPlayActivity.class).getStringExtra("vedio_url"));
    }

    @Test
    public void searchLiveWallpapersBothWays() throws Exception {
        MainActivity main = launch();
        Fragment live = tab(main, "d");
        live.getView().findViewById(R.id.rb_2).performClick();
        idle(300);
        // search_view1 on the category page opens SearchVideoDetaiActivity, which pages by page
        // number, while tv_share on the tab itself opens SearchVideoDetaiActivityNative, which
        // pages by skip.
        page(live.getChildFragmentManager().getFragments(), VideoWallPerFragment.class)
                .getView().findViewById(R.id.search_view1).performClick();
        SearchVideoDetaiActivity search = follow(nextStarted(main));
        ((EditText) search.findViewById(R.id.editText)).setText("星空");
        // On these screens tv_share is the search button, so the word must be in the box before
        // the click.
        search.findViewById(R.id.tv_share).performClick();
        RecyclerView list = search.findViewById(R.id.list);
        waitCount(list, 1);
        tapItem(list, 0);
        assertEquals("星空", nextStarted(search).getStringExtra("vedio_title"));

        live.getView().findViewById(R.id.tv_share).performClick();
        SearchVideoDetaiActivityNative nativeSearch = follow(nextStarted(main));
        ((EditText) nativeSearch.findViewById(R.id.editText)).setText("猫");
        nativeSearch.findViewById(R.id.tv_share).performClick();
        list = nativeSearch.findViewById(R.id.list);
        waitCount(list, 1);
        tapItem(list, 0);
        Intent opened = nextStarted(nativeSearch);
        // The native search reports its own item title for 猫 rather than the typed word, while the
        // URL is the shared one.
        assertEquals("可爱猫咪", opened.getStringExtra("vedio_title"));
        assertEquals(VIDEO, opened.getStringExtra("vedio_url"));
    }

    @Test
    public void downloadAndSetLiveWallpaper() throws Exception {
        MNVideoPlayActivity player = start(MNVideoPlayActivity.class,
                new Intent().putExtra("vedio_url", VIDEO).putExtra("vedio_title", "海浪"));
        // The download result arrives after the click returns, so its toast is awaited rather than
        // checked at once.
        player.findViewById(R.id.btn_down).performClick();
        waitFor("the download toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载成功请在相册文件夹下中查看", ShadowToast.getTextOfLatestToast());
        // The saved path is kept in the video_wallpaper preferences under video_path. The file
        // must sit in VIDEO_DOWNLOAD_FOLDER, be named from the title with an .mp4 ending, and have
        // the same length as the served file.
        String path = player.getSharedPreferences("video_wallpaper", Context.MODE_PRIVATE).getString("video_path", "");
        File mp4 = new File(path);
        assertEquals(new File(MNVideoPlayActivity.VIDEO_DOWNLOAD_FOLDER), mp4.getParentFile());
        assertTrue(path, mp4.getName().startsWith("海浪") && mp4.getName().endsWith(".mp4"));
        assertEquals(new File("stubs/data/www/media.example/video/1.mp4").length(), mp4.length());
        // Other activities may be started first, so started intents are drained until one has
        // ACTION_CHANGE_LIVE_WALLPAPER. That one must name VideoWallpaper as the component; if
        // none matches, set ends null and the assertion fails.
        Intent set = shadowOf(player).getNextStartedActivity();
        while (set != null && !WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(set.getAction())) {
            set = shadowOf(player).getNextStartedActivity();
        }
        assertEquals(new ComponentName(player, VideoWallpaper.class),
                set.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        MNVideoPlayActivity player = start(MNVideoPlayActivity.class,
                new Intent().putExtra("vedio_url", "http://media.example/video/missing.mp4").putExtra("vedio_title", "x"));
        player.findViewById(R.id.btn_down).performClick();
        waitFor("the download toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("下载失败,请开启存储权限或者网络异常", ShadowToast.getTextOfLatestToast());
        assertEquals("", player.getSharedPreferences("video_wallpaper", Context.MODE_PRIVATE).getString("video_path", ""));
    }

    /** An empty category search falls back to the category's asset (position 3 = 0.json). */
    @Test
    public void emptyCategorySearchFallsBackToAsset() throws Exception {
        // The search for key 0 is sent first; it finds nothing, so the list shows the four items
        // of the asset chosen by posiion 3.
        VideoWpFenLeiDetaiActivity category = start(VideoWpFenLeiDetaiActivity.class,
                new Intent().putExtra("id", "0").putExtra("posiion", "3"));
        RecyclerView list = category.findViewById(R.id.list);
        waitSent("/search/searchLivePhoto.do?key=0&page=1");
        waitCount(list, 4);
        assertTrue(screenText(category).contains("热门动态壁纸"));
    }

    /** A category reply that is not JSON falls back to the asset; a typed word is searched in place of the category. */
    @Test
    public void categoryFallsBackOnABadReplyAndSearchesTheTypedWord() throws Exception {
        // The break is set before the screen starts, so its very first category reply is the bad
        // one and the list fills from its asset.
        ContentServer.brokenPart = "/search/searchLivePhoto.do";
        ContentServer.brokenStatus = 200;
        VideoWpFenLeiDetaiActivity category = start(VideoWpFenLeiDetaiActivity.class,
                new Intent().putExtra("id", "风景").putExtra("posiion", "3"));
        RecyclerView list = category.findViewById(R.id.list);
        waitCount(list, 4);

        // Replies return to normal before the typed word is searched, and 星空 replaces the category
        // id as the key.
        ContentServer.brokenPart = null;
        ((EditText) category.findViewById(R.id.editText)).setText("星空");
        category.findViewById(R.id.tv_share).performClick();
        waitSent("/search/searchLivePhoto.do?key=星空&page=1");
        waitCount(list, 1);
    }

    /**
     * Paging: the latest list asks page 1 then 2 (past the end, so the asset allvedio.json is
     * added); SearchVideoDetaiActivityNative skips (page-1)*30.
     */
    @Test
    public void pagingOffsets() throws Exception {
        MainActivity main = launch();
        RecyclerView latest = page(tab(main, "d").getChildFragmentManager().getFragments(), VideoZuiXinFragment.class)
                .getView().findViewById(R.id.gride);
        waitCount(latest, 5);
        // Page 1 must already be in the log, matched by path and page part, before scrolling asks
        // for page 2.
        waitSent("/liveWallpaper/list.do", "&page=1&");
        scrollToEnd(latest);
        waitSent("/liveWallpaper/list.do", "&page=2&");
        // Page 2 is past the end, so the list grows by the six asset items, 5 + 6 = 11.
        waitCount(latest, 5 + 6);

        SearchVideoDetaiActivityNative search = start(SearchVideoDetaiActivityNative.class, new Intent());
        ((EditText) search.findViewById(R.id.editText)).setText("风景");
        search.findViewById(R.id.tv_share).performClick();
        RecyclerView list = search.findViewById(R.id.list);
        // 风景 gives two results from skip 0. Scrolling to the end asks skip 30, which is (2 - 1) *
        // 30; that page has no data, so only the toast appears and the count stays 2.
        waitCount(list, 2);
        // Cleared so the awaited no-data toast cannot be an older one.
        ShadowToast.reset();
        scrollToEnd(list);
        waitFor("the no-data toast", () -> "抱歉,没有数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sent.toString(), sent.stream().anyMatch(s -> s.endsWith("key=风景&skip=0")));
        assertTrue(sent.toString(), sent.stream().anyMatch(s -> s.endsWith("key=风景&skip=30")));
        assertEquals(2, count(list));
        // 清空 starts the next word on the first page again, on both search screens.
        search.findViewById(R.id.clear).performClick();
        ((EditText) search.findViewById(R.id.editText)).setText("猫");
        // After clear, 猫 must be asked from skip=0 instead of going on from skip 30.
        search.findViewById(R.id.tv_share).performClick();
        waitCount(list, 1);
        waitSent("key=猫&skip=0");

        SearchVideoDetaiActivity byPage = start(SearchVideoDetaiActivity.class, new Intent());
        ((EditText) byPage.findViewById(R.id.editText)).setText("星空");
        byPage.findViewById(R.id.tv_share).performClick();
        list = byPage.findViewById(R.id.list);
        waitCount(list, 1);
        scrollToEnd(list);
        // The paged search asks page 2 at the end of its list, and after clear the new word 海浪
        // goes back to page 1.
        waitSent("key=星空", "&page=2");
        byPage.findViewById(R.id.clear).performClick();
        ((EditText) byPage.findViewById(R.id.editText)).setText("海浪");
        byPage.findViewById(R.id.tv_share).performClick();
        waitCount(list, 1);
        waitSent("key=海浪", "&page=1");
    }

    /**
     * Paging after failures (the latest list, tag results): a page is asked once at a time and
     * again after it failed, and the latest list adds its asset once.
     */
    @Test
    public void failedPagesAreAskedAgain() throws Exception {
        MainActivity main = launch();
        RecyclerView latest = page(tab(main, "d").getChildFragmentManager().getFragments(), VideoZuiXinFragment.class)
                .getView().findViewById(R.id.gride);
        waitCount(latest, 5);
        // While this path is refused, the page-2 request fails. The next request after the refusal
        // is lifted must ask page 2 again, so the failed page is not skipped.
        refused = "/liveWallpaper/list.do";
        settleTwice(latest);
        waitSent("/liveWallpaper/list.do", "&page=2&");
        refused = null;
        assertTrue(nextRequest(latest, "/liveWallpaper/list.do").contains("&page=2&"));
        waitCount(latest, 5 + 6);
        // Two more ends after the asset was added must not add it a second time: the count stays
        // at 11.
        nextRequest(latest, "/liveWallpaper/list.do");
        nextRequest(latest, "/liveWallpaper/list.do");
        assertEquals(5 + 6, count(latest));

        SearchTagDetaiActivity tag = start(SearchTagDetaiActivity.class, new Intent().putExtra("tag", "风景"));
        RecyclerView list = tag.findViewById(R.id.list);
        waitCount(list, 2);
        // A refused page 2 on the tag screen is asked again as page 2. A non-JSON reply at status
        // 200 then shows the server-error toast and keeps the two items.
        refused = "/liveWallpaper/tagList.do";
        assertTrue(nextRequest(list, "tagList.do").endsWith("&page=2"));
        refused = null;
        assertTrue(nextRequest(list, "tagList.do").endsWith("&page=2"));
        ContentServer.brokenPart = "/liveWallpaper/tagList.do";
        ContentServer.brokenStatus = 200;
        ShadowToast.reset();
        nextRequest(list, "tagList.do");
        waitFor("the server error toast", () -> "抱歉,服务器异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, count(list));
    }

    /** A new word searched by Enter or the search icon starts on its first page, in a list of its own. */
    @Test
    public void newWordStartsOnItsFirstPage() throws Exception {
        SearchVideoDetaiActivity byPage = start(SearchVideoDetaiActivity.class, new Intent());
        EditText box = byPage.findViewById(R.id.editText);
        box.setText("星空");
        byPage.findViewById(R.id.tv_share).performClick();
        RecyclerView list = byPage.findViewById(R.id.list);
        waitCount(list, 1);
        ContentServer.brokenPart = "/search/searchLivePhoto.do";
        ContentServer.brokenStatus = 200;
        // A page 2 broken by a bad reply is asked again as page 2 once replies are normal.
        assertTrue(nextRequest(list, "key=星空").contains("&page=2"));
        ContentServer.brokenPart = null;
        assertTrue(nextRequest(list, "key=星空").contains("&page=2"));
        box.setText("海浪");
        // Focus goes to the box before the Enter key-up. The test then expects 海浪 asked on page 1
        // and one item, which opens 海浪 in place of 星空's result.
        shadowOf(byPage).setCurrentFocus(box);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitSent("key=海浪", "&page=1");
        waitCount(list, 1);
        tapItem(list, 0);
        assertEquals("海浪", nextStarted(byPage).getStringExtra("vedio_title"));

        SearchVideoDetaiActivityNative nativeSearch = start(SearchVideoDetaiActivityNative.class, new Intent());
        box = nativeSearch.findViewById(R.id.editText);
        box.setText("风景");
        nativeSearch.findViewById(R.id.tv_share).performClick();
        list = nativeSearch.findViewById(R.id.list);
        waitCount(list, 2);
        // After two results at skip 0, the next end asks skip 30, and a new word typed without
        // clear starts at skip 0 again.
        assertTrue(nextRequest(list, "key=风景").endsWith("&skip=30"));
        box.setText("猫");
        nativeSearch.findViewById(R.id.tv_share).performClick();
        waitSent("key=猫&skip=0");
        waitCount(list, 1);
    }

    /** The list settles at its end twice before any reply can arrive. */
    static void settleTwice(RecyclerView list) throws Exception {
        // Scrolls the list to its end, then calls the private dispatchOnScrollStateChanged with
        // SCROLL_STATE_IDLE. Scroll listeners thus see a second idle state straight away, before a
        // reply to the first request can arrive.
        scrollToEnd(list);
        Method m = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        m.setAccessible(true);
        m.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Lets the list settle at its end until the app sends one more request with the part, and returns it. */
    static String nextRequest(RecyclerView list, String part) throws Exception {
        // Counts the matching requests, then keeps scrolling to the end until that count grows,
        // failing after 15 seconds. The entry at index before is the first new request.
        int before = requests(part).size();
        long end = System.currentTimeMillis() + 15000;
        while (requests(part).size() == before) {
            assertTrue("no further request with " + part, System.currentTimeMillis() < end);
            scrollToEnd(list);
        }
        return requests(part).get(before);
    }

    static List<String> requests(String part) {
        // The stream is built while holding sent's lock, so no other holder of that lock can
        // change the list during the copy.
        synchronized (sent) {
            return sent.stream().filter(s -> s.contains(part)).collect(Collectors.toList());
        }
    }
}
