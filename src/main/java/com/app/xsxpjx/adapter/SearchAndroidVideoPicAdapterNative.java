package com.app.xsxpjx.adapter;

import android.content.Context;

import com.app.xsxpjx.R;
import com.app.xsxpjx.beans.VideoSearchAndroidModel;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.HashMap;
import java.util.List;

/**
 * Live wallpaper search results in a grid (preview picture and name), with native ad views
 * between them.
 */
public class SearchAndroidVideoPicAdapterNative extends PicAdapter<VideoSearchAndroidModel.ResDTO> {

    /**
     * The callers pass their data list twice; the second one is not needed.
     */
    public SearchAndroidVideoPicAdapterNative(Context context, List<VideoSearchAndroidModel.ResDTO> data,
            HashMap<NativeExpressADView, Integer> adViewPositionMap, List<VideoSearchAndroidModel.ResDTO> data2) {
        // The map is the caller's own, so the ads it puts there show here. The second list is not
        // kept.
        super(context, data, R.layout.adapter_video_pic, adViewPositionMap);
    }

    /**
     * The caller hands this adapter itself; nothing more is needed from it.
     */
    public void setCustomAdapter1(SearchAndroidVideoPicAdapterNative adapter) {
    }

    @Override
    protected String picture(VideoSearchAndroidModel.ResDTO item) {
        return item.getImg();
    }

    @Override
    protected String title(VideoSearchAndroidModel.ResDTO item) {
        // The preview picture and name fill adapter_video_pic; the video field is not shown in the
        // list.
        return item.getName();
    }
}
