/*
 * Passes the int type extra to SearchFragment and defaults to 0 when the caller sets none, so a
 * bare launch opens the source search.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.search.SearchFragment;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected Fragment getFirstFragment() {
        //0 搜索车源, 1 搜索寻车
        return SearchFragment.newInstance(getIntent().getIntExtra("type", 0));
    }
}
