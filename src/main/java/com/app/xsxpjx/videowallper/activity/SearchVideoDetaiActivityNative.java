/*
 * Runs a live-wallpaper video search screen: the user's text from the edit box is sent to a paged
 * search service, and the results are added to a shared list shown by a three-column staggered
 * grid. New searches come from the Enter key or the search icon. Further pages come from an idle
 * scroll that ends at the last item, or from a bottom pull on the refresh layout. Both paths share
 * the page counter and the loading flag. An interstitial ad may load when the screen opens, and
 * native express ads may be placed into the grid after the first non-empty page of a search.
 */
package com.app.xsxpjx.videowallper.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.SplashActivity;
import com.app.xsxpjx.adapter.ForumAdapter;
import com.app.xsxpjx.adapter.SearchAndroidVideoPicAdapterNative;
import com.app.xsxpjx.base.BaseActivity;
import com.app.xsxpjx.beans.VideoSearchAndroidModel;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.app.xsxpjx.utils.util.DownloadConfirmHelper;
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
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.brimedor.utils.SharedPreUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVideoDetaiActivityNative extends BaseActivity implements View.OnClickListener,
        NativeExpressAD.NativeExpressADListener, SwipyRefreshLayout.OnRefreshListener {

    /**
     * Paging starts at 1; both load-more paths increment it by one per request, and a failed
     * request steps it back.
     */
    int pager = 1;//搜索起始页
    /**
     * Makes the native ad request happen once per search session; it is set true on create and on
     * clear, and set false after the first non-empty result page.
     */
    boolean isfist;
    /**
     * Set true when a request starts and false in either callback; both load-more paths check it
     * so only one page request is in flight at a time.
     */
    boolean loading;
    private static final String TAG = "原生";
    private GridView_ScrollView mListView1; //网格列表
    private SwipyRefreshLayout srlForum;// 下拉上拉刷新
    String url = "http://api-theme.meizu.com/wallpapers/public/search?os=0&mzos=1.0&screen_size=1x1&language=zh-CN&locale=cn&country=&imei=1&sn=1&device_model=M&firmware=Flyme2.1.2Y&v=5&vc=1&net=wifi&max=30&q=";
    /**
     * The encoded query is appended after key=, and then a skip offset; limit=30 here matches the
     * factor of 30 used to compute that offset.
     */
    String videoSearchUrl = "http://service.videowp.adesk.com/v1/search?limit=30&adult=false&version=2&key=";
    List<VideoSearchAndroidModel.ResDTO> mdata = new ArrayList<>();
    /**
     * Maps each placed native ad view to the grid index it was inserted at; it is shared with the
     * adapter and read again in onADClosed to remove that ad.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();
    private SearchAndroidVideoPicAdapterNative myAdapter;
    private String devicesID;
    private EditText mEditText;
    private String id;
    private String title;
    private int tnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchmz1);
        isfist = true;
        // The static flag decides between a real device id and a random 15-character string.
        if (SplashActivity.istime) {
            devicesID = TimeControlUtils.getDevicesID(this);
        } else {
            devicesID = TimeControlUtils.getRandomString(15);
        }
        id = getIntent().getStringExtra("id");
        iniUI();
        // The interstitial is requested only if the stored "cancelad" flag is false and CancerAd1
        // also allows it.
        if (!SharedPreUtils.getBoolean("cancelad")) {
            if (TimeControlUtils.CancerAd1(this)) {
                showAD();
            }
        }
    }

    // 广点通插屏
    private void showAD() {
        // loadAD only starts loading; the ad is shown later from onRenderSuccess in the listener
        // built by getIAD.
        getIAD().loadAD();
    }


    private UnifiedInterstitialAD iad;
    private String posId;

    /**
     * Returns the cached interstitial while the position id from SplashModle is unchanged. If the
     * id changes, it closes and destroys the old one and builds a new one for the new id. On the
     * first call iad is null, so the null posId is never compared.
     */
    private UnifiedInterstitialAD getIAD() {
        String newPosId = SplashModle.getSplashModle().getInteridQ();
        if (this.iad != null && posId.equals(newPosId)) {
            return this.iad;
        }

        posId = newPosId;

        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // Always true at this point, since the block above has just nulled any existing instance.
        if (iad == null) {
            Map<String, String> extras = new HashMap<>();
            extras.put("tag_i1", "value_i1");
            extras.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, newPosId,
                    new UnifiedInterstitialADListener() {
                        @Override
                        public void onADReceive() {
                        }

                        @Override
                        public void onVideoCached() {
                        }

                        @Override
                        public void onNoAD(AdError error) {
                        }

                        @Override
                        public void onADOpened() {
                        }

                        @Override
                        public void onADExposure() {
                        }

                        @Override
                        public void onADClicked() {
                        }

                        @Override
                        public void onADLeftApplication() {
                        }

                        @Override
                        public void onADClosed() {
                        }

                        @Override
                        public void onRenderSuccess() {
                            // Shows the ad once it has rendered, then attaches the custom
                            // download-confirm listener when the helper enables it.
                            if (iad != null) {
                                iad.show();
                                if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                                    iad.setDownloadConfirmListener(
                                            DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                                }
                            }
                        }

                        @Override
                        public void onRenderFail() {
                        }
                    }, extras);
        }

        return this.iad;
    }

    @Override
    protected void onStop() {
        // The interstitial is destroyed whenever the screen stops, but the field keeps its
        // reference; getIAD reuses that object if the position id has not changed.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    // 接口请求
    private void SearchData(int page) {
        // The text is read when each request is made, so a later page uses whatever the box holds
        // at that moment.
        String word = mEditText.getText().toString();
        loading = true;
        // The word is encoded here; this form of get sends the URL as written, without decoding
        // it again.
        AsyncHttpClientUtil.getInstance().get(this, videoSearchUrl + Uri.encode(word) + "&skip=" + (page - 1) * 30, (HttpEntity) null, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                loading = false;
                // Decodes the body with the platform default charset before handing it to Gson.
                String responseString = new String(bytes);
                VideoSearchAndroidModel m = null;
                try {
                    m = GsonUtil.buildGson().fromJson(responseString, VideoSearchAndroidModel.class);
                } catch (JsonSyntaxException e) {
                    // m stays null
                }
                // A blank or non-JSON body shows a toast, leaves the list unchanged and lets the
                // page be asked again.
                if (m == null) {
                    // Steps the counter back to the page before this one, so the next load-more
                    // asks for the same page again.
                    pager = page - 1;
                    Toast.makeText(SearchVideoDetaiActivityNative.this, "抱歉,服务器异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<VideoSearchAndroidModel.ResDTO> list = m.getRes();
                if (null != list && !list.isEmpty()) {
                    // Results are appended, so later pages add to what is already shown; a new
                    // search empties the list first.
                    mdata.addAll(list);
                    // Native ads load only when the global switch is open, the user has not
                    // cancelled ads, this is the first batch, and the device brand appears in the
                    // closenativead string. isfist is cleared even when the brand does not match,
                    // so each session decides only once.
                    if (TimeControlUtils.getOpen()) {
                        if (!SharedPreUtils.getBoolean("cancelad")) {
                            if (isfist) {
                                if (SplashModle.getSplashModle().getClosenativead().contains(SplashActivity.getDeviceBrand().toLowerCase())) {
                                    initNativeExpressAD();
                                }
                                isfist = false;
                            }
                        }
                    }
                    // Refreshes the grid after the new items are appended; any ads placed later
                    // call notify again from onADLoaded.
                    myAdapter.notifyDataSetChanged();
                } else {
                    // An empty or missing result list only shows a toast; pager stays advanced by
                    // the caller.
                    Toast.makeText(SearchVideoDetaiActivityNative.this, "抱歉,没有数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                loading = false;
                pager = page - 1;
                Toast.makeText(SearchVideoDetaiActivityNative.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 设置视图
    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);// 设置刷新进度条颜色
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);// 设置刷新进度条背景色
        srlForum.setOnRefreshListener(this);// 设置下拉上提刷新监听
        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        ImageView right = (ImageView) findViewById(R.id.tv_share);
        ImageView clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        right.setOnClickListener(this);
        right.setVisibility(View.VISIBLE);
        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setHint("搜索动态壁纸");
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on key release, so one Enter press runs one search; returning false
                // lets the edit box handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //写搜索逻辑
                    mdata.clear();
                    // A new search clears the list and restarts from page 1, and it notifies the
                    // adapter before the request so old results disappear at once.
                    pager = 1;
                    myAdapter.notifyDataSetChanged();
                    SearchData(pager);
                }
                return false;
            }
        });
        RecyclerView view = (RecyclerView) findViewById(R.id.list);
        // Three vertical columns of uneven height, which is why the scroll listener below needs
        // the staggered branch to find the last visible item.
        view.setLayoutManager(new
                StaggeredGridLayoutManager(3,
                LinearLayoutManager.VERTICAL));//RecyclerView。LayoutManager的作用就是负责每个item Child的测量和摆放
        // The adapter gets the same result list in two arguments, plus the ad position map, so it
        // works on the data this activity changes.
        myAdapter = new SearchAndroidVideoPicAdapterNative(this, mdata, mAdViewPositionMap,mdata);
        myAdapter.setCustomAdapter1(myAdapter);
        view.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The player is given the video address and name of the tapped item, read from
                // mdata at the adapter position.
                Intent intent = new Intent(SearchVideoDetaiActivityNative.this, MNVideoPlayActivity.class);
                intent.putExtra("vedio_url", mdata.get(position).getVideo());
                intent.putExtra("vedio_title", mdata.get(position).getName());
                startActivity(intent);
                // Called right after the player activity is started.
                TimeControlUtils.aDLoadFailStartSplashADActivity(SearchVideoDetaiActivityNative.this);
            }
        });
        // recycleview 监听滑动到底部刷新数据
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Position checks run only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = -1;
                    //通过LayoutManager找到当前显示的最后的item的position
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // One slot per span, three with the layout set above, for the last visible
                        // position in each column.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // The furthest item across the columns counts as the last visible one; for
                        // spans showing 27, 29 and 28 it picks 29.
                        lastVisibleItemPosition = findMax(lastPositions);
                    }

                    // The next page loads only when the scroll stops with the very last item
                    // visible, after a search has shown items and while no request is in flight.
                    if (!loading && !mdata.isEmpty() && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //加载更多
                        int page = pager+1;
                        SearchData(page);
                        // The counter moves forward right after the request is sent; the failure
                        // and bad-body paths set it back to page - 1.
                        pager = page;
                        // Clears any refresh spinner that may be showing while the
                        // scroll-triggered load runs.
                        srlForum.setRefreshing(false);
                    }
                }

            }
        });

    }

    /**
     * Returns the largest entry. It reads index 0 first, so the array must be non-empty, which a
     * span count of at least one ensures.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The share icon works as the search button here and does the same reset-and-search as
            // the Enter key.
            case R.id.tv_share:
                mdata.clear();
                pager = 1;
                myAdapter.notifyDataSetChanged();
                SearchData(pager);
                break;
            case R.id.clear:
                // Clear empties the box and the list and destroys the loaded native ad views. It
                // resets isfist so the next search can request ads again; it sends no request.
                mEditText.setText("");
                mdata.clear();
                pager = 1;
                if (mAdViewList != null) {
                    for (NativeExpressADView view : mAdViewList) {
                        view.destroy();
                    }
                }
                isfist=true;
                myAdapter.notifyDataSetChanged();
                break;
        }
    }

    // 设置刷新逻辑
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull never reloads; it shows a toast and stops the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {//刷新
            ToastUtil.toastShow(this, "已是最新数据~");
            srlForum.setRefreshing(false);
        } else {//加载更多
            // The bottom pull uses the same guard and page step as the scroll listener, and it
            // stops the spinner whether or not a page was requested.
            if (!loading && !mdata.isEmpty()) {
                int page = pager+1;
                SearchData(page);
                pager = page;
            }
            srlForum.setRefreshing(false);
        }
    }


    private NativeExpressAD mADManager;
    /**
     * Parsed once when the class is initialized; a value that is not an integer makes
     * Integer.parseInt throw NumberFormatException at that point.
     */
    public static final int AD_COUNT = Integer.parseInt(SplashModle.getSplashModle().getNativeadnum());
    private List<NativeExpressADView> mAdViewList;
    /**
     * With ITEMS_PER_AD below, the ads target grid indexes 3, 11, 19, 27 and so on.
     */
    public static int FIRST_AD_POSITION = 3;
    public static int ITEMS_PER_AD = 8;

    private void initNativeExpressAD() {
        float density = getResources().getDisplayMetrics().density;
        ADSize adSize = new ADSize(120, 180);
        // Requests 120 by 180 ad views for the native position id; this activity is the listener,
        // so the results arrive in onADLoaded or onNoAD.
        mADManager = new NativeExpressAD(this, adSize, SplashModle.getSplashModle().getNativedtnrQ(), this);
        mADManager.loadAD(AD_COUNT);
    }

    @Override
    protected void onDestroy() {
        // Releases every native ad view handed over in onADLoaded before the activity is torn
        // down.
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onNoAD(AdError error) {
        // A failed native ad request is only logged; the grid stays as it is.
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());
        mAdViewList = adList;
        for (int i = 0; i < mAdViewList.size(); i++) {
            int index = FIRST_AD_POSITION + (i * ITEMS_PER_AD);
            if (index < mdata.size()) {
                mAdViewPositionMap.put(mAdViewList.get(i), index);
                myAdapter.addADViewToPosition(index, mAdViewList.get(i));
            }
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                mAdViewList.get(i)
                        .setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
        // A single notify after all insertions redraws the grid with the ads in place.
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.e(TAG, "onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.e(TAG, "onRenderSuccess: " + adView.toString());
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.e(TAG, "onADExposure: " + adView.toString());
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.e(TAG, "onADClicked: " + adView.toString());
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.e(TAG, "onADClosed: " + adView.toString());
        if (myAdapter != null) {
            // Looks up the index the ad was placed at in onADLoaded and asks the adapter to remove
            // that ad view from there.
            int removedPosition = mAdViewPositionMap.get(adView);
            myAdapter.removeADView(removedPosition, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }
}
