/*
 * Forwards the orderId and orderPrice extras to PayWebFragment, shown in activity_pay_resource.
 * Both are read as strings and are null when absent.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.transaction.PayWebFragment;

/**
 * 车源订单支付
 */
public class PayResourceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_resource;
    }

    @Override
    protected Fragment getFirstFragment() {
        return PayWebFragment.newInstance(getIntent().getStringExtra("orderId"), getIntent().getStringExtra("orderPrice"));
    }
}
