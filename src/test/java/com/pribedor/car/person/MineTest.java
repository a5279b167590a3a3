/*
 * Marks user 1001 as a member in the store, then from the 我的 tab confirms the login dialog, logs
 * in and returns, checking the name and deposit balance shown. After that, my sources is opened
 * and refreshed twice in a row, and the second refresh is refused. The messages row opens the
 * message center.
 */
package com.pribedor.car.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.MessageCenterActivity;
import com.pribedor.car.activity.PersonActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The 我的 tab sends a user who is not logged in to log in, then shows them (name, balance) and keeps whether
 * they are a member, which my sources' refresh reads; its rows open their pages.
 */
public class MineTest extends AppTestBase {

    @Test
    public void loggingInFromMineShowsTheUser() {
        // Membership is set in the store before logging in, so the user the app loads is a member,
        // to whom the hourly refresh limit applies.
        server.store().find("user", "u_id", "1001").put("is_member", "1");
        MainActivity main = startApp();
        click(main, R.id.main_tab_person);
        assertEquals("未登录", text(main, R.id.person_name));

        click(main, R.id.person_sources);
        // Confirming the dialog that appears for a user who is not logged in leads to
        // LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.login_et_phone, "13800000001");
        type(login, R.id.login_et_pwd, "123456");
        click(login, R.id.login_bt);
        returnTo(main, login);
        assertEquals("张伟", text(main, R.id.person_name));
        assertEquals("保证金余额: 5000.00元", text(main, R.id.person_ac_balance));

        // 我的车源: 会员一小时内不能重复更新
        click(main, R.id.person_sources);
        PersonActivity sources = follow(main, PersonActivity.class);
        // idleFor(2) lets the sources page finish loading. The first title_manager click
        // refreshes, and the second, within the hour, is refused with a dialog.
        idleFor(2);
        click(sources, R.id.title_manager);
        click(sources, R.id.title_manager);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("对不起\n您在一个小时之内不能重复更新", shadowOf(refused).getMessage().toString());

        click(main, R.id.person_messages);
        follow(main, MessageCenterActivity.class);
    }
}
