/*
 * Fetches a JSON list from the address in the "url" extra, shuffles it, and shows each entry's
 * title and picture in a ListView. When ads are allowed, it also loads a banner. onCreate runs its
 * setup in a fixed order: extras first, so the toolbar title can use them; then the views; then
 * the network request; then the banner. The request callback needs the adapter, and the banner
 * needs bannerContainer, which is why the views come before both. The list mjordan is shared: the
 * request callback refills it, and the adapter and the click listeners read it by row position. A
 * WebView and a progress bar are also bound, and the WebView follows the activity's pause and
 * resume.
 */
package com.app.xsxpjx.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.SplashActivity;
import com.app.xsxpjx.modle.ModleJordan;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.toutiaoad.TTBannerAD;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.app.xsxpjx.utils.util.DownloadConfirmHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.AsyncHttpClientUtil;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.brimedor.utils.Constants;
import com.brimedor.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.SharedPreUtils;
import com.brimedor.utils.Typefaces;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen showing a shuffled list of items fetched from the "url" extra; tapping an item opens it
 * in NBAWebActivity, and a long press opens the share chooser.
 */
public class StarActivity extends AppCompatActivity  implements UnifiedInterstitialADListener, UnifiedBannerADListener,
        CompoundButton.OnCheckedChangeListener {

    RelativeLayout bannerRelativeLayout;

    View ad_layout;
    ViewGroup bannerContainer;
    ListView listview;

    ProgressBar bbs_progressBar;
    Toolbar toolbar;

    // 正常状态
    public static boolean isError = false;
    myadapter myadapter;
    /**
     * Backing list for the adapter and both item listeners. Only the success callback in iniData
     * replaces its contents, so a row position indexes straight into it.
     */
    List<ModleJordan.ResultBean.AaBean> mjordan = new ArrayList<>();
    UnifiedBannerView bannerView;
    /**
     * Built lazily by getIAD and released in onDestroy. showAD does nothing while this is null.
     */
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Slot id that the current interstitialAd was built for. getIAD compares it with the current
     * id to decide whether to reuse the ad.
     */
    private String posId;
    SplashModle splashModle;
    private String url;
    private String title;

    WebView mBbs_webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star);
        splashModle=SplashModle.getSplashModle();
        iniTent();
        iniTitle();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        iniUi();
        iniData();
        // Ads load only when the "cancelad" preference is false and SplashActivity.istime is set.
        // If the device's lowercased brand appears in the closebannerad list, the banner comes
        // from getBanner. Any other brand gets TTBannerAD's 450 by 70 banner in the same
        // container.
        if (!SharedPreUtils.getBoolean("cancelad")) {
            if (SplashActivity.istime) {
                if (SplashModle.getSplashModle().getClosebannerad().contains(SplashActivity.getDeviceBrand().toLowerCase())) {
                    getBanner().loadAD();
                } else {
                    TTBannerAD.LoadBannerAD(this, SplashModle.getSplashModle().getCsjbannerid(),bannerContainer, 450, 70);
                }
            }
        }
    }

    /**
     * Replaces any earlier banner: the old view is removed from bannerContainer and destroyed
     * before a new one for the splash model's banner slot is added, so at most one banner lives in
     * the container. The caller still has to call loadAD on the returned view.
     */
    private UnifiedBannerView getBanner() {
        if (this.bannerView != null) {
            bannerContainer.removeView(bannerView);
            bannerView.destroy();
        }
        String posId = splashModle.getBanneridQ();
        this.bannerView = new UnifiedBannerView(this,posId, this);
        bannerContainer.addView(bannerView, getUnifiedBannerLayoutParams());
        return bannerView;
    }
    /**
     * Uses the full screen width, with a height of width divided by 6.4, rounded. On a
     * 1080-pixel-wide screen that is 1080 / 6.4 = 168.75, which rounds to 169 pixels.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4F));
    }
    /**
     * Must run after iniTent, because the title text comes from the extras read there. The share
     * label only shows a hint toast; actual sharing happens on a long press of a list row.
     */
    private void iniTitle() {
        TextView tv_title=(TextView) findViewById(R.id.tool_bar_title) ;
        TextView tv=(TextView) findViewById(R.id.tv_share) ;
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.toastShow(StarActivity.this,"长按分享精彩内容~");
            }
        });
        findViewById(R.id.tool_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(title);
    }

    /**
     * Reads the "url" to fetch and the toolbar "title". Either one is null if the starting intent
     * does not carry it.
     */
    private void iniTent() {

        url=getIntent().getStringExtra("url");
        title=getIntent().getStringExtra("title");
    }

    /**
     * The item listeners read mjordan at the tapped position, so they rely on the adapter showing
     * exactly that list. bannerContainer is looked up here, which is why onCreate loads banners
     * only after this call.
     */
    private void iniUi() {
        bannerRelativeLayout = (RelativeLayout) findViewById(R.id.bannerRelativeLayout);
        iniWebview();
        listview = (ListView) findViewById(R.id.list);
        myadapter = new myadapter();
        listview.setAdapter(myadapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = mjordan.get(position).getVideoUrl();
                NBAWebActivity.starActivity(StarActivity.this,url,mjordan.get(position).getTitle());
            }

        });
        // Returns true so the long press is consumed and does not also fire the item click.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                String url =  mjordan.get(i).getVideoUrl();
                String img =  mjordan.get(i).getPictureUrl();
                String title =  mjordan.get(i).getTitle();
                share( title, url,img );
                return true;
            }
        });

        ad_layout = findViewById(R.id.ad_layout);
        ImageView ad_all_img = (ImageView) findViewById(R.id.ad_all_img);
        bannerContainer = (ViewGroup) findViewById(R.id.bannerContainer);
    }
    /**
     * Releases whichever ads were created. Either field may still be null if that ad was never
     * requested, hence the checks.
     */
    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        TTBannerAD.ADDestroy(this);
        super.onDestroy();
    }

    class ViewHolder{
        private TextView viewById;
        private ImageView imageview;
        private TextView textView7;
        private ImageView im_vip;

    }
    /**
     * The row count follows mjordan, so calling notifyDataSetChanged after refilling the list is
     * enough to redraw it. getItem and getItemId return placeholders, so the listeners index
     * mjordan directly.
     */
    private class myadapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mjordan.size();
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
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the view tag, so the findViewById lookups run
            // only once per inflated row.
            if (view==null){

                view=getLayoutInflater().inflate(R.layout.star_item1,null);
                holder=new ViewHolder();
                holder.viewById=view.findViewById(R.id.list);
                holder.textView7=view.findViewById(R.id.textView7);
                holder.imageview=view.findViewById(R.id.imageView8);
                holder.im_vip=view.findViewById(R.id.im_vip);
                view.setTag(holder);
            }else {
                holder=(ViewHolder)view.getTag();
            }
            if (holder.viewById.getTypeface()!=null){
                if (holder.viewById.getTypeface().equals(Typefaces.get(StarActivity.this, Constants.TextStyle))){
                }
            }
            // Typeface, text and image are set on every call, because a recycled row still shows
            // the previous item's values.
            holder.viewById.setTypeface(Typefaces.get(StarActivity.this, Constants.TextStyle));
            String itemTitle=mjordan.get(i).getTitle();
            holder.viewById.setText(itemTitle);
            ImageLoader.LoaderNet(StarActivity.this, mjordan.get(i).getPictureUrl(),holder.imageview);

            return view;
        }
    }


    /**
     * Returns the cached interstitial when it was built for the same slot id that the splash model
     * reports now. Otherwise the old one is closed and destroyed, and a new one is built with the
     * two pass-through tags. this.posId is read only when an ad exists, and it is always set
     * before an ad is built, so the comparison never reads it while it is unset.
     */
    private UnifiedInterstitialAD getIAD() {
        String posId = splashModle.getInteridQ();
        if (this.interstitialAd != null&&this.posId.equals(posId)) {
            return this.interstitialAd;
        }
        this.posId=posId;
        if (this.interstitialAd != null) {
            this.interstitialAd.close();
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
        if (this.interstitialAd == null) {
            Map<String, String> pass = new HashMap<>();
            pass.put("tag_i1", "value_i1");
            pass.put("tag_i2", "value_i2");
            this.interstitialAd = new UnifiedInterstitialAD(this, posId, this,pass);
        }
        return this.interstitialAd;
    }
    /**
     * 展示插屏广告
     */
    private void showAD() {
        if (this.interstitialAd != null) {
            this.interstitialAd.show();
        }
    }
    /**
     * Shares plain text through the system chooser. The text is the title, the url and a fixed
     * promotional suffix joined with no separator.
     */
    private void share(String title, String url, String img) {
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setText(title+url+"分享内容来自《相声小品精选》APP下载:https://a.app.qq.com/o/simple.jsp?pkgname=com.app.xsxpjx")
                .startChooser();
    }


    /**
     * Besides the WebView, binds btn_1, whose click hides the toolbar and the list and forces
     * landscape orientation. The WebView must be bound here because onPause and onResume call it
     * without a null check.
     */
    private void iniWebview() {
        TimeControlUtils.CancerAd1(this);
        Button btn_1=(Button) findViewById(R.id.btn_1) ;
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toolbar.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                StarActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        });
        bbs_progressBar = (ProgressBar) findViewById(R.id.bbs_progressBar);
        mBbs_webView = (WebView) findViewById(R.id.webview);
    }

    /**
     * 网络请求返回数据
     */
    private void iniData(){
        // The progress dialog is hidden in both callbacks, so it stays up until the request
        // finishes, whether it succeeds or fails.
        MyProgressDialog.dialogShow(this);
        AsyncHttpClientUtil.getInstance().get(url,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the body with the platform default charset before parsing.
                String s=new String(responseBody);
                MyProgressDialog.dialogHide();
                // Clearing before addAll makes each successful response replace the list rather
                // than add to it. The entries are shuffled first, so each load shows the rows in a
                // new order.
                mjordan.clear();
                List<ModleJordan.ResultBean.AaBean> aa=GsonUtil.buildGson().fromJson(s,ModleJordan.class).getResult().getAa();

                Collections.shuffle(aa);
                mjordan.addAll(aa);
                myadapter.notifyDataSetChanged();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // On failure the list keeps its earlier contents, which on the first load means it
                // stays empty.
                MyProgressDialog.dialogHide();
            }
        });
    }


    /**
     * Page shown in the WebView in place of a failed load; onReceivedError loads it.
     */
    public String errorHtml = "<html><body>" +
            "<style>" +
            "body{" +
            "background:#d8b87b" +
            "}" +
            "h1{" +
            "margin:50px auto;" +
            "text-align:center" +
            "}"+
            "</style>"+
            "<h3>Page not find!</h3>" +
            "</body></html>";

    /**
     * Shows the progress bar until the page reports 100 percent, enables JavaScript and loads url.
     * A load error sets the shared static isError flag and swaps in errorHtml; reaching 100
     * percent clears the flag again.
     */
    private void setWebView(String url) {
        bbs_progressBar.setVisibility(View.VISIBLE);
        mBbs_webView.requestFocus();
        mBbs_webView.getSettings().setJavaScriptEnabled(true);
        mBbs_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isError = true;
                view.loadData(errorHtml, "text/html", "UTF-8");
            }
        });
        mBbs_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    bbs_progressBar.setVisibility(View.GONE);
                    isError = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 500);

                }
            }
        });
        mBbs_webView.setVisibility(View.VISIBLE);
        mBbs_webView.loadUrl(url);
        Log.e("视频网址",url);
    }

    /**
     * Forwards the lifecycle to the WebView so its page work pauses while the activity is in the
     * background.
     */
    @Override
    protected void onPause() {
        mBbs_webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mBbs_webView.onResume();
        super.onResume();
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    /**
     * With the custom download dialog enabled, the confirm listener is attached only on brands
     * that took the getBanner path in onCreate, which is where bannerView is created.
     */
    @Override
    public void onADReceive() {
        if(DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
            if (SplashModle.getSplashModle().getClosebannerad().contains(SplashActivity.getDeviceBrand().toLowerCase())){
                bannerView.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
            }
        }
    }

    /**
     * When the banner has no ad, falls back to the TTBannerAD banner in the same container.
     */
    @Override
    public void onNoAD(AdError e) {
        TTBannerAD.LoadBannerAD(this, SplashModle.getSplashModle().getCsjbannerid(),bannerContainer, 450, 70);
    }

    @Override
    public void onADClosed() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onRenderSuccess() {

    }

    @Override
    public void onRenderFail() {

    }

    @Override
    public void onADOpened() {

    }

    @Override
    public void onVideoCached() {

    }
}
