/*
 * Opens the personal tab of MainActivity and follows the screens it links to: a grid of mini games
 * whose first entry loads a web page, and two text screens. personalTab selects tag e and idles
 * briefly before its views are clicked.
 */
package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentTabHost;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

/** The mini games and the two texts, opened from the 个人 tab (tag "e"). */
public class MoreScreensTest extends AppTest {

    static MainActivity personalTab() throws Exception {
        MainActivity main = launch();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("e");
        idle(100);
        return main;
    }

    @Test
    public void miniGameOpensInTheWebPage() throws Exception {
        MainActivity main = personalTab();
        main.findViewById(R.id.tv_game).performClick();
        Activity games = follow(nextStarted(main));
        GridView grid = games.findViewById(R.id.gride);
        // The grid must hold four games; entry 0 must load the given game URL and show its name on
        // screen.
        assertEquals(4, grid.getAdapter().getCount());
        ArticlesTest.tap(grid, 0);
        Activity web = follow(nextStarted(games));
        assertEquals("http://app.dict.baidu.com/dictapp/game/game5", ArticlesTest.loadedUrl(web));
        assertTrue(screenText(web).contains("成语消消乐"));
    }

    @Test
    public void privacyPolicyAndDisclaimerShowTheirTexts() throws Exception {
        MainActivity main = personalTab();
        main.findViewById(R.id.tv_yinsi).performClick();
        String policy = ((TextView) follow(nextStarted(main)).findViewById(R.id.zwxx)).getText().toString();
        main.findViewById(R.id.tv_mzsm).performClick();
        String disclaimer = ((TextView) follow(nextStarted(main)).findViewById(R.id.zwxx)).getText().toString();
        // Each text must begin with its own heading and be longer than 100 characters.
        assertTrue(policy, policy.startsWith("隐私政策") && policy.length() > 100);
        assertTrue(disclaimer, disclaimer.startsWith("免责声明") && disclaimer.length() > 100);
    }
}
