/*
 * Picks the first fragment from two intent extras. A companyStatus that is neither empty nor "0"
 * shows the company status screen for CarGlobalParams.phone; anything else shows the personal
 * status screen.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.fragment.login.CompanyAuthenticStatusFragment;
import com.pribedor.car.fragment.person.PersonStatusFragment;

/**
 * 认证: 企业已提交认证的看企业认证状态, 否则选择个人认证或企业认证
 */
public class AuthenticationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected Fragment getFirstFragment() {
        String companyStatus = getIntent().getStringExtra("companyStatus");
        //from_regist 注册后进入, 其他从个人入口进入
        String from = getIntent().getStringExtra("from");
        // A missing or empty from falls back to from_person, so both fragments always get a
        // non-empty origin.
        if (TextUtils.isEmpty(from)) {
            from = "from_person";
        }
        if (!TextUtils.isEmpty(companyStatus) && !companyStatus.equals("0")) {
            return CompanyAuthenticStatusFragment.newInstance(CarGlobalParams.phone, from);
        }
        return PersonStatusFragment.newInstance(from);
    }
}
