/*
 * Shows the signed-in user's car-selling orders in a list, filtered by a status spinner and paged
 * ten at a time by pull-up loading. Spinner selection, the load-more footer and the public
 * refresh() each set isloadmore and then call initNetWrok. initNetWrok picks the offset, requests
 * the orders for CarGlobalParams.u_id and the chosen status, and maps the response data to
 * OrderDetail objects. On the main thread the result creates the BuyCarAdapter, appends to it or
 * replaces its contents, and switches between the list and the empty-state layout. Taps inside a
 * row come back through itemClick, which opens the order detail or the seller's shop.
 */
package com.pribedor.car.fragment.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyShopActivity;
import com.pribedor.car.adapter.BuyCarAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.OrderDetail;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的销售
 */

public class OrderSellFragment extends BackBaseFragment implements BuyCarAdapter.InnerItemOnclickListener {
    public static final String TAG = OrderSellFragment.class.getSimpleName();
    private View view;
    private ListView listview;
    private BuyCarAdapter adapter;
    private ArrayAdapter<String> arrayAdapter;
    private RelativeLayout nofinds;
    private TextView notexts;
    /**
     * Offset sent as data_num for the request in flight; each initNetWrok call rebuilds it.
     */
    String numberStr;
    /**
     * Status code of the current filter, sent as the status parameter; "0" is the all-orders view
     * used at startup.
     */
    String statue = "0";
    /**
     * Offset the next load-more request asks for. A fresh load resets it to 10, and each non-empty
     * load-more page adds 10, so successive requests ask for offsets 0, 10, 20 and so on.
     */
    int number = 0;
    /**
     * When true, initNetWrok sends number as the offset and onNext appends the page instead of
     * replacing the list.
     */
    public boolean isloadmore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sell, null);
        listview = (ListView) view.findViewById(R.id.fragment_lv);
        notexts = (TextView) view.findViewById(R.id.notextfinds);
        nofinds = (RelativeLayout) view.findViewById(R.id.nofindcontents);
        SmartRefreshLayout refresh = (SmartRefreshLayout) view.findViewById(R.id.buy_refresh);
        setTitle(view, "卖车订单");
        Spinner spinner = getSpinner(view);
        // Spinner positions map to status codes in onItemSelected below, so these labels must keep
        // this order.
        ArrayList<String> types = new ArrayList<>();
        types.add("查看全部");
        types.add("待确认");
        types.add("已确认");
        types.add("已完成");
        types.add("未成交");
        arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, types);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(0, true);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps position to status: 0 to "0", 1 to "1", 2 to "3", 3 to "4" and 4 to "5".
                // Each case also sets the empty-state text shown when that filter has no orders.
                switch (position) {
                    case 0:
                        statue = "0";
                        notexts.setText("您还没有订单");
                        break;
                    case 1:
                        statue = "1";
                        notexts.setText("您还没有待确认的订单");
                        break;
                    case 2:
                        statue = "3";
                        notexts.setText("您还没有已确认的订单");
                        break;
                    case 3:
                        statue = "4";
                        notexts.setText("您还没有已完成的订单");
                        break;
                    case 4:
                        statue = "5";
                        notexts.setText("您还没有未成交的订单");
                        break;
                }
                // A new filter starts again from offset 0 instead of continuing the previous
                // filter's paging.
                isloadmore = false;
                initNetWrok(statue);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Initial load for the all-orders filter.
        initNetWrok("0");

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                load();
                // Closes the footer after 1000 ms whether or not the request has returned, and
                // keeps load-more enabled so later pulls still fire.
                refreshlayout.finishLoadmore(1000);
                refreshlayout.setLoadmoreFinished(false);
            }
        });
        return view;
    }

    /**
     * Requests the next page for the current filter; onNext appends it.
     */
    public void load() {
        isloadmore = true;
        initNetWrok(statue);
    }

    /**
     * Reloads the first page of the current filter, replacing what the list shows.
     */
    public void refresh() {
        isloadmore = false;
        LogUtils.i("statue = " + statue);
        initNetWrok(statue);
    }

    private void initNetWrok(final String statue) {
        // Chooses the offset. Load-more reuses number; any other call asks for offset 0 and sets
        // number to 10, so the following load-more asks for the second page.
        if (isloadmore) {
            numberStr = String.valueOf(number);
        } else {
            numberStr = "0";
            number = 10;
        }
        String time = CarUtils.getServerTime();
        // The map repeats the uid, status, offset, app key and timestamp passed to getsellInfoById
        // so CarUtils.enstr can derive its extra argument from them. A parameter changed in the
        // call must also be changed here.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", CarGlobalParams.u_id);
        map.put("status", statue);
        map.put("data_num", numberStr);
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getsellInfoById(CarGlobalParams.u_id, statue, numberStr, "YOUR_APP_KEY", CarUtils.enstr(map), time);
        observable
                .map(new Func1<BaseEntity, List<OrderDetail>>() {
                    @Override
                    public List<OrderDetail> call(BaseEntity baseEntity) {
                        // Round-trips data through a JSON string to turn the untyped payload into
                        // a typed list of OrderDetail.
                        return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<OrderDetail>>() {
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<OrderDetail>>(getActivity()) {
                    @Override
                    public void onNext(final List<OrderDetail> orderDetails) {
                        LogUtils.i("statue = " + statue + orderDetails.toString());
                        // On the first response the adapter is built from this list, and
                        // isloadmore is cleared because a first page is never appended. The empty
                        // layout is shown only if the list has no rows.
                        if (adapter == null) {
                            adapter = new BuyCarAdapter("from_order_sell", orderDetails);
                            adapter.setInnerItemOnclickListener(OrderSellFragment.this);
                            listview.setAdapter(adapter);
                            isloadmore = false;
                            if (adapter.getCount() < 1) {
                                nofinds.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.GONE);
                            }
                        } else {
                            if (isloadmore) {
                                // An empty page during load-more means there are no more orders.
                                // number stays unchanged, so the next pull asks for the same
                                // offset again.
                                if (orderDetails.size() < 1) {
                                    ToastUtils.shouToast(OrderSellFragment.this.getContext(), "已经没有更多了!");
                                } else {
                                    adapter.load(orderDetails);
                                    number += 10;
                                }
                            } else {
                                // An empty refresh still clears the adapter, so rows from the
                                // previous filter do not linger behind the empty-state layout.
                                if (orderDetails.size() < 1) {
                                    adapter.refresh(orderDetails);
                                    nofinds.setVisibility(View.VISIBLE);
                                    listview.setVisibility(View.GONE);
                                } else {
                                    nofinds.setVisibility(View.GONE);
                                    listview.setVisibility(View.VISIBLE);
                                    adapter.refresh(orderDetails);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void itemClick(View v, int position) {
        // Row taps are dispatched by the id of the view clicked inside the row.
        switch (v.getId()) {
            case R.id.order_car_layout:
                OrderDetail detail2 = adapter.getItem(position);
                // Opens the order detail in the host activity's R.id.frg container, keyed by the
                // order id.
                addFragment(getActivity().getSupportFragmentManager(), R.id.frg,
                        OrderDetailFragment.newInstance("from_order_sell",detail2.id,"from_order_sell"));
                break;
            case R.id.order_enterprise_layout:
                OrderDetail detail1 = adapter.getItem(position);
                Intent intent = new Intent(getActivity(), CompanyShopActivity.class);
                intent.putExtra("checkedId", detail1.seller.u_id);
                // isCompany is true only when the seller has a non-empty business name.
                intent.putExtra("isCompany",!TextUtils.isEmpty(detail1.seller.u_business_name));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void payclick(View v, Map<String, String> map) {

    }

}
