package com.app.xsxpjx.fragment;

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
import com.app.xsxpjx.adapter.AndroidPicHPAdapter;
import com.app.xsxpjx.modle.AndroidBZHPModel;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.pictureview.ImagePagerActivity;
import com.app.xsxpjx.pictureview.PictureConfig;
import com.app.xsxpjx.toutiaoad.TTInsertAD;
import com.app.xsxpjx.utils.Constant;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.app.xsxpjx.utils.util.DownloadConfirmHelper;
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
import com.brimedor.utils.SharedPreUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one wallpaper category in a three-column staggered grid. Pages of 30 items are appended as
 * the user scrolls to the end, and a top pull reloads only when the grid is empty.
 */
public class androidbzhpZXFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    String position;
    /**
     * Base path for the first page. The category id from the "position" argument and the query are
     * appended after it, so it has to end with a slash.
     */
    String url = "http://service.aibizhi.adesk.com/v1/wallpaper/category/";
    String moreurl = "http://service.aibizhi.adesk.com/v1/wallpaper/category/";
    /**
     * Backing list shared with the adapter. It is only ever appended to, so the adapter must be
     * notified after each addAll.
     */
    List<AndroidBZHPModel.ResBean.WallpaperBean> moredata = new ArrayList<>();
    private View view;
    private AndroidPicHPAdapter myAdapter;
    private SwipyRefreshLayout srlForum;
    LayoutInflater inflater;
    /**
     * Offset of the last page requested, stepped by 30 to match limit=30. The first page is
     * fetched without a skip.
     */
    int pager=0;
    /**
     * Keeps the category id in the arguments so it survives the fragment being recreated.
     */
    public static final androidbzhpZXFragment newInstance(String position) {
        androidbzhpZXFragment f = new androidbzhpZXFragment();
        Bundle bdl = new Bundle();
        bdl.putString("position", position);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        position = getArguments().getString("position");
        // The view is kept across onCreateView calls. Inflating, wiring, the first fetch and the
        // ad roll happen once per fragment instance, and later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_android, container, false);
            TimeControlUtils.CancerAd1(getActivity());
            iniUI();
            MoreData(pager);
            // An ad is tried only when "cancelad" is not set and Constant.randNum() returns 1 or
            // 11.
            if (!SharedPreUtils.getBoolean("cancelad")) {
                int a = Constant.randNum();
                if (a==1||a==11){
                    showAD();
                }
            }
        }
        return view;
    }

    @Override
    public void onStop() {
        // Releases the interstitial whenever the fragment stops.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }
    private String posId;
    private UnifiedInterstitialAD iad;

    /**
     * Reuses the cached interstitial while the id from SplashModle is unchanged. Otherwise it
     * closes and destroys the old one and builds a new one for the new id.
     */
    private UnifiedInterstitialAD getIAD() {
        String newPosId = SplashModle.getSplashModle().getInterid();
        // posId is set before iad is first created, so equals is only reached with a non-null
        // posId.
        if (iad != null && posId.equals(newPosId)) {
            return iad;
        }
        // 1.若是重新设置了posID,移除之前的广告
        posId = newPosId;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // 2.创建广告
        if (iad == null) {
            Map<String, String> localParams = new HashMap<String, String>();
            localParams.put("tag_i1", "value_i1");
            localParams.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(getActivity(), newPosId, new UnifiedInterstitialADListener() {
                @Override
                public void onADExposure() {
                    //展示广告
                }

                @Override
                public void onADReceive() {

                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onRenderSuccess() {
                    // Showing waits for a successful render. Loading is started by showAD.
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

                @Override
                public void onADOpened() {

                }
                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {

                }
                @Override
                public void onADClicked() {
                }
                @Override
                public void onNoAD(AdError error) {
                    // When no ad is available, falls back to the TTInsertAD interstitial.
                    TTInsertAD.loadInsertAD(getActivity());
                }
            }, localParams);
        }
        return iad;
    }

    private void showAD() {
        getIAD().loadAD();
    }

    private void MoreData(int i) {
        // A detected proxy stops here with a toast, before the dialog or any request.
        if (TimeControlUtils.isSetWifiProxy(getActivity())){
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！",Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is hidden in both callbacks. On success it is hidden before parsing.
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url + position + "/wallpaper?limit=30&adult=false&first=1&order=new" , new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                MyProgressDialog.dialogHide();
                // Stays null when parsing throws or the body lacks res or wallpaper. In that case
                // a toast is shown and the list is left untouched.
                List<AndroidBZHPModel.ResBean.WallpaperBean> wallpaper = null;
                try {
                    wallpaper = GsonUtil.buildGson().fromJson(result, AndroidBZHPModel.class).getRes().getWallpaper();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (wallpaper == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                // Each page is shuffled before it is appended. Items already shown keep their
                // positions, but order within a page is not the server's order.
                Collections.shuffle(wallpaper);
                moredata.addAll(wallpaper);
                myAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                MyProgressDialog.dialogHide();
                ToastUtil.toastShow(getActivity(), "加载失败，请刷新重试");
            }
        });
    }
    /**
     * Appends the page at offset i. Its failure path rolls pager back by one page.
     */
    private void MoreData1(int i) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())){
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！",Toast.LENGTH_SHORT).show();
            return;
        }
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(moreurl + position + "/wallpaper?limit=30&adult=false&first=1&order=new&skip=" + i, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                MyProgressDialog.dialogHide();
                List<AndroidBZHPModel.ResBean.WallpaperBean> wallpaper = null;
                try {
                    wallpaper = GsonUtil.buildGson().fromJson(result, AndroidBZHPModel.class).getRes().getWallpaper();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (wallpaper == null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                Collections.shuffle(wallpaper);
                moredata.addAll(wallpaper);

                myAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                MyProgressDialog.dialogHide();
                // The offset goes back, so the next scroll to the end asks this page again.
                pager -= 30;
            }
        });
    }
    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);

        view.findViewById(R.id.tool_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                getActivity().finish();
            }
        });
        // The toolbar is hidden, so its back button and title are set up but not visible.
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        TextView tv_title = (TextView) view.findViewById(R.id.tool_bar_title);
        tv_title.setText("壁纸大全");
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gride);
        // Three spans. The scroll listener takes its staggered branch for this manager.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(myAdapter = new AndroidPicHPAdapter(getActivity(), moredata));
        myAdapter.setOnItemClickLitener(new AndroidPicHPAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes every loaded URL, not just the tapped one, so the viewer can swipe across
                // the whole grid. The indexes line up because the list order is the adapter's
                // order.
                ArrayList<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < moredata.size(); i++) {
                    imageUrls.add(moredata.get(i).getWp());
                }
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(imageUrls)   //大图地址数据
                        .setPosition(position)    //图片下标（从第position张图片开始浏览）
                        .setDownloadPath(getString(R.string.app_name))    //图片保存的文件夹
                        .setIsShowNumber(true)  //是否需要显示图片数量（1/N）
                        .needDownload(true)     //是否需要下载
                        .setPlacrHolder(R.mipmap.empty) //占位图
                        .build();
                ImagePagerActivity.startActivity(androidbzhpZXFragment.this.getActivity(), config);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks only once scrolling stops, so one fling to the end triggers one request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItemPosition = RecyclerView.NO_POSITION;
                    // GridLayoutManager extends LinearLayoutManager, so the first two branches
                    // give the same result.
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItemPosition =
                                ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItemPosition =
                                ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager =
                                (StaggeredGridLayoutManager) layoutManager;
                        // One slot per span. The last visible item is the largest position across
                        // spans.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItemPosition = findMax(lastPositions);
                    }
                    // Also matches an empty grid: NO_POSITION and getItemCount() - 1 are both -1.
                    // Example: with pager 0 the request uses skip=30 and pager becomes 30, and the
                    // next one uses skip=60.
                    if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        int a=pager+30;
                        MoreData1(a);
                        // Advanced before the response arrives. The failure callback rolls it
                        // back.
                        pager=a;
                        srlForum.setRefreshing(false);
                    }
                }
            }
        });

    }

    /**
     * Expects at least one element. An empty array throws on the first read.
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
        // Only a top pull with an empty list fetches again. Otherwise the spinner is just stopped.
        if (direction==SwipyRefreshLayoutDirection.TOP){
            // An empty grid loads the first page again.
            if (moredata.isEmpty()){
                MoreData(pager);
            }else{
                ToastUtil.toastShow(getActivity(),"已是最新数据~");
            }
            srlForum.setRefreshing(false);
        }else{
            // A bottom pull only stops the spinner, since paging is driven by the scroll listener.
            srlForum.setRefreshing(false);
        }
    }
}
