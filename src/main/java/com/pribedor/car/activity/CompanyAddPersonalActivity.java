/*
 * Hosts activity_company_add_personal and opens CompanyAddPersonalFragment with no arguments; the
 * activity reads no extras and leaves any result to the fragment.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.company.CompanyAddPersonalFragment;

/**
 * 企业管理: 添加员工, 添加成功由CompanyAddPersonalFragment回传RESULT_OK
 */
public class CompanyAddPersonalActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_add_personal;
    }

    @Override
    protected Fragment getFirstFragment() {
        return CompanyAddPersonalFragment.newInstance();
    }
}
