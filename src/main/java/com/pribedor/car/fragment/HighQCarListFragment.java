/*
 * Shows a paged, brand-filtered list of cars fetched from the server, with pull-to-refresh and
 * load-more. Both gestures go through refreshData or loadData, which set the refreshOrload flag
 * and call initNetWork. initNetWork turns that flag into a row offset, sends the request, and
 * handles the reply on the main thread. The flag is read again when the reply arrives, to choose
 * between replacing the list and appending to it. The number field carries the paging position
 * between calls: it is reset to 10 on refresh and grows by 10 after each non-empty extra page.
 */
package com.pribedor.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.adapter.HomeCarSourceListAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.CarFindListData;
import com.pribedor.car.entity.Filter;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.view.ItemOnClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 优质好车列表
 */
public class HighQCarListFragment extends BackBaseFragment {

    /**
     * Offset sent as data_num on the last request: "0" for a refresh, otherwise the current value
     * of number.
     */
    String id;
    HomeCarSourceListAdapter adapter;
    private TextView filter_brand;
    private SmartRefreshLayout refresh;
    /**
     * True means the next request replaces the list, false means it appends a page; set only by
     * refreshData and loadData.
     */
    private boolean refreshOrload = true;
    private RecyclerView recyclerView;
    /**
     * Offset for the next load-more request. After the first page it is 10, and each non-empty
     * extra page adds 10, so the offsets go 10, 20, 30 and so on.
     */
    int number = 10;
    Intent intent = null;
    private Filter filter;
    private String type = "";
    private TextView notext;
    private RelativeLayout noLayout;

    /**
     * Packs the type and optional filter into the arguments, so onCreate can read them back when
     * the fragment is created or re-created.
     */
    public static Fragment newInstance(String type, Filter data) {
        Fragment fragment = new HighQCarListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("filter", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type is not used for the request itself; it is only forwarded to DetailActivity when a
        // row is tapped.
        type = getArguments().getString("type");
        // Without a filter argument the field stays null, so initNetWork sends brand "0" and the
        // label above the list keeps its layout text.
        if (getArguments().getSerializable("filter") != null) {
            filter = new Filter();
            filter = (Filter) getArguments().getSerializable("filter");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.high_q_car_list, null);
        setTitle(view, "优质好车");
        filter_brand = view.findViewById(R.id.filter_brand);
        notext = view.findViewById(R.id.no_textpublish);
        noLayout = view.findViewById(R.id.nopublish_content);
        refresh = view.findViewById(R.id.source_classification_refresh);
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadmore(true);
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {

                // After a one-second delay the next page is requested. finishLoadmore runs right
                // after the request starts, not when its reply arrives, because initNetWork only
                // subscribes and returns.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                        refreshlayout.finishLoadmore();
                        // Passing false keeps load-more enabled, so the user can pull for another
                        // page even after an empty one.
                        refreshlayout.setLoadmoreFinished(false);
                    }
                }, 1000);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Same delay pattern as load-more: the refresh spinner closes right after the
                // request to offset 0 is sent.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                        refreshlayout.finishRefresh();
                    }
                }, 1000);
            }
        });

        if (filter != null) {
            filter_brand.setText("当前条件：" + filter.brandResult);
        }

        recyclerView = view.findViewById(R.id.car_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        List<CarFindListData> data = new ArrayList<>();
        // The adapter starts empty; rows arrive only through refresh and loadMore in initNetWork's
        // onNext.
        adapter = new HomeCarSourceListAdapter(data, "type_source_normal");
        recyclerView.setAdapter(adapter);
        adapter.setItemOnClickListener(new ItemOnClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                CarFindListData data = adapter.getItem(postion);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("car_id", data.getCar().getId());
                intent.putExtra("type", type);
                // Opens the car's detail screen with its id and this list's type, using request
                // code 1104; no result handling for it appears in this class.
                startActivityForResult(intent, 1104);
            }
        });
        // First load on view creation; refreshOrload is still true here, so this fetches offset 0.
        initNetWork();
        return view;
    }


    /**
     * 获取车源列表信息
     */
    private void initNetWork() {
        HttpService service = HttpManager.doNetWork(HttpService.class);

        // Refresh always restarts at offset 0 and resets number, so a later load-more asks for
        // offset 10.
        if (refreshOrload) {
            id = "0";
            number = 10;
        } else {
            id = String.valueOf(number);
        }
        String uId = CarSharedPreferences.getValue("u_id");
        String verson = "1.3.0";
        String time = CarUtils.getTime();

        // Repeats the request values under their parameter names. CarUtils.enstr turns this map
        // into the final argument of the call, so every key here must match what is passed beside
        // it.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("data_num", id);
        maps.put("brand_three", filter == null ? "0" : filter.brand);
        maps.put("user_idtion", uId);
        maps.put("version_number", verson);
        maps.put("smsclient_type", "a");
        maps.put("appkey", "YOUR_APP_KEY");
        maps.put("timestamp", time);

        Observable<BaseEntity> observable = service.getHighQualityCarList(id, filter == null ? "0" : filter.brand, uId, verson, "a"
                , "YOUR_APP_KEY", time, CarUtils.enstr(maps));
        observable.map(new Func1<BaseEntity, List<CarFindListData>>() {
            @Override
            public List<CarFindListData> call(BaseEntity baseEntity) {
                // Serializes the loosely typed data field to JSON and parses it back as a typed
                // list; the TypeReference keeps the element type at runtime.
                List<CarFindListData> carFindListDatas = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<CarFindListData>>() {
                });
                return carFindListDatas;
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<CarFindListData>>(getActivity()) {

            // Runs on the main thread because of observeOn, so it can change view visibility
            // directly.
            @Override
            public void onNext(List<CarFindListData> data) {
                if (data != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noLayout.setVisibility(View.GONE);
                    if (refreshOrload) {
                        adapter.refresh(data);
                        // An empty refresh swaps the list for the empty-state layout, after the
                        // adapter has been cleared with the empty data.
                        if (data.size() < 1) {
                            recyclerView.setVisibility(View.GONE);
                            noLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An empty extra page only shows a toast and leaves number unchanged, so
                        // the next load-more asks for the same offset again.
                        if (data.size() < 1) {
                            Toast.makeText(getActivity(), "没有更多了!", Toast.LENGTH_LONG).show();
                        } else {
                            adapter.loadMore(data);
                            // Advances only after rows are appended, e.g. offset 10 returns rows
                            // and number becomes 20.
                            number = number + 10;
                        }
                    }
                } else {
                    // A null payload shows the empty-state layout in either mode, without touching
                    // the adapter's rows.
                    recyclerView.setVisibility(View.GONE);
                    noLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public void refreshData() {
        refreshOrload = true;
        initNetWork();
    }

    public void loadData() {
        refreshOrload = false;
        initNetWork();
    }
}
