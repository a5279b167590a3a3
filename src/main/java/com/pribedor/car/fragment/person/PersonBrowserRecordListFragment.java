/*
 * Shows the user's browsing history of either car sources or car-find posts as a paged list
 * grouped by browse time. onCreateView picks the record type from the arguments, wires item clicks
 * to DetailActivity and fetches the first page. refresh and loadMore set the isfresh flag and then
 * call initNetwork, which reuses the shared offset in number. Each response is parsed off the main
 * thread, grouped into time categories, sorted newest-first and then either builds the adapter,
 * replaces its data or appends to it.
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
import android.widget.Toast;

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
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonBrowserRecordListFragment extends BackBaseFragment {

    public ListView listview;

    /**
     * True for a first-page reload and false for appending; initNetwork and onNext both read it,
     * so it must be set before initNetwork is called.
     */
    public boolean isfresh = true;

    private TextView noText;

    /**
     * Paging offset sent as data_num; it is reset to 0 on refresh and grows by 10 after each
     * completed response.
     */
    int number = 0;


    public PersonAdapter adapter;

    private RelativeLayout nofindcontent;

    /**
     * Record type code sent to the server: "1" for car sources, "2" for car-find posts; it also
     * selects the DetailActivity type extra.
     */
    private String type = "1";


    /**
     * The type string must be "source" or "find" for onCreateView to choose a record type; any
     * other value leaves the default "1".
     */
    public static PersonBrowserRecordListFragment newInstance(String str) {
        PersonBrowserRecordListFragment fragement = new PersonBrowserRecordListFragment();
        Bundle args = new Bundle();
        args.putString("type", str);
        fragement.setArguments(args);
        return fragement;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_listview_gray, null);
        noText = (TextView) root.findViewById(R.id.notextfind);

        // Arguments must hold a non-null "type" string, because a switch on a null String throws a
        // NullPointerException.
        switch (getArguments().getString("type")) {
            case "source":
                type = "1";
                noText.setText("您还没有浏览过车源");
                break;
            case "find":
                type = "2";
                noText.setText("您还没有浏览过寻车");
                break;
        }
        Drawable drawable = getResources().getDrawable(R.mipmap.empty_browser_records);
        // setCompoundDrawables draws nothing sensible unless the drawable already has bounds, so
        // they are set to its intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noText.setCompoundDrawables(null, drawable, null, null);
        listview = (ListView) root.findViewById(R.id.fragment_lv);
        nofindcontent = (RelativeLayout) root.findViewById(R.id.nofindcontent);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose browse-record flag equals "1" open the detail screen; a click on
                // any other row does nothing.
                if (adapter.getBrowserRecord(position).equals("1")) {
                    String brCar_id = adapter.getBrowserCarId(position);
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("car_id", brCar_id);
                    // Maps the numeric record type back to the detail screen's type name, so "1"
                    // gives "type_source" and anything else gives "type_find".
                    intent.putExtra("type", type.equals("1") ? "type_source" : "type_find");
                    startActivity(intent);
                }
            }
        });

        initNetwork();
        return root;
    }


    public void loadMore() {
        isfresh = false;
        initNetwork();
    }

    public void refresh() {
        isfresh = true;
        initNetwork();
    }


    /**
     * Chooses the offset from isfresh: a refresh sends "0" and resets number, while a load-more
     * sends the current number, for example "20" after two completed pages.
     */
    public void initNetwork() {
        String data_num;
        if (isfresh) {
            data_num = "0";
            number = 0;
        } else {
            data_num = String.valueOf(number);
        }

        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> baseEntityObservable = httpService.goBrowserRecordsList(CarGlobalParams.u_id, type, data_num, CarGlobalParams.u_id, "1.3.0", "a");
        // The map step runs on the IO scheduler because it sits before observeOn, so JSON
        // conversion stays off the main thread while onNext runs on the main thread and may touch
        // views.
        baseEntityObservable.map(new Func1<BaseEntity, List<PersonData>>() {
            @Override
            public List<PersonData> call(BaseEntity baseEntity) {
                // Round-trips the untyped response data through a JSON string so fastjson can
                // rebuild it as a typed PersonData list.
                List<PersonData> datas = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<PersonData>>() {
                });
                return datas;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<PersonData>>(getActivity()) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Runs only after a successful stream, since RxJava never calls onCompleted after
                // onError; a failed request leaves the offset unchanged, so a retry asks for the
                // same page.
                number += 10;
            }

            @Override
            public void onNext(List<PersonData> personData) {
                // Groups records by their br_time string; records with equal times share one list
                // in arrival order.
                Map<String, List<PersonData>> listMap = new HashMap<String, List<PersonData>>();
                for (PersonData datas : personData) {
                    List<PersonData> list = listMap.get(datas.br_time);
                    if (list == null) {
                        list = new ArrayList<>();
                        list.add(datas);
                        listMap.put(datas.br_time, list);
                    } else {
                        list.add(datas);
                    }
                }
                List<PersonDataCategory> categories = new ArrayList<PersonDataCategory>();
                Set<String> strings = listMap.keySet();

                // HashMap key order is not defined, so the categories built here are put in order
                // by the sort below.
                for (String s : strings) {
                    PersonDataCategory category = new PersonDataCategory();
                    category.time = s;
                    category.personDatas = listMap.get(s);
                    categories.add(category);
                }

                // Sorts by time string in descending order, so with same-format timestamps the
                // latest group comes first.
                Collections.sort(categories, new Comparator<PersonDataCategory>() {
                    @Override
                    public int compare(PersonDataCategory o1, PersonDataCategory o2) {
                        return o2.time.compareTo(o1.time);
                    }
                });

                // The first response creates the adapter whether or not it was a refresh, and an
                // empty first page shows the empty-state view in place of the list.
                if (adapter == null) {
                    adapter = new PersonAdapter(categories);
                    listview.setAdapter(adapter);
                    adapter.setType(1);
                    adapter.setMode(PersonAdapter.NO_EDIT);
                    if (adapter.getCount() < 1) {
                        listview.setVisibility(View.GONE);
                        nofindcontent.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isfresh) {
                        // An empty refresh hides the list without clearing the adapter, so the old
                        // data comes back if the list is shown again.
                        if (categories.size() < 1) {
                            listview.setVisibility(View.GONE);
                            nofindcontent.setVisibility(View.VISIBLE);
                        } else {
                            adapter.refreshData(categories);
                            listview.setVisibility(View.VISIBLE);
                            nofindcontent.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty load-more page keeps the current list and only shows a toast
                        // that there is nothing more.
                        if (categories.size() < 1) {
                            Toast.makeText(getActivity(), "没有更多了!", Toast.LENGTH_LONG).show();
                        } else {
                            adapter.loadMore(categories);
                        }
                    }
                }
            }
        });
    }

}
