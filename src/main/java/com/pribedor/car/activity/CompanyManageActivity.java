/*
 * Hosts activity_company_manage and forwards the companyName extra, or null when it is absent, as
 * the only argument to CompanyManageFragment.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.company.CompanyManageFragment;

/**
 * 企业管理(企业帐号登录后进入)
 */
public class CompanyManageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_manage;
    }

    @Override
    protected Fragment getFirstFragment() {
        return CompanyManageFragment.newInstance(getIntent().getStringExtra("companyName"));
    }
}
