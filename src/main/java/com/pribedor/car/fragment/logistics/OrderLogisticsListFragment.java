/*
 * Shows one list page of logistics orders, filtered by the "type" argument given to newInstance.
 * The root view is inflated once and cached in a field, so later onCreateView calls return the
 * same view, and onDestroyView detaches it from its old parent first. Every fetch goes through
 * initNetWork, which runs on each onResume and on the parent's calls to refresh() and load(). The
 * isloadmore flag those calls set decides whether a non-empty response replaces the list or is
 * appended to it. The first response always creates the adapter, whatever the flag says.
 */
package com.pribedor.car.fragment.logistics;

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
import com.pribedor.car.adapter.BuyLogisticsAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.OrderLogisticsData;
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

public class OrderLogisticsListFragment extends BackBaseFragment {

    private View view;
    private ListView listView;

    private TextView notext;

    private BuyLogisticsAdapter buyLogisticsAdapter;

    private String orderType;

    private RelativeLayout noLayout;

    public static OrderLogisticsListFragment newInstance(String type){
        Bundle args = new Bundle();
        args.putString("type",type);
        OrderLogisticsListFragment fragment = new OrderLogisticsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){

        // view is null only on the first call. A returned view that still has a parent cannot be
        // added to a new container, which is why onDestroyView removes it.
        if(view==null) {
            view = inflater.inflate(R.layout.fragment_listview_gray, null);

            listView = (ListView) view.findViewById(R.id.fragment_lv);
            notext = (TextView) view.findViewById(R.id.notextfind);

            Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.empty_order);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            notext.setCompoundDrawables(null, drawable, null, null);

            noLayout = (RelativeLayout) view.findViewById(R.id.nofindcontent);


            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Opens the details page in the activity's R.id.frg container, passing
                    // "logisticsOrder" and the adapter's id for the tapped row as a string.
                    addFragment(getActivity().getSupportFragmentManager(), R.id.frg, OrderLogisticsDetailsFragment.newInstance("logisticsOrder",String.valueOf(buyLogisticsAdapter.getItemId(position))));

                }
            });
        }
        return view;
    }

    private void initNetWork(){

        // Maps the type argument to orderType and the empty-list message. Any value other than
        // "0", "1" or "2" leaves both unchanged, so orderType stays null if no earlier call set
        // it.
        switch(getArguments().getString("type")){
            case "0":
                orderType = "0";
                notext.setText("你还没有待审核的订单");
                break;
            case "1":
                orderType = "1";
                notext.setText("你还没有已确认的订单");
                break;
            case "2":
                orderType = "2";
                notext.setText("你还没有未接单的订单");
                break;
        }

        HttpService service = HttpManager.doNetWork(HttpService.class);

        Observable<BaseEntity> observable = service.getLogisticsOrders(CarGlobalParams.u_id,orderType,CarGlobalParams.u_id,"1.3.0","a");

        observable.map(new Func1<BaseEntity, List<OrderLogisticsData>>() {
            @Override
            public List<OrderLogisticsData> call(BaseEntity baseEntity) {

                // Serialises data back to JSON text and parses it as a typed list, so whatever
                // form data arrived in becomes OrderLogisticsData entries.
                List<OrderLogisticsData> list = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<OrderLogisticsData>>(){});

                return list;

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<OrderLogisticsData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<OrderLogisticsData> orderLogisticsData) {

                // On the first response the adapter is built from it and isloadmore is cleared. An
                // empty first page hides the list and shows the empty layout.
                if(buyLogisticsAdapter==null){
                    buyLogisticsAdapter = new BuyLogisticsAdapter(getActivity(),"1",orderLogisticsData);


                    listView.setAdapter(buyLogisticsAdapter);

                    isloadmore = false;

                    if(buyLogisticsAdapter.getCount()<1){

                        listView.setVisibility(View.GONE);
                        noLayout.setVisibility(View.VISIBLE);
                    }

                }else{

                    // On load-more, an empty page only shows a toast, while a non-empty one is
                    // appended and number grows by 10.
                    if(isloadmore) {
                        if (orderLogisticsData.size() < 1) {

                            ToastUtils.shouToast(getContext(), "已经没有更多了!");
                        } else {

                            number += 10;
                            buyLogisticsAdapter.load(orderLogisticsData);
                        }
                    }else{
                        // On refresh, an empty page swaps the list for the empty layout, and a
                        // non-empty one restores the list and replaces its data.
                        if(orderLogisticsData.size()<1){

                            noLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }else{

                            if(noLayout.getVisibility()==View.VISIBLE)
                                noLayout.setVisibility(View.GONE);

                            if(listView.getVisibility()==View.GONE)
                                listView.setVisibility(View.VISIBLE);

                            buyLogisticsAdapter.refresh(orderLogisticsData);
                        }
                    }
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetches again each time the page resumes, for example after returning from the details
        // page, using whatever isloadmore was last set to.
        initNetWork();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here lets the cached view be added to the new container when onCreateView
        // returns it again.
        if(view != null && view.getParent() !=null){
            ViewGroup parent = (ViewGroup)view.getParent();
            parent.removeView(view);
        }
    }

    int number = 0;
    public boolean isloadmore = false;
    /**
     * Called by the parent's pull-to-refresh; clearing the flag makes the response replace the
     * list.
     */
    public void refresh(){

        isloadmore = false ;

        initNetWork();

    }

    /**
     * Called by the parent's load-more; setting the flag makes a non-empty response be appended.
     */
    public void load(){

        isloadmore = true;
        initNetWork();

    }
}
