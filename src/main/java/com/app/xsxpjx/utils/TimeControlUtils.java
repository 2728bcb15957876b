package com.app.xsxpjx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.xsxpjx.SplashActivity;
import com.app.xsxpjx.modle.SplashModle;
import com.brimedor.utils.SharedPreUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.UUID;

/**
 * Ad switches, tap counting for the splash ad, and small helpers (time, ids, assets).
 */
public class TimeControlUtils {
    /**
     * Extra for SplashActivity: true means "show the splash ad only", i.e. finish after the ad
     * instead of going on to the main screen.
     */
    public static final String EXTRA_AD_ONLY = "adonly";

    /**
     * 62 letters and digits; nextInt(62) picks each with equal chance.
     */
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random random = new Random();
    /**
     * Taps counted by aDLoadFailStartSplashADActivity since the process started.
     */
    private static int clickNum = 0;
    /**
     * The device id, made once per process.
     */
    private static String devicesID;

    /**
     * True when ads may show: the "cancelad" preference is not set and the config's time
     * switch (SplashActivity.istime) is on.
     */
    public static boolean CancerAd1(Activity activity) {
        // The activity is not used. istime is tested first, so the preference is read only when
        // the switch is on.
        return SplashActivity.istime && !SharedPreUtils.getBoolean("cancelad");
    }

    /**
     * Counts a tap; on every interidnum-th tap, while ads may show, opens SplashActivity for its
     * splash ad only (extra "adonly" = true). Called right after the tapped page is started, so
     * the ad comes on top of it.
     */
    public static void aDLoadFailStartSplashADActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // The tap is counted before the check, even while ads are off. The first ad comes on the
        // num-th tap: with num 3, taps 3, 6 and 9.
        clickNum++;
        int num = 10;
        try {
            // A missing config, a null field or a non-number all fall back to 10 through the
            // catch.
            num = Integer.parseInt(SplashModle.getSplashModle().getInteridnum().trim());
        } catch (Exception e) {
            num = 10;
        }
        // Zero would make clickNum % num throw ArithmeticException, and negatives are treated the
        // same way.
        if (num <= 0) {
            num = 10;
        }
        if (clickNum % num == 0 && CancerAd1(activity)) {
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.putExtra(EXTRA_AD_ONLY, true);
            activity.startActivity(intent);
        }
    }

    /**
     * The current time in seconds since the epoch.
     */
    public static long getCurrentTime() {
        // Integer division truncates: 1500 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * A device id for the wallpaper requests. It does not touch the Context, because it is
     * called from field initialisers before the activity has a base context: a random id made
     * once and kept for the process.
     */
    public static String getDevicesID(Context context) {
        // The id is made on first use, so each new process gets a different one.
        if (devicesID == null) {
            devicesID = UUID.randomUUID().toString().replace("-", "");
        }
        return devicesID;
    }

    /**
     * A new random string of letters and digits of the given length.
     */
    public static String getRandomString(int length) {
        // A length of zero or less gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * True when a proxy is set (http.proxyHost and a valid http.proxyPort).
     */
    public static boolean isSetWifiProxy(Context context) {
        String proxyAddress = System.getProperty("http.proxyHost");
        String portStr = System.getProperty("http.proxyPort");
        int proxyPort;
        try {
            // A missing or non-numeric port counts as -1, which means no proxy. The context is not
            // used.
            proxyPort = Integer.parseInt(portStr != null ? portStr : "-1");
        } catch (NumberFormatException e) {
            proxyPort = -1;
        }
        return !TextUtils.isEmpty(proxyAddress) && proxyPort != -1;
    }

    /**
     * The whole text of an asset (UTF-8); "" when it can't be read, never null.
     */
    public static String readAssets(Context context, String fileName) {
        if (context == null || fileName == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding waits until every byte is read, so a multi-byte character split across two
            // 4096-byte reads stays whole. The whole asset is held in memory.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            // This runs on every path, including after the returns above.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The config's "opena" switch ("1" = on).
     */
    public static boolean getOpen() {
        // The literal comes first, so a null switch reads as off.
        return "1".equals(SplashModle.getSplashModle().getOpena());
    }

    /**
     * The config's "openb" switch ("1" = on).
     */
    public static boolean getOpen1() {
        return "1".equals(SplashModle.getSplashModle().getOpenb());
    }
}
