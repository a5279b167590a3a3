/*
 * A Filter for the general source list is built only when from equals types_resource. Every other
 * from, or none, opens the self-operated list as type_source with an empty second argument.
 */
package com.pribedor.car.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.entity.Filter;
import com.pribedor.car.fragment.CarSourceFragment;
import com.pribedor.car.fragment.SelfCarListFragment;

/**
 * 车源列表: self_resource 自营车源; types_resource 分类中选的品牌车型(oneid twoid threeid)的车源
 */
public class SelfSourceActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_source;
    }

    @Override
    protected Fragment getFirstFragment() {
        Intent intent = getIntent();
        if ("types_resource".equals(intent.getStringExtra("from"))) {
            // The three ids go to oneId, secondId and brand in that order, and menuName becomes
            // brandResult; extras that are absent leave those fields null.
            Filter filter = new Filter();
            filter.oneId = intent.getStringExtra("oneid");
            filter.secondId = intent.getStringExtra("twoid");
            filter.brand = intent.getStringExtra("threeid");
            filter.brandResult = intent.getStringExtra("menuName");
            return CarSourceFragment.newInstance(filter);
        }
        return SelfCarListFragment.newInstance("type_source", "");
    }
}
