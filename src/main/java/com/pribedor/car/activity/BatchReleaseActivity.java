/*
 * Hosts activity_batch_release and starts it with a fresh BatchCarsResultFragment; no intent
 * extras are read.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.publish.BatchCarsResultFragment;

/**
 * 批量发布车源
 */
public class BatchReleaseActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_batch_release;
    }

    @Override
    protected Fragment getFirstFragment() {
        return new BatchCarsResultFragment();
    }
}
