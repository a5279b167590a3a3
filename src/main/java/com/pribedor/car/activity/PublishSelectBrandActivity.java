/*
 * Hosts activity_publish_select_brand and passes the from extra unchanged to
 * PublishKindsOfTypeFragment; a missing extra arrives as null rather than as a default.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.publish.PublishKindsOfTypeFragment;

/**
 * 发布车源/寻车: 选择综合分类和品牌
 */
public class PublishSelectBrandActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_select_brand;
    }

    @Override
    protected Fragment getFirstFragment() {
        //from_source 发布车源, from_find 发布寻车
        return PublishKindsOfTypeFragment.newInstance(getIntent().getStringExtra("from"));
    }
}
