/*
 * Checks posting through FaTeiActivity and the post list of MyFatieActivity. withPost logs in a
 * new user through AccountTest and writes one post; send types a title and body, taps 发布 and
 * returns the toast of the reply. MyFatieActivity is built through an ActivityController, so a
 * test can pause and resume it to make it load again. The static FaTeiActivity.fatie flag is
 * cleared after each test so one test's post does not carry over.
 */
package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.xsxpjx.activity.FaTeiActivity;
import com.app.xsxpjx.activity.MyFatieActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** New and edited posts (FaTeiActivity), my posts and swipe-delete (MyFatieActivity). */
public class PostsTest extends AppTest {

    @After
    public void resetPostedFlag() {
        FaTeiActivity.fatie = false;
    }

    /** Types a post into the open editor, taps 发布 and returns the toast of the reply. */
    static String send(Activity editor, String title, String text) {
        AccountTest.type(editor, R.id.et_title, title);
        AccountTest.type(editor, R.id.et_content, text);
        // Cleared so the awaited toast is the reply to this send and not an earlier one.
        ShadowToast.reset();
        editor.findViewById(R.id.btn_send).performClick();
        waitFor("the post reply", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static MainActivity withPost(String title) throws Exception {
        MainActivity main = AccountTest.loggedIn(AccountTest.newUser(), "pw123456");
        main.findViewById(R.id.tv_fatie).performClick();
        // The toolbar title 发帖 marks a new post, unlike 编辑帖子 when an existing one is opened; a
        // successful post finishes the editor.
        Activity editor = follow(nextStarted(main));
        assertEquals("发帖", ((TextView) editor.findViewById(R.id.tool_bar_title)).getText().toString());
        assertEquals("发布成功", send(editor, title, "第一次写的内容"));
        assertTrue(editor.isFinishing());
        return main;
    }

    static ListView myPosts(ActivityController<MyFatieActivity> posts, int count) {
        ListView list = posts.get().findViewById(R.id.list_myCollect);
        // The adapter count must reach exactly count, then a short idle passes before callers read
        // rows through getChildAt.
        waitFor(count + " posts", () -> list.getAdapter().getCount() == count);
        idle(100);
        return list;
    }

    @Test
    public void newPostShowsInMyPostsAndCanBeEdited() throws Exception {
        MainActivity main = withPost("我的新帖");
        main.findViewById(R.id.tv_my_fatie).performClick();
        // Built with a controller rather than follow, so the screen can later be paused and
        // resumed to reload its list.
        ActivityController<MyFatieActivity> posts = Robolectric.buildActivity(MyFatieActivity.class, nextStarted(main)).setup();
        ListView list = myPosts(posts, 1);
        assertTrue(texts(list).contains("我的新帖"));

        ArticlesTest.tap(list, 0);
        Activity editor = follow(nextStarted(posts.get()));
        assertEquals("编辑帖子", ((TextView) editor.findViewById(R.id.tool_bar_title)).getText().toString());
        assertTrue(screenText(editor).contains("第一次写的内容"));
        assertEquals("修改成功", send(editor, "改过的标题", "改过的内容"));
        // After the pause and resume, the edited row shows title and body joined by " | ", and the
        // count stays 1, so editing replaces the post rather than adding one.
        posts.pause().resume();
        waitFor("the edited post", () -> texts(list).contains("改过的标题 | 改过的内容"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void postsShowOnReloadAfterAnEmptyList() throws Exception {
        MainActivity main = AccountTest.loggedIn(AccountTest.newUser(), "pw123456");
        main.findViewById(R.id.tv_my_fatie).performClick();
        ActivityController<MyFatieActivity> posts = Robolectric.buildActivity(MyFatieActivity.class, nextStarted(main)).setup();
        View empty = posts.get().findViewById(R.id.tv_myCollect_neirong);
        // With no posts the empty view shows; after a post and a resume the list is visible and
        // the empty view is GONE.
        waitFor("no posts", () -> empty.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.tv_fatie).performClick();
        assertEquals("发布成功", send(follow(nextStarted(main)), "后来的帖", "内容"));
        posts.pause().resume();
        ListView list = myPosts(posts, 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
    }

    static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each call dispatches one event whose downTime and eventTime are both now, and then
        // recycles it.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void leftSwipeOpensTheDeleteMenuAndDeletes() throws Exception {
        MainActivity main = withPost("要删的帖");
        main.findViewById(R.id.tv_my_fatie).performClick();
        ActivityController<MyFatieActivity> posts = Robolectric.buildActivity(MyFatieActivity.class, nextStarted(main)).setup();
        ListView list = myPosts(posts, 1);
        // The delete menu is taken to be the row's last child, hidden until a swipe.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        View menu = row.getChildAt(row.getChildCount() - 1);
        assertEquals(View.GONE, menu.getVisibility());
        float y = row.getTop() + row.getHeight() / 2f;
        // A left swipe at the row's mid-height, from 90% through 50% to 20% of the list width,
        // opens the menu.
        touch(list, MotionEvent.ACTION_DOWN, list.getWidth() * 0.9f, y);
        touch(list, MotionEvent.ACTION_MOVE, list.getWidth() * 0.5f, y);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() * 0.2f, y);
        assertEquals(View.VISIBLE, menu.getVisibility());

        ShadowToast.reset();
        ((ViewGroup) menu).getChildAt(0).performClick();
        // Tapping the menu's first child empties the adapter at once; the server's reply toast
        // comes later.
        assertEquals(0, list.getAdapter().getCount());
        waitFor("the delete reply", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server no longer has it: a new visit shows 暂无帖子.
        MyFatieActivity again = start(MyFatieActivity.class, posts.getIntent());
        // A fresh MyFatieActivity with the same intent loads from the server again and shows the
        // empty view.
        waitFor("no posts", () -> again.findViewById(R.id.tv_myCollect_neirong).getVisibility() == View.VISIBLE);
    }

    @Test
    public void postRefusedByTheServerShowsWhyAndStays() throws Exception {
        MainActivity main = launch();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("e");
        idle(100);
        main.findViewById(R.id.tv_fatie).performClick();
        Activity editor = follow(nextStarted(main));
        // Logged out, the editor shows the refusal text, stays open and leaves fatie false.
        assertEquals("请先登录", send(editor, "没登录的帖", "内容"));
        assertFalse(editor.isFinishing());
        assertFalse(FaTeiActivity.fatie);

        // 我的帖子 while logged out lists nobody's posts.
        main.findViewById(R.id.tv_my_fatie).performClick();
        MyFatieActivity posts = follow(nextStarted(main));
        waitFor("no posts", () -> posts.findViewById(R.id.tv_myCollect_neirong).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) posts.findViewById(R.id.list_myCollect)).getAdapter().getCount());
    }
}
