/*
 * Opens the brand filter in logistics mode when type is logistics, passing
 * BaseFragment.CLOSEACTIVITY and the carIndex extra, which defaults to -1. Every other type,
 * including none, opens FilterFindMainFragment.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.fragment.filter.FilterBrandFragment;
import com.pribedor.car.fragment.filter.FilterFindMainFragment;

/**
 * 筛选: find 寻车筛选; logistics 物流下单选车型(carIndex 第几辆车), 结果由fragment回传
 */
public class FilterActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter;
    }

    @Override
    protected Fragment getFirstFragment() {
        if ("logistics".equals(getIntent().getStringExtra("type"))) {
            return FilterBrandFragment.newInstance("logistics", BaseFragment.CLOSEACTIVITY, getIntent().getIntExtra("carIndex", -1));
        }
        return new FilterFindMainFragment();
    }
}
