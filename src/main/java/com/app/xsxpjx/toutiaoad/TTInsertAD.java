package com.app.xsxpjx.toutiaoad;

import android.app.Activity;
import android.util.Log;

import com.app.xsxpjx.modle.SplashModle;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * Pangle full-screen ad, the fallback the pages try after the Tencent interstitial reports no ad.
 * It is tried once: an error here is only logged, so the fallback chain ends.
 */
public class TTInsertAD {

    /**
     * 加载插屏广告
     */
    public static void loadInsertAD(final Activity activity) {
        // Fragments pass getActivity(), which is null once they are detached.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(SplashModle.getSplashModle().getCsjinterid())
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("TTInsertAD", "onError: " + code + ", " + message);
            }

            // The ad is not shown at this point; showing waits for the cached callback below.
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            }

            // This variant carries no ad, so it does nothing; only the variant below shows the ad.
            @Override
            public void onFullScreenVideoCached() {
            }

            // Shown as soon as it is cached, unless the page has gone meanwhile.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (!activity.isFinishing()) {
                    ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                }
            }
        });
    }
}
