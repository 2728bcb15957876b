/*
 * Requests the banner list with status 1 as soon as it is constructed, and on a usable reply fills
 * the given pager with one full-size image page per entry. Parsing and link opening reuse
 * BannerShowUtils.parse and open, so both banner helpers handle replies and taps the same way. The
 * constructor is the only public member; the reply is handled later in show, after the activity
 * may already be closing.
 */
package com.app.xsxpjx.views;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.xsxpjx.modle.Banermodle;
import com.brimedor.utils.H;
import com.brimedor.utils.ImageLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Fills a ViewPager with one image per banner entry (H.adBanner, titlepic). When entries arrive
 * the banner root shows and the default image hides; on a failed or empty read the default image
 * stays. Tapping an image opens the entry's link as BannerShowUtils does.
 */
public class ShowBannerInfo {
    private final Activity activity;
    private final View root;
    private final ViewPager viewPager;
    private final ImageView defaultImg;

    public ShowBannerInfo(Activity activity, View root, ViewPager viewPager, ImageView defaultImg) {
        this.activity = activity;
        this.root = root;
        this.viewPager = viewPager;
        this.defaultImg = defaultImg;
        // Status is fixed at 1 here, while BannerShowUtils lets its caller choose it.
        H.adBanner(1, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                List<Banermodle> list = BannerShowUtils.parse(bytes);
                // parse returns null for empty or unparsable bytes; an empty list is skipped as
                // well.
                if (list == null || list.isEmpty()) return;
                // The reply comes back asynchronously, so views of an activity that is finishing
                // are left untouched.
                if (ShowBannerInfo.this.activity == null || ShowBannerInfo.this.activity.isFinishing()) return;
                show(list);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("ShowBannerInfo", "banner list failed: " + statusCode);
            }
        });
    }

    private void show(final List<Banermodle> list) {
        // With no pager there is nothing to fill, and the root and default image keep their
        // visibility too.
        if (viewPager == null) return;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The adapter holds the list passed to show, and the page count is read from it on
                // each call.
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.LoaderNet(activity, list.get(position).getTitlepic(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured for each page, so a tap opens the entry that page
                        // shows.
                        BannerShowUtils.open(activity, list.get(position));
                    }
                });
                // Full-size layout params make each image fill the pager page.
                container.addView(imageView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key object is the view itself, so this removes exactly the view
                // instantiateItem added.
                container.removeView((View) object);
            }
        });
        // Views are swapped only after the adapter is set, so the default image hides only once
        // pages exist.
        if (root != null) root.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        if (defaultImg != null) defaultImg.setVisibility(View.GONE);
    }
}
