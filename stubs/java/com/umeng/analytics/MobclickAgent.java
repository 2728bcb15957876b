// Stand-in for the Umeng analytics agent com.umeng.analytics.MobclickAgent.
// Nothing is collected or sent: the page-timing calls the app makes do nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
