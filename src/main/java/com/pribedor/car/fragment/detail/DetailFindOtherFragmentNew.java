/*
 * Shows one car-search request and the quotes made on it. onCreateView binds the views, hides the
 * quote button when opened as type_bid, and then starts two independent loads. The signed detail
 * request fills find, the quoted label and the favourite state. The quote-list request fills bids,
 * which the inner adapter renders. A click needs loaded detail and a stored user id; without a
 * user id the user is sent to login, and otherwise the click either toggles the favourite or opens
 * BidStartFragment to quote.
 */
package com.pribedor.car.fragment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.adapter.holder.DetailBidListViewHolder;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.BidDetail;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.bid.BidStartFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 寻车详情
 * type_find 别人的寻车: 可报价; type_bid 自己的寻车(报价列表进入): 只看
 */
public class DetailFindOtherFragmentNew extends BackBaseFragment implements View.OnClickListener {

    private TextView titleTv, typeTv, colorTv, guidePriceTv, addressTv, areaTv, specialTv, remarkTv, countTv, timeTv;
    /**
     * Its text doubles as state: the label "已报价" makes onClick refuse a second quote.
     */
    public TextView commitBt;
    private TextView collectTv;
    /**
     * An empty value means not favourited. It is set from the detail response, replaced by the
     * collect callback, and handed back on the next toggle.
     */
    private String collId = "";
    private RecyclerView bidRecycle;
    private TextView bidTitle;

    /**
     * Stays null until the detail request succeeds, and onClick ignores every tap while it is
     * null.
     */
    private BidDetail.FCBean find;
    /**
     * The adapter reads this list, which is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private List<BidDetail> bids = new ArrayList<>();

    public static DetailFindOtherFragmentNew newInstance(String type, String carId) {
        DetailFindOtherFragmentNew fragment = new DetailFindOtherFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("car_id", carId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_find, null);
        setTitle(view, "寻车详情");
        titleTv = (TextView) view.findViewById(R.id.detail_title_tv);
        typeTv = (TextView) view.findViewById(R.id.detail_type_tv);
        colorTv = (TextView) view.findViewById(R.id.detail_color_tv);
        guidePriceTv = (TextView) view.findViewById(R.id.detail_guide_price_tv);
        addressTv = (TextView) view.findViewById(R.id.detail_address_tv);
        areaTv = (TextView) view.findViewById(R.id.detail_area_tv);
        specialTv = (TextView) view.findViewById(R.id.detail_special_tv);
        remarkTv = (TextView) view.findViewById(R.id.detail_remark_tv);
        countTv = (TextView) view.findViewById(R.id.detail_count_tv);
        timeTv = (TextView) view.findViewById(R.id.detail_time_tv);
        bidTitle = (TextView) view.findViewById(R.id.detail_bid_title);
        bidRecycle = (RecyclerView) view.findViewById(R.id.detail_bid_list);
        commitBt = (TextView) view.findViewById(R.id.detail_commit_bt);
        commitBt.setOnClickListener(this);
        collectTv = (TextView) view.findViewById(R.id.detail_collect_tv);
        collectTv.setOnClickListener(this);

        bidRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        bidRecycle.setAdapter(new BidAdapter());
        // Own searches, opened as type_bid, hide the quote button. Any other type, including null,
        // shows it.
        commitBt.setVisibility("type_bid".equals(getArguments().getString("type")) ? View.GONE : View.VISIBLE);
        // The two requests have no set order and write to separate views, so either may finish
        // first.
        initNetWork();
        initBidList();
        return view;
    }

    private void initNetWork() {
        // Reloads the user id from preferences before signing, so a recent login is used for both
        // hid and user_idtion.
        CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
        String carId = getArguments().getString("car_id");
        String time = CarUtils.getServerTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", carId);
        map.put("hid", CarGlobalParams.u_id);
        map.put("user_idtion", CarGlobalParams.u_id);
        map.put("version_number", "1.3.0");
        map.put("smsclient_type", "a");
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getCarFinddetailVThree(carId, CarGlobalParams.u_id, CarGlobalParams.u_id,
                "1.3.0", "a", "YOUR_APP_KEY", time, CarUtils.enstr(map));
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // A non-200 code, missing data and an empty list all show the same toast.
                        // The views and find are left untouched, so taps stay ignored.
                        if (!"200".equals(baseEntity.code) || baseEntity.data == null || baseEntity.data.size() < 1) {
                            ToastUtils.shouToast(getContext(), "寻车信息不存在");
                            return;
                        }
                        // Only the first record is used. It is turned back into JSON and parsed
                        // twice: into the typed bean for display, and into a plain map from which
                        // bid_status and coll_id are read.
                        String json = JSON.toJSONString(baseEntity.data.get(0));
                        find = JSON.parseObject(json, BidDetail.FCBean.class);
                        Map<String, Object> raw = JSON.parseObject(json, new TypeReference<Map<String, Object>>() {
                        });
                        //是否已报价
                        if ("1".equals(String.valueOf(raw.get("bid_status")))) {
                            commitBt.setText("已报价");
                        }
                        // A missing coll_id gives an empty string, meaning not favourited. Any
                        // value that is present, even 0, counts as favourited.
                        collId = raw.get("coll_id") == null ? "" : String.valueOf(raw.get("coll_id"));
                        collectTv.setText(TextUtils.isEmpty(collId) ? "收藏" : "已收藏");
                        titleTv.setText(find.getTitle());
                        typeTv.setText(find.getType());
                        colorTv.setText(find.getColor());
                        guidePriceTv.setText(TextUtils.isEmpty(find.getGuideprice()) ? "指导价:暂无" : "指导价:" + find.getGuideprice());
                        addressTv.setText(find.getAddress());
                        areaTv.setText(find.getSalearea());
                        specialTv.setText(find.getSpecialremark());
                        remarkTv.setText(find.getRemark());
                        // Adds the unit only when a count exists, so an empty count shows nothing
                        // rather than the unit alone.
                        countTv.setText(TextUtils.isEmpty(find.getCount()) ? "" : find.getCount() + "台");
                        timeTv.setText(find.getTime());
                    }
                });
    }

    /**
     * 报价列表
     */
    private void initBidList() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        service.getDetailBidList(getArguments().getString("car_id"))
                .map(new Func1<BaseEntity, List<BidDetail>>() {
                    @Override
                    public List<BidDetail> call(BaseEntity baseEntity) {
                        // Converts the untyped data list into BidDetail objects by a JSON round
                        // trip. This runs on the io thread because subscribeOn covers the map
                        // step.
                        return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<BidDetail>>() {
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<BidDetail>>(getActivity()) {
                    @Override
                    public void onNext(List<BidDetail> list) {
                        // Clearing first makes a repeat load replace the rows instead of appending
                        // them. A null list leaves the list empty and the title reads 报价(0).
                        bids.clear();
                        if (list != null) bids.addAll(list);
                        bidTitle.setText("报价(" + bids.size() + ")");
                        bidRecycle.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (find == null) return;
        // Reads the user id again on every tap, so a login finished in LoginActivity is picked up
        // on return.
        CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
        if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.detail_collect_tv:
                collect();
                break;
            case R.id.detail_commit_bt:
                // An already quoted search does not open the quote screen again.
                if ("已报价".equals(commitBt.getText().toString())) return;
                addFragment(R.id.frg, BidStartFragment.newInstance(getArguments().getString("car_id"), find.getCarfrom()));
                break;
        }
    }

    /**
     * 收藏 / 取消收藏 (car_selltyle 2 寻车), 同车源详情
     */
    private void collect() {
        // Reuses the listing screen's shared helper with type "2". The lambda stores whatever id
        // the helper reports, so the next tap toggles the other way.
        DetailSourceFragment.collect(this, "2", collId, collectTv, id -> collId = id);
    }

    private class BidAdapter extends RecyclerView.Adapter<DetailBidListViewHolder> {

        @Override
        public DetailBidListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DetailBidListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_bid, parent, false), null);
        }

        @Override
        public void onBindViewHolder(DetailBidListViewHolder holder, int position) {
            BidDetail bid = bids.get(position);
            // Shows the business name, falling back to the personal name when the business name is
            // empty.
            holder.detail_bid_name.setText(TextUtils.isEmpty(bid.u_business_name) ? bid.u_name : bid.u_business_name);
            holder.detail_bid_price.setText(bid.bid_price);
            ImageUtils.processAvatarImage(getActivity(), bid.u_headimg, holder.detail_bid_img);
        }

        @Override
        public int getItemCount() {
            return bids.size();
        }
    }
}
