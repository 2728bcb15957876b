/*
 * Checks how SplashActivity picks its next screen from the app's UMENG_CHANNEL meta-data and the
 * SzBean switch it receives. Also checks how Clients.loadData and MainAdapter fill and mark
 * lottery games. channel() rewrites that meta-data in Robolectric's mutable package info. That
 * change lasts beyond the test, so manifestChannel puts "Other" back after each one.
 * Clients.isopen is probed with SzBean arrays built by sz().
 */
package com.app.xsxpjx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.xsxpjx.kaiguan.Clients;
import com.app.xsxpjx.kaiguan.MainAdapter;
import com.app.xsxpjx.kaiguan.MainBean;
import com.brimedor.utils.ParamsKey;
import com.torvatec.base.WebActivity;
import com.torvatec.beans.SzBean;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The channel switch (Clients.loadSZ) and the lottery results (Clients.loadData). */
public class ChannelSwitchTest extends AppTest {
    /**
     * Order matters: index i stands for channel id i + 2, so the first name is id 2 and "Other" is
     * id 10.
     */
    private static final String[] CHANNELS =
            {"XiaoMi", "HuaWei", "Vivo", "360", "BaiDu", "WanDouJia", "SouGou", "MeiZu", "Other"};

    private static void channel(String name) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Edits the PackageInfo that the app itself reads. A null name stores a null value under
        // the key.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).applicationInfo.metaData.putString("UMENG_CHANNEL", name);
    }

    /** The parsed manifest may be shared by later tests: give the manifest's channel back. */
    @After
    public void manifestChannel() {
        channel("Other");
    }

    private static SzBean sz(int... arr) {
        SzBean bean = new SzBean();
        bean.arr = arr;
        return bean;
    }

    @Test
    public void switchedOffChannelOpensTheAppWithTheSwitch() throws Exception {
        // The manifest's channel "Other" (10) is not in the stand-in's arr [2,3].
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SzBean bean = (SzBean) next.getSerializableExtra("SzBean");
        // The arr comes from ContentServer's switch reply and reaches MainActivity as the "SzBean"
        // extra.
        assertArrayEquals(new int[]{2, 3}, bean.arr);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void switchedOnChannelOpensTheSwitchPage() throws Exception {
        // The first CHANNELS name is id 2, which is inside arr [2,3], so the splash opens
        // WebActivity with the page address and title as extras.
        channel("XiaoMi");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://media.example/page/1.html", next.getStringExtra(ParamsKey.EXTRA_VALUE1));
        assertEquals("欢迎使用", next.getStringExtra(ParamsKey.EXTRA_VALUE2));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void eachChannelIsOpenOnlyForItsOwnId() {
        Context a = RuntimeEnvironment.getApplication();
        for (int i = 0; i < CHANNELS.length; i++) {
            channel(CHANNELS[i]);
            int id = i + 2;
            // The channel's id sits between other ids, so its place in arr does not matter to the
            // check.
            assertTrue(CHANNELS[i], Clients.isopen(a, sz(9, id, 4)));
            // others holds the remaining eight ids of 2..10. For i = 0 (id 2) it is 3..10, so true
            // here would mean the channel matched a wrong id.
            int[] others = new int[CHANNELS.length - 1];
            for (int j = 2, k = 0; j <= 10; j++) {
                if (j != id) others[k++] = j;
            }
            assertFalse(CHANNELS[i], Clients.isopen(a, sz(others)));
        }
        // A null arr, an unknown channel name and no channel at all are each closed, even when arr
        // lists every id.
        assertFalse("no arr", Clients.isopen(a, sz((int[]) null)));
        channel("Google");
        assertFalse("unknown channel", Clients.isopen(a, sz(2, 3, 4, 5, 6, 7, 8, 9, 10)));
        channel(null);
        assertFalse("no channel", Clients.isopen(a, sz(2, 3, 4, 5, 6, 7, 8, 9, 10)));
    }

    private static MainBean game(String title, String code) {
        MainBean bean = new MainBean();
        bean.title = title;
        bean.code = code;
        return bean;
    }

    @Test
    public void lotteryResultsFillTheirGameAndATapMovesTheMark() {
        // A bare AppCompatActivity hosts the RecyclerView, so MainAdapter is tested without
        // MainActivity; the listener records the tapped position.
        AppCompatActivity a = start(AppCompatActivity.class, new Intent());
        MainBean ssq = game("双色球", "ssq");
        int[] tapped = {-1};
        MainAdapter adapter = new MainAdapter(a, Arrays.asList(ssq, game("大乐透", "dlt")), (v, pos) -> tapped[0] = pos);
        RecyclerView rows = new RecyclerView(a);
        rows.setLayoutManager(new LinearLayoutManager(a));
        rows.setAdapter(adapter);
        a.setContentView(rows);

        // loadData fills ssq.data from ContentServer in the background; the first draw's expect
        // and opencode are then checked verbatim.
        Clients.loadData(a, ssq, adapter);
        waitFor("the 双色球 draws", () -> ssq.data.size() == 3);
        assertEquals("2024003", ssq.data.get(0).expect);
        assertEquals("03,08,15,21,27,30+09", ssq.data.get(0).opencode);
        // Each row shows two texts, the title's first character and the full title, so two rows
        // give four entries.
        assertEquals("双 | 双色球 | 大 | 大乐透 | ", texts(rows));

        // Tapping row 1 passes position 1 to the listener and moves the mark: the tapped row's
        // R.id.tv turns white and the other turns red.
        rows.getChildAt(1).performClick();
        idle(100);
        assertEquals(1, tapped[0]);
        assertEquals(Color.WHITE, ((TextView) rows.getChildAt(1).findViewById(R.id.tv)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) rows.getChildAt(0).findViewById(R.id.tv)).getCurrentTextColor());
    }
}
