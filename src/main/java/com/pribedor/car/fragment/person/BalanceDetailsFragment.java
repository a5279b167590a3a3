/*
 * Loads the current user's bill list and shows it as a vertical list, with one row per entry.
 * onCreateView binds the RecyclerView and starts the request. When a non-empty result arrives on
 * the main thread, initView attaches the layout manager and a new MyAdapter holding that list. An
 * empty result shows a toast instead, and the RecyclerView gets no adapter. Each row shows the
 * bill's name and time, plus a signed amount whose sign and color depend on the bill's type.
 */
package com.pribedor.car.fragment.person;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.BalanceDetailsData;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 钱包明细
 */
public class BalanceDetailsFragment extends BackBaseFragment {

    private RecyclerView mRecyclerView;
    private View view;
    private MyAdapter myAdapter;

    public static BalanceDetailsFragment newInstance() {
        Bundle args = new Bundle();
        BalanceDetailsFragment fragment = new BalanceDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView runs later, after the request returns.
        view = inflater.inflate(R.layout.fragment_balance_details, null);
        setTitle(view, "钱包明细");

        mRecyclerView = (RecyclerView) view.findViewById(R.id.balance_details_list);

        initData();
        return view;
    }

    /**
     * Runs once per non-empty result and builds a new adapter each time, rather than updating an
     * existing one.
     */
    private void initView(List<BalanceDetailsData> balanceDetailsData) {
        // 设置线性布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        // 设置固定大小
        mRecyclerView.setHasFixedSize(true);
        // 初始化自定义的适配器
        myAdapter = new MyAdapter(getActivity(), balanceDetailsData);
        // 为mRecyclerView设置适配器
        mRecyclerView.setAdapter(myAdapter);
    }

    private void initData() {
        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = httpService.getBillList(CarGlobalParams.u_id);
        observable.map(new Func1<BaseEntity, List<BalanceDetailsData>>() {
            @Override
            public List<BalanceDetailsData> call(BaseEntity s) {
                // Re-serializes the generic data field to JSON and parses it into a typed list of
                // BalanceDetailsData.
                return JSON.parseObject(JSON.toJSONString(s.data),new TypeReference<List<BalanceDetailsData>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<BalanceDetailsData>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final List<BalanceDetailsData> Data) {
                        // A result of size 0 only shows the "no withdrawal details" toast.
                        if (Data.size()>0)
                        initView(Data);
                        else ToastUtils.shouToast(getContext(),"暂无提现明细");
                    }
                });
    }

    /**
     * RecycleView的适配器
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        private Context mContext;
        /**
         * Same list instance that initView received; getItemCount and onBindViewHolder both read
         * from it.
         */
        private List<BalanceDetailsData> detData;

        public MyAdapter(Context mContext, List<BalanceDetailsData> detailsData) {
            this.mContext = mContext;
            this.detData = detailsData;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates with a null parent, so the item layout gets no parent layout parameters.
            return new MyHolder(View.inflate(mContext, R.layout.item_balance_details, null));
        }

        @Override
        public void onBindViewHolder(final MyHolder holder, final int position) {
            // Skips binding when the list is empty; with a count taken from the same list, no rows
            // are requested in that case.
            if (detData.size() > 0) {
                BalanceDetailsData itemBean = detData.get(position);
                holder.item_time.setText(itemBean.bill_name + ":  " + itemBean.bill_time);
                // Type "1" is treated as income. For example, price "50" with type "1" shows "+
                // 50元", while any other type shows "-  50元".
                holder.item_num.setText((itemBean.bill_price_type.equals("1") ? "+  " : "-  ") + itemBean.bill_price + "元");
                // The color follows the same type test as the sign: text_18a0ff for type "1",
                // text_666666 otherwise.
                if (itemBean.bill_price_type.equals("1")) {
                    holder.item_num.setTextColor(getResources().getColor(R.color.text_18a0ff));
                } else {
                    holder.item_num.setTextColor(getResources().getColor(R.color.text_666666));
                }
            }
        }

        @Override
        public int getItemCount() {
            return detData.size();
        }

        /**
         * Caches the two row TextViews so binding does not repeat findViewById.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private TextView item_time;
            private TextView item_num;

            public MyHolder(View itemView) {
                super(itemView);
                item_time = (TextView) itemView.findViewById(R.id.item_time);
                item_num = (TextView) itemView.findViewById(R.id.item_num);
            }
        }
    }

}
