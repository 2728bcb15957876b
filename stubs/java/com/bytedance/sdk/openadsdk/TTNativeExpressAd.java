// Stand-in for the Pangle (穿山甲, ByteDance ad SDK) express (banner) ad
// com.bytedance.sdk.openadsdk.TTNativeExpressAd. The stand-in never loads one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {

    View getExpressAdView();

    void render();

    void destroy();
}
