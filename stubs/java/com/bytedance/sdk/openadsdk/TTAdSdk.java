// Stand-in for the Pangle (穿山甲, ByteDance ad SDK) entry point com.bytedance.sdk.openadsdk.TTAdSdk.
// init only records that it ran; the manager works with or without it and never finds an ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();
    private static boolean sInit;

    private TTAdSdk() {
    }

    /**
     * Ignores both arguments; it only marks init as done.
     */
    public static void init(Context context, String appId) {
        sInit = true;
    }

    public static boolean isInitSuccess() {
        return sInit;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
