/*
 * Loads wallpaper pages for one category from a web service as JSON, shuffles each page and
 * appends it to a list shared with AndroidPicAdapter, shown in a three-column staggered grid.
 * MoreData fetches the first 30 entries; a scroll that stops on the last item calls MoreData1 with
 * the next skip offset kept in pager, and a pull-down while the list is empty calls MoreData
 * again. Both loads are skipped with a toast when TimeControlUtils.isSetWifiProxy returns true,
 * and both response callbacks hide the progress dialog they show. Tapping a tile opens
 * ImagePagerActivity over all loaded image URLs, and an interstitial ad field built by getIAD is
 * destroyed in onStop.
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
import com.app.xsxpjx.adapter.AndroidPicAdapter;
import com.app.xsxpjx.modle.AndroidBZModel;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.pictureview.ImagePagerActivity;
import com.app.xsxpjx.pictureview.PictureConfig;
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

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Vertical wallpaper grid for one category, passed in as the "position" argument; every page is
 * sorted by "hot".
 */
public class androidbzReFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener{
    private SwipyRefreshLayout srlForum;
    private View view;
    String url="http://service.aibizhi.adesk.com/v1/vertical/category/";
    String moreurl="http://service.aibizhi.adesk.com/v1/vertical/category/";

    /**
     * Backing list passed to AndroidPicAdapter; loads append to it and the tap handler reads image
     * URLs from it, so adapter positions and indexes here match.
     */
    List<AndroidBZModel.ResBean.VerticalBean> moredata=new ArrayList<>();
    private AndroidPicAdapter myAdapter;
    private UnifiedInterstitialAD iad;
    /**
     * Ad unit id that the current iad was built with; getIAD compares it with the configured id.
     */
    private String posId;


    /**
     * The category id is stored in the arguments under "position" and onCreateView reads it back
     * from there, so the fragment needs this method or that same argument.
     */
    public static final androidbzReFragment newInstance(String position){
        androidbzReFragment androidbzReFragment =new androidbzReFragment();
        Bundle bundle =new Bundle();
        bundle.putString("position",position);
        androidbzReFragment.setArguments(bundle);
        return androidbzReFragment;
    }
    String position;
    LayoutInflater inflater;
    /**
     * Starting offset for paging: the first load asks for 30 items and the first scroll-to-end
     * asks for skip=30, then 60, and so on.
     */
    int pager=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;
        // Read on every call, before the cached-view check.
        position= getArguments().getString("position");
        TimeControlUtils.CancerAd1(getActivity());


        // The view is built and the first page requested only once; later calls return the same
        // view.
        if (view==null){
            view = inflater.inflate(R.layout.fragment_android, container, false);
            iniUI();
            MoreData(pager);
        }
        return view;
    }
    @Override
    public void onStop() {
        // Releases the interstitial ad, if one was built, whenever the fragment stops.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    /**
     * Returns the cached ad while the configured interstitial id equals posId; otherwise closes
     * and destroys any old ad and builds a new one for the new id. The && stops before
     * posId.equals while iad is null, and posId is assigned before any ad is built here.
     */
    private UnifiedInterstitialAD getIAD() {
        String interid = SplashModle.getSplashModle().getInterid();
        if (this.iad != null && posId.equals(interid)) {
            return this.iad;
        } else{
            posId=interid;
            if (this.iad != null) {
                this.iad.close();
                this.iad.destroy();
                this.iad = null;
            }
            if (this.iad == null) {
                // Custom key-value parameters handed to the ad constructor along with the
                // listener.
                Map<String,String> map=new HashMap();//自定义参数，选填
                map.put("tag_i1","value_i1");
                map.put("tag_i2","value_i2");
                this.iad = new UnifiedInterstitialAD(this.getActivity(), interid, new UnifiedInterstitialADListener() {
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
                        // The ad is shown from this callback, once rendering has succeeded.
                        if (iad!=null)
                            iad.show();
                        // When the helper's flag is set, its listener takes over download
                        // confirmation for this ad.
                        if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                            iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                        }
                    }

                    @Override
                    public void onRenderFail() {

                    }
                },map);
            }
            return this.iad;
        }
    }


    private void MoreData(int index) {
        // When this check is true, no request is sent and no progress dialog appears, only the
        // toast.
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }

        MyProgressDialog.dialogShow(getActivity());

        // This URL has no skip value, so it always asks for the first 30 entries.
        AsyncHttpClientUtil.getInstance().get(url+position+"/vertical?limit=30&adult=false&first=1&order=hot", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The body is decoded with the platform default charset.
                String  result = new String(bytes);
                MyProgressDialog.dialogHide();
                List<AndroidBZModel.ResBean.VerticalBean> vertical = null;
                try {
                    // A parse error, or a null link anywhere in the getRes().getVertical() chain,
                    // ends in the catch and leaves vertical null.
                    vertical = GsonUtil.buildGson().fromJson(result,AndroidBZModel.class).getRes().getVertical();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null list, or a body that is not the list JSON, counts as no data, and the
                // progress dialog is already hidden by this point.
                if (vertical==null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                // Only the new page is shuffled, before it is appended, so items already in the
                // grid keep their positions.
                Collections.shuffle(vertical);
                moredata.addAll(vertical);
                // moredata is the adapter's own list, so this redraws the grid with the appended
                // rows.
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                // Unlike MoreData1, a failure here leaves pager unchanged and asks the user to
                // refresh.
                ToastUtil.toastShow(getActivity(), "加载失败，请刷新重试");
            }
        });
    }

    /**
     * Same flow as MoreData, but asks for the page at the given skip offset and shows no toast on
     * failure.
     */
    private void MoreData1(int index) {
        if (TimeControlUtils.isSetWifiProxy(getActivity())) {
            Toast.makeText(getActivity(), "当前网络异常！请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }

        MyProgressDialog.dialogShow(getActivity());

        // skip comes from index, so each call fetches the next 30 items of the "hot" ordering.
        AsyncHttpClientUtil.getInstance().get(moreurl + position + "/vertical?limit=30&adult=false&first=1&order=hot&skip="+index, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String  result = new String(bytes);
                MyProgressDialog.dialogHide();
                List<AndroidBZModel.ResBean.VerticalBean> vertical = null;
                try {
                    vertical = GsonUtil.buildGson().fromJson(result,AndroidBZModel.class).getRes().getVertical();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (vertical==null) {
                    ToastUtil.toastShow(getActivity(), "暂无数据");
                    return;
                }
                Collections.shuffle(vertical);
                moredata.addAll(vertical);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                // The offset goes back, so the next scroll to the end asks this page again.
                pager -= 30;
            }
        });
    }


    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        // 设置下拉进度的主题颜色。
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        // Pulls in either direction are sent to onRefresh.
        srlForum.setOnRefreshListener(this);

        view.findViewById(R.id.tool_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });


        // The toolbar is hidden, so its back button and title are not seen in this fragment.
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);

        ((TextView)view.findViewById(R.id.tool_bar_title)).setText("壁纸大全");

        RecyclerView recycle = (RecyclerView) view.findViewById(R.id.gride);
        // Three columns; the scroll listener below handles this layout manager in its per-span
        // branch.
        recycle.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new AndroidPicAdapter(getActivity(), moredata);

        recycle.setAdapter(myAdapter);
        //点击事件
        myAdapter.setOnItemClickLitener(new AndroidPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                // The URL list is rebuilt from moredata on each tap, so it covers every loaded
                // page and the tapped position indexes it directly.
                ArrayList<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < moredata.size(); i++) {
                    imageUrls.add(moredata.get(i).getWp());
                }
                // The viewer opens at the tapped tile over all loaded images, shows page numbers,
                // allows downloads into a folder named after the app, and shows a placeholder
                // while an image loads.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(imageUrls)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The end-of-list check runs only when scrolling stops, not on every scrolled
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //最后一个可见item的位置，未知的布局管理器为-1
                   int mLastItemPosition = RecyclerView.NO_POSITION;

                    //获取滑动到最后的item位置
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // GridLayoutManager is tested before LinearLayoutManager because it is a
                    // subclass of it; in the other order the grid branch could never be reached.
                    if (layoutManager instanceof GridLayoutManager) {
                        mLastItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        mLastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        // A staggered grid reports one last visible position per column, so the
                        // furthest item is the largest of them; for example, columns ending at 27,
                        // 29 and 28 give 29.
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        mLastItemPosition = findMax(lastPositions);
                    }
                    //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    //如果相等则说明已经滑动到最后了
                    if (mLastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {

                        // The offset advances by 30 on each call, before the response arrives; a
                        // failed request moves it back.
                        int i1 = pager + 30;
                        // Example: with 60 items loaded and pager at 30, the last index 59 is
                        // visible, so i1 becomes 60 and the request asks for skip=60.
                        MoreData1(i1);
                        pager = i1;
                        // Stops any refresh spinner that is still running; this load shows the
                        // progress dialog instead.
                        srlForum.setRefreshing(false);
                    }
                }
            }

        });


    }
    /**
     * Returns the largest entry; the array has one slot per span, so for this three-column grid it
     * holds three positions and the first is a valid start.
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
    public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {

        // Pull-down loads the first page again while the grid is empty, and otherwise shows a
        // toast; both directions stop the spinner.
        if (swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP) {
            // 下拉刷新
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
