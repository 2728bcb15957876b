/*
 * Fills a grid with one category's wallpapers from paged HTTP requests and opens a picture viewer
 * when an item is tapped. onCreateView inflates once and runs iniUI to connect the refresh layout,
 * the adapter and the scroll listener; MoreData then requests the first page. MoreData1 appends
 * later pages each time scrolling stops on the last cell. The fields pager and moredata are shared
 * by the scroll listener, the network callbacks and the click handler, and every successful
 * response is shuffled before it is added. An interstitial ad may be loaded once per created view
 * and is destroyed in onStop.
 */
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
 * Fragment that lists wallpapers of one category in a three-column staggered grid. The first 30
 * items are fetched by hot order, and further pages are appended in the same order.
 */
public class androidbzhpZRFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {

    LayoutInflater inflater;
    private View view;
    /**
     * Category id taken from the arguments and placed into the path of every request.
     */
    String position;
    private SwipyRefreshLayout srlForum;
    private AndroidPicHPAdapter myAdapter;
    /**
     * Backing data for the grid and the viewer; pages are appended in arrival order and nothing is
     * ever removed.
     */
    List<AndroidBZHPModel.ResBean.WallpaperBean> moredata = new ArrayList<>();
    /**
     * Running item offset for load-more. It starts at 0, gains 30 before each load-more request
     * and loses 30 when that request fails.
     */
    int pager=0;
    /**
     * Both base URLs are the same; the loaders append the category id, the path and the query.
     */
    String url="http://service.aibizhi.adesk.com/v1/wallpaper/category/";
    String moreurl="http://service.aibizhi.adesk.com/v1/wallpaper/category/";
    /**
     * Stores the category id in the argument Bundle so the fragment can be re-created by the
     * framework with the same id.
     */
    public static final androidbzhpZRFragment newInstance(String position) {
        androidbzhpZRFragment fragment = new androidbzhpZRFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        position = getArguments().getString("position");
        // The cached view makes inflation, UI setup, the first fetch and the ad roll happen once
        // per fragment instance; later calls return the view already built.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_android, container, false);
            // Called only when the view is first built.
            TimeControlUtils.CancerAd1(getActivity());
            iniUI();
            MoreData(pager);
            // An ad is loaded only if the cancelad preference is false and randNum returns 1 or
            // 11.
            if(!SharedPreUtils.getBoolean("cancelad")){
                int adNumm=Constant.randNum();
                if(adNumm==1 || adNumm==11){
                    showAD();
                }
            }

        }
        return view;
    }
    /**
     * Destroys the interstitial whenever the fragment stops.
     */
    @Override
    public void onStop() {
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        super.onStop();
    }
    /**
     * Position id the current interstitial belongs to; getIAD checks it before reuse.
     */
    private String posId;

    /**
     * Takes the latest interstitial position id from SplashModle. It returns the existing ad when
     * the id is unchanged, and otherwise closes and destroys the old one and builds a new instance
     * with the listener below. Only one instance is kept at a time.
     */
    private UnifiedInterstitialAD getIAD() {
        String newPosId = SplashModle.getSplashModle().getInterid();
        if (this.interstitialAd != null && this.posId.equals(newPosId)) {// 广告位未切换时直接复用
            return this.interstitialAd;
        }
        this.posId = newPosId;
        if (interstitialAd != null) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (this.interstitialAd == null) {
            // Fixed tag pairs passed to the ad constructor.
            Map<String, String> map = new HashMap<>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");
            this.interstitialAd = new UnifiedInterstitialAD(getActivity(),newPosId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(AdError arg0) {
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

                // The show call waits for rendering to succeed, which follows the loadAD started
                // in showAD.
                @Override
                public void onRenderSuccess() {
                    if (interstitialAd != null) {
                        interstitialAd.show();
                    }
                    // 通过DownloadConfirmHelper用户下载前二次确认，也可自行实现二次确认的逻辑
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) { // 是否使用自定义的样式
                        interstitialAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onRenderFail() {
                }
            }, map);
        }
        return this.interstitialAd;
    }
    /**
     * Starts loading; nothing is displayed until onRenderSuccess.
     */
    private void showAD() {
        getIAD().loadAD();
    }
    /**
     * Shared by getIAD, showAD, onStop and the listener callbacks.
     */
    private UnifiedInterstitialAD interstitialAd;

    /*加载壁纸数据*/
    private void MoreData(int page) {
        // When isSetWifiProxy returns true, a toast is shown and the method returns before any
        // dialog or request.
        if(TimeControlUtils.isSetWifiProxy(getActivity())){
            Toast.makeText(getActivity(),"当前网络异常！请检查网络！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Paired with dialogHide in both response callbacks.
        MyProgressDialog.dialogShow(getActivity());
            // The initial page and load-more both use order=hot.
            AsyncHttpClientUtil.getInstance().get(url+position+"/wallpaper?limit=30&adult=false&first=1&order=hot",new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // Uses the platform default charset.
                    String result = new String(responseBody);
                    // Runs before parsing, so a malformed body cannot leave the dialog showing.
                    MyProgressDialog.dialogHide();
                    List<AndroidBZHPModel.ResBean.WallpaperBean> data = null;
                    try {
                        // Any exception here, such as a null res, is caught and leaves data null,
                        // which sends control to the toast branch.
                        data = GsonUtil.buildGson().fromJson(result,AndroidBZHPModel.class).getRes().getWallpaper();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A null list, or a body that is not the list JSON, shows a toast and leaves the
                    // grid as is. An empty list appends nothing silently.
                    if(data==null){
                        ToastUtil.toastShow(getActivity(),"暂无数据");
                        return;
                    }
                    // Shuffling affects only this page; items already in the list keep their
                    // places.
                    Collections.shuffle(data);
                    moredata.addAll(data);
                    myAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    MyProgressDialog.dialogHide();
                    ToastUtil.toastShow(getActivity(),"加载失败，请刷新重试");
                }
            });
    }
    /*加载壁纸数据*/
    private void MoreData1(int page) {
        if(TimeControlUtils.isSetWifiProxy(getActivity())){
            Toast.makeText(getActivity(),"当前网络异常！请检查网络！",Toast.LENGTH_SHORT).show();
            return;
        }
        // Same flow as MoreData except for the skip parameter and the failure branch, which shows
        // no toast and restores pager.
        MyProgressDialog.dialogShow(getActivity());
            // The skip value is the pager offset. It starts at 0 and is raised by 30 before each
            // call, so the first load-more sends skip=30, then 60, and so on.
            AsyncHttpClientUtil.getInstance().get(moreurl+position+"/wallpaper?limit=30&adult=false&first=1&order=hot&skip="+page,new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String result = new String(responseBody);
                    MyProgressDialog.dialogHide();
                    List<AndroidBZHPModel.ResBean.WallpaperBean> data = null;
                    try {
                        data = GsonUtil.buildGson().fromJson(result, AndroidBZHPModel.class).getRes().getWallpaper();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(data==null){
                        ToastUtil.toastShow(getActivity(),"暂无数据");
                        return;
                    }
                    Collections.shuffle(data);
                    moredata.addAll(data);
                    myAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    MyProgressDialog.dialogHide();
                    // The offset goes back, so the next scroll to the end asks this page again.
                    pager -= 30;
                }
            });
    }

    /**
     * Binds the views of fragment_android, hides the toolbar, attaches the adapter to moredata and
     * installs the click and scroll listeners.
     */
    private void iniUI() {
        srlForum = (SwipyRefreshLayout) view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        view.findViewById(R.id.tool_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tool_bar_title)).setText("壁纸大全");
        RecyclerView rvApp = (RecyclerView) view.findViewById(R.id.gride);
        // Three vertical columns; the load-more check below depends on the staggered layout
        // manager.
        rvApp.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new AndroidPicHPAdapter(getActivity(), moredata);
        rvApp.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new AndroidPicHPAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Collects getWp from every loaded item in the same order as the grid, so the
                // tapped position indexes the matching image in the viewer.
                ArrayList<String> data = new ArrayList<>();
                for (int i = 0; i < moredata.size(); i++) {
                    data.add(moredata.get(i).getWp());
                }
                // The viewer shows image numbers, offers downloads into a folder named from
                // app_name, and uses the empty mipmap while images load.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(data)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);

            }
        });
        rvApp.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rvApp, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView rvApp, int newState) {
                // Only the StaggeredGridLayoutManager branch matches here, because iniUI installs
                // that manager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {// 只有滑动停止的时候去加载更多
                    int lastItemPosition = RecyclerView.NO_POSITION;
                    RecyclerView.LayoutManager layoutManager = rvApp.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        lastItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // Holds the last visible position of each column; findMax reduces them to
                        // one value.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastItemPosition = findMax(lastPositions);
                    }
                    // With 60 items and columns ending at 57, 58 and 59, findMax gives 59 = 60 -
                    // 1, so another page is requested.
                    if (lastItemPosition == rvApp.getLayoutManager().getItemCount() - 1) {
                        // Raised on every idle stop at the last item, even before an earlier
                        // load-more has returned.
                        pager += 30;
                        MoreData1(pager);
                        // Hides the refresh spinner; load-more progress uses the dialog instead.
                        srlForum.setRefreshing(false);
                    }
                }
            }
        });

    }

    /**
     * Returns the greatest entry of a non-empty array: [57, 58, 59] yields 59. An empty array
     * throws at index 0.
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

    /**
     * Invoked by the SwipyRefreshLayout that iniUI registered.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Pulling from the top loads the first page again while the grid is empty, and otherwise
        // only shows a toast; both directions stop the spinner.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            if (moredata.isEmpty()) {
                MoreData(pager);
            } else {
                ToastUtil.toastShow(getActivity(),"已是最新数据~");
            }
            srlForum.setRefreshing(false);
        } else {
            srlForum.setRefreshing(false);
        }
    }

}
