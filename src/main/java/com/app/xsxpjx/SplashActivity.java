package com.app.xsxpjx;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.app.xsxpjx.beans.OpenModle;
import com.app.xsxpjx.kaiguan.Clients;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.toutiaoad.TTAdManagerHolder;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.brimedor.utils.H;
import com.brimedor.utils.SharedPreUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. Reads the app config (H.Home) into SplashModle and OpenModle, sets the two switches
 * and hands over to Clients.loadSZ, which opens MainActivity or the channel's web page. Started
 * with the boolean extra "adonly" it only stands for the splash ad: the ad stand-in has none, so
 * it closes at once.
 */
public class SplashActivity extends AppCompatActivity {
    /** Ads and full features are on (config openall == "1"). */
    public static boolean istime;
    /** Off only for the reviewed build: version code and brand listed in SplashModle.version. */
    public static boolean isverson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The "adonly" start returns before SharedPreUtils, the ad SDK and the config request, so
        // it never reaches Clients.loadSZ and opens nothing.
        if (getIntent().getBooleanExtra(TimeControlUtils.EXTRA_AD_ONLY, false)) {
            finish();
            return;
        }
        SharedPreUtils.init(this);
        // Both inits run before H.Home, so they are done by the time either callback calls goOn.
        TTAdManagerHolder.init(this);
        H.Home(new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // A null body becomes "", which new JSONObject rejects, so the model keeps its
                // current values.
                String json = bytes == null ? "" : new String(bytes);
                Log.e("GetHome", json);
                try {
                    readConfig(new JSONObject(json));
                } catch (JSONException e) {
                    // A reply that is not one JSON object keeps the defaults.
                    e.printStackTrace();
                }
                // goOn runs after a good or a bad reply, and onFailure calls it too, so the splash
                // always hands over.
                goOn();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                goOn();
            }
        });
    }

    private void goOn() {
        // The user may have left the splash while the request was out; then nothing is opened.
        if (isFinishing()) return;
        SplashModle m = SplashModle.getSplashModle();
        // Only the exact string "1" turns ads on. A null or any other value turns them off.
        // Because optString turns a JSON number into text, "openall":1 also counts.
        istime = "1".equals(m.getOpenall());
        // With an empty or non-matching version this stays true.
        isverson = !isReviewedBuild(m.getVersion());
        Clients.loadSZ(this);
    }

    /**
     * version is "code,brand,brand..." (e.g. "69,xiaomi,huawei"): true when the head equals this
     * build's version code and the device brand is one of the names after it.
     */
    private static boolean isReviewedBuild(String version) {
        if (TextUtils.isEmpty(version)) return false;
        // Example: "69,xiaomi" on a build with version code 69 and Build.BRAND "Xiaomi" gives
        // true. "69" alone lists no brands and gives false.
        String[] parts = version.split(",");
        if (!parts[0].trim().equals(String.valueOf(BuildConfig.VERSION_CODE))) return false;
        for (int i = 1; i < parts.length; i++) {
            // Both sides are lower-cased, so the brand's case in the config does not matter.
            if (parts[i].trim().toLowerCase().equals(getDeviceBrand())) return true;
        }
        return false;
    }

    /**
     * Keys are SplashModle's field names plus OpenModle's homead, home_gg_fugai, home_pic_mr; a
     * missing key keeps the current value.
     */
    private static void readConfig(JSONObject o) {
        SplashModle m = SplashModle.getSplashModle();
        // Each key falls back to the value already in the model, so a reply that sends only some
        // keys changes only those.
        m.setOpenall(o.optString("openall", m.getOpenall()));
        m.setOpenaddm(o.optString("openaddm", m.getOpenaddm()));
        m.setOpenadbb(o.optString("openadbb", m.getOpenadbb()));
        m.setOpenadurl(o.optString("openadurl", m.getOpenadurl()));
        m.setCsjappid(o.optString("csjappid", m.getCsjappid()));
        m.setCsjbannerid(o.optString("csjbannerid", m.getCsjbannerid()));
        m.setCsjbanneridp(o.optString("csjbanneridp", m.getCsjbanneridp()));
        m.setCsjinterid(o.optString("csjinterid", m.getCsjinterid()));
        m.setCsjinteridkp(o.optString("csjinteridkp", m.getCsjinteridkp()));
        m.setAppid(o.optString("appid", m.getAppid()));
        m.setBannerid(o.optString("bannerid", m.getBannerid()));
        m.setSplashid(o.optString("splashid", m.getSplashid()));
        m.setInterid(o.optString("interid", m.getInterid()));
        m.setNativedtkp(o.optString("nativedtkp", m.getNativedtkp()));
        m.setNativedtnr(o.optString("nativedtnr", m.getNativedtnr()));
        m.setNativestxw(o.optString("nativestxw", m.getNativestxw()));
        m.setAppidQ(o.optString("appidQ", m.getAppidQ()));
        m.setBanneridQ(o.optString("banneridQ", m.getBanneridQ()));
        m.setSplashidQ(o.optString("splashidQ", m.getSplashidQ()));
        m.setInteridQ(o.optString("interidQ", m.getInteridQ()));
        m.setNativedtkpQ(o.optString("nativedtkpQ", m.getNativedtkpQ()));
        m.setNativedtnrQ(o.optString("nativedtnrQ", m.getNativedtnrQ()));
        m.setNativestxwQ(o.optString("nativestxwQ", m.getNativestxwQ()));
        m.setOpena(o.optString("opena", m.getOpena()));
        m.setOpenb(o.optString("openb", m.getOpenb()));
        m.setOpenc(o.optString("openc", m.getOpenc()));
        m.setOpend(o.optString("opend", m.getOpend()));
        m.setOpene(o.optString("opene", m.getOpene()));
        m.setOpenf(o.optString("openf", m.getOpenf()));
        m.setOpeni(o.optString("openi", m.getOpeni()));
        m.setAdurldm(o.optString("adurldm", m.getAdurldm()));
        m.setAdurlbb(o.optString("adurlbb", m.getAdurlbb()));
        m.setAdurl(o.optString("adurl", m.getAdurl()));
        m.setGzhurl(o.optString("gzhurl", m.getGzhurl()));
        // The key string is what the server sends, even where it differs from the setter name
        // (downad, and the getters geTtimectl and getOpenacity below).
        m.setOpenDownad(o.optString("downad", m.getOpenDownad()));
        m.setInteridnum(o.optString("interidnum", m.getInteridnum()));
        m.setNativeadnum(o.optString("nativeadnum", m.getNativeadnum()));
        m.setMarketgood(o.optString("marketgood", m.getMarketgood()));
        m.setClosenativead(o.optString("closenativead", m.getClosenativead()));
        m.setClosebannerad(o.optString("closebannerad", m.getClosebannerad()));
        m.setSplautorun(o.optString("splautorun", m.getSplautorun()));
        m.setClosespashad(o.optString("closespashad", m.getClosespashad()));
        m.setClosespashnativead(o.optString("closespashnativead", m.getClosespashnativead()));
        m.setVersion(o.optString("version", m.getVersion()));
        m.setTimectl(o.optString("timectl", m.geTtimectl()));
        m.setOpencity(o.optString("opencity", m.getOpenacity()));
        // The home ad switches come from the same reply object.
        OpenModle open = OpenModle.getOpen();
        open.setHomead(o.optString("homead", open.getHomead()));
        open.sethome_gg_fugai(o.optString("home_gg_fugai", open.gethome_gg_fugai()));
        open.sethome_pic_mr(o.optString("home_pic_mr", open.gethome_pic_mr()));
    }

    public static String getDeviceBrand() {
        // Lower-cased to match the lower-cased names in version.
        return Build.BRAND.toLowerCase();
    }
}
