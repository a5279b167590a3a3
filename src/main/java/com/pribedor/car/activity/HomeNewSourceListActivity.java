/*
 * Casts the serializable brand extra to FilterBrand and hands it to
 * CarSourceFilterSecondBrandFragment; the extra must hold a FilterBrand or be absent, because the
 * cast throws for any other type.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.entity.FilterBrand;
import com.pribedor.car.fragment.filter.CarSourceFilterSecondBrandFragment;

/**
 * 按品牌查看车源
 */
public class HomeNewSourceListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_new_source_list;
    }

    @Override
    protected Fragment getFirstFragment() {
        //选中的品牌, 再选车系后显示车源列表
        return CarSourceFilterSecondBrandFragment.newInstance((FilterBrand) getIntent().getSerializableExtra("brand"));
    }
}
