package com.app.xsxpjx.adapter;

import android.content.Context;

import com.app.xsxpjx.R;
import com.app.xsxpjx.modle.AndroidBZHPModel;

import java.util.List;

/**
 * Landscape wallpapers in a grid: the thumb picture of each.
 */
public class AndroidPicHPAdapter extends PicAdapter<AndroidBZHPModel.ResBean.WallpaperBean> {

    public AndroidPicHPAdapter(Context context, List<AndroidBZHPModel.ResBean.WallpaperBean> data) {
        // No ad map is passed, so rows and tap indexes are those of the list itself.
        super(context, data, R.layout.adapter_pic);
    }

    @Override
    protected String picture(AndroidBZHPModel.ResBean.WallpaperBean item) {
        return item.getThumb();
    }
}
