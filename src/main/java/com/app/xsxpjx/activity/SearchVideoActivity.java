/*
 * Searches for videos by the typed text and lists them vertically; tapping one opens a web screen
 * on a player embed address built from the item's id. Enter, the search icon, stopping on the last
 * item and a bottom pull all call SearchData, which sends the text as the query parameter q and
 * puts the reply's list on screen. A notice dialog appears on each create until its button is
 * pressed once, and an interstitial ad may load unless ads were turned off. The list object mdata
 * is shared with the adapter, so every change to it is followed by a notify call.
 */
package com.app.xsxpjx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.app.xsxpjx.adapter.SerchVideoAdapter;
import com.app.xsxpjx.base.BaseActivity;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.modle.XSVideoModel;
import com.app.xsxpjx.utils.Constant;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.app.xsxpjx.utils.util.DownloadConfirmHelper;
import com.app.xsxpjx.views.GridView_ScrollView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Video search screen. The results of each reply replace mdata. pager is raised as the user
 * pages, but it is not part of the request URL.
 */
public class SearchVideoActivity extends BaseActivity implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private SerchVideoAdapter myAdapter;
    private int tnum;
    static class ViewHolder {
        private TextView title, tv_p;
        private ImageView imgView;
    }
    private EditText mEditText;
    /**
     * Text of the latest search attempt, read from the box at the start of every SearchData call.
     */
    private String title;
    private GridView_ScrollView mListView1;

    private SwipyRefreshLayout srlForum;
    /**
     * Grows by 30 on each end-of-list scroll or bottom pull, and goes back to 0 only on clear;
     * Enter and the search icon pass its current value on.
     */
    int pager=0;
    /**
     * Its own query already holds act=q, so url2 starts with & and the client adds q from
     * RequestParams after both.
     */
    String url="http://tp.djduoduo.com/yk/search.php?act=q";
    /**
     * The query string carries fixed client parameters. There is no offset parameter, so every
     * "next page" sends the same request.
     */
    String url2="&from=HotSearch&ver=1006&qd=huawei&did=640331353385ad1d";
    /**
     * Same list object as the adapter's, changed in place and followed by notifyDataSetChanged.
     */
    List<XSVideoModel.ListBean> mdata=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchmz);
        // The notice comes back on each create until its button stores Notice as true; it cannot
        // be dismissed otherwise, because it is not cancelable.
        if (!SharedPreUtils.getBoolean("Notice")){
            Notice();
        }
        // Ads are skipped once cancelad is true; otherwise only a randNum of 1 or 11 loads one.
        if (!SharedPreUtils.getBoolean("cancelad")){
            int i = Constant.randNum();
            if (i==1||i==11){
                showAD();
            }
        }
        iniUI();
    }
    /**
     * Shows the dialog before colouring its buttons: an AlertDialog creates its button views when
     * first shown, so getButton would return null before show.
     */
    private void Notice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("用户须知")
                .setMessage("本搜索功能视频内容来自优酷网和腾讯视频连接,开头有些视频会有几十秒广告,这个广告并不是作者投放而是视频本身自带的,请用户理解！")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Only this button records the notice as seen.
                        SharedPreUtils.putBoolean("Notice",true);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // Only the positive button is defined; the neutral and negative buttons exist but stay
        // hidden, so colouring them has no visible effect.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
    }


    /**
     * Ad reused by getIAD while the placement id in posId still matches.
     */
    private UnifiedInterstitialAD iad;
    private String posId;
    @Override
    protected void onStop() {
        // Releases the ad each time the screen stops.
        if (this.iad != null) {
            this.iad.destroy();
        }
        super.onStop();
    }
    /**
     * Reuses the ad while SplashModle gives the same placement id; otherwise it closes and
     * destroys the ad and builds a new one. A null iad on the first call ends the && before the
     * null posId is read.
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
        // Always true here; the new ad carries the listener below and a map of two fixed tag
        // pairs.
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
                    // Display starts right after rendering, so showAD needs no second call.
                    if (iad!=null){
                        iad.show();
                    }
                    // The custom download confirmation is set only when the helper flag is on.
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
        // Begins loading; display follows in onRenderSuccess.
        getIAD().loadAD();
    }

    /**
     * The parameter p is not used in the request. Each call fetches the same results for the
     * current text and shows them in place of the earlier ones.
     */
    private void SearchData(final int p){
        // With a Wi-Fi proxy set no request is sent, and pager keeps the value the caller gave it.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            Toast.makeText(this, "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        title = mEditText.getText().toString();
        // Read from the assets on each call; the typed text must match a quoted entry exactly, so
        // a listed "cats" does not block cat.
        String filterWords = TimeControlUtils.readAssets(this, "guolv.json");
        // The filter refuses an empty search text and each quoted word of the asset's list.
        if (title.isEmpty() || filterWords.contains("\"" + title + "\"")){
            Toast.makeText(this, "抱歉~没有收录该搜索词", Toast.LENGTH_SHORT).show();
        }else {
            // The text goes as the encoded parameter q after url + url2.
            AsyncHttpClientUtil.getInstance().get(url+url2, new RequestParams("q", title), new AsyncHttpResponseHandler() {



                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // The body is decoded with the platform default charset. An empty or "null"
                    // body leaves xsModel null, as without data; malformed JSON counts as a failure.
                    String s = new String(bytes);
                    Gson gson=GsonUtil.buildGson();
                    XSVideoModel xsModel;
                    try {
                        xsModel = gson.fromJson(s, XSVideoModel.class);
                    } catch (JsonSyntaxException e) {
                        onFailure(i, headers, bytes, e);
                        return;
                    }
                    List<XSVideoModel.ListBean> list = xsModel == null ? null : xsModel.getList();
                    // A null or empty list (an unknown word) shows a notice.
                    if (list==null||list.isEmpty()){
                        Toast.makeText(SearchVideoActivity.this, "抱歉！没有数据", Toast.LENGTH_SHORT).show();
                    }else {
                        // No offset is sent, so a repeat of the same query returns the same list;
                        // clearing first keeps it from being doubled on screen.
                        mdata.clear();
                        mdata.addAll(list);
                        myAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // The earlier results stay on screen after a failure.
                    Toast.makeText(SearchVideoActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * Sets the hint on the text box, then wires the swipe layout, the search and clear icons,
     * Enter on the text box, and the list with its adapter, item click and end-of-list listener.
     * SearchData reads mEditText and myAdapter, so it cannot run before this.
     */
    private void iniUI() {
        srlForum = (SwipyRefreshLayout) findViewById(R.id.srl_forum);
        // Looks up the same view that mEditText holds below.
        EditText editText=findViewById(R.id.editText);
        editText.setHint("搜你想看的相声小品视频");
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
                    imm.hideSoftInputFromWindow(SearchVideoActivity.this.getCurrentFocus().getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
                    // Enter passes the current pager without resetting it.
                    SearchData(pager);
                }
                // Returning false lets the text box handle the key too.
                return false;
            }
        });
        RecyclerView listView=findViewById(R.id.list);
        // A vertical linear layout, so the scroll listener below takes its LinearLayoutManager
        // branch.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        listView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setItemAnimator(new DefaultItemAnimator());
        myAdapter=new SerchVideoAdapter(this,mdata);
        listView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new SerchVideoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter shows mdata itself, so position indexes it directly; the web screen
                // opens a player embed address built from the item's id and is titled with the
                // item's name.
                String ykId = mdata.get(position).getYkId();
                NBAWebActivity.starActivity(SearchVideoActivity.this,"http://player.youku.com/embed/"+ykId,mdata.get(position).getName());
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
                        // Only clears a spinner; the request completes asynchronously.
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
     * Returns the largest entry, e.g. 59 for 57, 59 and 58; it is reached only with a staggered
     * layout, which this screen does not set.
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
            case R.id.tv_share:
                // Searches with the current pager; only clear sets it back to 0.
                SearchData(pager);
                break;
            case R.id.clear:
                // Resets the text, the data and the offset, and empties the list on screen.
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
        // A top pull only reports that the list is current; a bottom pull runs the same query as
        // reaching the end.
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
