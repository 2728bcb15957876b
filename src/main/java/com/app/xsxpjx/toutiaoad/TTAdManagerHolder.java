package com.app.xsxpjx.toutiaoad;

import android.content.Context;

import com.app.xsxpjx.modle.SplashModle;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the Pangle (穿山甲) SDK. init runs once, from SplashActivity, with the csj app id of the
 * app config; get may be called before it and still returns the manager.
 */
public class TTAdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        // The check stops a second init. The application context keeps the SDK from holding the
        // activity.
        if (!TTAdSdk.isInitSuccess()) {
            TTAdSdk.init(context.getApplicationContext(), SplashModle.getSplashModle().getCsjappid());
        }
    }
}
