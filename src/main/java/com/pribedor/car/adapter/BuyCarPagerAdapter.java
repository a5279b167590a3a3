/*
 * Adds nothing to HomeCarPagerAdapter; the constructor passes the fragment manager, pages and
 * titles straight through, so paging behaves the same.
 */
package com.pribedor.car.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * @描述 订单、物流的分页，同 HomeCarPagerAdapter
 */
public class BuyCarPagerAdapter extends HomeCarPagerAdapter {

    public BuyCarPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
