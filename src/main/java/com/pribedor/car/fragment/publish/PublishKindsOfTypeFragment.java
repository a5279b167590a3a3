/*
 * Shows the list of overall categories from the server and opens the brand filter for the one the
 * user taps. initData requests the categories. On the main thread, a non-empty result replaces
 * datas and refreshes the RecyclerView, while an empty result or an error shows a toast instead.
 * The adapter reads datas directly, and each row's click passes the "fromWhere" argument, together
 * with that category's id, type and name, to PublishFilterBrandFragment.
 */
package com.pribedor.car.fragment.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.KindsTypes;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.filter.PublishFilterBrandFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.http.MySubscriber;
import com.pribedor.car.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**综合分类
 */

public class PublishKindsOfTypeFragment extends BackBaseFragment {
    private RecyclerView mRecycleView;
    private KindsOfTypeAdapter mAdapter;

    /**
     * Shared backing list of the adapter. It is changed in place and then followed by
     * notifyDataSetChanged so the view sees the new rows.
     */
    private List<KindsTypes> datas=new ArrayList<>();
    /**
     * wherefrom is not used on this page; it is passed unchanged to the brand filter page on each
     * tap.
     */
    public static PublishKindsOfTypeFragment newInstance(String wherefrom) {
        Bundle args = new Bundle();
        args.putString("fromWhere",wherefrom);
        PublishKindsOfTypeFragment fragment = new PublishKindsOfTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_filter_types,null);
        setTitle(view,"综合分类");
        mRecycleView= (RecyclerView) view.findViewById(R.id.types_list);
        initRecycleView();
        initData();
        return view;
    }


    /**
     * The adapter is set up empty first, so the list shows nothing until the result of initData
     * arrives.
     */
    private void initRecycleView() {
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecycleView.setHasFixedSize(false);
        mAdapter = new KindsOfTypeAdapter();
        mRecycleView.setAdapter(mAdapter);
    }

    private void initData() {
        HttpService httpService= HttpManager.doNetWork(HttpService.class);
        // Besides the current user id, the request always sends the fixed values "1.3.0" and "a".
        Observable<BaseEntity>observable=httpService.getAllKindsOfType(CarGlobalParams.u_id,"1.3.0","a");
        observable.map(new Func1<BaseEntity, List<KindsTypes>>() {
            @Override
            public List<KindsTypes> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data),new TypeReference<List<KindsTypes>>(){});
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<List<KindsTypes>>(getActivity()) {

                    // Only calls the base class and adds nothing.
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.shouToast(getActivity(),"服务器异常，请稍后再试");
                    }

                    @Override
                    public void onNext(List<KindsTypes> kindsTypes) {
                        super.onNext(kindsTypes);
                        // An empty reply keeps the rows already shown and only shows a toast.
                        if (kindsTypes.size()>0){
                            datas.clear();
                            datas.addAll(kindsTypes);
                            mAdapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.shouToast(getActivity(),"网络异常，请稍后再试");
                        }

                    }
                });
    }

    class KindsOfTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView typeName;
        public KindsOfTypeViewHolder(View itemView) {
            super(itemView);
            typeName=(TextView)itemView.findViewById(R.id.type_name);
        }
    }

    /**
     * Inner class, so it can read datas and call getLayoutInflater, getArguments and addFragment
     * of the enclosing fragment.
     */
    private class KindsOfTypeAdapter extends RecyclerView.Adapter<KindsOfTypeViewHolder>{
        @Override
        public KindsOfTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new KindsOfTypeViewHolder(getLayoutInflater().inflate(R.layout.item_kinds_type_layout,null));
        }

        @Override
        public void onBindViewHolder(KindsOfTypeViewHolder holder, final int position) {
            // getItemCount returns datas.size(), so binding only happens while datas has rows.
            if (datas.size()>0){
                holder.typeName.setText(datas.get(position).getName());
                // A new listener is set on every bind, so a recycled row opens the category it
                // currently shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The brand filter is added in the R.id.frg container with the same
                        // fromWhere value this page was given.
                        addFragment(R.id.frg, PublishFilterBrandFragment.newInstance(getArguments().getString("fromWhere"),
                                datas.get(position).getId(), datas.get(position).getType(),datas.get(position).getName()));
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
