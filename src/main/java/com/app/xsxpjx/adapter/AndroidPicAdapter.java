package com.app.xsxpjx.adapter;

import android.content.Context;

import com.app.xsxpjx.R;
import com.app.xsxpjx.modle.AndroidBZModel;

import java.util.List;

/**
 * Portrait wallpapers in a grid: the thumb picture of each.
 */
public class AndroidPicAdapter extends PicAdapter<AndroidBZModel.ResBean.VerticalBean> {

    public AndroidPicAdapter(Context context, List<AndroidBZModel.ResBean.VerticalBean> data) {
        // Uses the constructor without an ad map, so every row is data and the tap index is the
        // list index.
        super(context, data, R.layout.adapter_pic);
    }

    @Override
    protected String picture(AndroidBZModel.ResBean.VerticalBean item) {
        return item.getThumb();
    }
}
