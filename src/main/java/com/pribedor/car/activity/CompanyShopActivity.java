/*
 * Copies two intent extras into a Bundle and sets it as the arguments of a new
 * CompanyShopFragment, so the fragment reads checkedId and isCompany under the same keys.
 */
package com.pribedor.car.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.shop.CompanyShopFragment;

/**
 * 店铺: checkedId 店铺用户的id, isCompany 是否企业
 */
public class CompanyShopActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_shop;
    }

    @Override
    protected Fragment getFirstFragment() {
        Bundle args = new Bundle();
        args.putString("checkedId", getIntent().getStringExtra("checkedId"));
        // isCompany defaults to false when the caller leaves it out.
        args.putBoolean("isCompany", getIntent().getBooleanExtra("isCompany", false));
        CompanyShopFragment fragment = new CompanyShopFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
