/*
 * Reads nine string extras that describe the chosen car and passes them, in the same order, to one
 * of two publish fragments chosen by publish_type. Only the source path also copies the
 * serializable publish and publish_data extras into the fragment's arguments, so the find path
 * ignores them.
 */
package com.pribedor.car.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.publish.PublishMainFragmentNew;
import com.pribedor.car.fragment.publish.find.PublishFindMainFragmentNew;

/**
 * 选好品牌车型后发布: publish_type from_find 发布寻车, 否则发布车源;
 * from types_brand 选的车型, types_parallel 平行进口车填的型号, types_modify / types_copy 修改 / 复制自己的车源
 * (带着车的数据 publish, publish_data)
 */
public class PublishActivityNew extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_new;
    }

    @Override
    protected Fragment getFirstFragment() {
        Intent intent = getIntent();
        String carName = intent.getStringExtra("car_name");
        String firstBrand = intent.getStringExtra("firstBrand");
        String twoBrand = intent.getStringExtra("twoBrand");
        String threeBrand = intent.getStringExtra("threeBrand");
        String fourBrand = intent.getStringExtra("fourBrand");
        String guidePrice = intent.getStringExtra("guideprice");
        String carType = intent.getStringExtra("car_type");
        String from = intent.getStringExtra("from");
        String typeName = intent.getStringExtra("typeName");
        // Any publish_type other than from_find, including none, goes to the source publish path.
        if ("from_find".equals(intent.getStringExtra("publish_type"))) {
            return PublishFindMainFragmentNew.newInstance(carName, firstBrand, twoBrand, threeBrand, fourBrand,
                    guidePrice, carType, from, typeName);
        }
        PublishMainFragmentNew fragment = PublishMainFragmentNew.newInstance(carName, firstBrand, twoBrand, threeBrand, fourBrand,
                guidePrice, carType, from, typeName);
        // This works only because newInstance has already set an arguments Bundle, since
        // getArguments() returns null on a fragment without one. Absent extras are stored as null.
        fragment.getArguments().putSerializable("publish", intent.getSerializableExtra("publish"));
        fragment.getArguments().putSerializable("publish_data", intent.getSerializableExtra("publish_data"));
        return fragment;
    }
}
