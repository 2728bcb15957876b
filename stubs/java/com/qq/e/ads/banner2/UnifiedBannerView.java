// Stand-in for the GDT (Tencent ad SDK) banner view com.qq.e.ads.banner2.UnifiedBannerView.
// An empty FrameLayout: every loadAD() answers "no ad" through the listener's onNoAD, posted to
// the main thread, so the app's fallback runs and ends.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    /**
     * posId is ignored here; the GDT view loads ads for that placement id.
     */
    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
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

    public void destroy() {
        destroyed = true;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
