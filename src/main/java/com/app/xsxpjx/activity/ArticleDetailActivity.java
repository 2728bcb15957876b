package com.app.xsxpjx.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.base.BaseActivity1;
import com.app.xsxpjx.beans.OpenModle;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.brimedor.utils.ImageLoader;
import com.brimedor.utils.SharedPreUtils;

import java.util.List;

/**
 * Shows one article passed in through intent extras: author name, avatar, time, text and a
 * picture, with back and share actions and an optional native ad below. initLoadData copies the
 * extras into fields. initViews sets the layout, fills the views from those fields and, only when
 * ads are enabled, requests one native express ad whose load callback places it in the container.
 * onClick routes copy, back and share by view id.
 */
public class ArticleDetailActivity extends BaseActivity1 implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {

    private TextView mTvContent;

    private String nickname, content, createtime, headimg, picsrc;
    //banner广告
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private OpenModle open;

    private ViewGroup bannerContainer;

    @Override
    protected void initVariables() {
    }




    public void iniNevAd() {

        // Requests an 800 by 300 ad with the native position id from SplashModle. loadAD(1) asks
        // for a single ad, which onADLoaded takes as the first list element.
        ADSize adSize = new ADSize(800, 300);

        nativeExpressAD = new NativeExpressAD(this, adSize, SplashModle.getSplashModle().getNativestxw(), this);

        nativeExpressAD.loadAD(1); //拉取广告

    }


    @Override
    protected void initLoadData() {

        // Each field stays null if its extra is missing, and initUI passes the fields straight to
        // the views and the image loader.
        nickname = getIntent().getStringExtra("Nickname");
        content = getIntent().getStringExtra("Content");
        createtime = getIntent().getStringExtra("CreateTime");
        headimg = getIntent().getStringExtra("HeadImg");
        picsrc = getIntent().getStringExtra("PicSrc");
    }

    private ImageView imageview, imgpic;

    /**
     * Reads the fields set in initLoadData, so that hook must have run before initViews calls
     * this; otherwise the views get null text and URLs.
     */
    private void initUI() {

        findViewById(R.id.tool_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        View shareView = findViewById(R.id.tv_share);
        shareView.setVisibility(View.VISIBLE);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

        mTvContent = (TextView) findViewById(R.id.text);
        TextView name = (TextView) findViewById(R.id.name);
        TextView createtime1 = (TextView) findViewById(R.id.time);
        imageview = (ImageView) findViewById(R.id.img);
        imgpic = (ImageView) findViewById(R.id.imgpic);
        mTvContent.setText(content);
        createtime1.setText(createtime);
        name.setText(nickname);

        // The article picture is loaded with LoaderNet1, while the author avatar is loaded as a
        // circle.
        ImageLoader.LoaderNet1(this, picsrc, imageview);
        ImageLoader.LoaderCircleNetHead(this, headimg, imgpic);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_articla_detail);
        open = OpenModle.getOpen();
        initUI();
        // Assigned before iniNevAd runs, because onADLoaded adds the ad view into this container.
        bannerContainer = (ViewGroup) findViewById(R.id.container);
         boolean openGetad = SharedPreUtils.getBoolean("cancelad");

        // The ad is requested only when the "cancelad" preference is false and
        // TimeControlUtils.getOpen1 returns true. Otherwise the container is left as the layout
        // defines it.
        if (!openGetad && TimeControlUtils.getOpen1()) {
            iniNevAd();
        }
    }

    @Override
    public void onDestroy() {
        // Only the last placed ad view is held, so only that one is destroyed here.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void loadData() {

    }


    /**
     * Copies the raw content extra, not the text shown in mTvContent, then confirms with a toast.
     */
    public void Copy() {
        ClipboardManager cm;
        cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("复制链接", content));
        Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Copy:
                Copy();
                break;
            case R.id.tool_tv_back:
                finish();
                break;
            case R.id.tv_share:
                share();
                break;
        }
    }

    private void share() {
        // Sends the displayed text plus a fixed promotional suffix as plain text through the
        // system chooser.
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setText(mTvContent.getText() + "分享内容来自《相声小品精选》APP下载:https://a.app.qq.com/o/simple.jsp?pkgname=com.app.xsxpjx")
                .startChooser();
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failure only logs the error code and message, and the container gets no view.
        Log.i("原生广告", String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        Log.i("原生广告", "原生广告");

        // A previous ad view is destroyed and the container cleared first, so a second load
        // replaces the ad instead of stacking it.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        if (bannerContainer.getChildCount() > 0) {
            bannerContainer.removeAllViews();
        }

        nativeExpressADView = ads.get(0);

        bannerContainer.addView(nativeExpressADView);
        // The view is attached to the container before render is called.
        nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }
}
