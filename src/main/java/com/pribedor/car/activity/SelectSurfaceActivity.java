/*
 * Opens PublishSurfaceFragment in its SURFACE_LOGISTICS mode and forwards the carIndex extra,
 * using -1 when the caller gives none, as FilterActivity does for logistics.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.publish.PublishSurfaceFragment;

/**
 * 物流下单: 选择车辆的外观/内饰颜色, 结果由PublishSurfaceFragment回传
 */
public class SelectSurfaceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_surface;
    }

    @Override
    protected Fragment getFirstFragment() {
        return PublishSurfaceFragment.newInstance(PublishSurfaceFragment.SURFACE_LOGISTICS, getIntent().getIntExtra("carIndex", -1));
    }
}
