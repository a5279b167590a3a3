/*
 * Shows one level of a three-level region picker in a ListView and writes the chosen region into
 * the fragment that opened it. The levels are municipalities and provinces, then cities, then
 * districts. The arguments fix the level (type), the caller (from) and the parent region id.
 * onCreateView starts the request through initNetWork, whose mapped result becomes a
 * PublishAddressAdapter in onNext, and adds a header row that depends on the caller. onItemClick
 * and onClick find the caller fragment by tag and set its text view, its map of level ids or its
 * sendaddressid directly, then go back or open this fragment again one level deeper.
 */
package com.pribedor.car.fragment.publish;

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
import com.pribedor.car.adapter.publish.PublishAddressAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.FilterBrandCategory;
import com.pribedor.car.entity.FilterBrandCategoryData;
import com.pribedor.car.entity.Region;
import com.pribedor.car.fragment.ChartDetailsFragment;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.logistics.AddStartInfoFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishAddAddressRegionFragment extends BackBaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String TAG = PublishAddAddressRegionFragment.class.getSimpleName();
    /**
     * Header row added in onCreateView: a nationwide entry for the chart caller, or four area
     * buttons at the first level for publishing callers. It stays null when no header is added.
     */
    private View headView;
    /**
     * Root view inflated in onCreateView; the subscriber's onStart passes it to setTitle, so it
     * must be assigned before initNetWork runs.
     */
    private View view;
    private ListView listView;
    /**
     * Replaced on each onNext; onItemClick reads ids and names from it by list position.
     */
    private PublishAddressAdapter adapter;

    /**
     * Parent region id from the arguments: "0" requests the top-level list, any other value the
     * children of that id.
     */
    private String id;

    /**
     * Builds a picker for one level. type is firstClass, twoClass or threeClass and chooses the
     * title and the adapter. from names the caller and decides the header row, the position offset
     * and which fragment receives the choice. dis_id is the parent region, "0" for the top level.
     */
    public static PublishAddAddressRegionFragment newInstance(String dis_id, String type, String from) {
        final PublishAddAddressRegionFragment fragment = new PublishAddAddressRegionFragment();
        final Bundle args = new Bundle();
        args.putString("id", dis_id);
        args.putString("type", type);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_listview, null);
        CarUtils.hideSoftInput(getActivity());
        listView = (ListView) view.findViewById(R.id.fragment_lv);
        listView.setOnItemClickListener(this);
        // Runs after view is assigned because the subscriber's onStart runs during subscribe and
        // uses view. onNext is delivered later through the main-thread scheduler, so the header
        // added below is already in the list before setAdapter.
        initNetWork();
        // A header shifts every adapter row down by one, which is why onItemClick subtracts 1 for
        // these callers at the first level. logistics and any unlisted caller get no header.
        switch (getArguments().getString("from")) {
            case "chart_details":
                // This header is added whatever the level, and sits at position 0, where
                // onItemClick treats it as the whole country.
                headView = inflater.inflate(R.layout.filter_region_item_all, null);
                TextView textView = (TextView) headView.findViewById(R.id.filter_region_lv_item_all_tv);
                textView.setText("全国");
                listView.addHeaderView(headView);
                break;
            case "logistics":
                break;
            case "publish_source":
            case "publish_parallel":
            case "add_address":
                // Area buttons appear only at the first level; deeper levels of these callers have
                // no header, so their rows start at position 0.
                switch (getArguments().getString("type")) {
                    case "firstClass":
                        headView = inflater.inflate(R.layout.filter_region_item_areas, null);
                        TextView areas_north = (TextView) headView.findViewById(R.id.areas_north);
                        TextView areas_east = (TextView) headView.findViewById(R.id.areas_east);
                        TextView areas_south = (TextView) headView.findViewById(R.id
                                .areas_south);
                        TextView areas_west = (TextView) headView.findViewById(R.id.areas_west);
                        areas_north.setOnClickListener(this);
                        areas_east.setOnClickListener(this);
                        areas_south.setOnClickListener(this);
                        areas_west.setOnClickListener(this);
                        listView.addHeaderView(headView);
                        break;
                }
                break;
        }
        return view;
    }

    /**
     * 拉取网络数据
     */
    private void initNetWork() {
        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = null;
        id = getArguments().getString("id");
        // The top level and the child lists come from two different endpoints, both answering with
        // a BaseEntity.
        if (id.equals("0")) {
            observable = httpService.getRegion();
        } else {
            observable = httpService.getRegionlist(id);
        }

        observable
                .map(new Func1<BaseEntity, List<FilterBrandCategory>>() {
                    @Override
                    public List<FilterBrandCategory> call(BaseEntity baseEntity) {
                        LogUtils.i("获取地区:" + baseEntity.toString());
                        // Round-trips the untyped data field through JSON text so it can be read
                        // back as a typed List<Region>.
                        List<Region> results = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<Region>>() {
                        });
                        // The result always holds exactly two groups in this order: index 0 for
                        // type "1" regions (直辖市) and index 1 for type "2" regions (省份). onNext
                        // relies on index 1 for the deeper levels.
                        List<FilterBrandCategory> regionResults = new ArrayList<FilterBrandCategory>();
                        FilterBrandCategory regionResult1 = new FilterBrandCategory();
                        regionResult1.name = "直辖市";
                        regionResult1.data = new ArrayList<>();
                        FilterBrandCategory regionResult2 = new FilterBrandCategory();
                        regionResult2.name = "省份";
                        regionResult2.data = new ArrayList<>();
                        FilterBrandCategoryData fbcData;
                        // Regions of type "0" or any other type are dropped. For example, types
                        // [1, 2, 2, 0] give one entry in group 0 and two in group 1, and the last
                        // region is skipped.
                        for (Region region : results) {
                            if (region.type.equals("1")) {
                                fbcData = new FilterBrandCategoryData();
                                fbcData.name = region.district;
                                fbcData.id = region.district_id;
                                regionResult1.data.add(fbcData);
                                continue;
                            }

                            if (region.type.equals("2")) {
                                fbcData = new FilterBrandCategoryData();
                                fbcData.id = region.district_id;
                                fbcData.name = region.district;
                                regionResult2.data.add(fbcData);
                                continue;
                            }

                            if (region.type.equals("0")) {
                            }
                        }
                        regionResults.add(regionResult1);
                        regionResults.add(regionResult2);
                        return regionResults;

                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<FilterBrandCategory>>(getActivity()) {

                    // Called when subscribe runs, before any data arrives, so the title shows
                    // while loading; an unknown type leaves the title unchanged.
                    @Override
                    public void onStart() {
                        super.onStart();
                        switch (getArguments().getString("type")) {
                            case "firstClass":
                                setTitle(view, "直辖市/省份");
                                break;
                            case "twoClass":
                                setTitle(view, "城市");
                                break;
                            case "threeClass":
                                setTitle(view, "地区");
                                break;
                        }
                    }

                    @Override
                    public void onNext(List<FilterBrandCategory> data) {
                        // The first level shows both groups and passes the caller on to the
                        // adapter. The second and third levels show only group 1, the type "2"
                        // children, in a flat adapter built with 2. An unknown type sets no
                        // adapter.
                        switch (getArguments().getString("type")) {
                            case "firstClass":
                                LogUtils.i("first:");
                                adapter = new PublishAddressAdapter(data, getArguments().getString("from"));
                                listView.setAdapter(adapter);
                                break;
                            case "twoClass":
                                LogUtils.i("two:" + data.get(1).data);
                                adapter = new PublishAddressAdapter(data.get(1).data, 2);
                                listView.setAdapter(adapter);
                                break;
                            case "threeClass":
                                adapter = new PublishAddressAdapter(data.get(1).data, 2);
                                listView.setAdapter(adapter);
                                break;
                        }
                    }
                });
    }

    /**
     * position counts header rows, so callers with a header at the first level read the adapter at
     * position - 1, while all others use position unchanged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String dis_id = "";
        String district = "";
        ChartDetailsFragment chartDetailsFragment = (ChartDetailsFragment)
                getFragmentManager().findFragmentByTag
                        (ChartDetailsFragment.class.getSimpleName());
        // Position 0 at the first level is the header row when one exists. Only the chart caller
        // reacts to it, showing 全国 and refreshing with "0". For any other caller a click at
        // position 0 does nothing.
        if (getArguments().getString("type").equals("firstClass") && (position == 0)) {
            if (getArguments().getString("from").equals("chart_details")) {
                chartDetailsFragment.title_city.setText
                        ("全国");
                chartDetailsFragment.refreshData("0");
                back();
            }

        } else {
            // findFragmentByTag returns null when no fragment carries that tag; each branch below
            // dereferences only the fragment that matches its from value.
            PublishAddAddressInfoFragment publishAddAddressInfoFragment = (PublishAddAddressInfoFragment)
                    getFragmentManager().findFragmentByTag
                            (PublishAddAddressInfoFragment.class.getSimpleName());
            AddStartInfoFragment addStartInfoFragment = (AddStartInfoFragment)
                    getFragmentManager().findFragmentByTag
                            (AddStartInfoFragment.class.getSimpleName());
            PublishMainFragmentNew fragmentNew = (PublishMainFragmentNew)
                    getFragmentManager().findFragmentByTag
                            (PublishMainFragmentNew.class.getSimpleName());
            PublishParallelMainFragment parallelMainFragment = (PublishParallelMainFragment)

                    getFragmentManager().findFragmentByTag
                            (PublishParallelMainFragment.class.getSimpleName());
            switch (getArguments().getString("type")) {
                case "firstClass":
                    // The logistics caller has no header, so position is used as is. The level-one
                    // id goes into the caller's map under "one", and a second-level picker for
                    // that id follows.
                    if (getArguments().getString("from").equals("type_logistics")) {
                        dis_id = adapter.getId(position);
                        district = adapter.getItem(position);
                        addStartInfoFragment.addressTv.setText(district);
                        addStartInfoFragment.map.put("one", dis_id);
                        addFragment(R.id.frg, newInstance(dis_id, "twoClass", "type_logistics"));
                    } else {
                        // Source and parallel publishing take a single level: the chosen name and
                        // id go straight to the caller's regionTv and sendaddressid, and the
                        // picker closes.
                        if (getArguments().getString("from").equals("publish_source")) {
                            dis_id = adapter.getId(position - 1);
                            district = adapter.getItem(position - 1);
                            fragmentNew.regionTv.setText(district);
                            fragmentNew.sendaddressid = dis_id;
                            back();
                        } else {
                            if (getArguments().getString("from").equals("publish_parallel")) {
                                dis_id = adapter.getId(position - 1);
                                district = adapter.getItem(position - 1);
                                parallelMainFragment.regionTv.setText(district);
                                parallelMainFragment.sendaddressid = dis_id;
                                back();
                            } else if (getArguments().getString("from").equals("add_address")) {
                                dis_id = adapter.getId(position - 1);
                                district = adapter.getItem(position - 1);
                                publishAddAddressInfoFragment.addressTv
                                        .setText(district);
                                publishAddAddressInfoFragment.map.put("one",
                                        dis_id);

                                addFragment
                                        (R.id.frg, newInstance(dis_id, "twoClass", "add_address"));

                            } else if (getArguments().getString("from").equals
                                    ("chart_details")) {
                                // Passes the district name rather than its id to refreshData,
                                // whereas the nationwide header passes "0".
                                district = adapter.getItem(position - 1);
                                chartDetailsFragment.title_city.setText
                                        (district);
                                chartDetailsFragment.refreshData(district);
                                back();

                            } else {
                                // Any other caller, including an empty from, is read without a
                                // header offset and writes into the address fragment before
                                // opening level two with an empty from.
                                dis_id = adapter.getId(position);
                                district = adapter.getItem(position);
                                publishAddAddressInfoFragment.addressTv.setText(district);
                                publishAddAddressInfoFragment.map.put("one", dis_id);
                                addFragment(R.id.frg, newInstance(dis_id, "twoClass", ""));
                            }
                        }
                    }
                    break;
                // Later levels append to the text set at level one, separated by spaces. Picking
                // A, then B, then C leaves "A B C" in the text view and their ids under "one",
                // "two" and "three" in the map.
                case "twoClass":
                    dis_id = adapter.getId(position);
                    district = adapter.getItem(position);
                    if (getArguments().getString("from").equals
                            ("type_logistics")) {
                        addStartInfoFragment.addressTv.append(" " + district);
                        addStartInfoFragment.map.put("two", dis_id);
                        addFragment
                                (R.id.frg, newInstance(dis_id, "threeClass", "type_logistics"));
                    } else if (getArguments().getString("from").equals
                            ("add_address")) {
                        publishAddAddressInfoFragment.addressTv.append
                                (" " + district);
                        publishAddAddressInfoFragment.map.put("two", dis_id);
                        // add_address stops at the second level. Removing "three" keeps an id from
                        // an earlier third-level pick from staying beside the new level-two id.
                        publishAddAddressInfoFragment.map.remove("three");

                        // Hands gotoFragment a new address fragment built with "address_not_edit"
                        // instead of opening a third level.
                        gotoFragment(PublishAddAddressInfoFragment.newInstance("address_not_edit", null));
                    } else {
                        publishAddAddressInfoFragment.addressTv.append(" " + district);
                        publishAddAddressInfoFragment.map.put("two", dis_id);
                        // Callers other than logistics and add_address go on to the district level
                        // with an empty from, so the level-three click takes the address-fragment
                        // branch.
                        addFragment
                                (R.id.frg, newInstance(dis_id, "threeClass", ""));
                    }
                    break;
                // Final level: the id is stored under "three" and the name appended before a new
                // caller fragment, built with "address_not_edit", is handed to gotoFragment.
                case "threeClass":
                    district = adapter.getItem(position);
                    dis_id = adapter.getId(position);
                    if (getArguments().getString("from").equals
                            ("type_logistics")) {
                        addStartInfoFragment.addressTv.append(" " + district);
                        addStartInfoFragment.map.put("three", dis_id);

                        // The logistics flow is the only one that ends at AddStartInfoFragment;
                        // every other caller ends at the address fragment.
                        gotoFragment(AddStartInfoFragment.newInstance("address_not_edit"));
                    } else {
                        publishAddAddressInfoFragment.map.put("three", dis_id);
                        publishAddAddressInfoFragment.addressTv.append(" " + district);
                        gotoFragment(PublishAddAddressInfoFragment.newInstance
                                ("address_not_edit", null));
                    }
                    break;
            }
        }
    }

    /**
     * Handles the four area buttons in the first-level header. Each button pairs a label with a
     * fixed region id. Publishing callers take that id as sendaddressid and close the picker.
     */
    @Override
    public void onClick(View v) {
        PublishAddAddressInfoFragment publishAddAddressInfoFragment =
                (PublishAddAddressInfoFragment) getFragmentManager().
                        findFragmentByTag(PublishAddAddressInfoFragment.class.getSimpleName());
        PublishMainFragmentNew fragmentNew =
                (PublishMainFragmentNew) getFragmentManager().findFragmentByTag
                        (PublishMainFragmentNew.class.getSimpleName());
        PublishParallelMainFragment parallelMainFragment =
                (PublishParallelMainFragment) getFragmentManager().findFragmentByTag
                        (PublishParallelMainFragment.class.getSimpleName());
        switch (v.getId()) {
            // All four cases follow the same pattern and differ only in label and id.
            case R.id.areas_north:
                if (getArguments().getString("from").equals("publish_source")) {
                    fragmentNew.regionTv.setText("北区");
                    fragmentNew.sendaddressid = "3435";
                    back();
                } else {
                    if (getArguments().getString("from").equals("publish_parallel")) {
                        parallelMainFragment.regionTv.setText("北区");
                        parallelMainFragment.sendaddressid = "3435";
                        back();
                    } else {
                        // For the address caller, the area id goes under "two" rather than "one",
                        // with "one" and "three" set to empty strings. The label replaces any text
                        // built by earlier picks.
                        publishAddAddressInfoFragment.map.put("one", "");
                        publishAddAddressInfoFragment.map.put("two", "3435");
                        publishAddAddressInfoFragment.map.put("three", "");
                        publishAddAddressInfoFragment.addressTv.setText("北区");
                        gotoFragment(PublishAddAddressInfoFragment.newInstance("address_not_edit", null));
                    }
                }
                break;
            // Same as the north button, with its own label and id.
            case R.id.areas_east:
                if (getArguments().getString("from").equals("publish_source")) {
                    fragmentNew.regionTv.setText("东区");
                    fragmentNew.sendaddressid = "3432";
                    back();
                } else {
                    if (getArguments().getString("from").equals("publish_parallel")) {
                        parallelMainFragment.regionTv.setText("东区");
                        parallelMainFragment.sendaddressid = "3432";
                        back();
                    } else {
                        publishAddAddressInfoFragment.map.put("one", "");
                        publishAddAddressInfoFragment.map.put("two", "3432");
                        publishAddAddressInfoFragment.map.put("three", "");
                        publishAddAddressInfoFragment.addressTv.setText("东区");
                        gotoFragment(PublishAddAddressInfoFragment.newInstance("address_not_edit", null));
                    }
                }
                break;
            // Same as the north button, with its own label and id.
            case R.id.areas_south:
                if (getArguments().getString("from").equals("publish_source")) {
                    fragmentNew.regionTv.setText("南区");
                    fragmentNew.sendaddressid = "3433";
                    back();
                } else {
                    if (getArguments().getString("from").equals("publish_parallel")) {
                        parallelMainFragment.regionTv.setText("南区");
                        parallelMainFragment.sendaddressid = "3433";
                        back();
                    } else {
                        publishAddAddressInfoFragment.map.put("one", "");
                        publishAddAddressInfoFragment.map.put("two", "3433");
                        publishAddAddressInfoFragment.map.put("three", "");
                        publishAddAddressInfoFragment.addressTv.setText("南区");
                        gotoFragment(PublishAddAddressInfoFragment.newInstance("address_not_edit", null));
                    }
                }
                break;
            // Same as the north button, with its own label and id; no default case exists, so
            // clicks from other views are ignored.
            case R.id.areas_west:
                if (getArguments().getString("from").equals("publish_source")) {
                    fragmentNew.regionTv.setText("西区");
                    fragmentNew.sendaddressid = "3434";
                    back();
                } else {
                    if (getArguments().getString("from").equals("publish_parallel")) {
                        parallelMainFragment.regionTv.setText("西区");
                        parallelMainFragment.sendaddressid = "3434";
                        back();
                    } else {
                        publishAddAddressInfoFragment.map.put("one", "");
                        publishAddAddressInfoFragment.map.put("two", "3434");
                        publishAddAddressInfoFragment.map.put("three", "");
                        publishAddAddressInfoFragment.addressTv.setText("西区");
                        gotoFragment(PublishAddAddressInfoFragment.newInstance("address_not_edit", null));
                    }
                }
                break;
        }
    }
}
