/*
 * Walks the forgot-password flow inside LoginActivity. openRetrieve reaches the retrieve page and
 * asks for a code, the test types the code the server store issued, and then sets a new password
 * twice. On success the container is back on LoginFragment, where the old password fails and the
 * new one logs in. The failure cases check that no code is issued for an unregistered phone and
 * that the stored password stays unchanged.
 */
package com.pribedor.car.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.pribedor.car.R;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.fragment.login.LoginFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Retrieve the password when logged out (forgot password → code → new password);
 * afterwards the new password logs in and the old one does not.
 */
public class PasswordTest extends LoginScreens {

    @Test
    public void newPasswordLogsInOldOneDoesNot() {
        LoginActivity login = openRetrieve("13800000001");
        // The code is read from the store, which filed it under the phone when openRetrieve
        // clicked getcode.
        type(login, R.id.login_retrieve_code, server.store().code("13800000001"));
        click(login, R.id.login_retrieve_bt);
        type(login, R.id.login_reset_et_pwd, "n3wpass");
        type(login, R.id.login_reset_agin_et_pwd, "n3wpass");
        click(login, R.id.login_reset_bt);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // After the reset the frg container holds LoginFragment again, so the log-in fields typed
        // into next are on screen.
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.frg) instanceof LoginFragment);

        type(login, R.id.login_et_phone, "13800000001");
        type(login, R.id.login_et_pwd, "123456");
        click(login, R.id.login_bt);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        type(login, R.id.login_et_pwd, "n3wpass");
        click(login, R.id.login_bt);
        assertTrue(login.isFinishing());
        assertEquals(1003, shadowOf(login).getResultCode());
    }

    @Test
    public void wrongCodeOrUnknownPhoneChangesNothing() {
        LoginActivity login = openRetrieve("13900000007");
        // For an unregistered phone getcode only shows a toast, and the null below shows the store
        // issued no code.
        assertEquals("手机号未注册", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().code("13900000007"));

        type(login, R.id.login_retrieve_phone, "13800000001");
        click(login, R.id.login_retrieve_getcode);
        String code = server.store().code("13800000001");
        // Makes a code that cannot match the issued one by adding one and wrapping at six digits,
        // so 999999 becomes "0". A leading zero is dropped: "012345" gives "12346", which still
        // differs.
        type(login, R.id.login_retrieve_code, String.valueOf((Integer.parseInt(code) + 1) % 1000000));
        click(login, R.id.login_retrieve_bt);
        type(login, R.id.login_reset_et_pwd, "n3wpass");
        type(login, R.id.login_reset_agin_et_pwd, "n3wpass");
        click(login, R.id.login_reset_bt);
        // The wrong code still reaches the reset page, and only the reset is refused; the stored
        // password stays 123456.
        assertEquals("密码重置失败,因帐号信息不匹配", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", server.store().find("user", "u_tel", "13800000001").getString("passwd"));
    }

    /** log-in screen → "忘记密码", phone typed, code asked for */
    private LoginActivity openRetrieve(String phone) {
        // Each call starts the app afresh and reaches the log-in screen from home's publish
        // button.
        LoginActivity login = openLogin(startApp());
        click(login, R.id.login_reset_pwd);
        type(login, R.id.login_retrieve_phone, phone);
        click(login, R.id.login_retrieve_getcode);
        return login;
    }
}
