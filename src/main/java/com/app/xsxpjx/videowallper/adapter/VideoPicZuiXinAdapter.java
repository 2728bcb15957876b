/*
 * Binds each latest-wallpaper item's preview picture and title into the shared PicAdapter grid
 * cell, supplying only the two field lookups the base class asks for.
 */
package com.app.xsxpjx.videowallper.adapter;

import android.content.Context;

import com.app.xsxpjx.R;
import com.app.xsxpjx.adapter.PicAdapter;
import com.app.xsxpjx.videowallper.model.VideoZuiXinModel;

import java.util.List;

/**
 * The latest live wallpapers in a grid: preview picture and title of each.
 */
public class VideoPicZuiXinAdapter extends PicAdapter<VideoZuiXinModel.DataBean.ListBean> {

    public VideoPicZuiXinAdapter(Context context, List<VideoZuiXinModel.DataBean.ListBean> data) {
        // Uses the same cell layout as the search adapter, so both grids look alike.
        super(context, data, R.layout.adapter_video_pic);
    }

    @Override
    protected String picture(VideoZuiXinModel.DataBean.ListBean item) {
        return item.getImg();
    }

    @Override
    protected String title(VideoZuiXinModel.DataBean.ListBean item) {
        return item.getTitle();
    }
}
