/*
 * Hosts the app's main tab screen and may show one interstitial ad at launch, with the ad source
 * chosen by the splash configuration. initViews may start an ad load first, then updates a
 * launch-day counter kept in SharedPreUtils, then builds either four or five fragment tabs
 * depending on SplashActivity flags, and finally restores the saved tab. The two ad paths fall
 * back to each other: a TTAdNative load error requests the UnifiedInterstitialAD, and a no-ad or
 * render failure there requests the TTAdNative load. The isTTnocpad and isTXnocpad flags end this
 * chain once the other side has already failed. Back must be pressed twice within two seconds to
 * finish.
 */
package com.app.xsxpjx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.xsxpjx.base.BaseActivity2;
import com.app.xsxpjx.fragment.ArticalFragment1;
import com.app.xsxpjx.fragment.PersonalFragment;
import com.app.xsxpjx.fragment.SecondAndroidBZFragment;
import com.app.xsxpjx.fragment.SecondFragment;
import com.app.xsxpjx.fragment.StarFragment1;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.toutiaoad.TTAdManagerHolder;
import com.app.xsxpjx.toutiaoad.TToast;
import com.app.xsxpjx.utils.util.DownloadConfirmHelper;
import com.app.xsxpjx.videowallper.fragment.SecondVideoFragment;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.torvatec.beans.SzBean;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.brimedor.utils.Constants;
import com.brimedor.utils.SharedPreUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity2 {

    public static int orientation = 1;

    private FragmentTabHost mTabHost;
    /**
     * Static, and replaced by a newly created instance on every loadInsertAD call.
     */
    public static TTAdNative mTTAdNative;

    /**
     * Set only by iniLunchNum, so it holds the new day count only in a process that performed
     * today's increment.
     */
    public static  int anInts;
    /**
     * The position id the current iad was built with; getIAD compares it with the configured id to
     * decide whether to reuse iad.
     */
    private String posId;
    private UnifiedInterstitialAD iad;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        // The ad is tried only when SplashActivity.istime is set; an open-ad value other than the
        // two matched strings shows no ad.
        if (SplashActivity.istime){
            if (SplashModle.getSplashModle().getOpenadurl().equals("openCSJAD"))
                loadInsertAD(this);
             else if (SplashModle.getSplashModle().getOpenadurl().equals("openGDTAD"))
                showAD();

        }

        // Runs before the tabs are built, so its toast appears on every launch that reaches this
        // point.
        LuanchNums();
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must come before any addTab call, because the tab host needs the fragment manager
        // and the container id to attach tab fragments.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Layout B uses SecondFragment under tag "a" and adds an extra tag "b"; tags "c" to "e"
        // hold the same fragments in both layouts.
        if (SplashActivity.istime||SplashActivity.isverson) {
            initTabsB();
        }else {
            initTabsA();
        }

        // Only a non-null saved state holds a tab tag to restore; on a fresh start the first tab
        // added stays selected.
        if(savedInstanceState!=null){
            mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));}
    }
    public static String getDeviceBrand() {
        // For example, a brand of "Xiaomi" becomes "xiaomi".
        return Build.BRAND.toLowerCase();
    }

    @Override
    protected void initLoadData() {

    }

    /**
     * Four tabs with tags a, c, d and e; the numbers passed to getView pick each tab's label and
     * icon.
     */
    private void initTabsA() {
        mTabHost.addTab(mTabHost.newTabSpec("a").setIndicator(getView(2)), StarFragment1.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("c").setIndicator(getView(1)), ArticalFragment1.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("d").setIndicator(getView(5)), SecondVideoFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("e").setIndicator(getView(4)), PersonalFragment.class, null);

    }

    private void initTabsB() {
        mTabHost.addTab(mTabHost.newTabSpec("a").setIndicator(getView(2)), SecondFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("b").setIndicator(getView(6)), SecondAndroidBZFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("c").setIndicator(getView(1)), ArticalFragment1.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("d").setIndicator(getView(5)), SecondVideoFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("e").setIndicator(getView(4)), PersonalFragment.class, null);

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Carries the bean under the key "SzBean"; nothing in this class reads that extra back.
     */
    public static void start(Context context, SzBean bean) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("SzBean", bean);
        context.startActivity(intent);
    }

    /**
     * Builds one tab indicator; indexes 1 to 6 set a label and icon, and any other index leaves
     * the layout's defaults. Index 3 is used by neither tab layout, and indexes 3 and 5 share one
     * icon.
     */
    private View getView(int index) {

        // Inflated without a parent, so the layout root's XML layout params are not applied.
        View v = getLayoutInflater().inflate(R.layout.home_tabs_layout, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_tabs_home);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        switch (index) {
            case 1:
                tv.setText("文章");
                img.setImageResource(R.drawable.bg_home);
                break;
            case 2:
                tv.setText("视频");
                img.setImageResource(R.drawable.bg_bof);
                break;
            case 3:
                tv.setText("春晚");
                img.setImageResource(R.drawable.bg_bbs);
                break;
            case 4:
                tv.setText("个人");
                img.setImageResource(R.drawable.bg_person);
                break;
            case 5:
                tv.setText("动态");
                img.setImageResource(R.drawable.bg_bbs);
                break;
            case 6:
                tv.setText("美图");
                img.setImageResource(R.drawable.bg_bz);
                break;
            default:
                break;

        }
        return v;
    }


    /**
     * Returns local midnight of today in epoch seconds; at 15:30 it returns the seconds value of
     * 00:00 that same day.
     */
    public static long getTimesmorning() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }


    /**
     * Counts distinct launch days by comparing the stored last-launch second with today's
     * midnight. Example: a key stored yesterday at 23:00 lies below today's midnight, so a launch
     * at 08:00 counts a new day and stores 08:00. A second launch at 09:00 finds the key between
     * midnight and tomorrow's midnight and only shows the stored count.
     */
    public void LuanchNums() {
        long currentTimeKey;
        // 获取当前时间
        long currentTime = new Date(System.currentTimeMillis()).getTime() / 1000;
        long timesmorning = getTimesmorning();
        // Compares the current second with the start of tomorrow, which is today's midnight plus
        // 86400 seconds.
        if (currentTime < (timesmorning + 3600 * 24)) {
            currentTimeKey = SharedPreUtils.getLong("currentTimeKey");
            if (currentTimeKey < (timesmorning + 3600 * 24)) {
                if (currentTimeKey < timesmorning) {
                    // 在此可以做一些处理：比如记录启动应用的次数，以及初始化数据
                    iniLunchNum();
                    // Storing the current time after counting makes later launches on the same day
                    // take the toast-only branch.
                    SharedPreUtils.putLong("currentTimeKey", currentTime);
                } else {
                    // The stored count is shown, since anInts is 0 after a same-day restart.
                    Toast.makeText(this, "应用打开：" + SharedPreUtils.getInt(Constants.LUNACHAPPLICATION, 0) + "天", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A stored key at or beyond tomorrow's midnight, for example after the clock was
                // set back, is replaced with now, and no day is counted.
                SharedPreUtils.putLong("currentTimeKey", currentTime);
            }
        }

    }

    /**
     * Reads the stored count, which defaults to 0 when absent, then adds one, saves it and shows
     * it.
     */
    private void iniLunchNum() {
        int anInt = SharedPreUtils.getInt(Constants.LUNACHAPPLICATION, 0);
        anInts = anInt + 1;
        SharedPreUtils.putInt(Constants.LUNACHAPPLICATION, anInts);
        Toast.makeText(this, "应用打开：" + anInts + "天", Toast.LENGTH_SHORT).show();
        // The check is an exact match, so the "cancelad" flag is written only on the launch that
        // counts the fourth day.
        if (anInts==4){
            SharedPreUtils.putBoolean("cancelad",true);
            Toast.makeText(this, "恭喜您！应用已使用超过3天,广告自动去除！", Toast.LENGTH_SHORT).show();

        }

    }
    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show it.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled here; returning true consumes it, so the
        // default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {

                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onStop() {
        // Releases the interstitial each time the activity stops.
        if (iad!=null)
            iad.destroy();
        super.onStop();
    }

    /**
     * Set when the TTAdNative full-screen load reports an error.
     */
    private boolean isTTnocpad;
    /**
     * Set when the UnifiedInterstitialAD reports that no ad is available.
     */
    private boolean isTXnocpad;
    /**
     * Reuses the existing interstitial only while its position id equals the configured one.
     * Otherwise the old instance is closed and destroyed, and a new one is built with the listener
     * below.
     */
    private UnifiedInterstitialAD getIAD() {
        String interidQ = SplashModle.getSplashModle().getInteridQ();
        if (this.iad != null && posId.equals(interidQ) ) {

            return this.iad;
        }
        this.posId = interidQ;
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        if (this.iad == null) {
            // Fixed tag pairs, passed as the constructor's last argument.
            Map<String, String> map = new HashMap<>();
            map.put("tag_i1", "value_i1");
            map.put("tag_i2", "value_i2");

            this.iad = new UnifiedInterstitialAD(this, interidQ, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {

                    // The custom download-confirm listener is attached only when
                    // DownloadConfirmHelper enables it.
                    if (DownloadConfirmHelper.USE_CUSTOM_DIALOG) {
                        iad.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                    }

                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onNoAD(AdError adError) {
                    // If the TTAdNative path has already failed, nothing more is tried; otherwise
                    // this path is marked failed and the TTAdNative ad is requested.
                    if (isTTnocpad)return;
                    isTXnocpad=true;
                    loadInsertAD(MainActivity.this);
                }

                @Override
                public void onRenderSuccess() {
                    // 对于此回调回来的广告，才可以调用UnifiedInterstitialAD.show()
                    if (iad != null) {
                        // The ad is shown as soon as rendering succeeds, with no further trigger.
                        iad.show();
                        Log.e("onADReceive", "5");
                    }
                    Log.e("onADReceive", "6");
                }

                @Override
                public void onRenderFail() {
                    // Unlike onNoAD, this does not set isTXnocpad, so a later TTAdNative error
                    // will request this interstitial once more.
                    if (isTTnocpad)return;
                    loadInsertAD(MainActivity.this);
                }

                @Override
                public void onADExposure() {
                    Log.e("onADReceive", "3");
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onADLeftApplication() {
                    Log.e("onADReceive", "4");

                }

                @Override
                public void onADClosed() {
                }

                @Override
                public void onADOpened() {
                }
            }, map);
        }
        return this.iad;
    }
    private void showAD() {
        // Only starts the load; display happens in onRenderSuccess.
        getIAD().loadAD();
    }


    /**
     * 加载插屏广告
     */
    public void loadInsertAD(Context context) {

        AdSlot adSlot;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        // Uses the LOAD type and the code id from the splash configuration.
        adSlot = new AdSlot.Builder()
                .setAdLoadType(TTAdLoadType.LOAD)
                .setCodeId(SplashModle.getSplashModle().getCsjinterid())
                .build();

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Shows the SDK's message, marks this path failed, and falls back to the
                // interstitial unless that one already reported no ad.
                TToast.show(context, message);
                isTTnocpad=true;
                if (!isTXnocpad){
                    // 穿山甲加载失败时改请求广点通
                    showAD();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                mIsLoaded = true;
                // The context is cast to Activity, so loadInsertAD must be given an Activity; both
                // callers here pass this activity.
                ad.showFullScreenVideoAd((Activity) context, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            }

            // These fields belong to the anonymous listener, so each load call gets a fresh copy.
            TTFullScreenVideoAd mttFullVideoAd;
            boolean mIsLoaded = false;

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                mttFullVideoAd = ad;
                // Reset to false until the cached callback reports the video ready.
                mIsLoaded = false;
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        TToast.show(context, "FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        TToast.show(context, "FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        TToast.show(context, "FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        TToast.show(context, "FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        TToast.show(context, "FullVideoAd skipped");
                    }

                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    // Makes the "downloading" toast appear once per active download; onIdle resets
                    // it so a new download shows it again.
                    boolean mHasShowDownloadActive = false;

                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            TToast.show(context, "下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        TToast.show(context, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        TToast.show(context, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        TToast.show(context, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                        TToast.show(context, "安装完成，点击下载区域打开", Toast.LENGTH_LONG);
                    }
                });

            }
        });

    }

}
