/*
 * Shows a three-column staggered grid of videos that pages in from a remote list endpoint.
 * onCreateView inflates the layout once, builds the grid, reads a bundled asset JSON, and requests
 * page 1. Each successful page is shuffled and appended to moredata, the list the adapter shares.
 * Failed or empty responses fall back to the asset list, which assetAdded limits to a single
 * append. Between the scroll listener and the HTTP callbacks, pager and loading are the shared
 * state. Scrolling to the bottom while idle with no request pending asks for the next page, and
 * tapping a video opens the player with its URL and title.
 */
package com.app.xsxpjx.videowallper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.SplashActivity;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.app.xsxpjx.videowallper.activity.MNVideoPlayActivity;
import com.app.xsxpjx.videowallper.adapter.VideoPicZuiXinAdapter;
import com.app.xsxpjx.videowallper.model.VideoZuiXinModel;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.brimedor.utils.MyProgressDialog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoZuiXinFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener{
    LayoutInflater inflater;
    private View view;
    private VideoPicZuiXinAdapter myAdapter;
    /**
     * MoreData builds the request URL by joining, in order, baseListUrl, the page,
     * pageQuerySuffix, a device id and a version parameter.
     */
    String baseListUrl = "http://api.wallpaper.example/liveWallpaper/list.do?channel=appstore&osType=ios";
    String pageQuerySuffix = "&pageSize=12&phoneType=8&token=YOUR_TOKEN&typeId=2";
    String udidVersionSuffix = "&udid=com.example.livewallpaper-00000000-0000-0000-0000-000000000000&version=1.4.1";
    /**
     * The asset JSON is read once in onCreateView and parsed again on each fallback. assetAdded
     * becomes true after its list has been appended, so later fallbacks return early.
     */
    private String assetJson;
    private boolean assetAdded;
    /**
     * The adapter receives this same list instance, so addAll followed by notifyDataSetChanged is
     * what makes new rows appear.
     */
    List<VideoZuiXinModel.DataBean.ListBean> moredata = new ArrayList<>();
    private SwipyRefreshLayout srlForum;

    @Override
    public View onCreateView(LayoutInflater inflater1, ViewGroup container, Bundle savedInstanceState) {
        inflater=inflater1;
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_meizu, container,
                    false);
            TimeControlUtils.CancerAd1(getActivity());
            // iniUI runs first because the request's callbacks use myAdapter. The asset is read
            // before the request is sent because every fallback path parses it.
            iniUI();
            assetJson = TimeControlUtils.readAssets(getActivity(), "allvedio.json");
            MoreData(pager);
        }
        return view;
    }

    /**
     * The progress dialog is hidden before the early return, so the spinner shown by MoreData
     * closes even when the asset has already been added.
     */
    private void iniJson(String assetJson) {
        //解析json
        MyProgressDialog.dialogHide();
        // The bundled list is added once only.
        if (assetAdded) {
            return;
        }
        VideoZuiXinModel vedioPicModel = GsonUtil.buildGson().fromJson(assetJson, VideoZuiXinModel.class);
        VideoZuiXinModel.DataBean data = vedioPicModel.getData();
        if (data == null) {
            Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        List<VideoZuiXinModel.DataBean.ListBean> list = data.getList();
        if (list==null) {
            Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT).show();
            return;
        }
        Collections.shuffle(list);//随机一个List
        moredata.addAll(list);
        // The flag is set only after a non-null list has been added. If the asset has no data or
        // no list, each later fallback parses it again and shows the toast again.
        assetAdded = true;
        myAdapter.notifyDataSetChanged();
    }

    /**
     * pager holds the last page number asked for. loading is true from the moment a request is
     * sent until either callback runs, and it blocks a second request in the meantime.
     */
    int pager = 1;//页码
    boolean loading;
    private String devicesID;
    private void MoreData(int page) {
        // When SplashActivity.istime is set, the udid is the device id. Otherwise a fresh random
        // 15-character string is generated on each request, so the udid differs from one page to
        // the next.
        if (SplashActivity.istime) {
            devicesID = TimeControlUtils.getDevicesID(getActivity());
        } else {
            devicesID=TimeControlUtils.getRandomString(15);
        }
        loading = true;
        MyProgressDialog.dialogShow(getActivity());
        // For page 2 this yields baseListUrl + "&page=2" + pageQuerySuffix + "&udid=" + the id +
        // "&version=1.4.1".
        String url = baseListUrl + "&page=" + page + pageQuerySuffix + "&udid=" + devicesID + "&version=1.4.1";
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String json = new String(bytes);
                MyProgressDialog.dialogHide();
                // loading is cleared before the body is parsed, so a later scroll can send the
                // next request whatever the parse outcome.
                loading = false;
                VideoZuiXinModel vedioPicModel = null;
                try {
                    vedioPicModel = GsonUtil.buildGson().fromJson(json, VideoZuiXinModel.class);
                } catch (JsonSyntaxException e) {
                    // vedioPicModel stays null
                }
                if (vedioPicModel == null) {
                    // A blank or non-JSON body is a failed page, to be asked again. It and an
                    // empty, dataless or listless response fall back to the bundled asset list,
                    // shuffled and appended once.
                    pager--;
                    iniJson(assetJson);
                    return;
                }
                VideoZuiXinModel.DataBean data = vedioPicModel.getData();
                // Unlike the unparsable case, pager is not stepped back here or for an empty list.
                // The next scroll therefore moves on to the following page.
                if (data == null) {
                    iniJson(assetJson);
                    return;
                }
                List<VideoZuiXinModel.DataBean.ListBean> list = data.getList();
                if (list==null||list.isEmpty()) {
                    iniJson(assetJson);
                    return;
                }
                // Only the rows of this page are shuffled. Rows already in moredata keep their
                // order, and the new rows are appended after them.
                Collections.shuffle(list);//随机一个List
                moredata.addAll(list);
                myAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure the next scroll asks for the page again, and the bundled asset list
                // is added as for an empty page.
                loading = false;
                pager--;
                iniJson(assetJson);
            }
        });
    }


    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);//设置刷新进度条的颜色
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);//设置背景颜色
        srlForum.setOnRefreshListener(this);
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        TextView title = (TextView) view.findViewById(R.id.tool_bar_title);
        TextView searchText = (TextView) view.findViewById(R.id.tv_share);
        searchText.setText("搜索");
       final RecyclerView mGridView = view.findViewById(R.id.gride);
        // Three columns, scrolling vertically. Because items in a staggered grid can end at
        // different heights, the scroll listener has to find the last visible position across all
        // spans.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mGridView.setLayoutManager(layoutManager);
        myAdapter = new VideoPicZuiXinAdapter(getActivity(),moredata);
        mGridView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new VideoPicZuiXinAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转到对应的Activity
                Intent intent = new Intent(getActivity(), MNVideoPlayActivity.class);
                // position indexes moredata directly. Concatenating with an empty string turns a
                // null title into the text "null".
                intent.putExtra("vedio_url", moredata.get(position).getMovUrl());
                intent.putExtra("vedio_title", ""+moredata.get(position).getTitle());
                startActivity(intent);
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
            }
        });

        mGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The listener checks only after scrolling stops, so a fling triggers at most one
                // check rather than one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = -1;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    //通过LayoutManager找到当前显示的最后的item的position
                    //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                    //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        // With three spans whose last visible positions are {10, 11, 9}, the last
                        // visible item is 11.
                        lastVisibleItem = findMax(lastPositions);
                    }
                    // Fires only when the scroll has stopped, the last item is visible and no
                    // request is in flight.
                    if (!loading && lastVisibleItem == recyclerView.getLayoutManager().getItemCount()-1) {
                        // The page number advances after the request is sent and steps back if it
                        // fails, so the next scroll asks for the failed page again.
                        int page = pager + 1;//请求下页数据
                        MoreData(page);
                        // Because the callbacks arrive later, this assignment comes before any
                        // step back. For example, pager 1 requests page 2 and becomes 2; if that
                        // request fails, pager returns to 1 and the next scroll asks for page 2
                        // again.
                        pager = page;
                        srlForum.setRefreshing(false);
                    }

                }
            }

        });
    }
    /**
     * This expects at least one element, which the span count of three guarantees. A span with no
     * visible item reports -1, so taking the maximum picks a real position.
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
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if(direction== SwipyRefreshLayoutDirection.TOP){
            ToastUtil.toastShow(getActivity(),"已是最新数据~");
            srlForum.setRefreshing(false);
        }else{
            srlForum.setRefreshing(false);
        }

    }
}
