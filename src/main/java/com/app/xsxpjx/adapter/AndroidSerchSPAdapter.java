package com.app.xsxpjx.adapter;

import android.content.Context;

import com.app.xsxpjx.R;
import com.app.xsxpjx.modle.AndroidSearchSPModel;

import java.util.List;

/**
 * Wallpaper search results in a grid: the thumb picture of each.
 */
public class AndroidSerchSPAdapter extends PicAdapter<AndroidSearchSPModel.ResBean.VerticalBean> {

    public AndroidSerchSPAdapter(Context context, List<AndroidSearchSPModel.ResBean.VerticalBean> data) {
        // Built without ads: each row is one search result and a tap reports its list index.
        super(context, data, R.layout.adapter_pic);
    }

    @Override
    protected String picture(AndroidSearchSPModel.ResBean.VerticalBean item) {
        return item.getThumb();
    }
}
