/*
 * Chooses between two screens by whether a menuData extra is present. With it, the classification
 * tabs open at index (default 0) with the menuData and menuTypes lists. Without it, the brand and
 * model list opens for menuName, menuType and from.
 */
package com.pribedor.car.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.SourceClassificationFragment;
import com.pribedor.car.fragment.filter.FilterTypeBrandFragment;

/**
 * 车源分类: 首页"更多"进入分类页签, 首页菜单(或行情)进入该类的品牌车型
 */
public class CarSourceClassificationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_source_classification;
    }

    @Override
    protected Fragment getFirstFragment() {
        Intent intent = getIntent();
        if (intent.hasExtra("menuData")) {
            return SourceClassificationFragment.newInstance(intent.getIntExtra("index", 0),
                    intent.getStringArrayListExtra("menuData"), intent.getStringArrayListExtra("menuTypes"));
        }
        //from_home_chart 首页行情
        return FilterTypeBrandFragment.newInstance(intent.getStringExtra("menuName"),
                intent.getStringExtra("menuType"), intent.getStringExtra("from"));
    }
}
