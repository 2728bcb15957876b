package com.app.xsxpjx.videowallper.adapter;

import android.content.Context;

import com.app.xsxpjx.R;
import com.app.xsxpjx.adapter.PicAdapter;
import com.app.xsxpjx.videowallper.model.VideoSearchModel1;

import java.util.List;

/**
 * Live wallpapers of a search or tag in a grid: preview picture and title of each.
 */
public class SearchVideoPicAdapter extends PicAdapter<VideoSearchModel1.DataBean.ListBean> {

    public SearchVideoPicAdapter(Context context, List<VideoSearchModel1.DataBean.ListBean> data) {
        // Every cell uses adapter_video_pic. The still preview img is shown, and movUrl stays in
        // the item.
        super(context, data, R.layout.adapter_video_pic);
    }

    @Override
    protected String picture(VideoSearchModel1.DataBean.ListBean item) {
        return item.getImg();
    }

    @Override
    protected String title(VideoSearchModel1.DataBean.ListBean item) {
        return item.getTitle();
    }
}
