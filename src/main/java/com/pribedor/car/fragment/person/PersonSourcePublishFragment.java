/*
 * Lists the user's own car sources, either online or taken down depending on the "type" argument.
 * Callers drive paging through refresh() and loadMore(). Both set isfresh and call initNetwork,
 * which picks the request by type and pages with an offset held in number. It converts the
 * response into CarFindListData and then creates the adapter, replaces its items, or appends them.
 * The offset grows by 10 after each completed request. An empty-state text replaces the list
 * whenever the adapter has no items.
 */
package com.pribedor.car.fragment.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.adapter.HomeCarSourceListAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.CarFindListData;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.fragment.detail.DetailSourceFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.view.ItemOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的车源列表: online 上线车源, outline 下架车源
 */
public class PersonSourcePublishFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView noText;
    /**
     * Created on the first response. Tapping an item opens the detail page for that row's car id.
     */
    public HomeCarSourceListAdapter adapter;
    /**
     * True for the first load and for refresh, false for load-more. It decides both the offset
     * sent and whether results replace or extend the list.
     */
    private boolean isfresh = true;
    /**
     * Offset for the next load-more, in items. Example: the first load sends "0" and completion
     * sets 10; a load-more then sends "10", and completion sets 20.
     */
    private int number = 0;

    /**
     * Any type other than "online" is treated as taken-down, both for the empty text and for the
     * request chosen.
     */
    public static PersonSourcePublishFragment newInstance(String type) {
        PersonSourcePublishFragment fragment = new PersonSourcePublishFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_source_publish, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.person_source_rv);
        noText = (TextView) view.findViewById(R.id.person_source_empty);
        noText.setText("online".equals(getArguments().getString("type")) ? "您还没有上线的车源" : "您还没有下架的车源");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initNetwork();
        return view;
    }

    public void refresh() {
        isfresh = true;
        initNetwork();
    }

    public void loadMore() {
        isfresh = false;
        initNetwork();
    }

    private void initNetwork() {
        final String type = getArguments().getString("type");
        // A refresh always sends "0" and resets number; a load-more sends the current number
        // unchanged.
        final String dataNum = isfresh ? "0" : String.valueOf(number);
        if (isfresh) number = 0;
        String time = CarUtils.getTime();
        HashMap<String, String> map = new HashMap<>();
        // This map mirrors the arguments of the request below and is signed by enstr, so timestamp
        // and appkey appear in both.
        map.put("uid", CarGlobalParams.u_id);
        map.put("data_num", dataNum);
        map.put("user_idtion", CarGlobalParams.u_id);
        map.put("version_number", "1.3.0");
        map.put("smsclient_type", "a");
        map.put("timestamp", time);
        map.put("appkey", "YOUR_APP_KEY");
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable;
        // "online" selects getUserCarsList; every other type goes to getUserSCarsList with the
        // same arguments.
        if ("online".equals(type)) {
            observable = service.getUserCarsList(CarGlobalParams.u_id, dataNum, CarGlobalParams.u_id, "1.3.0", "a", time, CarUtils.enstr(map), "YOUR_APP_KEY");
        } else {
            observable = service.getUserSCarsList(CarGlobalParams.u_id, dataNum, CarGlobalParams.u_id, "1.3.0", "a", time, CarUtils.enstr(map), "YOUR_APP_KEY");
        }
        observable.map(new Func1<BaseEntity, List<CarFindListData>>() {
            @Override
            public List<CarFindListData> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<CarFindListData>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<CarFindListData>>(getActivity()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // Runs only when the request completes without error, so a failed load
                        // does not advance the offset.
                        number += 10;
                    }

                    @Override
                    public void onNext(List<CarFindListData> datas) {
                        // The first response always creates the adapter, whatever isfresh says.
                        if (adapter == null) {
                            adapter = new HomeCarSourceListAdapter(new ArrayList<CarFindListData>(datas), type);
                            adapter.setItemOnClickListener(new ItemOnClickListener() {
                                @Override
                                public void onItemOnClick(View view, int postion) {
                                    addFragment(R.id.frg, DetailSourceFragment.newInstance(adapter.getCarId(postion), "online".equals(type), true));
                                }
                            });
                            recyclerView.setAdapter(adapter);
                        } else if (isfresh) {
                            adapter.refresh(datas);
                        } else if (datas.size() < 1) {
                            Toast.makeText(getActivity(), "没有更多了!", Toast.LENGTH_LONG).show();
                        } else {
                            adapter.loadMore(datas);
                        }
                        // Visibility is recomputed after every response, so a refresh that empties
                        // the list swaps in the empty text.
                        boolean empty = adapter.getItemCount() < 1;
                        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                        noText.setVisibility(empty ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
