package com.app.xsxpjx.toutiaoad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Pangle banner. LoadBannerAD puts the loaded banner into the given container; ADDestroy, called
 * from the page's onDestroy, releases it. An error is only logged and the container is left as
 * it is.
 */
public class TTBannerAD {

    /**
     * The field is static, so there is one banner for the whole app. ADDestroy releases it
     * whichever page loaded it.
     */
    private static TTNativeExpressAd mTTAd;

    public static void LoadBannerAD(final Activity activity, String codeId, final ViewGroup container,
                                    int widthDp, int heightDp) {
        // If there is no activity or container, nothing is requested.
        if (activity == null || container == null) {
            return;
        }
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("TTBannerAD", "onError: " + code + ", " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A reply that arrives after the page started finishing is dropped and never
                // added.
                if (ads == null || ads.isEmpty() || activity.isFinishing()) {
                    return;
                }
                // Only one banner is kept: the previous one is released first.
                ADDestroy(activity);
                mTTAd = ads.get(0);
                // The container is emptied so the new banner replaces any earlier view instead of
                // stacking under it. render runs after the view is attached.
                container.removeAllViews();
                container.addView(mTTAd.getExpressAdView());
                mTTAd.render();
            }
        });
    }

    public static void ADDestroy(Activity activity) {
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
    }
}
