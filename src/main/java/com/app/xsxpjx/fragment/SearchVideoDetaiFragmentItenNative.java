/*
 * Shows live-wallpaper search results in a three-column staggered grid, filling the shared list
 * mdata page by page from an HTTP search for the current keyword. When the request fails or
 * returns no items, it falls back to a bundled asset JSON chosen by the index argument. Scrolling
 * to the bottom or pulling up loads the next page, and the search icon, Enter key and clear icon
 * reset the list. On the first load that yields items, and only under the ad conditions, it
 * requests native express ads, which the adapter places at fixed spacing and which are tracked in
 * mAdViewPositionMap so a closed ad can be removed. On creation it may also load an interstitial
 * ad that shows itself once rendered.
 */
package com.app.xsxpjx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.SplashActivity;
import com.app.xsxpjx.adapter.ForumAdapter;
import com.app.xsxpjx.adapter.SearchVideoPicAdapterNative;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.app.xsxpjx.utils.util.DownloadConfirmHelper;
import com.app.xsxpjx.videowallper.activity.MNVideoPlayActivity;
import com.app.xsxpjx.videowallper.model.VideoSearchModel1;
import com.app.xsxpjx.views.GridView_ScrollView;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVideoDetaiFragmentItenNative extends Fragment implements View.OnClickListener, NativeExpressAD.NativeExpressADListener, SwipyRefreshLayout.OnRefreshListener{
    /**
     * Parsed once, when the class is initialised; a non-numeric value makes Integer.parseInt throw
     * and the class fails to load.
     */
    public static final int AD_COUNT = Integer.parseInt(SplashModle.getSplashModle().getNativeadnum());
    private static final String TAG = "原生";
    private UnifiedInterstitialAD iad;
    private String devicesID;
    private String json_s;
    View view;
    int pager=1;
    private SearchVideoPicAdapterNative myAdapter;
    private GridView_ScrollView mListView1;
    private EditText mEditText;
    private String title;
    private int position;
    private int tnum;
    private String posId;
    private SwipyRefreshLayout srlForum;
    /**
     * Fallback asset names, picked by the "p" argument; that index must be 0 to 7, or reading the
     * array throws.
     */
    private String[] wallpers={"8.json","4.json","7.json","0.json","12.json","2.json","3.json","9.json"};
    String searchUrlPrefix="http://ddmh.livehk.wsljf.com/search/searchLivePhoto.do?key=";
    String queryHeader="&pageSize=18&usKey=false&vestId=YOUR_VEST_ID&productId=YOUR_PRODUCT_ID&osType=android&channel=huawei&udid=";
    String querySuffix="&version=253&phoneType=android&dip=1080%C3%972174&cipherTxt=YOUR_CIPHER_TXT&nonceStr=EAR726&sign=YOUR_SIGN&timestamp=1614326286354&token=YOUR_TOKEN";
    /**
     * The same list object is handed to the adapter, so every add or clear here must be followed
     * by notifyDataSetChanged, and item clicks index straight into it.
     */
    List<VideoSearchModel1.DataBean.ListBean> mdata=new ArrayList<>();


    /**
     * The keyword is stored under "position" and the index under "p"; onCreateView reads both, so
     * the fragment must be built here and not with a bare constructor.
     */
    public static SearchVideoDetaiFragmentItenNative newInstance(String title, int index){
        SearchVideoDetaiFragmentItenNative fragment=new SearchVideoDetaiFragmentItenNative();
        Bundle args=new Bundle();
        args.putString("position", title);
        args.putInt("p", index);
        fragment.setArguments(args);
        return fragment;
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so setup, the first fetch and the
        // interstitial happen once per fragment instance.
        if (view==null){
            view=inflater.inflate(R.layout.activity_searchmz1, container,false);
            // Its result is ignored here; the same call further down decides whether the
            // interstitial is shown.
            TimeControlUtils.CancerAd1(getActivity());
            title=getArguments().getString("position");
            position=getArguments().getInt("p");
            // Read before any request so that iniDataJson always has this content to parse,
            // whichever callback falls back to it.
            json_s=TimeControlUtils.readAssets(getActivity(),wallpers[position]);
            // Lets the first load that yields items request native ads.
            isfist = true;
            devicesID=TimeControlUtils.getRandomString(15);
            iniUI();
            SearchData(pager);
            if (TimeControlUtils.CancerAd1(getActivity())) {
                showAD();
            }
        }
        return view;
    }
    /**
     * Reuses the current interstitial while the placement id is unchanged. Otherwise it closes and
     * destroys the old one and builds a new one. On the first call iad is null, so the && stops
     * before posId, which is still null, is dereferenced.
     */
    private UnifiedInterstitialAD getIAD() {
        String interidQ = SplashModle.getSplashModle().getInteridQ();
        if (iad != null && posId.equals(interidQ)) {
            return iad;
        }
        posId = interidQ;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        if (iad == null) {
            Map<String, String> localParams = new HashMap<>();
            localParams.put("tag_i1", "value_i1");
            localParams.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(getActivity(), interidQ, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                }
                @Override
                public void onVideoCached() {
                }
                @Override
                public void onNoAD(AdError adError) {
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
                // Showing in the render callback means loadAD alone leads to the ad appearing,
                // with no separate show step.
                @Override
                public void onRenderSuccess() {

                    if (iad != null) {
                        iad.show();
                    }
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG){
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }

                }
                @Override
                public void onRenderFail() {
                }
            }, localParams);
        }
        return iad;
    }
    /**
     * Releases the interstitial when the fragment leaves the screen.
     */
    public void onStop() {
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    private void showAD() {
        getIAD().loadAD();
    }

    /**
     * Requests one page for the current title, with the page number put into the query. An empty
     * or malformed body, a missing data object, an empty list or an HTTP failure all fall back to
     * iniDataJson.
     * Each fallback appends the asset content again.
     */
    private void SearchData(int pager) {
        TimeControlUtils.readAssets(getActivity(), "guolv.json");
        // The query is built as prefix + keyword + "&page=" + n + queryHeader + device id +
        // querySuffix. For keyword "cat" and page 2, it reads "...key=cat&page=2&pageSize=18...".
        AsyncHttpClientUtil.getInstance().get(searchUrlPrefix+title+"&page="+pager+queryHeader+TimeControlUtils.getDevicesID(getActivity())+querySuffix,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String result=new String(responseBody);
                if (result.isEmpty()){
                    iniDataJson();
                    return;
                }
                VideoSearchModel1.DataBean data = null;
                // A parse exception is swallowed, which leaves data null and sends the flow to the
                // asset fallback below.
                try {
                    data = GsonUtil.buildGson().fromJson(result,VideoSearchModel1.class).getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data==null){
                    iniDataJson();
                    return;
                }
                List<VideoSearchModel1.DataBean.ListBean> list = data.getList();
                if (list==null||list.isEmpty()){
                    iniDataJson();
                }else {
                    // Only the new page is shuffled. It is appended at the end, so rows already
                    // shown keep their places.
                    Collections.shuffle(list);
                    mdata.addAll(list);
                    // Native ads need the global switch on, the "cancelad" preference false, this
                    // to be the first load, and the lower-cased device brand found in the
                    // closenativead string. isfist is cleared even when the brand check fails, so
                    // no later load retries until the clear icon re-arms it.
                    if (TimeControlUtils.getOpen()&&!SharedPreUtils.getBoolean("cancelad")){
                        if (isfist){
                            if (SplashModle.getSplashModle().getClosenativead().contains(SplashActivity.getDeviceBrand().toLowerCase())){
                                initNativeExpressAD();
                            }
                            isfist = false;
                        }
                    }
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iniDataJson();
            }
        });
    }

    /**
     * Parses json_s afresh on every call and appends its shuffled list. It is used for an empty
     * body, a parse failure, a missing data object, an empty list and an HTTP failure.
     */
    private void iniDataJson() {
        VideoSearchModel1 videoSearchModel = GsonUtil.buildGson().fromJson(json_s,VideoSearchModel1.class);
        VideoSearchModel1.DataBean data = videoSearchModel.getData();
        if (data ==null){
            Toast.makeText(getActivity(),"抱歉,没有数据",Toast.LENGTH_SHORT).show();
        }else {
            List<VideoSearchModel1.DataBean.ListBean> list = data.getList();
            if (list==null||list.isEmpty()){
                Toast.makeText(getActivity(),"抱歉,没有数据",Toast.LENGTH_SHORT).show();
            }else {
                Collections.shuffle(list);
                mdata.addAll(list);
                if (TimeControlUtils.getOpen()&&!SharedPreUtils.getBoolean("cancelad")){
                    if (isfist){
                        if (SplashModle.getSplashModle().getClosenativead().contains(SplashActivity.getDeviceBrand().toLowerCase())){
                            initNativeExpressAD();
                        }
                        isfist = false;
                    }
                }
                myAdapter.notifyDataSetChanged();

            }

        }
    }

    /**
     * Wires the refresh layout, the search bar and the result grid to this fragment. It needs view
     * to be inflated first.
     */
    private void iniUI() {
        srlForum = (SwipyRefreshLayout)view. findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        ImageView tv_share = (ImageView)view. findViewById(R.id.tv_share);
        ImageView clear = (ImageView)view. findViewById(R.id.clear);
        clear.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_share.setVisibility(View.VISIBLE);
        mEditText = (EditText)view. findViewById(R.id.editText);
        mEditText.setHint("搜索动态壁纸");
        mEditText.setVisibility(View.VISIBLE);
        // Acts on key-up only, so a single Enter press triggers one search. Returning false lets
        // the EditText still handle the key.
        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_UP){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    // Searches the typed text, as the search icon does.
                    tv_share.performClick();
                }
                return false;
            }
        });
        RecyclerView list = (RecyclerView)view. findViewById(R.id.list);
        // Three vertical columns. The scroll listener below therefore takes its staggered-grid
        // branch.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        myAdapter = new SearchVideoPicAdapterNative(getActivity(),mdata,mAdViewPositionMap,mdata);
        list.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as an index into mdata. A null title becomes
                // the text "null" through the string concatenation.
                Intent intent=new Intent(getActivity(), MNVideoPlayActivity.class);
                intent.putExtra("vedio_url",mdata.get(position).getMovUrl());
                intent.putExtra("vedio_title",""+mdata.get(position).getTitle());
                startActivity(intent);
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks only when scrolling stops. For a staggered grid, each span reports its
                // own last visible item, and the largest is taken. For example, spans at [15, 17,
                // 16] give 17, which equals itemCount-1 for 18 items, so the next page is
                // requested.
                if (newState==RecyclerView.SCROLL_STATE_IDLE){
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    //最后一个可见项的位置
                    int lastVisibleItem = -1;
                    //通过LayoutManager找到当前显示的最后的item的position
                    if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                        int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                        staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                        lastVisibleItem = findMax(lastPositions);
                    }
                    //判断是否滚动到底部
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount()-1) {
                        // The page counter advances before the request, so a failed page is not
                        // asked for again; the next scroll moves on to the page after it.
                        SearchData(++pager);
                        srlForum.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * Needs a non-empty array; here it always has one slot per span, which is three.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share:
                // Searches the typed text from its first page, in place of the results shown.
                title=mEditText.getText().toString();
                mdata.clear();
                myAdapter.notifyDataSetChanged();
                // Restarts paging so the new keyword begins at page 1.
                pager=1;
                SearchData(pager);
                break;
            // Empties the text and the results. isfist is re-armed inside the loop, so native ads
            // are requested again only if a loaded ad list exists and is non-empty.
            case R.id.clear:
                mEditText.setText("");
                mdata.clear();
                if (mAdViewList!=null){
                    for (NativeExpressADView nativeExpressADView : mAdViewList) {
                        nativeExpressADView.destroy();
                        isfist=true;
                    }
                }
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction== SwipyRefreshLayoutDirection.TOP){
            ToastUtil.toastShow(getActivity(),"已是最新数据~");
            srlForum.setRefreshing(false);
        }else {
            SearchData(++pager);
            srlForum.setRefreshing(false);
        }
    }


    /**
     * Ads go at FIRST_AD_POSITION + ITEMS_PER_AD * i. Both fields are public and non-final, so
     * changing them moves later placements.
     */
    public static int ITEMS_PER_AD = 5;
    private NativeExpressAD mADManager;
    private List<NativeExpressADView> mAdViewList;
    boolean isfist;
    public static int FIRST_AD_POSITION = 2;
    /**
     * Maps each inserted ad view to the list position it was given, so onADClosed can tell the
     * adapter where to remove it.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<>();
    /**
     * Requests AD_COUNT ads at a fixed 120 x 180 size from the configured native placement.
     * Results come back to this fragment's listener methods.
     */
    private void initNativeExpressAD() {
        float density = getResources().getDisplayMetrics().density;
        int adViewWidth = 120;
        int adViewHeight = 180;
        ADSize adSize = new ADSize(adViewWidth, adViewHeight);
        mADManager = new NativeExpressAD(getActivity(), adSize,SplashModle.getSplashModle().getNativedtnrQ(), this);
        mADManager.loadAD(AD_COUNT);
    }
    /**
     * Releases every loaded native ad view with the fragment.
     */
    @Override
    public void onDestroy() {
        if (mAdViewList != null) {
            for (NativeExpressADView view : mAdViewList) {
                view.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.e(TAG, String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
    }

    /**
     * Places ad i at 2 + 5*i. With 18 items, i = 0 to 3 land at 2, 7, 12 and 17, and i = 4 would
     * be 22 and is skipped. A skipped ad is not inserted or recorded, but it still gets the
     * download-confirm listener.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.e(TAG, "onADLoaded: " + adList.size());
        mAdViewList = adList;
        for (int i = 0; i < mAdViewList.size(); i++) {
            int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (position < mdata.size()) {
                mAdViewPositionMap.put(mAdViewList.get(i), position); // 把每个广告在列表中位置记录下来
                myAdapter.addADViewToPosition(position, mAdViewList.get(i));
            }
            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG){
                mAdViewList.get(i).setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
        // 调用Adapter的notifyDataSetChanged函数刷新数据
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

    /**
     * Looks up the position stored when the ad was inserted and asks the adapter to drop that ad
     * view from the list.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.e(TAG, "onADClosed: " + adView.toString());
        // 将关闭的广告从列表中移除
        if (myAdapter != null) {
            int removedPosition = mAdViewPositionMap.get(adView);
            myAdapter.removeADView(removedPosition, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.e(TAG, "onADLeftApplication: " + adView.toString());
    }

}
