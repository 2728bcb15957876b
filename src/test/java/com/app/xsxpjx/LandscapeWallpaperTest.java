/*
 * Walks two landscape wallpaper flows from a category grid through a picture grid to
 * ImagePagerActivity. The Android360HP pages sit under tab "b" and the AndroidFenleiHP pages under
 * tab "c". It then checks their fallbacks on bad replies and the paging requests. WallpaperBase
 * supplies the helpers that find tabs and pages, wait for item counts, tap items by title or
 * position and check the sent request addresses. refused and ContentServer.brokenPart make a
 * chosen request fail.
 */
package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.xsxpjx.activity.Android360HPDetailActivity;
import com.app.xsxpjx.activity.AndroidSecondHPActivity;
import com.app.xsxpjx.fragment.Android360HPFragment;
import com.app.xsxpjx.fragment.AndroidFenleiHPFragment;
import com.app.xsxpjx.fragment.androidbzhpZXFragment;
import com.app.xsxpjx.pictureview.ImagePagerActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.ContentServer;

/** Landscape wallpapers from 360 and from adesk. */
public class LandscapeWallpaperTest extends WallpaperBase {

    /**
     * 横屏 in tab "b" opens the category grid, and 风景 passes "9" as ID1. Tapping the third picture
     * opens the viewer at "3/3", which counts from one.
     */
    @Test
    public void landscape360CategoryToViewer() throws Exception {
        MainActivity main = launch();
        Fragment bz = tab(main, "b");
        assertEquals("横屏", ((TextView) bz.getView().findViewById(R.id.rb_2)).getText().toString());
        bz.getView().findViewById(R.id.rb_2).performClick();
        idle(300);
        Android360HPFragment categories = page(bz.getChildFragmentManager().getFragments(), Android360HPFragment.class);
        GridView grid = categories.getView().findViewById(R.id.gride);
        waitCount(grid, 3);
        tapItem(grid, "风景");
        Intent opened = nextStarted(main);
        assertEquals("9", opened.getStringExtra("ID1"));
        Android360HPDetailActivity detail = follow(opened);
        assertTrue(screenText(detail).contains("风景"));
        GridView pictures = detail.findViewById(R.id.gride);
        waitCount(pictures, 3);
        tapItem(pictures, 2);
        ImagePagerActivity viewer = follow(started(detail, ImagePagerActivity.class));
        assertEquals("3/3", ((TextView) viewer.findViewById(R.id.tv_number)).getText().toString());
    }

    /**
     * rb_6 in tab "c" opens the category grid, and 动漫 passes "c2" as toyxiangid. The newest page
     * of AndroidSecondHPActivity fills while a hot-ordered request for c2 is also sent.
     */
    @Test
    public void landscapeAdeskCategoryToViewer() throws Exception {
        MainActivity main = launch();
        Fragment articles = tab(main, "c");
        articles.getView().findViewById(R.id.rb_6).performClick();
        idle(300);
        GridView grid = page(articles.getChildFragmentManager().getFragments(), AndroidFenleiHPFragment.class)
                .getView().findViewById(R.id.grideview);
        waitCount(grid, 4);
        tapItem(grid, "动漫");
        Intent opened = nextStarted(main);
        assertEquals("c2", opened.getStringExtra("toyxiangid"));
        AndroidSecondHPActivity second = follow(opened);
        RecyclerView newest = page(second.getSupportFragmentManager().getFragments(), androidbzhpZXFragment.class)
                .getView().findViewById(R.id.gride);
        waitCount(newest, 2);
        waitSent("/v1/wallpaper/category/c2/wallpaper", "order=hot");
        tapItem(newest, 0);
        ImagePagerActivity viewer = follow(nextStarted(second));
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.tv_number)).getText().toString());
    }

    /** When the adesk category list fails or is not JSON, the grid shows the embedded Constants.androidbzfl. */
    @Test
    public void adeskCategoriesFallBackToEmbeddedListOnFailure() throws Exception {
        MainActivity main = launch();
        Fragment articles = tab(main, "c");
        // With the category request refused, the grid still shows 4 entries, and 萌宠 gives "c4"
        // from the embedded list.
        refused = "/v1/vertical/category?";
        articles.getView().findViewById(R.id.rb_6).performClick();
        idle(300);
        GridView grid = page(articles.getChildFragmentManager().getFragments(), AndroidFenleiHPFragment.class)
                .getView().findViewById(R.id.grideview);
        waitSent("/v1/vertical/category?");
        waitCount(grid, 4);
        tapItem(grid, "萌宠");
        assertEquals("c4", nextStarted(main).getStringExtra("toyxiangid"));

        refused = null;
        // Status 200 with the broken HTML body reaches the parser as a success that is not JSON,
        // the second way to fall back.
        ContentServer.brokenPart = "service.picasso.adesk.com";
        ContentServer.brokenStatus = 200;
        AndroidFenleiHPFragment again = new AndroidFenleiHPFragment();
        main.getSupportFragmentManager().beginTransaction().add(again, null).commitNow();
        waitCount(again.getView().findViewById(R.id.grideview), 4);
    }

    /** An empty reply, or one that is not JSON, shows the built-in 360 categories and ends the loading dialog. */
    @Test
    public void landscape360CategoriesFallBackOnABadReply() throws Exception {
        MainActivity main = launch();
        ContentServer.brokenPart = "xshpbizhi";
        ContentServer.brokenStatus = 200;
        // The array is built before the loop runs. The second pass therefore uses the default HTML
        // body, even though the first pass sets brokenBody to "". Each body gets a fresh fragment
        // and must give the 11 built-in categories with the dialog closed.
        for (String body : new String[]{"", ContentServer.brokenBody}) {
            ContentServer.brokenBody = body;
            Android360HPFragment categories = new Android360HPFragment();
            main.getSupportFragmentManager().beginTransaction().add(categories, null).commitNow();
            waitCount(categories.getView().findViewById(R.id.gride), 11);
            assertFalse(body, ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** 360 pages start at 0 and each pull from the bottom asks the next 99; a pull from the top asks nothing. */
    @Test
    public void landscape360PagingStart() throws Exception {
        // Started directly with the extras that a category tap passes.
        Android360HPDetailActivity detail = start(Android360HPDetailActivity.class,
                new Intent().putExtra("ID1", "9").putExtra("title", "风景"));
        GridView pictures = detail.findViewById(R.id.gride);
        waitCount(pictures, 3);
        waitSent("cid=9&start=0");
        // The TOP pull sends nothing, and each BOTTOM pull adds 99 to start: 0, then 99, then 198.
        detail.onRefresh(SwipyRefreshLayoutDirection.TOP);
        detail.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitSent("cid=9&start=99");
        detail.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitSent("cid=9&start=198");
        idle(300);
        // Three requests in all: the first page and the two pulls from the bottom. The grid still
        // counts 3 pictures after both pulls.
        assertEquals(3, sent.size());
        assertEquals(3, count(pictures));
    }
}
