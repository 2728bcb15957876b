// Stand-in for the GDT (Tencent ad SDK) native express ad view com.qq.e.ads.nativ.NativeExpressADView.
// The stand-in NativeExpressAD never loads an ad, so no instance is ever handed to the app.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmListener;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Does nothing here; the GDT view renders the ad.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }
}
