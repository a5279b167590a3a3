/*
 * Shows the user's followed items in a single list with pull-to-refresh, an edit mode, select-all
 * and batch unfollow. initNetWork fetches the list and either creates the adapter or refreshes it,
 * and switches to the empty view when no items come back. It runs on creation, after each pull and
 * after a successful unfollow. In edit mode the adapter's selection map drives both select-all and
 * the comma-joined id list sent in one cancel request.
 */
package com.pribedor.car.fragment.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.adapter.publish.PersonAttentionAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.PersonData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PersonMyAttentionFragment extends BackBaseFragment implements View.OnClickListener {


    private RelativeLayout nocar;
    private LinearLayout yescar;
    TextView rightTv;
    private RelativeLayout bottomLayout;
    private SmartRefreshLayout refresh;
    private TextView allCk;
    private ListView listView;
    PersonAttentionAdapter adapter;
    /**
     * Decides in onNext whether a later response is appended to the list or replaces it.
     */
    boolean loadMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_my_attention, null);

        nocar = (RelativeLayout) view.findViewById(R.id.nocar);
        yescar = (LinearLayout) view.findViewById(R.id.yes_car);

        // The list view is shown at first; onNext switches to the empty view when a response has
        // no items.
        nocar.setVisibility(View.GONE);
        yescar.setVisibility(View.VISIBLE);

        setTitle(view, "我的关注");

        rightTv = getRight(view);

        rightTv.setOnClickListener(this);

        rightTv.setText("管理");

        bottomLayout = (RelativeLayout) view.findViewById(R.id.list_bottom_layout);

        refresh = (SmartRefreshLayout) view.findViewById(R.id.person_source_refresh);

        // Load-more is disabled, so pulling down to refresh is the only gesture handled.
        refresh.setEnableLoadmore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {

                // After a 1000 ms delay the list is requested again; finishRefresh runs right
                // after the request starts, not when the response arrives.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initNetWork();
                        refreshlayout.finishRefresh();
                    }
                }, 1000);

            }


        });

        view.findViewById(R.id.list_delete_bt).setOnClickListener(this);

        allCk = (TextView) view.findViewById(R.id.list_all_ck);
        allCk.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.person_source_lv);

        initNetWork();

        return view;
    }

    private void initNetWork() {
        HttpService service = HttpManager.doNetWork(HttpService.class);

        Observable<BaseEntity> observable = service.goAttentionList(CarGlobalParams.u_id, CarGlobalParams.u_id, "1.3.0", "a");
        // The data field is written back to JSON and parsed again to get a typed List<PersonData>.
        observable.map(new Func1<BaseEntity, List<PersonData>>() {
            @Override
            public List<PersonData> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data),
                        new TypeReference<List<PersonData>>() {
                        });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<PersonData>>(getActivity()) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(List<PersonData> personData) {
                // Every response clears the select-all state, because the items on screen may have
                // changed.
                allCk.setSelected(false);

                // The first response creates the adapter in normal mode; if it holds zero items,
                // the empty view replaces the list.
                if (adapter == null) {

                    adapter = new PersonAttentionAdapter(getActivity(), personData);
                    listView.setAdapter(adapter);
                    adapter.setMode(PersonAttentionAdapter.NO_EDIT);
                    if (adapter.getCount() < 1) {
                        nocar.setVisibility(View.VISIBLE);
                        yescar.setVisibility(View.GONE);
                    }
                } else {
                    // Later responses either append (loadMore) or replace the data; an empty
                    // replacement shows the empty view.
                    if (loadMore) {

                        if (personData.size() < 1)
                            Toast.makeText(getActivity(), "没有更多了!", Toast.LENGTH_LONG).show();
                        else
                            adapter.loadMore(personData);
                    } else {

                        if (personData.size() < 1) {
                            nocar.setVisibility(View.VISIBLE);
                            yescar.setVisibility(View.GONE);
                        } else
                            adapter.refreshData(personData);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until the first response has created the adapter.
        if (adapter == null)
            return;

        switch (view.getId()) {
            case R.id.title_manager:

                // Bottom bar visibility is the edit-mode flag: hidden means this click enters edit
                // mode, visible means it leaves it.
                if (bottomLayout.getVisibility() == View.GONE) {
                    rightTv.setText("完成");
                    bottomLayout.setVisibility(View.VISIBLE);
                    adapter.setMode(PersonAttentionAdapter.EDIT);
                } else {

                    rightTv.setText("管理");
                    bottomLayout.setVisibility(View.GONE);
                    adapter.setMode(PersonAttentionAdapter.NO_EDIT);
                }

                break;

            case R.id.list_all_ck:

                // Flips every entry already in the adapter's selection map; no keys are added.
                HashMap<Integer, Boolean> selectedMap = adapter.getSelectedMap();
                if (!allCk.isSelected()) {

                    for (Integer key : selectedMap.keySet()) {

                        selectedMap.put(key, true);
                    }

                    allCk.setSelected(true);

                } else {

                    for (Integer key : selectedMap.keySet()) {

                        selectedMap.put(key, false);
                    }
                    allCk.setSelected(false);
                }

                adapter.notifyDataSetChanged();

                break;

            case R.id.list_delete_bt:

                HashMap<Integer, Boolean> map = adapter.getSelectedMap();

                HttpService service = HttpManager.doNetWork(HttpService.class);

                // Selected ids are joined in the HashMap's iteration order. For example, keys 1
                // and 3 with ids 7 and 9 give "7,9,", which the substring below trims to "7,9".
                StringBuffer ids = new StringBuffer();
                for (Integer key : map.keySet()) {

                    Boolean vlue = map.get(key);

                    if (vlue) {

                        ids = ids.append(adapter.getFId(key) + ",");
                    }
                }

                // The request is sent only when at least one id was collected.
                if (ids.length() >= 1) {

                    Observable<BaseEntity> observable = service.cancelAttention(ids.toString().substring(0, ids.length() - 1), CarGlobalParams.u_id, "1.3.0", "a");
                    observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onNext(BaseEntity baseEntity) {
                            // Only code "200" counts as success: clear the selection, leave edit
                            // mode and reload the list; any other code shows a toast and keeps the
                            // current state.
                            if (baseEntity.code.equals("200")) {
                                allCk.setSelected(false);
                                setNormal();
                                initNetWork();
                            } else
                                ToastUtils.shouToast(getActivity(), "网络异常");
                        }
                    });
                }
                break;
        }

    }

    /**
     * Resets the title text, hides the bottom bar and puts the adapter in normal mode; it is
     * called only after the adapter exists.
     */
    private void setNormal() {
        rightTv.setText("管理");
        bottomLayout.setVisibility(View.GONE);
        adapter.setMode(PersonAttentionAdapter.NO_EDIT);
    }
}
