/*
 * Checks log-in against the user data in the server store. A wrong password leaves LoginActivity
 * open with nothing saved, while the right one finishes it with result code 1003 and saves the
 * session both in CarSharedPreferences and in CarGlobalParams. A second test covers the screen's
 * own empty-field check and the registration offer made for an unregistered phone.
 */
package com.pribedor.car.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.fragment.login.LoginRegistFragment;
import com.pribedor.car.utils.CarSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Log in with phone and password from home's button that needs a user.
 */
public class LoginTest extends LoginScreens {

    @Test
    public void wrongPasswordStaysRightOneSavesTheUser() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);

        type(login, R.id.login_et_phone, "13800000002");
        type(login, R.id.login_et_pwd, "123456");
        click(login, R.id.login_bt);
        // The stored password for 13800000002 is 654321, the one used below, so 123456 is refused.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // An empty u_id in preferences is how the test tells that the failed attempt saved
        // nothing.
        assertEquals("", CarSharedPreferences.getValue("u_id"));

        type(login, R.id.login_et_pwd, "654321");
        click(login, R.id.login_bt);
        assertTrue(login.isFinishing());
        assertEquals(1003, shadowOf(login).getResultCode());
        // The session code is read from the store, not written here, so the assertions hold
        // whatever code the store hands out.
        String sucode = server.store().find("user", "u_tel", "13800000002").getString("sucode");
        assertEquals("1002", CarSharedPreferences.getValue("u_id"));
        assertEquals("13800000002", CarSharedPreferences.getValue("phone"));
        assertEquals(sucode, CarSharedPreferences.getValue("su_code"));
        assertEquals("0", CarSharedPreferences.getValue("author_personal_status"));
        assertEquals("1002", CarGlobalParams.u_id);
        assertEquals(sucode, CarGlobalParams.su_code);
    }

    @Test
    public void emptyFieldsAreRefusedAndAnUnknownPhoneIsOfferedRegistration() {
        MainActivity main = startApp();
        LoginActivity login = openLogin(main);

        type(login, R.id.login_et_phone, "");
        type(login, R.id.login_et_pwd, "123456");
        click(login, R.id.login_bt);
        // An empty phone is caught on the screen itself: login_status turns visible and carries
        // the message, with no dialog.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_status).getVisibility());
        assertEquals("帐号和密码不能为空", text(login, R.id.login_status));

        // not a registered phone: the stand-in says so and the app offers to register
        type(login, R.id.login_et_phone, "1380000");
        // Only the phone changes; the password field still holds 123456 from before.
        click(login, R.id.login_bt);
        assertEquals("该手机号未注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Accepting the dialog puts LoginRegistFragment into the frg container of the same
        // activity, which is why LoginActivity keeps running.
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.frg) instanceof LoginRegistFragment);
        assertFalse(login.isFinishing());
    }
}
