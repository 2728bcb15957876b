/*
 * Runs a keyword search screen for video wallpapers. The typed word is sent to a remote search
 * endpoint one page at a time, and each parsed page is appended to a shared list shown in a
 * three-column staggered grid. Tapping a result opens a player activity with that item's movie URL
 * and title. A search starts when the screen opens, on Enter, or from the share icon, and further
 * pages load when the grid is scrolled to its last item or pulled up. The UI callbacks and the
 * HTTP handler share the pager, loading and mdata fields, so iniUI has to run before the first
 * SearchData call.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.SplashActivity;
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

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity handles its own toolbar clicks and the refresh layout's callbacks, both registered
 * in iniUI.
 */
public class SearchVideoDetaiActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private EditText mEditText;
    private SearchVideoPicAdapter myAdapter;
    private SwipyRefreshLayout srlForum;
    private GridView_ScrollView mListView1;
    private String id;
    private int tnum;
    private  String devicesID;
    private UnifiedInterstitialAD iad;
    private String posId;
    /**
     * Holds the number of the last page asked for, not the last one received. It starts at 1 and
     * goes back to 1 on every new search or clear.
     */
    int pager = 1;
    /**
     * True while a search request is in flight. The scroll-to-end and pull-up paths check it, so
     * neither sends a second page before the first answers.
     */
    boolean loading;
    String strurl1 = "http://api-theme.meizu.com/wallpapers/public/search?os=0&mzos=1.0&screen_size=1x1&language=zh-CN&locale=cn&country=&imei=1&sn=1&device_model=M&firmware=Flyme2.1.2Y&v=5&vc=1&net=wifi&max=30&q=";
    String uid = TimeControlUtils.getDevicesID(this);
    String sign = TimeControlUtils.getDevicesID(this);
    String token = TimeControlUtils.getDevicesID(this);
    String cipherTxt = TimeControlUtils.getDevicesID(this);
    String nonceStr = TimeControlUtils.getDevicesID(this);
    String dip = TimeControlUtils.getDevicesID(this);
    String vestId = "YOUR_VEST_ID";
    String productId = "YOUR_PRODUCT_ID";
    /**
     * Computed once, when the activity object is built, so every request from this screen sends
     * the same timestamp text: the value of getCurrentTime multiplied by 1000.
     */
    String timestamp = (TimeControlUtils.getCurrentTime() * 1000L) + "";
    String u = "http://ddmh.livehk.wsljf.com/search/searchLivePhoto.do?key=";
    /**
     * appn, code and token2 are the fixed tail of every search URL. SearchData joins them after
     * the encoded keyword and page number, in that order.
     */
    String appn = "&pageSize=18&usKey=false&vestId=" + vestId + "&productId=" + productId + "&osType=android&channel=huawei&udid=" + uid;
    String code = "&version=253&phoneType=android&dip=" + dip + "&cipherTxt=" + cipherTxt + "&nonceStr=" + nonceStr
            + "&sign=" + sign + "&timestamp=" + timestamp;
    String token2 = "token=" + token;


    /**
     * The same list object is handed to the adapter at construction, so adding or clearing items
     * here and then calling notifyDataSetChanged is how the grid changes. Replacing the field with
     * a new list would leave the adapter showing the old one.
     */
    List<VideoSearchModel1.DataBean.ListBean> mdata=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchmz1);
        // devicesID comes from getDevicesID when SplashActivity.istime is set; otherwise it is
        // getRandomString(15).
        if(SplashActivity.istime){
            devicesID = TimeControlUtils.getDevicesID(SearchVideoDetaiActivity.this);
        }else{
            devicesID= TimeControlUtils.getRandomString(15);
        }
        id=getIntent().getStringExtra("id");
        // iniUI has to come first, because SearchData reads mEditText and its handler calls
        // myAdapter. On opening, the box holds only a hint, so the first request carries an empty
        // keyword.
        iniUI();
        SearchData(pager);
    }

    @Override
    protected void onStop() {
            // Releases the interstitial when the activity leaves the screen, if one was created.
            if (iad != null) {
                iad.destroy();
            }
            super.onStop();
    }
    private UnifiedInterstitialAD getIAD() {
        String interid= SplashModle.getSplashModle().getInterid();
        if ( iad != null&&posId.equals(interid)) {
            return iad;
        }
        posId= interid;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad=null;
        }
        if (iad == null) {
            Map<String, String> map=new HashMap<>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(this, interid, new UnifiedInterstitialADListener() {
                @Override
                public void onNoAD(AdError adError) {

                }

                @Override
                public void onADReceive() {

                }

                @Override
                public void onRenderSuccess() {
                    if (iad != null) {
                        iad.show();
                    }
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        /**
                         * 如果需要使用自定义的下载二次确认弹窗，请在收到广告的回调中进行设置
                         */
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onRenderFail() {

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
                public void onVideoCached() {

                }
            },map);
        }
        return iad;
    }

    private void showAD() {
        getIAD().loadAD();
    }
    private void SearchData(int page){
        // Stored in the field so the last query stays available after the call.
        keyword = mEditText.getText().toString();
        // The query is read from the edit text at call time, so every page request, including
        // paging, uses whatever text is in the box now. Results go to the list through the handler
        // below. The text is encoded here; this form of get sends the URL as written, without
        // decoding it again.
        loading = true;
        // Example: the text "cat video" goes out as "cat%20video", followed by "&page=2" for page
        // 2. The cast on null picks the get overload that takes an entity.
        AsyncHttpClientUtil.getInstance().get(this, u +Uri.encode(keyword)+"&page="+page+appn+code+token2, (HttpEntity) null, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] headers, byte[] bytes) {
                loading = false;
                // The response bytes are decoded with the platform default charset, which is UTF-8
                // on Android.
                String jsonobj = new String(bytes);
                VideoSearchModel1 model = null;
                try {
                    model = GsonUtil.buildGson().fromJson(jsonobj, VideoSearchModel1.class);
                } catch (JsonSyntaxException e) {
                    // model stays null
                }
                // A blank or non-JSON body is a failed page, to be asked again.
                if(model==null){
                    // Setting pager back one step means the next scroll or pull-up asks for this
                    // same page again. For example, a failed page 3 leaves pager at 2, and the
                    // next load request is for page 3.
                    pager=page-1;
                    return;
                }
                VideoSearchModel1.DataBean dataBean = model.getData();
                // A body that parses but has no data object keeps the page counter where it is, so
                // the next load moves on to the following page.
                if(dataBean==null){
                    return;
                }
                List<VideoSearchModel1.DataBean.ListBean> list = dataBean.getList();
                // An empty or missing list changes nothing on screen and does not touch pager.
                if(list!=null&& !list.isEmpty()){
                    // Results are appended; a new search and the clear button empty the list
                    // first.
                    mdata.addAll(list);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Clearing loading in both callbacks keeps the scroll and pull-up paths from
                // staying blocked after an error.
                loading = false;
                pager=page-1;
            }
        });
    }

/**
 * Holds the query text read by the most recent SearchData call.
 */
private String keyword;

    private void iniUI() {
        srlForum=(SwipyRefreshLayout)findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);

        findViewById(R.id.tool_bar).setVisibility(View.VISIBLE);
        ImageView tv_share = (ImageView) findViewById(R.id.tv_share);
        ImageView clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_share.setVisibility(View.VISIBLE);
        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setHint("搜索视频壁纸");
        mEditText.setVisibility(View.VISIBLE);

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP gives one search per key press instead of one for the
                // down event and one for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // An Enter search starts the word again from page 1.
                    mdata.clear();
                    pager = 1;
                    myAdapter.notifyDataSetChanged();
                    SearchData(pager);
                }
                // Returning false lets the edit text go on with its default key handling as well.
                return false;
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);

         // Three columns, laid out vertically. This is the manager the scroll listener below
         // meets, so its staggered branch is the one that runs.
         final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
         // The adapter gets mdata itself, which ties the grid to every later change made to that
         // list.
         myAdapter = new SearchVideoPicAdapter(this,mdata);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SearchVideoPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(SearchVideoDetaiActivity.this,MNVideoPlayActivity.class);
                // Both extras are read from mdata at the tapped position. A null title is sent as
                // the text "null", because of the string concatenation.
                intent.putExtra("vedio_url",mdata.get(position).getMovUrl());
                intent.putExtra("vedio_title",mdata.get(position).getTitle()+"");
                startActivity(intent);
                TimeControlUtils.aDLoadFailStartSplashADActivity(SearchVideoDetaiActivity.this);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获得recyclerView的LayoutManager
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = -1;
                    //判断当前layoutManager的类型
                    if (layoutManager instanceof GridLayoutManager) {
                        GridLayoutManager linearManager = (GridLayoutManager) layoutManager;
                        //获取最后一个可见view的位置
                        lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                        //获取最后一个可见view的位置
                        lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        // For example, with last positions {27, 28, 29} in the three spans, the
                        // maximum is 29. With 30 items loaded, 29 equals 30 - 1, so the next page
                        // is requested.
                        lastVisibleItemPosition = findMax(lastPositions);
                    }

                    //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    //如果相等则说明已经滑动到最后了
                    if (!loading && lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                             // The page counter moves forward as soon as the request is sent and
                             // steps back if it fails, so a failed page is asked again.
                             int page=pager + 1;
                            // pager is assigned only after the call returns. The request is
                            // asynchronous, so its callbacks run later and see the new value, and
                            // a failure moves it back from there.
                            SearchData(page);
                            pager=page;
                            // This hides any pull-up spinner as soon as the scroll path has
                            // started a page.
                            srlForum.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
    }
    /**
     * 找到数组中的最大值
     */
    private int findMax(int[] lastPositions) {
        // Requires a non-empty array; an empty one would throw on index 0. Here the length is the
        // span count, which is 3.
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
            case R.id.clear:
                // Clearing sends no request. The grid stays empty until the next Enter or search
                // tap.
                mEditText.setText("");
                // Clearing empties both the text and the shown results, and starts again at page 1.
                mdata.clear();
                pager = 1;
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_back:
                // Closes the screen when a view with this id is clicked and routed here.
                finish();
                break;
            case R.id.tv_share:
                // The share icon acts as the search button and starts the word again from page 1.
                mdata.clear();
                pager = 1;
                myAdapter.notifyDataSetChanged();
                SearchData(pager);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling down only shows a toast and hides the spinner. It does not reload the current
        // results.
        if(direction== SwipyRefreshLayoutDirection.TOP){
            ToastUtil.toastShow(SearchVideoDetaiActivity.this,"已是最新数据~");
            srlForum.setRefreshing(false);
        }else{
            // Pulling up loads the next page by the same rule as reaching the end of the grid, and
            // is skipped while a request is pending.
            if(!loading){
                int page=pager + 1;
                SearchData(page);
                pager=page;
            }
            // The spinner is hidden right away in both cases, so it does not stay visible until
            // the response arrives.
            srlForum.setRefreshing(false);
        }
    }
    static class ViewHolder {
        private TextView title;
        private ImageView imgView;
        private TextView tv_p;
    }
}
