/*
 * Opens the brand filter in find_publish mode with BaseFragment.CLOSEACTIVITY and car index -1,
 * the same value FilterActivity uses when no carIndex is given.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.fragment.filter.FilterBrandFragment;

/**
 * 发布寻车: 先选品牌车型
 */
public class PublishFindActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_find;
    }

    @Override
    protected Fragment getFirstFragment() {
        return FilterBrandFragment.newInstance("find_publish", BaseFragment.CLOSEACTIVITY, -1);
    }
}
