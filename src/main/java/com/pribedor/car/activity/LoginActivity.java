/*
 * Hosts activity_login with a new LoginFragment and reads no intent extras, so every launch starts
 * on the same login screen.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.login.LoginFragment;

/**
 * 登录, 登录成功由LoginFragment回传1003
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected Fragment getFirstFragment() {
        return new LoginFragment();
    }
}
