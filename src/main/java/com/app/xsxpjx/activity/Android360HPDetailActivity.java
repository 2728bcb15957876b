/*
 * Shows one 360 wallpaper category as an image grid. It fetches the category over HTTP in pages of
 * 99 and appends each page to mList, which backs both the grid adapter and the full-screen viewer
 * opened on a tap. onCreate reads the category id and title, builds the UI, then requests the
 * first page at offset 0. Each bottom pull on the swipe layout requests the next offset. getIAD
 * caches an interstitial ad keyed by the current position id and falls back to another ad loader
 * when none is served.
 */
package com.app.xsxpjx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.base.BaseActivity;
import com.app.xsxpjx.modle.Android360Model;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.pictureview.ImagePagerActivity;
import com.app.xsxpjx.pictureview.PictureConfig;
import com.app.xsxpjx.toutiaoad.TTInsertAD;
import com.app.xsxpjx.utils.PermisstionUtil;
import com.app.xsxpjx.utils.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.brimedor.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Android360HPDetailActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {


    private SwipyRefreshLayout srlForum;

    String[] picNums = {"2032", "3891", "8193", "4828", "2032", "3891", "8193", "4828", "2032", "3891", "8193", "4828","4828",};


    int[] id = {5, 6, 9, 10, 11, 12, 14, 15, 16, 22, 26, 30, 35};
    private String cid;
    private String title;

    private myAdapter adapter;
    /**
     * Offset of the last page requested. It is advanced by 99 on each bottom pull and stepped back
     * when that page fails.
     */
    int pageStart = 0;

    /**
     * Each request asks for 99 items, which matches the step of 99 that onRefresh and onFailure
     * apply to pageStart. iniDta appends the category id, then "&start=" and the offset.
     */
    String urlPrefix = "http://wallpaper.apc.360.cn/index.php?c=WallPaperAndroid&a=getAppsByCategory&count=99&cid=";

    /**
     * Grows by one page per successful response and is never cleared here, so a page loaded twice
     * shows twice. The adapter and the viewer's URL list both read it by position.
     */
    List<Android360Model.DataBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_360hp);

        Intent intent = getIntent();

        cid = intent.getStringExtra("ID1");
        title = intent.getStringExtra("title");


        // iniUI has to run first, because iniDta's response handler calls
        // adapter.notifyDataSetChanged and adapter is created in iniUI.
        iniUI();
        iniDta(pageStart);
    }

    private UnifiedInterstitialAD iad;

    private String posId;

    /**
     * Reuses the cached ad only while the id from SplashModle is unchanged. The iad null check
     * comes first, so posId, which is null before the first call, is never dereferenced. On a
     * changed id the old ad is closed and destroyed, and a new one is built with the new id.
     */
    private UnifiedInterstitialAD getIAD() {
        String postId = SplashModle.getSplashModle().getInterid();

        if (iad != null && posId.equals(postId)) {
            return iad;
        }
        posId = postId;


        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }

        if (iad == null) {

            Map<String,String> map=new HashMap<>();
            map.put("tag_i1","value_i1");
            map.put("tag_i2","value_i2");



            // Nothing is shown at load time: onRenderSuccess calls show, and onNoAD hands over to
            // TTInsertAD instead.
            iad = new UnifiedInterstitialAD(this, posId, new UnifiedInterstitialADListener() {

                @Override
                public void onNoAD(AdError adError) {

                    TTInsertAD.loadInsertAD(Android360HPDetailActivity.this);

                }

                @Override
                public void onADReceive() {

                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onRenderSuccess() {
                    if (iad != null) {
                        iad.show();
                        // The custom download-confirm listener is attached only when
                        // DownloadConfirmHelper.USE_CUSTOM_DIALOG is set.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }
                }

                @Override
                public void onRenderFail() {

                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onADLeftApplication() {
                }

                @Override
                public void onADOpened() {
                }

            }, map);
        }
        return iad;
    }

    @Override
    protected void onStop() {
        if (iad != null) {
            iad.destroy();

        }
        super.onStop();
    }

    /**
     * Loading is asynchronous, and the ad appears later from the onRenderSuccess callback.
     */
    private void showAD() {

        getIAD().loadAD();



    }


    /**
     * The progress dialog stays up until either callback hides it. For cid "6" and start 99, the
     * request URL ends in "&cid=6&start=99".
     */
    private void iniDta(final int start) {
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(urlPrefix + cid + "&start=" + start, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                String str = new String(bytes);
                MyProgressDialog.dialogHide();
                // An empty body and a response whose data list is null both end in the same
                // failure toast, and pageStart stays where the caller moved it.
                if (str.isEmpty()) {
                    Toast.makeText(Android360HPDetailActivity.this, "抱歉加载失败", Toast.LENGTH_SHORT).show();
                } else {
                    Android360Model data = GsonUtil.buildGson().fromJson(str, Android360Model.class);
                    List<Android360Model.DataBean> data1 = data.getData();
                    if (data1 == null) {
                        Toast.makeText(Android360HPDetailActivity.this, "抱歉加载失败", Toast.LENGTH_SHORT).show();
                    } else {
                        mList.addAll(data1);
                        adapter.notifyDataSetChanged();
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // The caller has already advanced pageStart: step it back so the next pull asks
                // for this page again.
                MyProgressDialog.dialogHide();
                Toast.makeText(Android360HPDetailActivity.this, "抱歉加载失败", Toast.LENGTH_SHORT).show();
                // With start 99, pageStart returns to 0, and the next bottom pull computes 99
                // again.
                pageStart = start - 99;

            }
        });
    }


    private void iniUI() {
        srlForum = findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        TextView toolBarTitle = findViewById(R.id.tool_bar_title);

        View viewById = findViewById(R.id.tool_bar);

        viewById.setVisibility(View.VISIBLE);

        toolBarTitle.setText(title);
        findViewById(R.id.tool_tv_back).setOnClickListener(this);
        GridView gridView = (GridView) findViewById(R.id.gride);
        adapter = new myAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Builds the viewer's list from every loaded item, not only the visible ones, so
                // grid position i is the same index in imageUrls. The GIF list stays empty.
                ArrayList<String> imageUrls = new ArrayList<>();
                ArrayList<String> gifUrls = new ArrayList<>();
                for (int j = 0; j < mList.size(); j++) {
                    imageUrls.add(mList.get(j).getUrl());
                }

                //启动图片查看器
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(imageUrls, gifUrls)//图片数据List<String> ,gif图数据List<String>
                        .setPosition(i)//图片浏览起始位置
                        .setDownloadPath(getString(R.string.app_name))//保存文件的地址
                        .setIsShowNumber(true)//是否显示数字页码
                        .needDownload(true)//是否需要下载功能
                        .setPlacrHolder(R.mipmap.empty)//占位符图
                        .build();
                ImagePagerActivity.startActivity(Android360HPDetailActivity.this, config);
                // Permission is requested after the viewer has been started, not before.
                requestPermission();
            }
        });
    }

    private void requestPermission() {
        PermisstionUtil.requestPermission(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tool_tv_back) {
            finish();
        }
    }


    /**
     * Caches the cell's ImageView in the view tag so that recycled cells skip findViewById.
     */
    class ViewHolder {
        private ImageView imgView;


    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
        // A top pull only stops the spinner; it does not reload or clear mList.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            //下拉刷新

            srlForum.setRefreshing(false);
        } else {

            int start = pageStart + 99;


            iniDta(start);
            // The offset moves forward before the response arrives; a failed page steps it back.
            pageStart = start;

            // The spinner stops at once rather than on response, and the progress dialog from
            // iniDta covers the wait.
            srlForum.setRefreshing(false);
        }
    }


    public class myAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the data bean, so callers that need the item read
            // mList directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_baidu, null);
                holder = new ViewHolder();
                holder.imgView = convertView.findViewById(R.id.img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each bind starts a load of the item's URL into the holder's view, including for
            // recycled cells that held another image.
            ImageLoader.LoaderNetn(Android360HPDetailActivity.this, mList.get(i).getUrl(), holder.imgView);
            return convertView;
        }
    }
}
