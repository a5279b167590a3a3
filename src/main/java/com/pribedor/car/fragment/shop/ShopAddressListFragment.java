/*
 * Shows a company's staff phone list. The header shows the company name and count passed to
 * newInstance, and initData fetches the entries with a signed request. The reply's data is
 * converted to ShopAddressList objects on the io thread and copied into shopAddressLists, the same
 * list MyAdapter was built with, before notifyDataSetChanged. Each row shows avatar, name and
 * phone; rows that are not the current user get a call label that opens a phone dialog, and a
 * button opens AddCompanyEmployeeTipsFragment.
 */
package com.pribedor.car.fragment.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.ShopAddressList;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShopAddressListFragment extends BackBaseFragment implements View.OnClickListener {
    public static final String TAG = ShopAddressListFragment.class.getSimpleName();
    private RecyclerView mRecycleView;
    private MyAdapter myAdapter;
    private TextView companyName;
    private TextView companyNums;

    private List<ShopAddressList> shopAddressLists;
    private View view;

    /**
     * b_id and is_own are forwarded to getShopPhoneBook on each initData; the name and count only
     * fill the header.
     */
    public static ShopAddressListFragment newInstance(String b_id, String is_own, String company_name, String company_nums) {
        Bundle args = new Bundle();
        args.putString("b_id", b_id);
        args.putString("is_own", is_own);
        args.putString("company_name", company_name);
        args.putString("company_nums", company_nums);
        ShopAddressListFragment fragment = new ShopAddressListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created here rather than in onCreateView, so MyAdapter and the network callback share one
     * instance even when the view is recreated.
     */
    public ShopAddressListFragment() {
        shopAddressLists = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_address_list, null);
        setTitle(view, "企业员工");
        companyName = (TextView) view.findViewById(R.id.company_name);
        companyNums = (TextView) view.findViewById(R.id.company_nums);
        mRecycleView = (RecyclerView) view.findViewById(R.id.address_list);
        view.findViewById(R.id.company_add_personal).setOnClickListener(this);
        companyName.setText(getArguments().getString("company_name"));
        // The count is shown with the suffix "名" appended.
        companyNums.setText(getArguments().getString("company_nums") + "名");
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecycleView.setHasFixedSize(false);
        myAdapter = new MyAdapter(shopAddressLists);
        mRecycleView.setAdapter(myAdapter);

        // A fresh request is sent on every view creation.
        initData();
        return view;
    }

    private void initData() {
        String time = CarUtils.getServerTime();
        // Signed by CarUtils.enstr; hid and user_idtion both carry the user id, and the positional
        // arguments below repeat the same values separately.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("b_id", getArguments().getString("b_id"));
        parameter.put("is_own", getArguments().getString("is_own"));
        parameter.put("hid", CarGlobalParams.u_id);
        parameter.put("user_idtion", CarGlobalParams.u_id);
        parameter.put("version_number", "1.3.0");
        parameter.put("smsclient_type", "a");
        parameter.put("appkey", "YOUR_APP_KEY");
        parameter.put("timestamp", time);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        rx.Observable<BaseEntity> observable = service.getShopPhoneBook(getArguments().getString("b_id"), getArguments().getString("is_own"), CarGlobalParams.u_id, CarGlobalParams.u_id, "1.3.0", "a", time,
                CarUtils.enstr(parameter), "YOUR_APP_KEY");

        // Serialising data back to JSON and parsing it with a TypeReference turns the untyped
        // payload into a typed list. This step runs on the io scheduler, since subscribeOn applies
        // upstream and no observeOn comes before it.
        observable.map(new Func1<BaseEntity, List<ShopAddressList>>() {
            @Override
            public List<ShopAddressList> call(BaseEntity baseEntity) {
                List<ShopAddressList> shopAddressData = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<ShopAddressList>>() {
                });
                return shopAddressData;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ShopAddressList>>() {
            @Override
            public void onCompleted() {

            }

            // Errors are swallowed, so a failed request leaves the list and screen unchanged with
            // no message.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<ShopAddressList> shopAddressData) {
                // Replaced in place rather than reassigned, so MyAdapter's listData still points
                // at the updated list.
                shopAddressLists.clear();
                shopAddressLists.addAll(shopAddressData);
                myAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_add_personal:
                // The tips screen is added into the R.id.frg container on top of this one.
                addFragment(R.id.frg, AddCompanyEmployeeTipsFragment.newInstance());
                break;
        }
    }


    /**
     * Holds the given list by reference, so it shows whatever the fragment puts into
     * shopAddressLists.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        private List<ShopAddressList> listData;

        public MyAdapter(List<ShopAddressList> personalData) {
            listData = personalData;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyHolder(View.inflate(getActivity(), R.layout.item_shop_address, null));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // With an empty list nothing is bound.
            if (listData.size() > 0) {
                final ShopAddressList itemBean = listData.get(position);
                ImageUtils.processAvatarImage(getActivity(),itemBean.getHeadimage(),holder.personal_pic);
                // Visibility is set in both branches because recycled holders keep the state of
                // their previous row.
                if (TextUtils.isEmpty(itemBean.getName())) {
                    holder.personal_name.setVisibility(View.GONE);
                } else {
                    holder.personal_name.setVisibility(View.VISIBLE);
                    holder.personal_name.setText(itemBean.getName());
                }

                // The row shows getTel, while the dialog is given getReal_tel.
                holder.personal_phone.setText(itemBean.getTel());
                // is_self "1" marks the current user. The tag mirrors the label so the click
                // listener can tell the rows apart: only rows tagged "呼出" open the phone dialog.
                if (itemBean.getIs_self().equals("1")) {
                    holder.personal_del.setText("本人");
                    holder.personal_del.setTextColor(getResources().getColor(R.color.text_666666));
                    holder.personal_del.setTag("本人");
                } else {
                    holder.personal_del.setText("呼出");
                    holder.personal_del.setTextColor(getResources().getColor(R.color.text_18a0ff));
                    holder.personal_del.setTag("呼出");
                }
                holder.personal_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag().equals("呼出")) {
                            DialogUtils.showNoTitlePhoneDialog(getActivity(), itemBean.getReal_tel());
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return null == listData ? 0 : listData.size();
        }

        /**
         * Looks up the four row views once per holder, so binding does not search the layout
         * again.
         */
        class MyHolder extends RecyclerView.ViewHolder {
            private ImageView personal_pic;
            private TextView personal_name;
            private TextView personal_phone;
            private TextView personal_del;

            public MyHolder(View itemView) {
                super(itemView);
                personal_pic = (ImageView) itemView.findViewById(R.id.personal_pic);
                personal_name = (TextView) itemView.findViewById(R.id.personal_name);
                personal_phone = (TextView) itemView.findViewById(R.id.personal_phone);
                personal_del = (TextView) itemView.findViewById(R.id.personal_del);
            }
        }
    }
}
