/*
 * Lets the user pick a region and writes the choice straight into the screen that opened it, which
 * is chosen by the type argument. The source and search filter screens get an extra whole-country
 * row, and the enterprise form does not. The region list is fetched, grouped into two categories
 * on the io thread and shown through FilterRegionAdapter. A tap resolves the name and id, updates
 * the caller found by fragment tag, and closes this screen.
 */
package com.pribedor.car.fragment.filter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.adapter.filter.FilterRegionAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.FilterBrandCategory;
import com.pribedor.car.entity.FilterBrandCategoryData;
import com.pribedor.car.entity.Region;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.login.LoginEnterPriseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 选择地区：筛选车源/寻车（可选全国），企业认证所在地
 */
public class FilterRegionFragment extends BackBaseFragment {

    /**
     * This type value changes the title and also leaves out the whole-country row.
     */
    private static final String FROM_ENTERPRISE = "from_enterprise";

    private ListView listView;
    private FilterRegionAdapter adapter;
    /**
     * Stays null for the enterprise form, and the click handler relies on that to know there is no
     * header row to skip.
     */
    private View headView;

    public static FilterRegionFragment newInstance(String type) {
        FilterRegionFragment fragment = new FilterRegionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, null);
        final String type = getArguments().getString("type");
        setTitle(view, FROM_ENTERPRISE.equals(type) ? "所在地区" : "地区");
        listView = (ListView) view.findViewById(R.id.fragment_lv);
        // The header is only inflated here. It is added in onNext, and taps cannot arrive before
        // the adapter is set.
        if (!FROM_ENTERPRISE.equals(type)) {
            headView = inflater.inflate(R.layout.filter_region_item_all, null);
            TextView textView = (TextView) headView.findViewById(R.id.filter_region_lv_item_all_tv);
            textView.setText("全国");
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                String value;
                String id;
                // With a header, position 0 is the header, so every position shifts by one.
                // Position 0 gives index -1, meaning the whole country with an empty id, and
                // position 3 gives adapter index 2.
                int index = headView == null ? position : position - 1;
                if (index < 0) {
                    value = "全国";
                    id = "";
                } else {
                    value = adapter.getItem(index);
                    id = adapter.getID(index);
                }
                LogUtils.i(value + " " + id);
                // The caller is found by tag in this fragment manager, and its fields are set
                // directly. A type matching no case changes nothing, but the picker still closes.
                switch (type) {
                    case "source":
                        FilterSourceMainFragment source = (FilterSourceMainFragment) getFragmentManager().findFragmentByTag(FilterSourceMainFragment.class.getSimpleName());
                        source.sourceRegionTv.setText(value);
                        // The whole-country row stores an empty id here.
                        source.filter.address = id;
                        break;
                    case "find":
                        FilterFindMainFragment find = (FilterFindMainFragment) getFragmentManager().findFragmentByTag(FilterFindMainFragment.class.getSimpleName());
                        find.findRegionTv.setText(value);
                        find.filter.address = id;
                        break;
                    case FROM_ENTERPRISE:
                        LoginEnterPriseFragment enterPrise = (LoginEnterPriseFragment) getFragmentManager().findFragmentByTag(LoginEnterPriseFragment.TAG);
                        enterPrise.regionTv.setText(value);
                        enterPrise.u_city_id = id;
                        break;
                }
                back();
            }
        });
        initNetWork();
        return view;
    }

    private void initNetWork() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getRegion();
        observable.map(new Func1<BaseEntity, List<FilterBrandCategory>>() {
            @Override
            public List<FilterBrandCategory> call(BaseEntity baseEntity) {
                // Runs on the io thread, because subscribeOn covers this map step.
                List<Region> regions = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<Region>>() {
                });
                FilterBrandCategory categoryA = new FilterBrandCategory();
                categoryA.name = "直辖市";
                categoryA.data = new ArrayList<FilterBrandCategoryData>();
                FilterBrandCategory categoryB = new FilterBrandCategory();
                categoryB.name = "省份";
                categoryB.data = new ArrayList<FilterBrandCategoryData>();
                for (Region region : regions) {
                    FilterBrandCategoryData data = new FilterBrandCategoryData();
                    data.name = region.district;
                    data.id = region.district_id;
                    // Type "1" rows go to the 直辖市 group and type "2" rows to the 省份 group; rows of
                    // any other type are dropped. Both groups are always returned in that order,
                    // even when empty.
                    if ("1".equals(region.type)) {
                        categoryA.data.add(data);
                    } else if ("2".equals(region.type)) {
                        categoryB.data.add(data);
                    }
                }
                List<FilterBrandCategory> category = new ArrayList<FilterBrandCategory>();
                category.add(categoryA);
                category.add(categoryB);
                return category;
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<FilterBrandCategory>>(getActivity()) {
                    @Override
                    public void onNext(List<FilterBrandCategory> brandCategories) {
                        // The header is added before setAdapter, which older ListView versions
                        // require.
                        if (headView != null) {
                            listView.addHeaderView(headView);
                        }
                        adapter = new FilterRegionAdapter(brandCategories);
                        listView.setAdapter(adapter);
                    }
                });
    }
}
