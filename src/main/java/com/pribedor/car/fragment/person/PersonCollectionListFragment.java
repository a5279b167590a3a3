/*
 * Shows the user's saved favourites, either car sources or car searches, depending on the "type"
 * argument. It fetches the list on an io thread and groups the entries by their c_time text. The
 * groups are sorted by that text in descending order and handed to PersonAdapter. The first
 * response creates the adapter, and later responses through refresh() replace its data. Tapping an
 * entry opens DetailActivity only when the adapter reports collection status "1".
 */
package com.pribedor.car.fragment.person;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.adapter.PersonAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.PersonData;
import com.pribedor.car.entity.PersonDataCategory;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的收藏列表: source 车源, find 寻车
 */
public class PersonCollectionListFragment extends BackBaseFragment {

    /**
     * Public, like adapter, so code outside this class can reach the list and its adapter.
     */
    public ListView listview;

    public PersonAdapter adapter;

    private RelativeLayout nofindcontent;

    /**
     * The server-side code for the list kind: "1" for sources and "2" for searches. Any argument
     * other than "source" or "find" leaves it at "1".
     */
    private String type = "1";

    /**
     * The "type" argument has to be non-null, because onCreateView switches on it and a switch on
     * a null String throws.
     */
    public static PersonCollectionListFragment newInstance(String str) {
        PersonCollectionListFragment fragment = new PersonCollectionListFragment();
        Bundle args = new Bundle();
        args.putString("type", str);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_listview_gray, null);
        TextView noText = (TextView) root.findViewById(R.id.notextfind);
        switch (getArguments().getString("type")) {
            case "source":
                type = "1";
                noText.setText("您还没有收藏过车源");
                break;
            case "find":
                type = "2";
                noText.setText("您还没有收藏过寻车");
                break;
        }
        // setBounds is required because setCompoundDrawables draws using the drawable's own
        // bounds, which would otherwise be empty.
        Drawable drawable = getResources().getDrawable(R.mipmap.empty_browser_records);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noText.setCompoundDrawables(null, drawable, null, null);
        listview = (ListView) root.findViewById(R.id.fragment_lv);
        nofindcontent = (RelativeLayout) root.findViewById(R.id.nofindcontent);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //失效的收藏不能查看
                if ("1".equals(adapter.getCollectionStatus(position))) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("car_id", adapter.getCarId(position));
                    // Maps the list kind to the type string DetailActivity expects: "1" becomes
                    // type_source, and anything else becomes type_find.
                    intent.putExtra("type", type.equals("1") ? "type_source" : "type_find");
                    startActivity(intent);
                }
            }
        });

        // Loads once for each view creation. refresh() repeats the same request later.
        initNetwork();
        return root;
    }

    public void refresh() {
        initNetwork();
    }

    /**
     * Sends u_id twice along with two fixed strings. The result reaches onNext on the main thread,
     * where it is grouped and shown.
     */
    public void initNetwork() {
        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = httpService.goCollectionList(CarGlobalParams.u_id, type, CarGlobalParams.u_id, "1.3.0", "a");
        observable.map(new Func1<BaseEntity, List<PersonData>>() {
            @Override
            public List<PersonData> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<PersonData>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<PersonData>>(getActivity()) {
            @Override
            public void onNext(List<PersonData> personData) {
                //按收藏时间分组
                Map<String, List<PersonData>> listMap = new HashMap<String, List<PersonData>>();
                // Within a group, entries keep the order the server sent them in. HashMap accepts
                // a null c_time, so all such entries form one group whose time is null.
                for (PersonData data : personData) {
                    List<PersonData> list = listMap.get(data.c_time);
                    if (list == null) {
                        list = new ArrayList<>();
                        listMap.put(data.c_time, list);
                    }
                    list.add(data);
                }
                List<PersonDataCategory> categories = new ArrayList<PersonDataCategory>();
                // HashMap key order is arbitrary, so the sort below is the only thing that decides
                // group order.
                for (String s : listMap.keySet()) {
                    PersonDataCategory category = new PersonDataCategory();
                    category.time = s;
                    category.personDatas = listMap.get(s);
                    categories.add(category);
                }
                Collections.sort(categories, new Comparator<PersonDataCategory>() {
                    @Override
                    public int compare(PersonDataCategory o1, PersonDataCategory o2) {
                        // Compares the time text in reverse, so a group "20" comes before "19".
                        // String.valueOf turns a null time into the text "null", so the compare
                        // does not throw.
                        return String.valueOf(o2.time).compareTo(String.valueOf(o1.time));
                    }
                });

                // The first response sets the adapter up once, with type 1 and no edit mode. Later
                // responses only swap its data, so the ListView keeps the same adapter.
                if (adapter == null) {
                    adapter = new PersonAdapter(categories);
                    listview.setAdapter(adapter);
                    adapter.setType(1);
                    adapter.setMode(PersonAdapter.NO_EDIT);
                } else {
                    adapter.refreshData(categories);
                }
                // When the adapter reports no rows, the list is hidden and the empty message is
                // shown instead.
                boolean empty = adapter.getCount() < 1;
                listview.setVisibility(empty ? View.GONE : View.VISIBLE);
                nofindcontent.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
        });
    }
}
