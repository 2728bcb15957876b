package com.app.xsxpjx.adapter;

import android.content.Context;

import com.app.xsxpjx.R;
import com.app.xsxpjx.modle.XSVideoModel;

import java.util.List;

/**
 * Video search results in a list: cover picture and name of each.
 */
public class SerchVideoAdapter extends PicAdapter<XSVideoModel.ListBean> {

    public SerchVideoAdapter(Context context, List<XSVideoModel.ListBean> data) {
        // No ad map is passed, so rows and tap indexes are the list's own.
        super(context, data, R.layout.adapter_serch_video);
    }

    @Override
    protected String picture(XSVideoModel.ListBean item) {
        // The list shows the big cover, not a smaller picture.
        return item.getBigCover();
    }

    @Override
    protected String title(XSVideoModel.ListBean item) {
        return item.getName();
    }
}
