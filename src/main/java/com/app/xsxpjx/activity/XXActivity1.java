/*
 * Shows one of two bundled text assets in a TextView. If the "YINSI" extra is "ys" it shows
 * yinsi.txt; any other value shows mzsm.txt. The back label closes the screen.
 */
package com.app.xsxpjx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.base.BaseActivity2;
import com.app.xsxpjx.utils.TimeControlUtils;

public class XXActivity1 extends BaseActivity2 implements View.OnClickListener {
    private TextView zwxx;
    private String yinsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xx1_activity);
        yinsi = getIntent().getStringExtra("YINSI");
        initTitleUI();
        iniUI();
    }

    /**
     * Both assets are read on every call, although only one is shown. yinsi must be non-null here,
     * because equals is called on it.
     */
    private void iniUI() {
        String yinsi1 = TimeControlUtils.readAssets(this, "yinsi.txt");
        String yingyong = TimeControlUtils.readAssets(this, "mzsm.txt");
        zwxx = (TextView) findViewById(R.id.zwxx);
        if (yinsi.equals("ys")) {
            zwxx.setText(yinsi1);
        } else
            zwxx.setText(yingyong);
    }

    private void initTitleUI() {
        TextView tool_bar_title = (TextView) findViewById(R.id.tool_bar_title);
        TextView tool_tv_back = (TextView) findViewById(R.id.tool_tv_back);
        tool_bar_title.setText("应用详情");
        tool_tv_back.setOnClickListener(this);
    }

    /**
     * The base class's setup hooks are left empty; all setup happens in onCreate.
     */
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initLoadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tool_tv_back:
                finish();
                break;
        }

    }
}
