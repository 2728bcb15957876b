package com.app.xsxpjx.videowallper.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.base.BaseActivity;
import com.app.xsxpjx.fragment.SearchVideoDetaiFragmentItenNative;
import com.app.xsxpjx.videowallper.model.VideoWpMode;
import com.brimedor.utils.Constants;
import com.torvatec.utils.GsonUtil;

/**
 * One live-wallpaper category: a tool bar with the category's name and back, over
 * SearchVideoDetaiFragmentItenNative for the extras "id" (category) and "posiion" (0..7).
 */
public class VideoWpFenLeiDetaiActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_wp_fenlei);
        String id = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.tool_bar_title)).setText(categoryName(id));
        findViewById(R.id.tool_tv_back).setOnClickListener(this);
        // Only on first creation. After a re-creation the fragment manager restores the page, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            // "posiion" must be a decimal string; a missing or non-numeric extra throws
            // NumberFormatException here.
            int posiion = Integer.parseInt(getIntent().getStringExtra("posiion"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, SearchVideoDetaiFragmentItenNative.newInstance(id, posiion))
                    .commit();
        }
    }

    /** The name of the category with this id in Constants.videowalljson, else the id itself. */
    private static String categoryName(String id) {
        // Parses the whole bundled JSON on each call. data, list and every entry's id must be
        // present.
        VideoWpMode mode = GsonUtil.buildGson().fromJson(Constants.videowalljson, VideoWpMode.class);
        for (VideoWpMode.DataBean.ListBean bean : mode.getData().getList()) {
            // A null id matches nothing, so it comes back null and the title shows empty.
            if (bean.getId().equals(id)) return bean.getName();
        }
        return id;
    }

    /** Also the XML onClick target of the hosted page's back button. */
    @Override
    public void onClick(View v) {
        finish();
    }
}
