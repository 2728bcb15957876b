/*
 * Shows a single web page in a WebView, with the URL and toolbar title taken from the "web" and
 * "title" intent extras that starActivity sets. The WebView's pause, resume and destroy follow the
 * activity lifecycle. The back key steps through page history before it leaves the screen. A
 * failed load is replaced by an inline error page. The progress bar is hidden once a page
 * finishes.
 */
package com.app.xsxpjx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.xsxpjx.R;

public class NBAWebActivity extends AppCompatActivity implements View.OnClickListener {
    private String url;
    private WebView mBbs_webView;
    private ProgressBar bbs_progressBar;
    /**
     * Public static flag, set to true when a load fails and cleared when progress reaches 100.
     */
    public static boolean isError;
    private RelativeLayout mRalat;
    private ViewPager mVpBanner;
    private View ad_layout;
    /**
     * Starts as the launch URL and follows each link the page navigates to.
     */
    private String nowurl;
    private String title_tt;
    /**
     * Inline page loaded in place of any page that fails to load.
     */
    public String errorHtml = "<html>" +
            "<body>" +
            "<style>body{background:#d8b87b}h1{margin:50px auto;text-align:center}</style>" +
            "<h3>Page not find!</h3>" +
            "</body>" +
            "</html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nbaweb);
        url = getIntent().getStringExtra("web");
        title_tt = getIntent().getStringExtra("title");
        nowurl = url;
        ad_layout = findViewById(R.id.ad_layout);
        initUI();
        initTitleUI();
        setWebView();
    }


    ViewGroup bannerContainer;

    private void initUI() {
        bbs_progressBar = (ProgressBar) findViewById(R.id.bbs_progressBar);
    }

    /**
     * Puts the URL and title under the same keys that onCreate reads.
     */
    public static void starActivity(Context context, String web, String title) {
        Intent intent = new Intent(context, NBAWebActivity.class);
        intent.putExtra("web", web);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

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
    protected void onDestroy() {
        ((ViewGroup) mBbs_webView.getParent()).removeView(mBbs_webView);
        mBbs_webView.destroy();
        super.onDestroy();
    }

    private void initTitleUI() {

        TextView ivBack = (TextView) findViewById(R.id.tool_tv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setText("关闭");
        ivBack.setOnClickListener(this);
        TextView webTitle = (TextView) findViewById(R.id.tool_bar_title);
        webTitle.setVisibility(View.VISIBLE);
        webTitle.setText(title_tt);
        TextView tvShare = (TextView) findViewById(R.id.tv_share);
        tvShare.setVisibility(View.VISIBLE);
        tvShare.setText("分享");
        tvShare.setOnClickListener(this);
        mBbs_webView = (WebView) findViewById(R.id.webview);
        mBbs_webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // With history, going back switches to LOAD_CACHE_ELSE_NETWORK so the earlier page
                // comes from cache when it can. Without history, the method returns false and the
                // back key reaches the activity, which then closes.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mBbs_webView.canGoBack()) {
                        mBbs_webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        mBbs_webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void setWebView() {
        mBbs_webView.requestFocus();//在此处获取焦点

        WebSettings setting = mBbs_webView.getSettings();
        setting.setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // handling of mixed content.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mBbs_webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mBbs_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String weburl) {//点击下一层网页
                // A newly followed link loads with LOAD_DEFAULT again, undoing the cache mode set
                // by back navigation. Returning super (false) lets the WebView load the link
                // itself.
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                nowurl = weburl;
                return super.shouldOverrideUrlLoading(view, weburl);
            }
            @Override
            public void onPageFinished(WebView view, String url) {//当网页加载完成
                if (bbs_progressBar.getVisibility() != View.GONE)
                    bbs_progressBar.setVisibility(View.GONE);

                super.onPageFinished(view, url);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Marks the error and replaces the failed page with errorHtml, so the user never
                // sees the browser's own error screen.
                isError = true;
                view.loadData(errorHtml, "text/html", "UTF-8");
            }
        });
        mBbs_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    isError = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        }
                    }, 500);

                }
            }
        });
        mBbs_webView.loadUrl(url);
        Log.e("视频网址",url);
    }


    @Override
    public void onClick(View view) {
        // Only the close button is handled here; the share button is routed to this listener but
        // has no case.
        switch (view.getId()) {
            case R.id.tool_tv_back:
                finish();

                break;
        }

    }
}
