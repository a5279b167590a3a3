package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.fragment.person.PersonFindPublishFragment;
import com.pribedor.car.fragment.person.PersonMySourceFragment;

/**
 * 个人: source 我的车源, find 我的寻车
 */
public class PersonActivity extends BaseActivity {

    /**
     * 个人信息的参数: 头像, 是否企业
     */
    public static final String AVATAR = "avatar";
    public static final String ISCOMPANY = "isCompany";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    protected Fragment getFirstFragment() {
        if (BaseFragment.FIND.equals(getIntent().getStringExtra(BaseFragment.TYPE))) {
            return new PersonFindPublishFragment();
        }
        return new PersonMySourceFragment();
    }
}
