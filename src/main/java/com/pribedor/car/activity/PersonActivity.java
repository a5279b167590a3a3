/*
 * Maps intent extras to one personal-area fragment through a fixed order of checks. An avatar
 * extra wins over any type. Otherwise type is compared with find, collection, attention, address
 * and browserRecord in turn, and anything else, including no type, falls through to the user's own
 * source list. Each comparison puts the constant first, so a null type never throws.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.fragment.person.PersonBrowserRecordListFragment;
import com.pribedor.car.fragment.person.PersonCenterFragment;
import com.pribedor.car.fragment.person.PersonCollectionFragment;
import com.pribedor.car.fragment.person.PersonFindPublishFragment;
import com.pribedor.car.fragment.person.PersonMyAttentionFragment;
import com.pribedor.car.fragment.person.PersonMySourceFragment;
import com.pribedor.car.fragment.publish.PublishAddressFragment;

/**
 * 个人: type 为 source 我的车源, find 我的寻车, collection 我的收藏, attention 我的关注,
 * browserRecord 浏览记录 (fromWhere 为 find 时寻车, 否则车源), address 地址管理; 带 avatar 时为个人信息 (isCompany 是否企业)
 */
public class PersonActivity extends BaseActivity {

    /**
     * 个人信息的参数: 头像, 是否企业
     */
    public static final String AVATAR = "avatar";
    public static final String ISCOMPANY = "isCompany";
    /**
     * 地址管理的type
     */
    public static final String ADDRESS = "address";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person;
    }

    @Override
    protected Fragment getFirstFragment() {
        // Only presence is tested, so an avatar extra holding null still opens the profile;
        // isCompany defaults to false.
        if (getIntent().hasExtra(AVATAR)) {
            return PersonCenterFragment.newInstance(getIntent().getStringExtra(AVATAR), getIntent().getBooleanExtra(ISCOMPANY, false));
        }
        String type = getIntent().getStringExtra(BaseFragment.TYPE);
        if (BaseFragment.FIND.equals(type)) {
            return new PersonFindPublishFragment();
        }
        if (BaseFragment.COLLECTION.equals(type)) {
            return new PersonCollectionFragment();
        }
        if (BaseFragment.ATTENTION.equals(type)) {
            return new PersonMyAttentionFragment();
        }
        if (ADDRESS.equals(type)) {
            return PublishAddressFragment.newInstance("from_person", "地址管理");
        }
        if (BaseFragment.BROWSERRECORD.equals(type)) {
            // fromWhere is reduced to two values: find keeps FIND, and anything else, including
            // null, becomes SOURCE.
            boolean find = BaseFragment.FIND.equals(getIntent().getStringExtra(BaseFragment.FROMWHERE));
            return PersonBrowserRecordListFragment.newInstance(find ? BaseFragment.FIND : BaseFragment.SOURCE);
        }
        // Reached for type source and for any unknown or missing type.
        return new PersonMySourceFragment();
    }
}
