/*
 * Exercises registration inside LoginActivity's fragment container. openRegister switches to the
 * register page, getcode makes the server store issue a code for the typed phone, and fill
 * supplies code, password twice and the agreement tick. A successful registration creates the user
 * row, saves the session in CarSharedPreferences and hands over to AuthenticationActivity. Refused
 * attempts leave no user row. The agreement page is reached through the ClickableSpan in the
 * confirm text.
 */
package com.pribedor.car.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.fragment.person.PersonRegisterProtocolFragment;
import com.pribedor.car.fragment.person.PersonStatusFragment;
import com.pribedor.car.utils.CarSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Register with the stand-in's verification code, then go on to authentication;
 * the register agreement shows the stand-in's text.
 */
public class RegisterTest extends LoginScreens {

    @Test
    public void registerWithTheCodeAndGoOnToAuthentication() {
        LoginActivity login = openRegister();
        type(login, R.id.login_regist_phone, "13900000009");
        click(login, R.id.login_regist_getcode);
        String code = server.store().code("13900000009");
        assertNotNull("the stand-in made a code for the phone", code);

        fill(login, code, "abc12345");
        click(login, R.id.login_regist_bt);

        JSONObject user = server.store().find("user", "u_tel", "13900000009");
        assertNotNull("the account exists", user);
        assertEquals("abc12345", user.getString("passwd"));
        // A new account starts with u_userself "0", and that is why the app goes on to
        // authentication below.
        assertEquals("0", user.getString("u_userself"));
        // saved and logged in with the stand-in's session code
        assertEquals(user.getString("u_id"), CarSharedPreferences.getValue("u_id"));
        assertEquals(user.getString("sucode"), CarSharedPreferences.getValue("su_code"));

        // Registration ends LoginActivity and opens AuthenticationActivity on its personal status
        // page.
        AuthenticationActivity authentication = follow(login, AuthenticationActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(authentication.getSupportFragmentManager().findFragmentById(R.id.frg) instanceof PersonStatusFragment);
    }

    @Test
    public void registeredOrMalformedPhoneAndWrongCodeAreRefused() {
        LoginActivity login = openRegister();

        type(login, R.id.login_regist_phone, "13800000001");
        click(login, R.id.login_regist_getcode);
        assertEquals("当前用户已注册", ShadowToast.getTextOfLatestToast());
        // For an already registered phone the store issues no code, and the toast is the only
        // response.
        assertNull(server.store().code("13800000001"));

        // The format refusal appears although no code was ever issued for this phone, so "123456"
        // here never needs to be a real code.
        type(login, R.id.login_regist_phone, "12000000000");
        fill(login, "123456", "abc12345");
        click(login, R.id.login_regist_bt);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_regist_phone, "13900000008");
        click(login, R.id.login_regist_getcode);
        // Uses the same trick as the password test: the issued code plus one, wrapped at a
        // million, which can never equal the issued code.
        String wrong = String.valueOf((Integer.parseInt(server.store().code("13900000008")) + 1) % 1000000);
        fill(login, wrong, "abc12345");
        click(login, R.id.login_regist_bt);
        assertEquals("验证码不匹配", ShadowToast.getTextOfLatestToast());

        // Neither refused phone ended up with an account in the store.
        assertNull(server.store().find("user", "u_tel", "12000000000"));
        assertNull(server.store().find("user", "u_tel", "13900000008"));

        // 返回登录页, 它的标题还在
        login.onBackPressed();
        idle();
        // The title is read from whatever fragment fills frg after back has left the register
        // page.
        View page = login.getSupportFragmentManager().findFragmentById(R.id.frg).getView();
        assertEquals("登录", ((TextView) page.findViewById(R.id.login_title)).getText().toString());
    }

    @Test
    public void registerAgreementShowsTheStandInsText() {
        LoginActivity login = openRegister();
        TextView confirm = (TextView) login.findViewById(R.id.login_regist_confirm_tv);
        Spanned text = (Spanned) confirm.getText();
        // The first ClickableSpan in the confirm text opens the agreement, and calling its onClick
        // directly plays the user's tap on the link.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        link.onClick(confirm);
        idle();

        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.frg) instanceof PersonRegisterProtocolFragment);
        // The agreement page text must equal the content of the first reg_agreement row in the
        // store.
        assertEquals(server.store().rows("reg_agreement").get(0).getString("content"), text(login, R.id.registered_content));
    }

    private LoginActivity openRegister() {
        LoginActivity login = openLogin(startApp());
        click(login, R.id.login_regist);
        return login;
    }

    /**
     * Types the code and the same password into both fields and ticks the agreement box; each
     * caller types the phone separately.
     */
    private void fill(LoginActivity login, String code, String pwd) {
        type(login, R.id.login_regist_code, code);
        type(login, R.id.login_regist_et_pwd, pwd);
        type(login, R.id.login_regist_et_confirm_pwd, pwd);
        ((CheckBox) login.findViewById(R.id.login_regist_confirm)).setChecked(true);
    }
}
