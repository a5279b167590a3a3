/*
 * Starts the app logged out and clicks six buttons. Each one must show the login-required dialog,
 * whose positive button starts LoginActivity. The intent left by the last button is followed into
 * LoginActivity to log in a verified user. Its result is handed back to the home, after which each
 * button opens its own screen. The second test logs in an unverified user and checks that
 * publishing leads to a verification dialog and to AuthenticationActivity.
 */
package com.pribedor.car.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.activity.BatchReleaseActivity;
import com.pribedor.car.activity.CarSourceClassificationActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.LogisticsMakeOrderActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.MessageCenterActivity;
import com.pribedor.car.activity.PublishSelectBrandActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The home buttons that need a user send one who is not logged in to LoginActivity; after
 * logging in there (a verified user) each opens its own screen; an unverified user is sent to verification.
 */
public class HomeLoginButtonsTest extends AppTestBase {

    /**
     * home_service must stay last: its login intent is the only one left queued, and it is the one
     * followed into LoginActivity.
     */
    private static final int[] BUTTONS = {R.id.home_publish, R.id.home_find, R.id.home_batch_release,
            R.id.rl_home_news, R.id.home_navigation, R.id.home_service};

    @Test
    public void buttonsNeedLoginThenOpenTheirScreens() {
        MainActivity home = startApp();
        for (int button : BUTTONS) {
            click(home, button);
            // answer clicks the dialog's positive button and returns the message it showed.
            assertEquals("请先登录,登录之后可以使用此功能", answer(DialogInterface.BUTTON_POSITIVE));
            // peek leaves the intent on the queue, unlike getNextStartedActivity.
            assertEquals(LoginActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
            // The intents of the first five buttons are taken off, so each pass checks its own
            // intent and only the home_service one remains for the login step.
            if (button != R.id.home_service) {
                shadowOf(home).getNextStartedActivity();
            }
        }

        // 在登录页登录 (已实名认证的用户), 回到首页
        Intent loginIntent = shadowOf(home).peekNextStartedActivity();
        LoginActivity login = follow(home, LoginActivity.class);
        type(login, R.id.login_et_phone, "13800000001");
        type(login, R.id.login_et_pwd, "123456");
        click(login, R.id.login_bt);
        // The login screen sets result code 1003 after the login button is clicked, and the home
        // is then fed that same code.
        assertEquals(1003, shadowOf(login).getResultCode());
        // Robolectric does not deliver activity results on its own, so the result is passed to the
        // home by hand.
        shadowOf(home).receiveResult(loginIntent, 1003, null);
        idle();
        // The new-messages mark becoming visible shows that the home reacted to the login result.
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_new_messages).getVisibility());

        // Publish and find open the same screen and are told apart only by the from extra.
        assertEquals("from_source", opened(home, R.id.home_publish, PublishSelectBrandActivity.class).getStringExtra("from"));
        assertEquals("from_find", opened(home, R.id.home_find, PublishSelectBrandActivity.class).getStringExtra("from"));
        opened(home, R.id.home_batch_release, BatchReleaseActivity.class);
        opened(home, R.id.rl_home_news, MessageCenterActivity.class);
        opened(home, R.id.home_navigation, LogisticsMakeOrderActivity.class);
        // home_service opens the classification screen with from set to from_home_chart.
        assertEquals("from_home_chart", opened(home, R.id.home_service, CarSourceClassificationActivity.class).getStringExtra("from"));
    }

    @Test
    public void unverifiedUserIsSentToVerification() {
        MainActivity home = startApp();
        click(home, R.id.home_publish);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent loginIntent = shadowOf(home).peekNextStartedActivity();
        LoginActivity login = follow(home, LoginActivity.class);
        type(login, R.id.login_et_phone, "13800000002");
        type(login, R.id.login_et_pwd, "654321");
        click(login, R.id.login_bt);
        // Here the login's own result code is not asserted; 1003 is passed straight to the home.
        shadowOf(home).receiveResult(loginIntent, 1003, null);
        idle();

        click(home, R.id.home_publish);
        assertEquals("您当前未认证,请认证之后继续操作", answer(DialogInterface.BUTTON_POSITIVE));
        Intent verify = shadowOf(home).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), verify.getComponent().getClassName());
        // The verification screen receives personalStatus "0".
        assertEquals("0", verify.getStringExtra("personalStatus"));
    }

    /** 点对话框的按钮, 返回对话框的内容 */
    private String answer(int which) {
        // The message is read before the click, since clicking a dialog button may dismiss it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(which).performClick();
        // idle runs the click's effects before the caller looks for started activities.
        idle();
        return message;
    }

    /**
     * Returns the intent so the caller can also check its extras.
     */
    private Intent opened(MainActivity home, int button, Class<?> screen) {
        click(home, button);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
