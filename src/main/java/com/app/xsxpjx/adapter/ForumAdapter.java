package com.app.xsxpjx.adapter;

import android.content.Context;

import com.app.xsxpjx.R;
import com.app.xsxpjx.modle.ModleJordan;

import java.util.List;

/**
 * The home sketches in a horizontal row: picture and title of each.
 */
public class ForumAdapter extends PicAdapter<ModleJordan.ResultBean.AaBean> {

    public ForumAdapter(Context context, List<ModleJordan.ResultBean.AaBean> data) {
        // adapter_forum has the adapter_title view, so the title below is shown. This adapter has
        // no ads.
        super(context, data, R.layout.adapter_forum);
    }

    @Override
    protected String picture(ModleJordan.ResultBean.AaBean item) {
        return item.getPictureUrl();
    }

    @Override
    protected String title(ModleJordan.ResultBean.AaBean item) {
        return item.getTitle();
    }
}
