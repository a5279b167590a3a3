/*
 * Hosts one fragment in activity_add_start_info and passes the caller's "type" extra straight to
 * AddStartInfoFragment; a missing extra reaches the fragment as null.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.logistics.AddStartInfoFragment;

/**
 * 物流下单: 填写起运地/送达地信息, 结果由AddStartInfoFragment回传
 */
public class AddStartInfoActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_start_info;
    }

    @Override
    protected Fragment getFirstFragment() {
        //type_start 起运地信息, type_close 送达地信息
        return AddStartInfoFragment.newInstance(getIntent().getStringExtra("type"));
    }
}
