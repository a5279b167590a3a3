/*
 * Opens the find detail only when type equals type_find; any other type, or none, opens the source
 * detail. Both screens receive car_id, which is null if it is absent.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.detail.DetailFindOtherFragmentNew;
import com.pribedor.car.fragment.detail.DetailSourceFragment;

/**
 * 详情: type_source 车源详情, type_find 寻车详情; car_id 车的id
 */
public class DetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected Fragment getFirstFragment() {
        String carId = getIntent().getStringExtra("car_id");
        if ("type_find".equals(getIntent().getStringExtra("type"))) {
            return DetailFindOtherFragmentNew.newInstance("type_find", carId);
        }
        return DetailSourceFragment.newInstance(carId, true, false);
    }
}
