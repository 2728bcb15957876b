/*
 * Builds a screen of three video lists and opens another activity or a web page when an entry is
 * tapped. onCreateView inflates the layout once and wires the views and adapters in iniUI. It then
 * fills a horizontal strip with three shuffled entries from the embedded JSON and starts a network
 * load. That load's result fills the first grid and, after it, a second grid from a bundled JSON
 * constant. Each adapter reads a list field of this fragment directly, so a list must be filled
 * before its adapter is notified, and the toolbar and the list address both follow the same two
 * static flags on SplashActivity.
 */
package com.app.xsxpjx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.xsxpjx.R;
import com.app.xsxpjx.SplashActivity;
import com.app.xsxpjx.activity.NBAWebActivity;
import com.app.xsxpjx.activity.StarActivity;
import com.app.xsxpjx.adapter.ForumAdapter;
import com.app.xsxpjx.beans.OpenModle;
import com.app.xsxpjx.modle.ModleJordan;
import com.app.xsxpjx.modle.SplashModle;
import com.app.xsxpjx.utils.Constant;
import com.app.xsxpjx.utils.TimeControlUtils;
import com.app.xsxpjx.views.BannerShowUtils;
import com.app.xsxpjx.views.GridView_ScrollView;
import com.app.xsxpjx.views.SpacesItemDecoration;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torvatec.utils.GsonUtil;
import com.torvatec.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.brimedor.utils.AsyncHttpClientUtils;
import com.brimedor.utils.Constants;
import com.brimedor.utils.ImageLoader;
import com.brimedor.utils.MyProgressDialog;
import com.brimedor.utils.SharedPreUtils;
import com.brimedor.utils.Typefaces;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Implements OnClickListener itself so the share and more buttons go through one onClick switch by
 * view id.
 */
public class StarFragment1 extends Fragment implements View.OnClickListener {

    /**
     * Cached root view, kept across onCreateView calls so the layout is inflated and the data
     * loaded only once per fragment instance.
     */
    View view;
    /**
     * Kept from onCreateView so the adapters' getView methods can inflate item layouts with it.
     */
    LayoutInflater inflater;
    /**
     * Settings object read in iniUI to decide whether the ad area and its cover image are shown.
     */
    OpenModle open;
    TextView tool_bar_title, tvshare;
    GridView_ScrollView mgride;
    /**
     * Adapter of gride1, drawing mList1.
     */
    StarListAdapter starListAdapter;
    private LinearLayout ll_ad_fullscreen;
    private LinearLayout ll_layout;
    private GridView_ScrollView mgride1;
    private ImageView img_ad2;
    private TextView tv_gg;
    /**
     * Banner handed to BannerShowUtils together with tv_gg, so both must be found before that
     * constructor runs.
     */
    private ConvenientBanner convenientBanner;
    /**
     * Adapter of gride2, drawing grideList.
     */
    private GridAdapter gridAdapter;
    public static boolean aa = false;
    private ViewGroup bannerContainer;
    private View ad_layout;
    /**
     * Adapter of the horizontal strip over mjordan, created in iniUI; iniJson notifies it, so
     * iniUI has to run before random().
     */
    private ForumAdapter homeAdapter;
    /**
     * List address chosen in iniData from the splash flags.
     */
    private String gzhurl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Read on every call, but only the first call uses it, through iniUI.
        open = OpenModle.getOpen();
        //关广告
        TimeControlUtils.CancerAd1(getActivity());
        if (view == null) {
            // attachToRoot is false because the fragment's container adds the returned view
            // itself.
            view = inflater.inflate(R.layout.fragment_star1, container, false);

            // iniUI must come first. It creates homeAdapter, starListAdapter and gridAdapter and
            // finds tv_gg, and random(), BannerShowUtils and iniData's callbacks all use them.
            iniUI();
            iniTitleUI();
            convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
            // Built only for its effect on the banner; the instance is not kept.
            new BannerShowUtils(getActivity(), 0, 4, convenientBanner, tv_gg);
            random();
            convenientBanner.setVisibility(View.VISIBLE);
            // Starts the network load last, once both grid adapters exist for its callback to
            // notify.
            iniData();
        }
        return view;
    }

    /***
     * 获取当前的零点时刻（秒）
     */
    public static long getTimesmorning() {
        // Uses the default time zone. At 14:30:15.250 local time the fields are reset to
        // 00:00:00.000 of the same date, and that instant's millis are divided by 1000, giving
        // whole seconds since the epoch.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }

    /**
     * Loads the strip from the embedded JSON and keeps the time stored under currentTimeKey within
     * today. Every branch calls iniJson; the branches differ only in whether the stored time is
     * rewritten.
     */
    public void random() {
        {
            //当前时间
            Date date = new Date(System.currentTimeMillis());
            long currentTimeSeconds = date.getTime() / 1000;
            //获取当前零点时间
            long todayZeroTimeSeconds = getTimesmorning();
            // The next local midnight, one calendar day on, so a 23- or 25-hour day ends at its
            // true end.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.setTimeInMillis(todayZeroTimeSeconds * 1000);
            tomorrow.add(Calendar.DATE, 1);
            long tomorrowZeroTimeSeconds = tomorrow.getTimeInMillis() / 1000;
            // The current time is always within today, so this test always holds.
            if (currentTimeSeconds < tomorrowZeroTimeSeconds) {
                // Time stored by an earlier call, compared with today's and tomorrow's midnight to
                // see whether it lies within today.
                long nowDateTimeKey = SharedPreUtils.getLong("currentTimeKey");
                if (nowDateTimeKey < tomorrowZeroTimeSeconds) {
                    // Stored before today, for example at 20:00 yesterday when today's midnight is
                    // T: load, then overwrite it with now.
                    if (nowDateTimeKey < todayZeroTimeSeconds) {
                        iniJson();
                        SharedPreUtils.putLong("currentTimeKey", currentTimeSeconds);
                    } else {
                        // Stored within today, between today's and tomorrow's midnight: load, but
                        // keep the earlier stored time.
                        iniJson();
                    }
                } else {
                    // Stored at or after tomorrow's midnight, as after the clock was set back:
                    // load, then replace it with now.
                    iniJson();
                    SharedPreUtils.putLong("currentTimeKey", currentTimeSeconds);
                }
            }
        }
    }

    /**
     * Embedded list in the same ModleJordan shape as the network reply: status, msg, and a result
     * holding an aa array of title, description, pictureUrl and videoUrl, plus a flag. Every entry
     * has an empty description and the same picture address. Some videoUrl values carry leading or
     * trailing spaces, and these are passed on without trimming.
     */
    String jsonData = "{\n" +
            "\t\"status\": 1,\n" +
            "\t\"msg\": \"ok\",\n" +
            "\t\"result\": {\n" +
            "\t\t\"aa\": [{\n" +
            "\t\t\t\t\"title\": \" 沈腾小品《喜剧之路》，全程笑料不断，专治各种不开心 \",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \" https://vd4.bdstatic.com/mda-mb6cx7vmcqg5fdu1/sc/cae_h264_nowatermark/1612662645/mda-mb6cx7vmcqg5fdu1.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557152-0-0-31ecc2838d46d895fa564fa8104a4f7b&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3352336830&vid=9781448680708139062&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=3352336830\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"title\": \" 沈腾小品《超能英雄》，华丽变身喜剧钢铁侠，看完笑到脸抽筋 \",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \"https://vd4.bdstatic.com/mda-nd7kb3xjyuk3e6f3/sc/cae_h264_delogo/1649437941134368146/mda-nd7kb3xjyuk3e6f3.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557215-0-0-24ce290052fadb2c39fe5337cea0fc84&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3415140705&vid=10019720685696093965&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=3415140705 \"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"title\": \" 沈腾小品《赏金猎人》：沈腾简直是创意十足，观众掌声都没停过 \",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \"https://vd4.bdstatic.com/mda-ne2jv32pgbn6wq44/sc/cae_h264_delogo/1651589889341563205/mda-ne2jv32pgbn6wq44.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557239-0-0-9f2138a6557b66f3201c1702e3014490&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3439585692&vid=5924155981246217358&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=3439585692 \"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"title\": \" 沈腾小品《人生自古谁无死》，沈腾劫狱闹笑话，穿越时空救艾伦 \",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \" https://vd2.bdstatic.com/mda-jjwreqhu15swd0fk/sc/mda-jjwreqhu15swd0fk.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557264-0-0-e864477a661868b94080d298adac0bdd&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3464142852&vid=10621987559323457199&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=3464142852\"\n" +
            "\t\t\t},\n" +
            "\t\t\t{\n" +
            "\t\t\t\t\"title\": \"沈腾小品《我的路》：揭秘艺考内幕，深受观众喜爱  \",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \" https://vd3.bdstatic.com/mda-mdraw7wwijwyshdu/hd/cae_h264_nowatermark/1619425587/mda-mdraw7wwijwyshdu.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557286-0-0-d4947645d5cbda12d9ea9712c37cafa3&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3486017881&vid=7564601719196078511&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=3486017881\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"title\": \" 沈腾小品《占位子》，携手马丽、艾伦上演夺位大战，笑翻全场 \",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \"https://vd4.bdstatic.com/mda-kh0cy7iijkeveuqf/sc/cae_h264_clips/mda-kh0cy7iijkeveuqf.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557307-0-0-42612eb1e3a8369d1a18133100713d88&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3507545232&vid=9844110063362488955&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=3507545232 \"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"title\": \" 沈腾小品《闹元宵》，麻花小子集体起内讧，笑得观众眼泪直流 \",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \"https://vd2.bdstatic.com/mda-nam2n7j53h4g4mrh/sc/cae_h264_nowatermark_delogo/1642817564905901362/mda-nam2n7j53h4g4mrh.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557332-0-0-6925838840baf89445aeb2a22fd31843&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3532715517&vid=17203729070161027699&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=3532715517 \"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"title\": \" 沈腾小品《投其所好》，搭档马丽、杜晓宇，爆笑演绎职场风波 \",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \"https://vd3.bdstatic.com/mda-nemd58ahuvxig8ti/sc/cae_h264/1653214033042180035/mda-nemd58ahuvxig8ti.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557355-0-0-9f13d13075d43e86903a546a1c040963&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3555726492&vid=11090173185376864431&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=3555726492 \"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"title\": \" 沈腾、艾伦小品《爸爸爸爸爸爸》，爆笑来袭，想不笑都不行 \",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \" https://vd2.bdstatic.com/mda-mie3f8namdvt15bw/sc/cae_h264_nowatermark/1631673718043248212/mda-mie3f8namdvt15bw.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557386-0-0-e41d2ace71d54597f2a9ff284b0b3ffd&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=3585858392&vid=17604423104391585763&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=3585858392\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"title\": \"  精益求精，小品《扶不扶》曾经历无数次改动，每次沈腾都不满意\",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \"https://vd2.bdstatic.com/mda-mewfgps79pp7b0ud/sc/cae_h264_nowatermark/1622458961465162170/mda-mewfgps79pp7b0ud.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557410-0-0-d11fd87f7e5c07eeca701cf27a67b32f&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0009925129&vid=15057633044527434440&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=0009925129 \"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"title\": \" 沈腾小品《感染者》，沈腾、马丽携手上演惊悚爱情大片！ \",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \" https://vd2.bdstatic.com/mda-mgj8ta4x70nz2pir/sc/cae_h264_nowatermark/1626763242089331461/mda-mgj8ta4x70nz2pir.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557438-0-0-3fffe0b4163568cecc58a856a6f80bf1&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0038634326&vid=4832352864754172200&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=0038634326\"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"title\": \" 沈腾搞笑小品《证人》，化身张衡，一本正经的胡说八道太搞笑了 \",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \"https://vd4.bdstatic.com/mda-imbraec2420xvzsv/sc/mda-imbraec2420xvzsv.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557463-0-0-5b31cba0ffca4ffa90400534de7ebcf7&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0062973290&vid=9451708824072605368&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=0062973290 \"\n" +
            "\t\t\t}, {\n" +
            "\t\t\t\t\"title\": \" 沈腾小品《小偷在哪儿》，卓别林式幽默表演，看完想不笑都难 \",\n" +
            "\t\t\t\t\"description\": \"\",\n" +
            "\t\t\t\t\"pictureUrl\": \"https://p0.ssl.img.360kuai.com/t01a5319ed81e9b9caf.jpg?size=640x481\",\n" +
            "\t\t\t\t\"videoUrl\": \" https://vd2.bdstatic.com/mda-nd13fi5h5eyw37wn/sc/cae_h264_delogo/1648870318408365104/mda-nd13fi5h5eyw37wn.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1653557486-0-0-8b485a2f773674d527497fd620f6f2cc&bcevod_channel=searchbox_feed&cd=0&pd=1&pt=3&logid=0086167805&vid=8490967718998911170&abtest=101830_1-102148_1-17451_2-3000225_2-3000232_1&klogid=0086167805\"\n" +
            "\t\t\t}\n" +
            "\t\t],\n" +
            "\t\t\"flag\": 1\n" +
            "\t}\n" +
            "}";
    /**
     * Items for gride2, appended by JsonGride after a successful network load.
     */
    List<ModleJordan.ResultBean.AaBean> grideList = new ArrayList<>();
    /**
     * Items for the horizontal strip; each iniJson call appends three without clearing.
     */
    List<ModleJordan.ResultBean.AaBean> mjordan = new ArrayList<>();

    /**
     * Parses the embedded JSON, shuffles the parsed list in place and appends its first three
     * entries to mjordan, so the strip shows a random three each time the fragment is created. The
     * parsed list must hold at least three entries or aa.get throws; the embedded one holds more.
     */
    private void iniJson() {
        // Parsing anew on each call yields a fresh list, so the shuffle never disturbs items
        // already in mjordan.
        ModleJordan modle = GsonUtil.buildGson().fromJson(jsonData, ModleJordan.class);
        List<ModleJordan.ResultBean.AaBean> aa = modle.getResult().getAa();
        Collections.shuffle(aa);//重新排列顺序
        for (int i = 0; i < 3; i++) {
            mjordan.add(aa.get(i));
        }
        // homeAdapter must already exist, which the call order in onCreateView ensures.
        homeAdapter.notifyDataSetChanged();
    }

    /**
     * Parses the bundled Constant.homegriJson like iniJson, but appends every shuffled entry to
     * grideList rather than three. It is called only from iniData's success path, so gride2 stays
     * empty until the network load succeeds.
     */
    private void JsonGride() {
        ModleJordan modle = GsonUtil.buildGson().fromJson(Constant.homegriJson, ModleJordan.class);
        List<ModleJordan.ResultBean.AaBean> aaBeanList = modle.getResult().getAa();
        Collections.shuffle(aaBeanList);//重新排列顺序
        grideList.addAll(aaBeanList);
    }

    /**
     * Items for gride1, replaced on each successful network load.
     */
    List<ModleJordan.ResultBean.AaBean> mList1 = new ArrayList<>();
    String[] pic = new String[]{"https://gimg2.baidu.com/image_search/src=http%3A%2F%2F5b0988e595225.cdn.sohucs.com%2Fimages%2F20181217%2F405d5e91e4bf4697ae7529014085c655.jpeg&refer=http%3A%2F%2F5b0988e595225.cdn.sohucs.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1621047713&t=75e344f9a75dd0f08cca599166b99ec9", "http://img2.cache.netease.com/cnews/2016/5/30/20160530090655c8d5e.jpg",
            "http://i2.letvimg.com/lc01_isvrs/201505/22/10/25/9c78605e-4b09-42e1-8319-50cb907662be/thumb/2_1440_810.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1571830644539&di=b6ff5378f678011a1942927f9d247c57&imgtype=0&src=http%3A%2F%2Fp3.ifengimg.com%2Fa%2F2016_36%2Fa987445e8dde62f_size49_w650_h432.jpg",
            "http://imgsrc.baidu.com/baike/pic/item/8c511fe900620f73b80e2d94.jpg", "http://p2.so.qhimgs1.com/bdr/_240_/t01b0acb3aa84be8c5e.jpg",
            "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1461901961,562480652&fm=26&gp=0.jpg"
    };
    String[] name = new String[]{"郭德纲相声", "岳云鹏相声", "曹云金相声", "宋小宝小品", "贾玲小品", "沈腾小品", "马丽小品"};

    /**
     * Sets up the toolbar: back button hidden, title and share text shown, share wired to onClick.
     * When either splash flag is set the whole toolbar is hidden, though its children are still
     * configured.
     */
    private void iniTitleUI() {
        if (SplashActivity.istime || SplashActivity.isverson) {
            view.findViewById(R.id.tool_bar).setVisibility(View.GONE);
        }
        tool_bar_title = (TextView) view.findViewById(R.id.tool_bar_title);
        tvshare = (TextView) view.findViewById(R.id.tv_share);
        view.findViewById(R.id.tool_tv_back).setVisibility(View.GONE);
        tool_bar_title.setVisibility(View.VISIBLE);
        tvshare.setVisibility(View.VISIBLE);
        tvshare.setOnClickListener(this);
        tool_bar_title.setText("相声小品精选");
        tvshare.setText("分享");
    }

    /**
     * Fetches the list JSON asynchronously behind a progress dialog, and both callbacks hide that
     * dialog.
     */
    private void iniData() {
        MyProgressDialog.dialogShow(getActivity());
        // The list source follows the same splash flags that hide the toolbar. When either flag is
        // set, the address comes from SplashModle. Otherwise it is the fixed address.
        if (SplashActivity.istime||SplashActivity.isverson) {
            gzhurl=SplashModle.getSplashModle().getGzhurl();
        }else {
            gzhurl="http://media.example/catalog/home.json";
        }
        // Returns at once; the handler's callbacks update mList1, grideList and both adapters when
        // the request completes.
        AsyncHttpClientUtils.getInstance().get(gzhurl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset, as new String(byte[]) does.
                String json = new String(responseBody);
                MyProgressDialog.dialogHide();
                // Cleared before parsing, so a successful load replaces the previous items rather
                // than appending to them.
                mList1.clear();
                List<ModleJordan.ResultBean.AaBean> aa = null;
                try {
                    // A parse exception, or a reply without a result object, throws inside the try
                    // and leaves aa null.
                    aa = GsonUtil.buildGson().fromJson(json, ModleJordan.class).getResult().getAa();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A body that is not the list JSON counts as a failed load.
                if (aa == null) {
                    ToastUtil.toastShow(getActivity(), "加载失败");
                    return;
                }
                mList1.addAll(aa);
                starListAdapter.notifyDataSetChanged();
                // The second grid is filled only after the first, from bundled data, and only on
                // this success path.
                JsonGride();
                gridAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyProgressDialog.dialogHide();
                // getActivity() returns null once the fragment is detached; ToastUtil then shows
                // nothing.
                ToastUtil.toastShow(getActivity(), "加载失败");
            }
        });
    }

    /**
     * Finds the views and builds the three adapters and their click handlers. It must run before
     * anything notifies an adapter or uses tv_gg.
     */
    private void iniUI() {
        img_ad2 = (ImageView) view.findViewById(R.id.img_ad2);
        ll_ad_fullscreen = (LinearLayout) view.findViewById(R.id.ll_ad_fullscreen);
        ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
        View adView = view.findViewById(R.id.adView2);
        View tv_more = view.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        //ad
        ad_layout = view.findViewById(R.id.ad_layout);
        ImageView ad_all_img = (ImageView) view.findViewById(R.id.ad_all_img);
        // The cover image is requested before the visibility checks, so it loads even when it ends
        // up hidden.
        ImageLoader.LoaderNetAD(getActivity(), open.gethome_pic_mr(), ad_all_img);
        // Both settings strings have equals called on them, so they must not be null. Only "open1"
        // shows ad_layout, and inside it the cover image shows only for "yes". Any other homead
        // value hides both adView2 and ad_layout.
        if (open.getHomead().equals("open1")) {
            if (open.gethome_gg_fugai().equals("yes")) {
                ad_all_img.setVisibility(View.VISIBLE);
            } else {
                ad_all_img.setVisibility(View.GONE);
            }
            ad_layout.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
            ad_layout.setVisibility(View.GONE);
        }

        bannerContainer = (ViewGroup) view.findViewById(R.id.bannerContainer);
        RecyclerView recycle = view.findViewById(R.id.recycle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity
                ());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//水平
        recycle.setLayoutManager(layoutManager);
        // Assigned inline, so homeAdapter is the same adapter the strip draws from mjordan.
        recycle.setAdapter(homeAdapter = new ForumAdapter
                (getActivity(), mjordan));
        recycle.addItemDecoration(new SpacesItemDecoration(10));
        homeAdapter.setOnItemClickLitener(new ForumAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Strip taps pass both the title and the URL, under "title" and "web".
                Intent intent = new Intent(getActivity(),
                        NBAWebActivity.class);
                intent.putExtra("title", mjordan.get(position).getTitle());
                intent.putExtra("web", mjordan.get(position).getVideoUrl());
                startActivity(intent);
            }
        });

        tv_gg = view.findViewById(R.id.tv_gg);
        mgride1 = (GridView_ScrollView) view.findViewById(R.id.gride1);
        GridView_ScrollView gride2 = (GridView_ScrollView) view.findViewById(R.id.gride2);
        starListAdapter = new StarListAdapter();
        mgride1.setAdapter(starListAdapter);
        mgride1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A description of "web" opens the item URL in NBAWebActivity. Every other item,
                // including an empty description, opens StarActivity with its URL and title. A
                // null description would throw at equals.
                if (mList1.get(position).getDescription().equals("web")) {
                    Intent intent = new Intent(getActivity(), NBAWebActivity.class);
                    intent.putExtra("web", mList1.get(position).getVideoUrl());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),
                            StarActivity.class);
                    intent.putExtra("url",
                            mList1.get(position).getVideoUrl());
                    intent.putExtra("title",
                            mList1.get(position).getTitle());
                    startActivity(intent);
                }
                // Runs after either branch's startActivity, on every tap in gride1.
                TimeControlUtils.aDLoadFailStartSplashADActivity(getActivity());
            }
        });
        gridAdapter = new GridAdapter();
        gride2.setAdapter(gridAdapter);
        gride2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike strip taps, gride2 taps pass only the URL, with no title extra.
                Intent intent = new Intent(getActivity(),
                        NBAWebActivity.class);
                intent.putExtra("web",
                        grideList.get(position).getVideoUrl());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                share();
                break;
            case R.id.tv_more://更多
                Intent intent2 = new Intent(getActivity(), StarActivity.class);
                // More opens StarActivity with a fixed list address and title, not with mList1's
                // data.
                intent2.putExtra("url", "http://media.example/catalog/shenteng.txt");
                intent2.putExtra("title", "沈腾小品");
                startActivity(intent2);
                break;
        }
    }


    /**
     * ShareCompat builds an ACTION_SEND intent of plain text holding the app's download address
     * and shows it through the system chooser.
     */
    private void share() {
        ShareCompat.IntentBuilder.from(getActivity())
                .setType("text/plain")
                .setText("分享内容来自《相声小品精选》APP下载:" + "https://a.app.qq.com/o/simple.jsp?pkgname=com.app.xsxpjx")
                .startChooser();
    }

    @Override
    public void onStart() {
        // tv_gg is set in iniUI during the first onCreateView, which the fragment lifecycle runs
        // before onStart, so it is not null here.
        tv_gg.requestFocus();
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Paired with MobclickAgent.onPause in onPause, so each resume reported has a matching
        // pause.
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 列表适配器
     */
    private class StarListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A fresh item view is inflated on every call and convertView is not reused, unlike in
            // GridAdapter.
            View view = inflater.inflate(R.layout.layout_basket_item_star, null);
            TextView titleText = (TextView) view.findViewById(R.id.tv_title);
            TextView subtitleText = (TextView) view.findViewById(R.id
                    .tv_subtitle);
            ImageView image = view.findViewById(R.id.image);
            if (titleText.getTypeface() != null) {
                titleText.getTypeface().equals(Typefaces.get(getActivity(),
                        Constants.TextStyle));
            }
            // The typeface from Typefaces.get for Constants.TextStyle is applied to the title on
            // every bind.
            titleText.setTypeface(Typefaces.get(getActivity(), Constants
                    .TextStyle));
            titleText.setText(mList1.get(position).getTitle());
            //实现图片加载
            ImageLoader.LoaderNet(getActivity(), mList1.get(position).getPictureUrl
                    (), image);
            return view;
        }
    }

    /**
     * 网格适配器
     */
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return grideList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Only a new row inflates its layout and looks up its children; a recycled row reuses
            // the lookups saved in its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.star_item2, null);
                holder = new ViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id
                        .list);
                holder.subtitleText = (TextView) convertView.findViewById(R.id
                        .textView7);
                holder.image = convertView.findViewById(R.id.imageView8);
                holder.im_vip = convertView.findViewById(R.id.im_vip);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder.titleText.getTypeface() != null) {
                holder.titleText.getTypeface().equals(Typefaces.get(getActivity
                        (), Constants.TextStyle));
            }
            holder.titleText.setTypeface(Typefaces.get(getActivity(), Constants
                    .TextStyle));
            // Title and image are set on every bind, because a recycled row still shows the values
            // of the item it last held.
            holder.titleText.setText(grideList.get(position).getTitle());
            ImageLoader.LoaderNet(getActivity(), grideList.get(position).getPictureUrl
                    (), holder.image);

            return convertView;
        }

        /**
         * Holds the looked-up child views of one row, so findViewById runs once per row instead of
         * once per bind.
         */
        class ViewHolder {
            private TextView titleText;
            private TextView subtitleText;
            private ImageView image;
            private ImageView im_vip;
        }
    }
}
