/*
 * Shows a lazily loaded, paged list of cars, where the type argument decides whether the
 * "type_find" or the "type_source" endpoint is used. lazyLoad fires the first request only once
 * the view exists, the inherited visibility flag is set and no reply has come in yet. Later pages
 * go through refreshData and loadData, which set refreshOrload before calling initNetWork. The
 * reply either replaces or extends the adapter's rows, and the number field holds the next offset
 * between calls.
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
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.adapter.HomeCarListAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.CarData;
import com.pribedor.car.fragment.base.LazyLoadFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.view.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 车源列表
 */
public class HomeCarListFragment extends LazyLoadFragment {

    HomeCarListAdapter adapter;

    /**
     * Offset sent with the last request: "0" for a refresh, or the string form of number for a
     * load-more.
     */
    String id;

    private RecyclerView recyclerView;

    private RelativeLayout noLayout;

    private boolean refreshOrload = true;
    /**
     * Next load-more offset. It is reset to 10 on refresh and raised by 10 after each non-empty
     * extra page.
     */
    int number = 10;
    Intent intent = null;
    private String type = "";
    /**
     * Taken from the menuType argument, defaulting to an empty string, and passed only to the
     * "type_source" endpoint.
     */
    private String carType ="";
    private TextView notext;
    /**
     * Set by the first reply, even a null one, so lazyLoad stops issuing requests after that.
     */
    boolean isLoaded = false;

    public static Fragment newInstance(String type,String menuType) {
        Fragment fragment = new HomeCarListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        bundle.putString("menuType",menuType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type= getArguments().getString("type");
        carType =getArguments().getString("menuType","");
    }

    /**
     * Lets lazyLoad skip any call made before onCreateView has found the views it will update.
     */
    private boolean isViewCreated;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isViewCreated = true;
        View view = inflater.inflate(R.layout.home_car_list_new, null);
        notext = view.findViewById(R.id.no_textpublish);
        noLayout = view.findViewById(R.id.nopublish_content);
        recyclerView = view.findViewById(R.id.car_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.HORIZONTAL));
        recyclerView.setLayoutManager(linearLayoutManager);
        List<CarData> data = new ArrayList<>();
        // The adapter also receives the type, so it can render rows for either endpoint.
        adapter = new HomeCarListAdapter(data, type);
        recyclerView.setAdapter(adapter);
        adapter.setItemOnClickListener(new ItemOnClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                CarData data = adapter.getItem(postion);
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("car_id", data.id);
                intent.putExtra("type", type);
                // Opens the detail screen with the row's id and this list's type, under request
                // code 1104.
                startActivityForResult(intent, 1104);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First point where both the view and the activity exist, so an already visible fragment
        // loads here.
        lazyLoad();
    }

    /**
     * 获取车源列表信息
     */
    private void initNetWork(String type) {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> carObservable = null;
        // A refresh restarts at offset 0 and resets number; a load-more sends the current number,
        // e.g. "10" after the first page.
        if (refreshOrload) {
            id = "0";
            number = 10;
        } else {
            id = String.valueOf(number);
        }
        switch (type) {
            case "type_find":
                // Find pages are keyed by offset and the global user id.
                carObservable =  service.getCarFindPushPage(id, CarGlobalParams.u_id);
                break;
            case "type_source":
                // Source pages also send carType, so each menu tab can query its own category.
                carObservable =  service.getCarSourceDataPage(id, CarGlobalParams.u_id,carType);
                break;
        }

        carObservable.map(new Func1<BaseEntity, List<CarData>>() {
            @Override
            public List<CarData> call(BaseEntity baseEntity) {
                // Round-trips the generic data field through JSON to obtain a list typed as
                // CarData.
                List<CarData> carFindListDatas = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<CarData>>() {
                });
                return carFindListDatas;
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<CarData>>(getActivity()) {

                    @Override
                    public void onNext(List<CarData> data) {
                        // Marked first, so a null or empty reply also counts as loaded.
                        isLoaded = true;
                        if (data != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noLayout.setVisibility(View.GONE);
                            if (refreshOrload) {
                                adapter.refresh(data);
                                if (data.size() < 1) {
                                    recyclerView.setVisibility(View.GONE);
                                    noLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // An empty extra page only shows a toast, and number stays put, so
                                // the same offset is asked for again.
                                if (data.size() < 1) {
                                    Toast.makeText(getActivity(), "没有更多了!", Toast.LENGTH_LONG).show();
                                } else {
                                    adapter.loadMore(data);
                                    // Moves the offset past the page just appended, e.g. 10
                                    // becomes 20.
                                    number = number + 10;
                                }
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    public void refreshData() {
        refreshOrload = true;
        // Reads the type from the arguments, which holds the same value onCreate stored in the
        // type field.
        initNetWork(getArguments().getString("type"));
    }

    public void loadData() {
        refreshOrload = false;
        initNetWork(getArguments().getString("type"));
    }

    @Override
    protected void lazyLoad() {
        // Skips the request until the view exists and the fragment is visible, and after any reply
        // has already arrived.
        if (!isViewCreated || !isVisible || isLoaded) {
            return;
        }else{
            initNetWork(type);
        }
    }
}
