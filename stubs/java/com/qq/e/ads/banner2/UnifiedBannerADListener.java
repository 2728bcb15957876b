// Stand-in for the GDT (Tencent ad SDK) banner listener com.qq.e.ads.banner2.UnifiedBannerADListener.
// The stand-in only ever calls onNoAD.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {

    void onNoAD(AdError adError);

    void onADReceive();
}
