/*
 * Each test logs in user 1001 and opens 个人信息 through myData. Subpages are fragments added on
 * PersonActivity and found by tag; shown reads one text page and closes it with its back button.
 * The avatar test writes a small blue JPEG, hands it back as the album's pick result, and checks
 * that the uploaded file in the store is still blue at its centre. The other tests check the saved
 * referee phone, the password change by code, and the state left after logging out.
 */
package com.pribedor.car.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.utils.CarSharedPreferences;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My data (个人信息): the avatar picked from the album is uploaded and stored; about, the register agreement and
 * the buy agreement show their stored texts; the referee's phone is saved, a malformed one refused by the app;
 * the password changed with a code; logging out clears the user, and 我的 shows it.
 */
public class MyDataTest extends PersonScreens {

    /**
     * Set by myData, so tests that go back to the main page, such as log-out, can reach it.
     */
    private MainActivity main;

    /** 我的 -> 个人信息 */
    private PersonActivity myData() {
        loggedIn("1001", "13800000001");
        main = startApp();
        return open(main, R.id.person_info);
    }

    @Test
    public void avatarFromTheAlbumIsStored() throws Exception {
        PersonActivity person = myData();
        click(person, R.id.rl_detail_urses_avatars);
        // 相册: 权限已给, 选一张图, 相册把它的文件交回 (经页面交给 fragment)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The car_phone button of the popup leads to an ACTION_PICK request, which the next lines
        // answer.
        popup.getContentView().findViewById(R.id.car_phone).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(person).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(person).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(Color.BLUE))));
        idle();

        String url = server.store().find("user", "u_id", "1001").getString("u_headimg");
        // The stored url starts with {base}upload/, and the rest is the file's name in the store,
        // which is used to read its bytes back.
        assertTrue(url, url.startsWith("{base}upload/"));
        BufferedImage stored = ImageIO.read(new ByteArrayInputStream(server.store().file(url.substring("{base}upload/".length()))));
        Color c = new Color(stored.getRGB(stored.getWidth() / 2, stored.getHeight() / 2));
        // JPEG is lossy, so the check allows a range, blue above 200 and red and green below 60,
        // instead of exact values.
        assertTrue(c.toString(), c.getBlue() > 200 && c.getRed() < 60 && c.getGreen() < 60);
    }

    @Test
    public void aboutAndAgreementsShowTheirTexts() {
        PersonActivity person = myData();
        click(person, R.id.urse_about);
        // Each page's text must equal the first row of its table: content of about and
        // reg_agreement, and the buyagreement column of service. shown closes each page, so the
        // next click lands on my data.
        assertEquals(server.store().rows("about").get(0).getString("content"), shown(person, "PersonAboutFragment"));
        click(person, R.id.fragment_registered);
        assertEquals(server.store().rows("reg_agreement").get(0).getString("content"), shown(person, "PersonRegisterProtocolFragment"));
        click(person, R.id.fragment_buy);
        assertEquals(server.store().rows("service").get(0).getString("buyagreement"), shown(person, "PersonBuyProtocolFragment"));
    }

    @Test
    public void refereePhoneIsSavedAndAMalformedOneRefused() {
        PersonActivity person = myData();
        click(person, R.id.publish_suggest_phone);
        View page = person.getSupportFragmentManager().findFragmentByTag("PersonSuggestPhoneFragment").getView();
        JSONObject user = server.store().find("user", "u_id", "1001");

        // A 7-digit number is refused by the app, and the user row still has no referee phone.
        type(page, "1380000");
        page.findViewById(R.id.suggest_phone_bt).performClick();
        idle();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(user.getString("u_referee_phone"));

        type(page, "13900000009");
        page.findViewById(R.id.suggest_phone_bt).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The row fetched before typing is read again, so the save is seen on that same store
        // object.
        assertEquals("13900000009", user.getString("u_referee_phone"));

        // 再打开: 已有邀请人, 不能再改
        click(person, R.id.publish_suggest_phone);
        page = person.getSupportFragmentManager().findFragmentByTag("PersonSuggestPhoneFragment").getView();
        assertEquals("13900000009", text(page, R.id.suggest_phone));
        // Reopening shows the saved phone in a field that is disabled.
        assertFalse(page.findViewById(R.id.suggest_phone).isEnabled());
    }

    @Test
    public void logOutClearsTheUser() {
        PersonActivity person = myData();
        click(person, R.id.urse_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After confirming log-out, both stored keys read back as empty strings.
        assertEquals("", CarSharedPreferences.getValue("u_id"));
        assertEquals("", CarSharedPreferences.getValue("phone"));
        // The page finishes with result code 1004. Back on main, 我的 shows 未登录 and an empty
        // balance.
        assertEquals(1004, shadowOf(person).getResultCode());
        returnTo(main, person);
        assertEquals("未登录", text(main, R.id.person_name));
        assertEquals("", text(main, R.id.person_ac_balance));
    }

    @Test
    public void passwordIsChangedWithACode() {
        PersonActivity person = myData();
        click(person, R.id.publish_modify_pwd);
        type(person, R.id.login_retrieve_phone, "13800000001");
        click(person, R.id.login_retrieve_getcode);
        // The code is read from the store for this phone after getcode has asked for it.
        type(person, R.id.login_retrieve_code, server.store().code("13800000001"));
        click(person, R.id.login_retrieve_bt);
        type(person, R.id.login_reset_et_pwd, "n3wpass");
        type(person, R.id.login_reset_agin_et_pwd, "n3wpass");
        click(person, R.id.login_reset_bt);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("n3wpass", server.store().find("user", "u_id", "1001").getString("passwd"));
        // After the reset, the fragment in frg is visible again with one back stack entry.
        assertTrue(person.getSupportFragmentManager().findFragmentById(R.id.frg).isVisible());
        assertEquals(1, person.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** the text of a page added over my data, which its 返回 then closes */
    private String shown(PersonActivity person, String tag) {
        // The page is found by tag, its registered_content text kept, and then it is closed with
        // login_back and the queue run before returning.
        View page = person.getSupportFragmentManager().findFragmentByTag(tag).getView();
        String shown = text(page, R.id.registered_content);
        page.findViewById(R.id.login_back).performClick();
        idle();
        return shown;
    }

    /**
     * Writes a phone into the suggest_phone field of the referee page.
     */
    private void type(View page, String phone) {
        ((android.widget.EditText) page.findViewById(R.id.suggest_phone)).setText(phone);
    }

    /** a small jpg as a photo on the phone */
    private File photo(Color color) throws Exception {
        // A 40 by 30 image filled with one colour is written as avatar.jpg in the cache dir; each
        // call overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 40, 30);
        g.dispose();
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
