/*
 * Shows a grid of four fixed web games built from the parallel arrays url, title and img. Tapping
 * one opens NBAWebActivity with the game's address under "web" and its name under "title". When
 * the "cancelad" preference is false and SplashActivity.istime is set, onCreate requests one
 * native ad to place in container. On a random chance it also loads an interstitial that shows
 * itself once rendered. The native ad view is destroyed in onDestroy or when a new one arrives,
 * and the interstitial is destroyed in onStop.
 */
package com.app.xsxpjx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.SplashActivity;
import com.app.xsxpjx.base.BaseActivity2;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.utils.Constant;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.app.xsxpjx.utils.util.DownloadConfirmHelper;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.brimedor.utils.SharedPreUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoYouXiActivity extends BaseActivity2 implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    private NativeExpressAD nativeExpressAD;

    private UnifiedInterstitialAD interstitialAd;
    /**
     * Loads an interstitial only when Constant.randNum() returns 1 or 11. Showing it is left to
     * onRenderSuccess in getIAD's listener.
     */
    private void showAD() {
        int i = Constant.randNum();
        if (i == 1||i==11){
            getIAD().loadAD();
        }
    }
    @Override
    protected void onDestroy() {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        super.onDestroy();
    }
    private ViewGroup container;
    /**
     * url, title and img are parallel arrays: index i of each describes the same grid cell.
     * getCount uses url.length, so all three must keep the same length.
     */
    String[] url = {"http://app.dict.baidu.com/dictapp/game/game5", "http://app.dict.baidu.com/dictapp/game/game3", "http://app.dict.baidu.com/dictapp/game/game4", "https://graph.baidu.com/view/idiomgame?promotion_name=alafrom_36642_youxi#index"};
    String[] title = {"成语消消乐", "挑战古诗词", "成语接龙大挑战", "看图猜成语"};
    int[] img = {R.drawable.cyxxl, R.drawable.tzgsc, R.drawable.cyjl, R.drawable.ktccy};
    /**
     * Requests a single full-width, auto-height ad, which is why onADLoaded can take the first
     * element of the list.
     */
    public void iniNevAd(){
        ADSize adSize=new ADSize(ADSize.FULL_WIDTH,ADSize.AUTO_HEIGHT);
        nativeExpressAD = new NativeExpressAD(this, adSize, SplashModle.getSplashModle().getNativestxwQ(), this);
        nativeExpressAD.loadAD(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youxi_activity);
        container = (ViewGroup) this.findViewById(R.id.container);
        initTitleUI();
        if (!SharedPreUtils.getBoolean("cancelad")) {
            if (SplashActivity.istime) {
                iniNevAd();
                showAD();
            }
        }
    }
    /**
     * Destroys the interstitial whenever the screen stops, not only when it is destroyed.
     */
    @Override
    protected void onStop() {
        if (interstitialAd != null){
            interstitialAd.destroy();
        }
        super.onStop();
            }
    private String posId;
    /**
     * Reuses the existing interstitial if it was built for the splash model's current interstitial
     * id. Otherwise it releases the old one and builds a new one whose listener shows the ad as
     * soon as it renders.
     */
    private UnifiedInterstitialAD getIAD() {
        String posId = SplashModle.getSplashModle().getInterid();
        if (this.interstitialAd != null&&this.posId.equals(posId)) {
            return this.interstitialAd;
        }
        this.posId = posId;
        if (this.interstitialAd != null) {
            this.interstitialAd.close();
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
        if (this.interstitialAd == null) {
            Map<String, String> pass = new HashMap<>();
            pass.put("tag_i1", "value_i1");
            pass.put("tag_i2", "value_i2");
            this.interstitialAd = new UnifiedInterstitialAD(this, posId, new UnifiedInterstitialADListener() {

                @Override
                public void onADReceive() {

                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError e) {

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
                    if (XiaoYouXiActivity.this.interstitialAd != null) {
                        XiaoYouXiActivity.this.interstitialAd.show();
                    }
                    // The custom download-confirm listener is attached only when
                    // DownloadConfirmHelper.USE_CUSTOM_DIALOG is set, and only after show has been
                    // called.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        interstitialAd.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }
                }

                @Override
                public void onRenderFail() {

                }
            }, pass);
        }
        return this.interstitialAd;
    }
    /**
     * Besides the title and the back label, sets up the game grid and its click handler.
     */
    private void initTitleUI(){
        TextView tool_bar_title=(TextView)findViewById(R.id.tool_bar_title);
        TextView tool_tv_back=(TextView)findViewById(R.id.tool_tv_back);
        tool_bar_title.setText("小游戏");
        tool_tv_back.setOnClickListener(this);
        GridView gride=(GridView)findViewById(R.id.gride);
        gride.setAdapter(new MyAdapter());
        gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The click index i maps straight into url and title, matching the adapter's
                    // cells.
                    Intent intent =new Intent(XiaoYouXiActivity.this, NBAWebActivity.class);
                    intent.putExtra("web",url[i]);
                    intent.putExtra("title",title[i]);
                    startActivity(intent);
                // Runs on every tap, right after the web screen is started.
                TimeControlUtils.aDLoadFailStartSplashADActivity(XiaoYouXiActivity.this);
            }
        });
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initLoadData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tool_tv_back:
                finish();
                break;
        }
    }
    /**
     * Each cell is inflated fresh from layout_mzfl with no view reuse. getItem and getItemId
     * return placeholders, because clicks index the arrays directly.
     */
    class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return url.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View inflate = getLayoutInflater().inflate(R.layout.layout_mzfl,null);
            TextView text=(TextView)inflate.findViewById(R.id.text);
            ImageView img=(ImageView)inflate.findViewById(R.id.img);

            text.setText(title[i]);
            img.setImageResource(XiaoYouXiActivity.this.img[i]);
            return inflate;
        }

    }
    /**
     * Only logs the error code and message; container stays as it was.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.i("原生广告",
                String.format("onNoAD, error code: %d, error msg: %s", adError.getErrorCode(),
                        adError.getErrorMsg()));
    }
    /**
     * Destroys any earlier ad view, makes sure container is visible and empty, then adds and
     * renders the first ad, so at most one native ad sits in the container.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i("原生广告","原生广告");
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        nativeExpressADView = adList.get(0);
        container.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    /**
     * The native ad currently shown in container. It is destroyed when replaced and in onDestroy.
     */
    private NativeExpressADView nativeExpressADView;


    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }
}
