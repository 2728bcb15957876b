// Stand-in for the GDT (Tencent ad SDK) interstitial com.qq.e.ads.interstitial2.UnifiedInterstitialAD.
// There is no ad network here: every loadAD() answers "no ad" through the listener's onNoAD,
// posted to the main thread, so the app's fallbacks run and end.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public class UnifiedInterstitialAD {

    private final UnifiedInterstitialADListener listener;
    private boolean destroyed;

    /**
     * posId and extras are ignored here; the GDT object loads ads for that placement.
     */
    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> extras) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                }
            }
        });
    }

    /** Nothing was received, so there is nothing to show. */
    public void show() {
    }

    public void close() {
    }

    public void destroy() {
        destroyed = true;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
