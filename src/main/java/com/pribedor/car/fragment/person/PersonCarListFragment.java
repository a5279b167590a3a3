/*
 * Lists the user's own car-find posts, optionally only those whose see status is not "0", with
 * paging and an empty-state view. onCreateView sets up the list, makes item clicks push
 * BidListFragment onto the back stack and loads the first page. refresh and loadMore set isfresh
 * and call initNetwork, which builds the request parameters from the offset in number and the
 * current time. Responses are parsed off the main thread, filtered according to the "type"
 * argument and then used to create, replace or extend the adapter.
 */
package com.pribedor.car.fragment.person;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.pribedor.car.adapter.MyCarsFindListAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.CarFindListData;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.fragment.bid.BidListFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonCarListFragment extends BaseFragment {

    public ListView listview;

    /**
     * Selects between reload (true) and append (false); it is read both when building the request
     * and when the response arrives.
     */
    public boolean isfresh = true;

    /**
     * Values for the "type" argument: TYPE_ALL shows every post and TYPE_NEW drops posts whose see
     * status is "0".
     */
    public static final String TYPE_ALL = "all";
    public static final String TYPE_NEW = "new";

    /**
     * Paging offset sent as data_num; it starts at 0 and grows by 10 after each completed
     * response.
     */
    int number = 0;

    public MyCarsFindListAdapter adapter;
    private RelativeLayout nofindcontent;
    private TextView noText;

    public static PersonCarListFragment newInstance(String type) {
        PersonCarListFragment fragment = new PersonCarListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.fragment_listview_gray, null);
        listview = (ListView) convertView.findViewById(R.id.fragment_lv);
        nofindcontent = (RelativeLayout) convertView.findViewById(R.id.nofindcontent);
        noText = (TextView) convertView.findViewById(R.id.notextfind);
        Drawable drawable = getResources().getDrawable(R.mipmap.empty_publish);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Bounds must be set before setCompoundDrawables, which uses the drawable's existing
        // bounds.
        noText.setCompoundDrawables(null, drawable, null, null);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String carid = adapter.getId(position);
                CarFindListData itemBean = adapter.getItemBean(position);
                String id1 = itemBean.getEx_time();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // Adds the bid list over the R.id.frg container instead of replacing, so this
                // fragment stays underneath and returns on back.
                transaction.add(R.id.frg, BidListFragment.newInstance(carid, itemBean, id1), BidListFragment.TAG);
                transaction.addToBackStack(BidListFragment.TAG);
                transaction.commit();
            }
        });
        initNetwork();

        return convertView;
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
     * A refresh sends "0" and resets number; a load-more sends the current offset, for example
     * "10" after one completed page.
     */
    public void initNetwork() {
        String data_num;

        if (isfresh) {
            data_num = "0";
            number = 0;
        } else {
            data_num = String.valueOf((number));
        }

        String str = CarUtils.getTime();

        // These map entries repeat the values passed individually to getMyCarFinds, and
        // CarUtils.enstr derives the last argument from them, so any change to one set must be
        // made in the other.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("uid", CarGlobalParams.u_id);
        hashMap.put("data_num", data_num);
        hashMap.put("user_idtion", CarGlobalParams.u_id);
        hashMap.put("version_number", "1.3.0");
        hashMap.put("smsclient_type", "a");
        hashMap.put("appkey", "YOUR_APP_KEY");
        hashMap.put("timestamp", str);

        HttpService retrofit = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> myCarFinds = retrofit.getMyCarFinds(CarGlobalParams.u_id, data_num, CarGlobalParams.u_id, "1.3.0", "a", "YOUR_APP_KEY", str, CarUtils.enstr(hashMap));
        // The JSON conversion runs on the IO scheduler; results reach onNext on the main thread.
        myCarFinds.map(new Func1<BaseEntity, List<CarFindListData>>() {
            @Override
            public List<CarFindListData> call(BaseEntity baseEntity) {
                // Rebuilds the untyped response data as a typed CarFindListData list through a
                // JSON string round-trip.
                List<CarFindListData> datas = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<CarFindListData>>() {
                });
                return datas;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<CarFindListData>>(getActivity()) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // Called only on success, so a failed request leaves the offset where it was and
                // the same page can be asked for again.
                number += 10;
            }

            @Override
            public void onNext(List<CarFindListData> personData) {
                // Filtering happens per received page, so a TYPE_NEW page may show fewer than the
                // server returned while the offset still advances by the server page size.
                switch (getArguments().getString("type")) {
                    case TYPE_NEW:
                        // Iterates over a copy because removing from the list being looped over
                        // would throw a ConcurrentModificationException.
                        ArrayList<CarFindListData> temp = new ArrayList<>();
                        temp.addAll(personData);

                        for (CarFindListData data : temp) {
                            if (data.getSee_status().equals("0")) {
                                personData.remove(data);
                            }
                        }

                        break;
                    // Any value other than TYPE_NEW, including TYPE_ALL, leaves the list
                    // unfiltered.
                    case "all":
                        break;
                }

                // The first response always creates the adapter, even on a load-more, and shows
                // the empty-state view if nothing is left after filtering.
                if (adapter == null) {
                    adapter = new MyCarsFindListAdapter(personData);
                    listview.setAdapter(adapter);

                    if (adapter.getCount() < 1) {
                        listview.setVisibility(View.GONE);
                        nofindcontent.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isfresh) {
                        // An empty refresh hides the list but keeps the adapter's previous data.
                        if (personData.size() < 1) {
                            listview.setVisibility(View.GONE);
                            nofindcontent.setVisibility(View.VISIBLE);
                        } else {
                            listview.setVisibility(View.VISIBLE);
                            nofindcontent.setVisibility(View.GONE);
                            adapter.refresh(personData);
                        }
                    } else {
                        // An empty page after filtering is treated as the end of the list, so only
                        // a toast is shown and nothing is appended.
                        if (personData.size() < 1) {
                            Toast.makeText(getActivity(), "没有更多了!", Toast.LENGTH_LONG).show();
                        } else {
                            adapter.loadMore(personData);
                        }
                    }
                }
            }
        });
    }
}
