/*
 * Shows a shuffled category grid and may show an interstitial ad when first created. Categories
 * load only from url, and Constants.androidbzfl is used through iniJson whenever that load is
 * unusable. Unless the "cancelad" preference is true, a Constant.randNum result of 1 or 11 calls
 * showAD. showAD loads through getIAD, which builds or reuses an ad keyed by the interstitial id
 * from SplashModle. The ad is shown on onRenderSuccess, and onNoAD hands off to TTInsertAD.
 */
package com.app.xsxpjx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xsxpjx.R;
import com.app.xsxpjx.activity.AndroidSecondHPActivity;
import com.app.xsxpjx.modle.AndroidFLModel;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.toutiaoad.TTInsertAD;
import com.app.xsxpjx.utils.Constant;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.app.xsxpjx.utils.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.brimedor.utils.Constants;
import com.brimedor.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.SharedPreUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidFenleiHPFragment extends Fragment {
    /**
     * The only network source; there is no second address to retry with.
     */
    String url = "http://service.picasso.adesk.com/v1/vertical/category?adult=false&first=1";
    private View view;
    LayoutInflater inflater;
    /**
     * 插屏广告接口
     */
    private UnifiedInterstitialAD iad;
    /**
     * 插屏1广告位id
     */
    private String posId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_android_fenlei, container, false);
            iniUI();
            // A true "cancelad" preference skips the ad entirely.
            if (!SharedPreUtils.getBoolean("cancelad")) {
                int i = Constant.randNum();
                // Only the values 1 and 11 trigger the ad; any other result loads the data alone.
                if (i == 1 || i ==11){
                    showAD();
                }
            }
            // The ad load and the data load run independently of each other.
            iniDta();
        }
        return view;
    }

    List<AndroidFLModel.ResBean.CategoryBean> mList = new ArrayList<>();

    /**
     * Parses the given JSON without a try block, then shuffles the categories and appends them. A
     * null category list shows a toast instead.
     */
    private void iniJson(String json) {
        AndroidFLModel fen = GsonUtil.buildGson().fromJson(json, AndroidFLModel.class);
        AndroidFLModel.ResBean re = fen.getRes();
        List<AndroidFLModel.ResBean.CategoryBean> category = re.getCategory();
        if (category == null) {
            Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
        } else {
            Collections.shuffle(category);
            mList.addAll(category);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onStop() {
        // Releases the interstitial whenever the fragment stops.
        if (iad != null) {
            iad.destroy();
        }
        super.onStop();
    }

    /**
     * Returns the cached ad while the interstitial id is unchanged; otherwise it closes and
     * destroys the old ad and builds a new one. For example, with "A" cached, a call with "A"
     * reuses it, while a call with "B" replaces it and sets posId to "B".
     */
    private UnifiedInterstitialAD getIAD() {
        String interstitialId = SplashModle.getSplashModle().getInterid();
        // && short-circuits, so posId, which is null before the first build, is only compared once
        // iad exists.
        if (this.iad != null && posId.equals(interstitialId)) {
            return this.iad;
        }
        posId = interstitialId;
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // Always true at this point, because the block above nulls any existing ad.
        if (this.iad == null) {
            // Fixed extra key/value pairs passed to the ad constructor.
            Map<String, String> extraInfomap = new HashMap<>();
            extraInfomap.put("tag_i1", "value_i1");
            extraInfomap.put("tag_i2", "value_i2");
            iad = new UnifiedInterstitialAD(getActivity(), interstitialId,
                    new UnifiedInterstitialADListener() {
                        @Override
                        public void onADReceive() {
                        }

                        @Override
                        public void onVideoCached() {
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            // With no interstitial from this network, TTInsertAD loads one
                            // instead.
                            TTInsertAD.loadInsertAD(getActivity());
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
                            if (iad != null) {
                                // The ad is shown only once it has rendered; loadAD alone does not
                                // display it.
                                iad.show();
                            }
                            if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                                // When the custom dialog flag is on, the download confirm listener
                                // is attached right after show.
                                iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                            }
                        }

                        @Override
                        public void onRenderFail() {
                        }
                    }, extraInfomap);
        }
        return this.iad;
    }

    private void showAD() {
        // loadAD is asynchronous; the outcome arrives in the listener built in getIAD.
        getIAD().loadAD();
    }

    /**
     * Loads categories from url, falling back to Constants.androidbzfl on an empty body, a body
     * that is not category JSON, missing "res", empty list or failure. Unlike the sibling
     * fragment, it never retries the network.
     */
    private void iniDta() {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                MyProgressDialog.dialogHide();
                // An empty body uses the bundled categories without parsing.
                if (json.isEmpty()){
                    iniJson(Constants.androidbzfl);
                }else{
                    AndroidFLModel.ResBean re = null;
                    try {
                        re = GsonUtil.buildGson().fromJson(json, AndroidFLModel.class).getRes();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (re==null){
                        // A body that is not category JSON, or has no "res", falls back the same
                        // way.
                        iniJson(Constants.androidbzfl);
                    }else{
                        List<AndroidFLModel.ResBean.CategoryBean> category = re.getCategory();
                        if (category==null||category.isEmpty()){
                            iniJson(Constants.androidbzfl);
                        }else {
                            // Shuffles in place before appending, so each load shows a new order.
                            Collections.shuffle(category);
                            mList.addAll(category);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // A network failure also uses the bundled categories.
                iniJson(Constants.androidbzfl);
            }
        });
    }

    private myAdapter adapter;

    private void iniUI() {
        view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        GridView grid = (GridView) view.findViewById(R.id.grideview);
        grid.setAdapter(adapter = new myAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mList.get(position).getName();
                // Taps on "美女" cells do nothing, which matches the adapter hiding them.
                if (name.equals("美女")) {
                } else {
                    Intent intent = new Intent(getActivity(), AndroidSecondHPActivity.class);
                    intent.putExtra("toyxiangid", mList.get(position).getId());
                    intent.putExtra("order", "new");
                    startActivity(intent);
                    // Runs right after AndroidSecondHPActivity is started.
                    TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
                }
            }
        });
    }

    class myAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHodel hodel = null;
            if (view == null) {
                hodel = new ViewHodel();
                // Inflates with the inflater saved in onCreateView, and with no parent.
                view = inflater.inflate(R.layout.item_fl_pic, null);
                hodel.mImageView = (ImageView) view.findViewById(R.id.imageView8);
                hodel.list = (TextView) view.findViewById(R.id.list);
                view.setTag(hodel);
            } else {
                hodel = (ViewHodel) view.getTag();
            }
            // A "美女" position still counts in getCount; only its label and image are collapsed.
            if (!mList.get(i).getName().equals("美女")) {
                // a recycled cell may have been hidden before
                hodel.list.setVisibility(View.VISIBLE);
                hodel.mImageView.setVisibility(View.VISIBLE);
                hodel.list.setText(mList.get(i).getName());
                ImageLoader.LoaderNetn(getActivity(), mList.get(i).getCover(), hodel.mImageView);
            } else {
                hodel.list.setVisibility(View.GONE);
                hodel.mImageView.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHodel {
            private ImageView mImageView;
            TextView list;
        }
    }
}
