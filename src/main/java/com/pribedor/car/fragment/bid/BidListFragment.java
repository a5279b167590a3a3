/*
 * Shows one car's summary header and a paged list of bids fetched from the server for that car id,
 * using the car data, car id and day passed in through the fragment arguments. Each fetch goes
 * through initNetWork, which maps the response body to a bid list on an IO thread and hands it to
 * the adapter on the main thread. The isrefresh flag and the number offset are shared by the
 * load-more listener, the fetch callbacks and the delete flow, and together they decide whether a
 * response replaces or extends the list. A title button switches the adapter into an edit mode in
 * which checked rows can be selected all at once and deleted in one merged batch of requests.
 */
package com.pribedor.car.fragment.bid;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.adapter.BidListAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.BidDetail;
import com.pribedor.car.entity.CarFindListData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.detail.DetailFindOtherFragmentNew;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 实现报价列表
 */
public class BidListFragment extends BackBaseFragment implements View.OnClickListener {
    public static final String TAG = BidListFragment.class.getSimpleName();
    /**
     * Sent as the appkey parameter of each delete request and also included in the map that
     * CarUtils.enstr signs.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";
    private View view;
    private RelativeLayout nobid;
    private RelativeLayout bottomLayout;
    private LinearLayout bid;
    private SmartRefreshLayout refresh;
    private ListView listView;
    private CheckBox allCk;
    private TextView rightTv;
    private TextView firstBrand;
    private TextView carfourTv;
    private TextView colorTv;
    private TextView couponTv;
    private TextView cityTv;
    private TextView datTv;
    private ImageView icon;
    /**
     * Car summary read from the "person_data" argument; the header views are filled from it once,
     * in initTitleView.
     */
    private CarFindListData data;
    /**
     * Stays null until the first successful response, which creates it; the click handlers that
     * read the selection map assume it already exists.
     */
    private BidListAdapter adapter;
    private String day;

    /**
     * The three bundle keys set here are the ones read back later through getArguments(), so
     * renaming one means changing every matching read.
     */
    public static BidListFragment newInstance(String carID, CarFindListData personData, String day) {

        BidListFragment fragment = new BidListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("car_id", carID);
        bundle.putParcelable("person_data", personData);
        bundle.putString("bid_day", day);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bid_list, null);
        nobid = (RelativeLayout) view.findViewById(R.id.nobidcontent);
        bid = (LinearLayout) view.findViewById(R.id.yes_bid_content);
        setTitle(view, "报价列表");
        // Fetching before the views below are looked up still works, because results are delivered
        // by a post to the main thread and so cannot reach onNext before this method returns.
        initNetWork();
        initTitleView();
        rightTv = getRight(view);
        rightTv.setText("管理");
        rightTv.setOnClickListener(this);
        return view;
    }

    private void initTitleView() {
        firstBrand = (TextView) view.findViewById(R.id.bid_item_firstbrand);
        carfourTv = (TextView) view.findViewById(R.id.bid_item_car_four_tv);
        colorTv = (TextView) view.findViewById(R.id.bid_item_car_info_tv);
        couponTv = (TextView) view.findViewById(R.id.bid_item_car_coupon);
        cityTv = (TextView) view.findViewById(R.id.bid_item_city);
        datTv = (TextView) view.findViewById(R.id.bid_item_day_tv);
        icon = (ImageView) view.findViewById(R.id.bid_item_icon);
        listView = (ListView) view.findViewById(R.id.bid_list);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.list_bottom_layout);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.bid_refresh);
        allCk = (CheckBox) view.findViewById(R.id.list_all_ck);
        // Pull-to-refresh is off, so only load-more and the delete flow ever trigger a fetch after
        // the first one.
        refresh.setEnableRefresh(false);
        view.findViewById(R.id.list_delete_bt).setOnClickListener(this);
        view.findViewById(R.id.bid_item_layout).setOnClickListener(this);
        allCk.setOnClickListener(this);
        data = getArguments().getParcelable("person_data");
        day = getArguments().getString("bid_day");
        firstBrand.setText(data.getFirstbrand() + " " + data.getThirdbrand());
        carfourTv.setText(data.getEndbrand());
        colorTv.setText(data.getType() + "  |  " + data.getColor());
        // A guide price of "0" shows a "not available" label instead of the number.
        if (data.getGuideprice().equals("0")) {
            couponTv.setText("指导价:暂无");
        } else {

            couponTv.setText(data.getGuideprice());
        }
        cityTv.setText(data.getAddress());
        datTv.setText(day);
        ImageUtils.processCarImage(view.getContext(), data.getBrandlogo(), icon);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.i("setOnItemClickListener");
                // The clicked position indexes straight into the adapter, and the detail fragment
                // also gets the car id from the arguments.
                BidDetail bidDetail = adapter.getItem(position);
                addFragment(R.id.frg, BidDetailFragment.newInstance(bidDetail, getArguments().getString("car_id")));
            }
        });

        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // After a one-second delay the next page is requested; clearing isrefresh first
                // makes initNetWork send the current offset instead of resetting it to 0.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isrefresh = false;
                        initNetWork();
                        refreshlayout.finishLoadmore();
                        refreshlayout.setLoadmoreFinished(false);

                    }
                }, 1000);
            }
        });
    }

    /**
     * True means the next fetch starts from offset 0 and replaces the list. Once a load-more sets
     * it to false, only the delete flow sets it back to true.
     */
    boolean isrefresh = true;
    /**
     * Paging offset sent to the server as a string. It starts at 0 and grows by 10 after each
     * completed fetch, so a first load asks for "0", the first load-more for "10" and the next for
     * "20".
     */
    int number = 0;

    private void initNetWork() {
        String numberStr;
        // A refresh resets the counter as well as the sent value, so paging restarts from the top.
        if (isrefresh) {
            numberStr = "0";
            number = 0;
        } else {
            numberStr = String.valueOf(number);
        }
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getBidList(numberStr, getArguments().getString("car_id"));
        observable.map(new Func1<BaseEntity, List<BidDetail>>() {
            @Override
            public List<BidDetail> call(BaseEntity baseEntity) {
                // The untyped data field is serialized back to JSON and parsed again as a typed
                // list, which converts a generic map/list structure into BidDetail objects.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<BidDetail>>() {
                });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<BidDetail>>(getActivity()) {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The offset advances on completion rather than in onNext, so it also
                        // advances when a load-more returns an empty page.
                        number += 10;
                    }

                    @Override
                    public void onNext(List<BidDetail> bidDetails) {
                        LogUtils.i(bidDetails.toString());

                        // The first response always builds the adapter in non-edit mode, whatever
                        // isrefresh holds.
                        if (adapter == null) {
                            adapter = new BidListAdapter(bidDetails);
                            listView.setAdapter(adapter);
                            adapter.setMode(BidListAdapter.NO_EDIT);
                        } else {
                            if (isrefresh) {
                                adapter.refresh(bidDetails);
                            } else {
                                // An empty load-more page only shows a "no more" toast, and
                                // returning here also skips the empty-state check below.
                                if (bidDetails.size() < 1) {
                                    Toast.makeText(getActivity(), "没有更多了!", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                adapter.loadMore(bidDetails);
                            }
                        }
                        // With no rows at all, the empty placeholder is shown and the list
                        // container is hidden; nothing in this class shows them again.
                        if (adapter.getCount() < 1) {
                            nobid.setVisibility(View.VISIBLE);
                            refresh.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header row opens the car detail screen with the "type_bid" type and this car id.
            case R.id.bid_item_layout:
                addFragment(R.id.frg, DetailFindOtherFragmentNew.newInstance("type_bid", getArguments().getString("car_id")));
                break;
            case R.id.list_all_ck:
                HashMap<Integer, Boolean> selectedMap = adapter.getSelectedMap();
                if (allCk.isChecked()) {
                    // Only values of keys already in the map are replaced, so the key set is
                    // unchanged and iterating while calling put does not throw
                    // ConcurrentModificationException.
                    for (Integer integer : selectedMap.keySet()) {
                        selectedMap.put(integer, true);
                    }
                } else {
                    for (Integer integer : selectedMap.keySet()) {
                        selectedMap.put(integer, false);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.list_delete_bt:
                //开始删除操作
                HashMap<Integer, Boolean> map = adapter.getSelectedMap();
                // One delete request is built for every position whose flag is true; unchecked
                // positions send nothing.
                HttpService service = HttpManager.doNetWork(HttpService.class);
                ArrayList<Observable<BaseEntity>> arrayList = new ArrayList<>();
                for (Integer integer : map.keySet()) {
                    Boolean checked = map.get(integer);
                    if (checked) {
                        //删除网络请求
                        String id = adapter.getID(integer);
                        // The same timestamp string goes into the signed map and into the request,
                        // so the signature and the sent time match.
                        String time = CarUtils.getServerTime();

                        HashMap<String, String> mapstr = new HashMap<>();
                        mapstr.put("bid", id);
                        mapstr.put("appkey", APP_KEY);
                        mapstr.put("timestamp", time);
                        Observable<BaseEntity> observable = service.deleteBid(id, APP_KEY, CarUtils.enstr(mapstr), time);
                        arrayList.add(observable);
                    }
                }
                // When nothing is checked, no request is made and the list stays as it is.
                if (arrayList.size() >= 1) {
                    // Merging runs every delete request concurrently, and onCompleted fires once
                    // after all of them have completed, so the reload below happens a single time
                    // per batch.
                    Observable.merge(arrayList)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                    // After the batch, the select-all box is cleared and the list
                                    // is fetched again from offset 0, replacing its rows through
                                    // adapter.refresh.
                                    allCk.setChecked(false);
                                    isrefresh = true;
                                    initNetWork();
                                }

                                @Override
                                public void onNext(BaseEntity baseEntity) {
                                    LogUtils.i(baseEntity.toString());
                                }
                            });

                }
                break;
            // Manage toggles edit mode only after the first list has loaded. The bottom bar's
            // visibility holds the current mode, and the button text switches between "完成" and
            // "管理" to match.
            case R.id.title_manager:
                if (adapter != null) {


                    if (bottomLayout.getVisibility() == View.GONE) {
                        rightTv.setText("完成");
                        bottomLayout.setVisibility(View.VISIBLE);
                        adapter.setMode(BidListAdapter.EDIT);
                    } else {
                        rightTv.setText("管理");
                        bottomLayout.setVisibility(View.GONE);
                        adapter.setMode(BidListAdapter.NO_EDIT);

                    }
                }
                break;
        }
    }
}
