package com.torvatec.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brimedor.utils.ParamsKey;
import com.torvatec.R;

/**
 * The page a switched-on channel shows instead of the app: a full-screen WebView of the URL in
 * ParamsKey.EXTRA_VALUE1; the title (if any) becomes the window title.
 */
public class WebActivity extends AppCompatActivity {
    private WebView webView;

    /**
     * Passes its arguments as extras: url as EXTRA_VALUE1, title as EXTRA_TITLE, type as
     * EXTRA_TYPE and msg as EXTRA_VALUE2.
     */
    public static void start(Context context, String url, String title, String type, String msg) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(ParamsKey.EXTRA_VALUE1, url);
        intent.putExtra(ParamsKey.EXTRA_TITLE, title);
        intent.putExtra(ParamsKey.EXTRA_TYPE, type);
        intent.putExtra(ParamsKey.EXTRA_VALUE2, msg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        String title = getIntent().getStringExtra(ParamsKey.EXTRA_TITLE);
        // A missing or empty title keeps the activity's default title.
        if (!TextUtils.isEmpty(title)) setTitle(title);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages that use localStorage fail while DOM storage is off.
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(ParamsKey.EXTRA_VALUE1));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first. Only on the first page does it close the
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
