/*
 * Searches by the text typed in the box and shows the results in a three-column staggered grid, 30
 * per page. Enter and the search icon start a new search at offset 0 through SearchData. Stopping
 * the scroll on the last item, or pulling up from the bottom, raises pager by 30 and fetches the
 * next page, which is appended to mdata. The list object mdata backs the adapter, and tapping an
 * item opens ImagePagerActivity over the getWp values of all loaded items. On create an
 * interstitial ad may load, unless ads were turned off in preferences.
 */
package com.app.xsxpjx.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.adapter.AndroidSerchSPAdapter;
import com.app.xsxpjx.base.BaseActivity;
import com.app.xsxpjx.modle.AndroidSearchSPModel;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.pictureview.ImagePagerActivity;
import com.app.xsxpjx.pictureview.PictureConfig;
import com.app.xsxpjx.utils.Constant;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.app.xsxpjx.utils.util.DownloadConfirmHelper;
import com.app.xsxpjx.views.GridView_ScrollView;
import com.google.gson.Gson;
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
import com.brimedor.utils.SharedPreUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the search, clear and back views, and as the listener for
 * pulls on the swipe layout.
 */
public class SearchAndroidSPBZActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private AndroidSerchSPAdapter myAdapter;
    private int tnum;
    static class ViewHolder {
        private TextView title, tv_p;
        private ImageView imgView;
    }
    private EditText mEditText;
    /**
     * Text of the latest search attempt; SearchData overwrites it from the box before every
     * request, even one the filter then refuses.
     */
    private String title;
    private GridView_ScrollView mListView1;

    private SwipyRefreshLayout srlForum;
    /**
     * Offset of the latest page asked for, moving in steps of 30 to match the limit in url2. Every
     * path that raises it adds 30 before calling SearchData, and a failed request subtracts 30
     * again.
     */
    int pager=0;
    /**
     * The request URL is url + search text + url2 + offset. For the text "cat" at offset 30 it
     * ends in "...resource/cat?limit=30&...&skip=30". The title is URL-encoded before it is inserted.
     */
    String url="http://so.picasso.adesk.com/v1/search/vertical/resource/";
    String url2="?limit=30&channel=m&adult=false&first=0&order=new&skip=";
    /**
     * The same list object is passed to the adapter in iniUI, so it is only changed in place, and
     * each change is followed by notifyDataSetChanged.
     */
    List<AndroidSearchSPModel.ResBean.VerticalBean> mdata=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchmz);
        TimeControlUtils.CancerAd1(SearchAndroidSPBZActivity.this);
        // Ads are skipped once the cancelad preference is true; otherwise one is loaded only when
        // Constant.randNum returns 1 or 11.
        if (!SharedPreUtils.getBoolean("cancelad")){
            int i = Constant.randNum();
            if (i==1||i==11){
                showAD();
            }
        }
        iniUI();
    }
    /**
     * Interstitial ad kept across calls to getIAD; posId holds the placement id it was built with.
     */
    private UnifiedInterstitialAD iad;
    private String posId;
    @Override
    protected void onStop() {
        // Releases the ad whenever the screen stops, whether or not it was shown.
        if (this.iad != null) {
            this.iad.destroy();
        }
        super.onStop();
    }
    /**
     * Returns the cached ad while the placement id from SplashModle is unchanged; otherwise it
     * closes and destroys the old ad and builds one for the new id. On the first call iad is null,
     * so the && stops before posId, which is still null, is read.
     */
    private UnifiedInterstitialAD getIAD() {
        String pid = SplashModle.getSplashModle().getInterid();
        if (this.iad != null&&posId.equals(pid)) {
            return this.iad;
        }
        posId=pid;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // Always true at this point, since any older ad was just set to null; the new ad gets the
        // listener below and a map of two fixed tag pairs.
        if (this.iad == null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            this.iad = new UnifiedInterstitialAD(this, pid, new UnifiedInterstitialADListener() {

                /**
                 * 广告加载成功，可在此回调后进行广告展示
                 **/
                @Override
                public void onRenderSuccess() {
                    // The ad is shown as soon as it renders, so loadAD in showAD leads to display
                    // with no further call from this screen.
                    if (iad!=null){
                        iad.show();
                    }
                    // The custom download confirmation is attached only when the helper's flag is
                    // set, and only after show.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onRenderFail() {
                }

                @Override
                public void onADReceive() {
                }

                @Override
                public void onVideoCached() {
                }

                /**
                 * 广告被点击时调用,不代表一定跳转成功
                 */
                @Override
                public void onADClicked() {
                }

                /**
                 * 广告关闭时调用
                 */
                @Override
                public void onADClosed() {
                }

                /**
                 * 插屏露出时调用
                 */
                @Override
                public void onADExposure() {
                }

                @Override
                public void onADLeftApplication() {
                }

                /**
                 * 广告被点击后，浮层被打开时调用
                 */
                @Override
                public void onADOpened() {
                }

                /**
                 * 广告请求失败
                 */
                @Override
                public void onNoAD(AdError error) {
                }
            }, map);
        }
        return this.iad;
    }




    private void showAD() {
        // Starts the load only; display follows in onRenderSuccess.
        getIAD().loadAD();
    }

    /**
     * Fetches one page at offset p. The first page (p 0) replaces mdata, a later one is appended.
     */
    private void SearchData(final int p){
        // Returns with no request while a Wi-Fi proxy is set. The caller already raised the
        // offset, so it is stepped back and the next page asked for is this one again.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            pager = p - 30;
            return;
        }
        title = mEditText.getText().toString();
        // The whole asset is read on each call and searched as plain text. For the text cat the
        // check looks for "cat" with its quotes, so a listed "cats" does not block it, and case
        // and spaces must match exactly.
        String filterWords = TimeControlUtils.readAssets(this, "guolv.json");
        // The filter refuses an empty search text and each quoted word of the asset's list.
        if (title.isEmpty() || filterWords.contains("\"" + title + "\"")){
            Toast.makeText(this, "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
        }else {
            // The word is encoded here; this form of get sends the URL as written, without
            // decoding it again.
            AsyncHttpClientUtil.getInstance().get(this, url+Uri.encode(title)+url2+p, (HttpEntity) null, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // Decoded with the platform default charset; an empty body only shows the
                    // notice and leaves the list as it was.
                    String s = new String(bytes);
                    if (s.isEmpty())Toast.makeText(SearchAndroidSPBZActivity.this, "抱歉！没有数据", Toast.LENGTH_SHORT).show();
                    else {
                        Gson gson= GsonUtil.buildGson();
                        // Gson parses the body. Malformed JSON counts as a failed request, and a
                        // body that is just "null" as one without data.
                        AndroidSearchSPModel fromJson;
                        try {
                            fromJson = gson.fromJson(s, AndroidSearchSPModel.class);
                        } catch (JsonSyntaxException e) {
                            onFailure(i, headers, bytes, e);
                            return;
                        }
                        AndroidSearchSPModel.ResBean res = fromJson == null ? null : fromJson.getRes();
                        if (res==null){
                            Toast.makeText(SearchAndroidSPBZActivity.this, "抱歉！没有数据", Toast.LENGTH_SHORT).show();
                        }else {
                            List<AndroidSearchSPModel.ResBean.VerticalBean> vertical = res.getVertical();
                            if (vertical==null||vertical.isEmpty()){
                                Toast.makeText(SearchAndroidSPBZActivity.this, "抱歉！没有数据", Toast.LENGTH_SHORT).show();
                            }else {
                                // Offset 0 marks a new search, so old results are dropped only
                                // once new ones have arrived; a reply without data keeps the
                                // earlier list on screen.
                                if (p == 0) mdata.clear();
                                mdata.addAll(vertical);
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    Toast.makeText(SearchAndroidSPBZActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    // The offset steps back so the next scroll or pull asks for this page again. A
                    // failed first page leaves pager at -30, and the next raise brings it back to
                    // 0, which also clears the list when that request succeeds.
                    pager = p - 30;
                }
            });
        }
    }
    /**
     * Wires the swipe layout, the search and clear icons, Enter on the text box, and the grid with
     * its adapter, item click and end-of-list listener. SearchData reads mEditText and myAdapter,
     * so no search can run before this.
     */
    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        ImageView tv_share = (ImageView) findViewById(R.id.tv_share);
        ImageView clear = (ImageView) findViewById(R.id.clear);
        clear.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_share.setVisibility(View.VISIBLE);


        mEditText = (EditText) findViewById(R.id.editText);
        mEditText.setVisibility(View.VISIBLE);
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER&& event.getAction() == KeyEvent.ACTION_UP)
                {
                    /*隐藏软键盘*/
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden through the window token of the focused view.
                    imm.hideSoftInputFromWindow(SearchAndroidSPBZActivity.this.getCurrentFocus().getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new search starts again at offset 0.
                    pager = 0;
                    SearchData(pager);
                }
                // Returning false lets the text box handle the key as well.
                return false;
            }
        });
        RecyclerView listView=findViewById(R.id.list);
        // Three columns laid out vertically; the scroll listener below takes its
        // StaggeredGridLayoutManager branch for this manager.
        StaggeredGridLayoutManager staggeredLayoutManager=new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL);
        listView.setLayoutManager(staggeredLayoutManager);
        myAdapter=new AndroidSerchSPAdapter(this,mdata);
        listView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new AndroidSerchSPAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Collects each loaded item's getWp value in list order, so position picks the
                // same item in the viewer as in the grid.
                ArrayList<String> mArray = new ArrayList<>();
                for (int i = 0; i < mdata.size(); i++) {
                    mArray.add(mdata.get(i).getWp());
                }
                // The viewer opens at the tapped item with numbering shown, downloads allowed, the
                // app name string as download path and the empty image as placeholder.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(mArray)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(SearchAndroidSPBZActivity.this, config);
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滚动停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个显示的ItemPosition
                    int lastVisibleItem = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView
                            .getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, so it is tested first; both
                    // branches call the same method.
                    if (layoutManager instanceof GridLayoutManager) {
                        // 通过LayoutManager找到当前显示的最后的item的position
                        lastVisibleItem = ((GridLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager)
                                .findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // 因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        // 得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager)
                                .getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager)
                                .findLastVisibleItemPositions(lastPositions);
                        lastVisibleItem = findMax(lastPositions);

                    }
                    // 时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    // 如果相等则说明已经滑动到最后了

                    if (lastVisibleItem >= 0 && lastVisibleItem == recyclerView.getLayoutManager()
                            .getItemCount() - 1) {
                        pager = pager + 30;
                        SearchData(pager);
                        // The request runs asynchronously, so this only clears a spinner left from
                        // a pull.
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
     * Largest of the per-column last positions: for columns ending at 57, 59 and 58 it returns 59.
     * It reads index 0 first, so it needs at least one column, which the span count of 3 gives.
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
            // The search icon starts a new search from offset 0, like Enter.
            case R.id.tv_share:
                pager = 0;
                SearchData(pager);
                break;
            case R.id.clear:
                // Clearing resets the text, the data and the offset, and empties the list on screen.
                mEditText.setText("");
                mdata.clear();
                pager=0;
                myAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top only reports that the list is current; a pull from the bottom loads
        // the next page the same way as scrolling to the end.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(this,"已是最新数据~");
            srlForum.setRefreshing(false);
        } else {
            pager = pager + 30;
            SearchData(pager);
            srlForum.setRefreshing(false);
        }
    }
}
