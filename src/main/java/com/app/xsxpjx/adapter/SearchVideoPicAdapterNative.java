package com.app.xsxpjx.adapter;

import android.content.Context;

import com.app.xsxpjx.R;
import com.app.xsxpjx.videowallper.model.VideoSearchModel1;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Live wallpapers in a grid (preview picture and title), with native ad views between them.
 */
public class SearchVideoPicAdapterNative extends PicAdapter<VideoSearchModel1.DataBean.ListBean> {

    /**
     * The callers pass their data list twice; the second one is not needed.
     */
    public SearchVideoPicAdapterNative(Context context, List<VideoSearchModel1.DataBean.ListBean> data,
            HashMap<NativeExpressADView, Integer> adViewPositionMap, List<VideoSearchModel1.DataBean.ListBean> data2) {
        // Only the first list and the caller's ad map are kept; ads the caller adds to that map
        // show here.
        super(context, data, R.layout.adapter_video_pic, adViewPositionMap);
    }

    @Override
    protected String picture(VideoSearchModel1.DataBean.ListBean item) {
        return item.getImg();
    }

    @Override
    protected String title(VideoSearchModel1.DataBean.ListBean item) {
        // Preview picture and title fill the adapter_video_pic row.
        return item.getTitle();
    }
}
