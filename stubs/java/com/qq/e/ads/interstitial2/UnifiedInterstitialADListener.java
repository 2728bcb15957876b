// Stand-in for the GDT (Tencent ad SDK) interstitial listener
// com.qq.e.ads.interstitial2.UnifiedInterstitialADListener: the callbacks the app implements.
// The stand-in only ever calls onNoAD.
package com.qq.e.ads.interstitial2;

import com.qq.e.comm.util.AdError;

public interface UnifiedInterstitialADListener {

    void onADReceive();

    void onVideoCached();

    void onNoAD(AdError adError);

    void onRenderSuccess();

    void onRenderFail();

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();

    void onADOpened();
}
