/*
 * Builds the web tab once and then reuses it: the first onCreateView inflates the layout, turns on
 * JavaScript and loads the ad address held by the SplashModle singleton, and later calls hand back
 * that same view.
 */
package com.app.xsxpjx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.xsxpjx.R;
import com.app.xsxpjx.modle.SplashModle;

/**
 * Page 2 of SecondFragment: a WebView showing the configured page SplashModle.getAdurl().
 */
public class MyADWebFragment1 extends Fragment {
    private View inflate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in a field, so a recreated fragment view returns the page already
        // loaded instead of requesting the address again.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_my_ad_web1, container, false);
            WebView webView = (WebView) inflate.findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            // Links open inside this WebView instead of an outside browser.
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(SplashModle.getSplashModle().getAdurl());
        }
        return inflate;
    }
}
