/*
 * Searches video wallpapers by a tag passed in the intent and shows the results in a three-column
 * staggered grid, appending more pages as the user scrolls to the end or pulls up. onCreate
 * reduces the tag to CJK ideographs before the first request. SearchData builds each URL from
 * baseUrl, the device ID, urlSuffix, the keyword and the page, and appends parsed results to
 * mdata, which the adapter reads directly. The fields pager and loading are shared by SearchData,
 * the scroll listener and onRefresh, to keep one request in flight and to roll the page back on
 * failure. Tapping an item opens MNVideoPlayActivity with that item's video URL and title.
 */
package com.app.xsxpjx.videowallper.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.base.BaseActivity;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.app.xsxpjx.utils.util.DownloadConfirmHelper;
import com.app.xsxpjx.videowallper.adapter.SearchVideoPicAdapter;
import com.app.xsxpjx.videowallper.model.VideoSearchModel1;
import com.app.xsxpjx.views.GridView_ScrollView;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.brimedor.utils.MyProgressDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTagDetaiActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {

    /**
     * Filtered tag, appended last in the request URL as the tagTxt value.
     */
    private String keyword;
    private EditText mEditText;
    private GridView_ScrollView mListView1;
    private String id;
    private SearchVideoPicAdapter myAdapter;

    private String posId;
    private String title;
    /**
     * Device ID from TimeControlUtils, inserted as the udid query value.
     */
    private String devicesID;
    /**
     * This is the last page requested. It starts at 1 and steps back when that page fails;
     * results are appended to mdata and never cleared.
     */
    int pager = 1;
    /**
     * True while a request is in flight; the scroll and pull-up handlers check it so only one page
     * is fetched at a time.
     */
    boolean loading;
    private SwipyRefreshLayout srlForum;


    String url = "http://api-theme.meizu.com/wallpapers/public/search?os=0&mzos=1.0&screen_size=1x1&language=zh-CN&locale=cn&country=&imei=1&sn=1&device_model=M&firmware=Flyme2.1.2Y&v=5&vc=1&net=wifi&max=30&q=";
    private String wallpers[] = {"chenshiyejing.json", "dongman.json", "fengjing.json", "gequrewu.json", "liuxing.json",
            "mingxing.json", "qingchunmeinv.json", "qinglv.json", "shanshuifengjing.json", "shijue.json",
            "wanghong.json", "weimei.json", "wenzi.json", "yingshi.json", "youxi.json"
            , "xiliu.json", "gengduo.json"};

    String baseUrl = "http://ddmh.livehk.wsljf.com/liveWallpaper/tagList.do?token=YOUR_TOKEN&version=23&osType=android&channel=vivo11&phoneType=android&dip=1080%C3%971920&udid=";


    /**
     * Parameters that follow udid; tagTxt comes last so the keyword can be appended, and "&page=N"
     * goes after it, e.g. baseUrl + id + urlSuffix + K + "&page=2".
     */
    String urlSuffix = "&pageSize=21&productId=YOUR_PRODUCT_ID&comType=0&tagTxt=";

    private int totalNum;

    /**
     * Shared by reference with SearchVideoPicAdapter, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    List<VideoSearchModel1.DataBean.ListBean> mdata = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchmz);
        devicesID = TimeControlUtils.getDevicesID(this);
        keyword = getIntent().getStringExtra("tag");
        // Keeps only characters from U+4E00 to U+9FA5 and drops letters, digits and punctuation,
        // e.g. "abc风景1" becomes "风景"; a tag with no such characters becomes an empty query.
        keyword = keyword.replaceAll("[^\u4e00-\u9fa5]", "");
        keyword = keyword.replace(" ", "");
        iniUI();

        // Requests page 1; the results arrive asynchronously in the handler.
        SearchData(pager);
    }


    @Override
    protected void onStop() {
        // Releases the interstitial as soon as the screen leaves the foreground, not only when it
        // is destroyed.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private UnifiedInterstitialAD iad;

    /**
     * Reuses the cached ad while SplashModle's interstitial ID matches posId; on a change it
     * closes and destroys the old ad and builds one for the new ID.
     */
    private UnifiedInterstitialAD getIAD() {
        String posId_i = SplashModle.getSplashModle().getInterid();
        if (this.iad != null && posId.equals(posId_i)) {
            return this.iad;
        } else {
            posId = posId_i;
        }
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (this.iad == null) {

            Map<String, String> options = new HashMap<String, String>();
            options.put("tag_i1", "value_i1");
            options.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, posId_i , new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {

                }

                @Override
                public void onVideoCached() {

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

                // Unlike MNVideoPlayActivity, a no-fill here has no fallback, so nothing is shown.
                @Override
                public void onNoAD(AdError adError) {
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onRenderSuccess() {
                    // The ad is shown as soon as rendering succeeds.
                    if (iad != null) {
                        iad.show();
                    }
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onRenderFail() {

                }
            }, options);
        }

        return this.iad;
    }





    /**
     * Shows a blocking progress dialog and sends an async GET for the given page; loading stays
     * true until a callback clears it. page is captured so a failure can set pager back to page -
     * 1; for example, a failed page 3 leaves pager at 2, and the next trigger asks for page 3
     * again.
     */
    private void SearchData(int page) {
        loading = true;
        MyProgressDialog.dialogShow(SearchTagDetaiActivity.this);
        AsyncHttpClientUtil.getInstance().get(baseUrl + devicesID + urlSuffix + keyword + "&page=" + page, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // This uses the platform default charset. A blank or non-JSON body counts as a
                // failed page.
                String json = new String(responseBody);
                MyProgressDialog.dialogHide();
                loading = false;
                VideoSearchModel1 vsm = null;
                try {
                    vsm = GsonUtil.buildGson().fromJson(json, VideoSearchModel1.class);
                } catch (JsonSyntaxException e) {
                    // vsm stays null
                }
                // For an unparseable body the pager rolls back, so the same page is requested
                // again on the next trigger.
                if (vsm == null) {
                    pager = page - 1;
                    Toast.makeText(SearchTagDetaiActivity.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                VideoSearchModel1.DataBean data = vsm.getData();
                // A missing data or list does not roll pager back, so the next trigger asks for
                // the following page instead of retrying this one.
                if (data == null) {
                    Toast.makeText(SearchTagDetaiActivity.this, "抱歉,没有数据", Toast.LENGTH_SHORT).show();
                    return;
                }

                List<VideoSearchModel1.DataBean.ListBean> list = data.getList();
                if (list == null) {
                    Toast.makeText(SearchTagDetaiActivity.this, "来啦 老弟", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Results are appended, so items already in the adapter keep their positions.
                mdata.addAll(list);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                loading = false;
                // A network or HTTP error gets the same rollback as an unparseable body.
                pager = page - 1;
                Toast.makeText(SearchTagDetaiActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void iniUI() {
        srlForum = findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);


        RecyclerView rv = findViewById(R.id.list);
        // Three vertical columns; the scroll listener below reaches this layout through its
        // staggered branch.
        rv.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new SearchVideoPicAdapter(this, mdata);
        rv.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchVideoPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Passes the clicked item's video URL and title; the + "" turns a null title into
                // the text "null" rather than passing null.
                Intent intent=new Intent(SearchTagDetaiActivity.this,MNVideoPlayActivity.class);
                intent.putExtra("vedio_url",mdata.get(pos).getMovUrl());
                intent.putExtra("vedio_title",mdata.get(pos).getTitle()+"");
                startActivity(intent);
                TimeControlUtils.aDLoadFailStartSplashADActivity(SearchTagDetaiActivity.this);
            }

        });


        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The end check runs only when scrolling stops, not on every scroll delta.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem = -1;
                    // GridLayoutManager is tested before LinearLayoutManager because it extends
                    // it; both branches call the same method.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager mLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[mLayoutManager.getSpanCount()];
                        mLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // Each column reports its own last visible position, and the largest is
                        // the overall last, e.g. [17, 19, 18] gives 19.
                        lastVisibleItem = findMax(lastPositions);
                    }
                    // The list is at its end when the last visible index equals itemCount - 1;
                    // with 21 items that is index 20.
                    if (!loading && lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // An idle stop at the end requests a new page unless one is in flight.
                        int nextPage = pager + 1;
                        SearchData(nextPage);
                        // pager is advanced right after the call; the response callback comes
                        // later, and on failure it resets pager to nextPage - 1, undoing this
                        // advance.
                        pager = nextPage;
                        // Stops the swipe spinner in case a pull had started, since the progress
                        // dialog already shows the load.
                        srlForum.setRefreshing(false);
                    }
                }
            }
        });


    }

    /**
     * Expects a non-empty array; the layout set in iniUI has three spans.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }


    static class ViewHolder {
        private TextView title;
        private ImageView imgView;
        private TextView tv_p;
    }

    /**
     * Both iv_back and tv_share only close the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_share:
                finish();
                break;
        }
    }

    /**
     * Pulling down only shows a toast, because results are never reloaded from page 1; pulling up
     * loads the next page unless a request is in flight. In both cases the swipe spinner stops at
     * once, since SearchData shows its own dialog.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(SearchTagDetaiActivity.this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            if (!loading) {
                int nextPage = pager + 1;
                SearchData(nextPage);
                pager = nextPage;
            }
            srlForum.setRefreshing(false);
        }
    }
}
