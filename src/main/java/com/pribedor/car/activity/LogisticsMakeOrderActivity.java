/*
 * Hosts activity_logistics_make_order and shows the fragment built by
 * LogisticsMakeOrderFragment.newInstance(); no intent extras are read or forwarded.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.logistics.LogisticsMakeOrderFragment;

/**
 * 物流下单
 */
public class LogisticsMakeOrderActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_make_order;
    }

    @Override
    protected Fragment getFirstFragment() {
        return LogisticsMakeOrderFragment.newInstance();
    }
}
