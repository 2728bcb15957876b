/*
 * Each test drives the real screens and waits for the asynchronous replies with AppTest's waitFor.
 * The helpers build on each other: type fills a field, submitRegistration submits the form and
 * returns its toast, newUser registers a fresh account, and loggedIn logs it in from the main
 * screen. For the avatar, choose opens the pop-up, pick answers the gallery and runCrop plays the
 * crop screen's round trip. State carries across steps through UserInfo's stored preferences, the
 * latest toast and MyUtils' click timestamp.
 */
package com.app.xsxpjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.xsxpjx.activity.PeopleDataActivity;
import com.app.xsxpjx.activity.RegisterActivity;
import com.brimedor.utils.MyUtils;
import com.brimedor.utils.RegexValidateUtil;
import com.brimedor.utils.UserInfo;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** Log in, register, the profile and its avatar; their checks and error paths. */
public class AccountTest extends AppTest {

    /**
     * Runs after every test: MyUtils keeps the time in a static field that outlives a test, so a
     * click early in the next test could otherwise be dropped as a double click.
     */
    @After
    public void forgetLastClick() {
        // PeopleDataActivity's submit ignores a second click within 800 ms of the last one.
        ReflectionHelpers.setStaticField(MyUtils.class, "lastClickTime", 0L);
    }

    /**
     * setText replaces the whole field, so text left from an earlier submit never mixes in.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills RegisterActivity's form and taps 注册; returns the toast once the reply is shown. */
    static String submitRegistration(RegisterActivity reg, String name, String pw, String again, String phone) {
        type(reg, R.id.et_forget_account, name);
        type(reg, R.id.et_forget_pwd_new_pwd, pw);
        type(reg, R.id.et_forget_pwd_confirm_pwd, again);
        type(reg, R.id.et_forget_phone, phone);
        // Clearing the toast first makes the wait below end on this submit's toast, not on one
        // left from an earlier call.
        ShadowToast.reset();
        reg.findViewById(R.id.btn_forget_pwd_confirm).performClick();
        // The form's local refusals and the server's answer both end in a toast, so this one wait
        // covers both.
        waitFor("the registration reply", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Registers a new user through RegisterActivity and returns its name (password pw123456). */
    static String newUser() {
        // The nanosecond clock modulo 10^9 keeps at most nine digits, e.g. 123456789 gives
        // "u123456789", so repeated runs are unlikely to reuse a name.
        String name = "u" + System.nanoTime() % 1000000000L;
        RegisterActivity reg = start(RegisterActivity.class, new Intent());
        assertEquals("注册成功", submitRegistration(reg, name, "pw123456", "pw123456", "13812345678"));
        return name;
    }

    /** Launches the app and logs in on the 个人 tab (tag "e"). */
    static MainActivity loggedIn(String name, String pw) throws Exception {
        MainActivity main = launch();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("e");
        // Gives the tab switch time to show the login form before its fields are looked up.
        idle(100);
        type(main, R.id.et_account, name);
        type(main, R.id.et_password, pw);
        ShadowToast.reset();
        main.findViewById(R.id.btn_login).performClick();
        // A successful login stores a non-empty rnd and a failed one shows a toast; either ends
        // the wait, and callers check which one happened.
        waitFor("the login reply", () -> !UserInfo.getUserInfo().getRnd().isEmpty()
                || ShadowToast.getTextOfLatestToast() != null);
        return main;
    }

    @Test
    public void registerThenLogIn() throws Exception {
        MainActivity main = launch();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("e");
        idle(100);
        main.findViewById(R.id.tv_register).performClick();
        // The register link starts RegisterActivity from main, and the result is used as that
        // running screen.
        RegisterActivity reg = follow(nextStarted(main));
        String name = "r" + System.nanoTime() % 1000000000L;
        assertEquals("注册成功", submitRegistration(reg, name, "pw123456", "pw123456", "13912345678"));
        // A successful registration closes the form, leaving main's login fields for the steps
        // below.
        assertTrue(reg.isFinishing());

        type(main, R.id.et_account, name);
        type(main, R.id.et_password, "pw123456");
        main.findViewById(R.id.btn_login).performClick();
        TextView shownName = main.findViewById(R.id.tv_name);
        // The name arrives with the login reply, so the check waits for it rather than reading it
        // at once.
        waitFor("the user's name", () -> name.equals(shownName.getText().toString()));
        assertEquals(View.GONE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals("13912345678", UserInfo.getUserInfo().getPhone());
        assertFalse(UserInfo.getUserInfo().getUserid().isEmpty());
    }

    @Test
    public void registerRefusesBadFieldsBeforeSending() {
        RegisterActivity reg = start(RegisterActivity.class, new Intent());
        // A name of only a space is refused like an empty one.
        assertEquals("请输入您的用户昵称！", submitRegistration(reg, " ", "pw123456", "pw123456", "13812345678"));
        assertEquals("请输入正确的密码！", submitRegistration(reg, "x1", "", "", "13812345678"));
        // pw12!x has six characters, but '!' is outside [A-Za-z0-9_], so checkPassWork fails.
        assertEquals("请输入正确的密码！", submitRegistration(reg, "x1", "pw12!x", "pw12!x", "13812345678"));
        assertEquals("密码输入不一致！！！", submitRegistration(reg, "x1", "pw123456", "pw123457", "13812345678"));
        // The second digit 2 is outside the allowed range 3-9.
        assertEquals("请输入正确的手机号码！", submitRegistration(reg, "x1", "pw123456", "pw123456", "12812345678"));
        // No refusal closes the screen.
        assertFalse(reg.isFinishing());

        // abc_12 is at the six-character minimum and abcdefgh12345678 at the sixteen-character
        // maximum; one character fewer or more fails.
        assertTrue(RegexValidateUtil.checkPassWork("abc_12"));
        assertTrue(RegexValidateUtil.checkPassWork("abcdefgh12345678"));
        assertFalse(RegexValidateUtil.checkPassWork("abc12"));
        assertFalse(RegexValidateUtil.checkPassWork("abcdefgh123456789"));
        // Chinese characters are not in the ASCII character class.
        assertFalse(RegexValidateUtil.checkPassWork("密码123456"));
        assertTrue(RegexValidateUtil.checkMobileNumber("19912345678"));
        // Ten or twelve digits fail because exactly eleven are required.
        assertFalse(RegexValidateUtil.checkMobileNumber("1381234567"));
        assertFalse(RegexValidateUtil.checkMobileNumber("138123456789"));
        assertFalse(RegexValidateUtil.checkMobileNumber("1381234567a"));
    }

    @Test
    public void badLoginAndTakenNameShowTheServersReason() throws Exception {
        // The account demo is expected to exist, so both a wrong password and registering the same
        // name return the server's own message.
        MainActivity main = loggedIn("demo", "wrong-password");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        // A failed login leaves the stored user empty.
        assertEquals("", UserInfo.getUserInfo().getUsername());

        RegisterActivity reg = start(RegisterActivity.class, new Intent());
        assertEquals("此用户名已被注册", submitRegistration(reg, "demo", "pw123456", "pw123456", "13812345678"));
        assertFalse(reg.isFinishing());
    }

    /** Taps the avatar, then the button of the pop-up; returns what that started. */
    static ShadowActivity.IntentForResult choose(PeopleDataActivity people, int button) {
        // The avatar tap opens a popup window, and the button is looked up in the latest popup's
        // content view.
        people.findViewById(R.id.iv_fragment_mine_head).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(button).performClick();
        // The returned request is the camera or gallery launch, depending on the button.
        return shadowOf(people).getNextStartedActivityForResult();
    }

    /** Taps the avatar, then 相册, and answers the gallery with the picture. */
    static void pick(PeopleDataActivity people, Uri picture) {
        ShadowActivity.IntentForResult pick = choose(people, R.id.tv_pop_upload_picture_album);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // This feeds the activity's result handler as if the gallery had returned the given uri.
        shadowOf(people).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    /** Runs the crop screen that the activity started and hands its result back. */
    static int runCrop(Activity from) {
        // The crop screen is started with the same intent, and its result code and data are handed
        // back to the caller, which completes the round trip.
        ShadowActivity.IntentForResult crop = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Activity ucrop = start(UCropActivity.class, crop.intent);
        shadowOf(from).receiveResult(crop.intent, shadowOf(ucrop).getResultCode(), shadowOf(ucrop).getResultIntent());
        // RESULT_OK or UCrop.RESULT_ERROR tells the caller which path ran.
        return shadowOf(ucrop).getResultCode();
    }

    @Test
    public void profileSavesTheNameAndTheCroppedAvatar() throws Exception {
        MainActivity main = loggedIn(newUser(), "pw123456");
        main.findViewById(R.id.tv_people_data).performClick();
        PeopleDataActivity people = follow(nextStarted(main));
        assertEquals("13812345678", ((EditText) people.findViewById(R.id.et_forget_data_phone)).getText().toString());

        // 拍照: the camera writes its photo to the content uri it is handed.
        ShadowActivity.IntentForResult camera = choose(people, R.id.tv_pop_upload_picture_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Without the write grant, the camera app could not write into the app's content uri.
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        // A 200x120 PNG is written to the uri, as a camera would write its photo there.
        try (OutputStream out = people.getContentResolver().openOutputStream(photo)) {
            ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // The camera returns no data intent, because the photo is already at EXTRA_OUTPUT.
        shadowOf(people).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, runCrop(people));
        // The crop of the 200x120 photo is saved as photo.png in the cache at 100x100.
        BufferedImage cropped = ImageIO.read(new File(people.getCacheDir(), "photo.png"));
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());

        type(people, R.id.et_forget_data_name, "张三");
        people.findViewById(R.id.btn_Submit).performClick();
        // The screen closes only after the save reply, so this waits for the server.
        waitFor("the saved profile", people::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        UserInfo user = UserInfo.getUserInfo();
        assertEquals("张三", user.getTruename());
        // The stored userpic is a path relative to the site base, which is joined on the next line
        // to fetch the uploaded avatar.
        assertTrue(user.getUserpic(), user.getUserpic().startsWith("/d/file/userpic/"));
        BufferedImage avatar = ImageIO.read(new URL("http://cms.example" + user.getUserpic()));
        assertEquals(100, avatar.getWidth());
    }

    @Test
    public void failedCropSendsNoAvatar() throws Exception {
        MainActivity main = loggedIn(newUser(), "pw123456");
        main.findViewById(R.id.tv_people_data).performClick();
        PeopleDataActivity people = follow(nextStarted(main));
        // The picked picture can't be read: UCrop answers RESULT_ERROR and the save sends text only.
        pick(people, Uri.fromFile(new File(people.getCacheDir(), "gone.png")));
        assertEquals(UCrop.RESULT_ERROR, runCrop(people));
        people.findViewById(R.id.btn_Submit).performClick();
        waitFor("the saved profile", people::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // With no cropped image sent, userpic stays empty.
        assertEquals("", UserInfo.getUserInfo().getUserpic());
    }
}
