package com.app.xsxpjx.views;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xsxpjx.activity.NBAWebActivity;
import com.app.xsxpjx.modle.Banermodle;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.brimedor.utils.H;
import com.brimedor.utils.ImageLoader;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.GsonUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a ConvenientBanner from the banner list (H.adBanner, a JSON array of Banermodle): the
 * titlepic of each entry (at most count entries when count > 0) is a page, and the noticegg of
 * the first entry goes to the notice view. Tapping a page whose title (its link) is set opens that
 * link in NBAWebActivity. A failed or empty read leaves both views as they were.
 */
public class BannerShowUtils {
    private final Activity activity;
    private final ConvenientBanner convenientBanner;
    private final TextView tvNotice;
    private final int count;

    public BannerShowUtils(Activity activity, int status, int count, ConvenientBanner convenientBanner, TextView tvNotice) {
        this.activity = activity;
        this.count = count;
        this.convenientBanner = convenientBanner;
        this.tvNotice = tvNotice;
        // The request starts in the constructor, so building the object is enough. The views are
        // filled later, in the callback.
        H.adBanner(status, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                List<Banermodle> list = parse(bytes);
                // An empty list stops here, which lets show take entries.get(0) without a check.
                if (list == null || list.isEmpty()) return;
                // The activity may have closed during the request, so its views are left alone
                // then.
                if (BannerShowUtils.this.activity == null || BannerShowUtils.this.activity.isFinishing()) return;
                show(list);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only logs; both views keep what they showed.
                Log.e("BannerShowUtils", "banner list failed: " + statusCode);
            }
        });
    }

    /**
     * The reply as a list, or null when it is empty or not a JSON array of banners.
     */
    static List<Banermodle> parse(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        try {
            // Android's default charset is UTF-8. A JSON literal null also comes back as null.
            return GsonUtil.buildGson().fromJson(new String(bytes),
                    new TypeToken<List<Banermodle>>() {}.getType());
        } catch (Exception e) {
            Log.e("BannerShowUtils", "bad banner list", e);
            return null;
        }
    }

    /**
     * Opens the entry's link (its title) in NBAWebActivity, with titlesub as the page title.
     */
    static void open(Context context, Banermodle entry) {
        // An entry with no link makes the tap do nothing.
        if (entry == null || TextUtils.isEmpty(entry.getTitle())) return;
        NBAWebActivity.starActivity(context, entry.getTitle(), entry.getTitleSub());
    }

    private void show(List<Banermodle> list) {
        // The sublist is copied so entries does not depend on list. With count 3 and 5 entries,
        // the first 3 are used; with count 0 or less, all are used.
        final List<Banermodle> entries = count > 0 && list.size() > count
                ? new ArrayList<>(list.subList(0, count)) : list;
        // Only the first entry's notice is used. An empty notice leaves the old text.
        String notice = entries.get(0).getNoticegg();
        if (tvNotice != null && !TextUtils.isEmpty(notice)) {
            tvNotice.setText(notice);
        }
        if (convenientBanner == null) return;
        List<String> pics = new ArrayList<>();
        for (Banermodle entry : entries) {
            pics.add(entry.getTitlepic());
        }
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new ImageHolder();
            }
        }, pics);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position comes from the banner, so it is checked against entries before use.
                if (position >= 0 && position < entries.size()) {
                    open(activity, entries.get(position));
                }
            }
        });
        // Pages turn every 3000 ms.
        convenientBanner.startTurning(3000);
    }

    static class ImageHolder implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Each page gets its own holder, and UpdateUI relies on the view made here.
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            ImageLoader.LoaderNet(context, data, imageView);
        }
    }
}
