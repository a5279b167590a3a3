package com.pribedor.car.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyManageActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.fragment.company.CompanyResetPwdFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The company account's password changed from its settings (个人信息 → 修改密码, with the old one);
 * the new one logs in, the old one no longer. The app has no screen that resets an employee's password: the company's
 * reset page changes the password of the account logged in.
 */
public class CompanyPasswordTest extends CompanyScreens {

    @Test
    public void passwordResetAndTheNewOneLogsIn() {
        // The company account logged in, on its management page.
        CompanyManageActivity manage = companyLoggedIn(COMPANY_PWD);
        click(manage, R.id.company_title_setting);
        click(manage, R.id.publish_modify_pwd);
        Fragment reset = manage.getSupportFragmentManager().findFragmentByTag(CompanyResetPwdFragment.class.getSimpleName());

        // 原密码不对: 服务器不改
        fill(reset, "111111", "777888", "777888");
        assertEquals("密码重置失败,因帐号信息不匹配", ShadowToast.getTextOfLatestToast());
        // With a wrong old password the stored password stays unchanged.
        assertEquals(COMPANY_PWD, server.store().find("user", "u_tel", COMPANY_PHONE).getString("passwd"));

        // With the right old password the stored password becomes the new one.
        fill(reset, COMPANY_PWD, "777888", "777888");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("777888", server.store().find("user", "u_tel", COMPANY_PHONE).getString("passwd"));

        // 重新打开应用: 旧密码登录不了, 新密码进入企业管理
        LoginActivity login = logIn(startApp(), COMPANY_PHONE, COMPANY_PWD);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Only the password is retyped; the phone is still filled in from the failed try.
        type(login, R.id.login_et_pwd, "777888");
        click(login, R.id.login_bt);
        follow(login, CompanyManageActivity.class);
    }

    /**
     * The old password, the new one and its repeat are filled in, then submitted.
     */
    private void fill(Fragment reset, String old, String pwd, String again) {
        ((TextView) reset.getView().findViewById(R.id.old_et_pwd)).setText(old);
        ((TextView) reset.getView().findViewById(R.id.login_reset_et_pwd)).setText(pwd);
        ((TextView) reset.getView().findViewById(R.id.login_reset_agin_et_pwd)).setText(again);
        reset.getView().findViewById(R.id.login_reset_bt).performClick();
        // Let the request finish so its toast is the latest.
        idle();
    }
}
