/*
 * Fetches car listings through HttpService.getCarSourceList with self set to 1 and shows them in a
 * RecyclerView inside a SmartRefreshLayout, switching to the nopublish_content layout when a
 * refresh brings back nothing. Pull-to-refresh and load-more each wait one second, then call
 * refreshData or loadData, which set refreshOrload and call initNetWork. initNetWork derives the
 * data_num offset from refreshOrload and number. The response callback reads refreshOrload again
 * when the data arrives, not when the request was sent, to choose between replacing and appending
 * rows. Tapping a row opens DetailActivity for that car.
 */
package com.pribedor.car.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.adapter.HomeCarSourceListAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.CarFindListData;
import com.pribedor.car.fragment.base.LazyLoadFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.view.ItemOnClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SelfCarListFragment  extends LazyLoadFragment {
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private RelativeLayout noLayout;
    HomeCarSourceListAdapter adapter;
    private TextView notext;
    String id;
    /**
     * When true, the next request starts at offset 0 and replaces the adapter's rows; when false,
     * it asks for the page at number and appends it.
     */
    private boolean refreshOrload=true;
    /**
     * Offset sent as data_num on load-more; it moves on by 10 only after a non-empty page has been
     * appended.
     */
    int number=10;
    Intent intent=null;
    private String type = "";
    private String carType="";
    /**
     * Set by the first response that reaches onNext, so lazyLoad stops issuing its own request
     * once any data has arrived.
     */
    boolean isLoaded=false;
    /**
     * The arguments are read back in onCreate; menuType falls back to "" there if the key is
     * absent.
     */
    public static Fragment newInstance(String type, String menuType) {
        SelfCarListFragment fragment=new SelfCarListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        bundle.putString("menuType", menuType);
        fragment.setArguments(bundle);
        return  fragment;

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getString("type");
        carType = getArguments().getString("menuType","");
    }

    /**
     * Set here and read by lazyLoad, so a visibility change before the view exists cannot trigger
     * a request whose callback would touch null views.
     */
    private boolean isViewCreated;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isViewCreated = true;
        View view = inflater.inflate(R.layout.self_car_list, null);

        TextView title= (TextView) view.findViewById(R.id.publish_title);
        title.setText("自营车源");

        ImageView back= (ImageView) view.findViewById(R.id.publish_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        //暂无发布
        notext= (TextView) view.findViewById(R.id.no_textpublish);


        noLayout= (RelativeLayout) view.findViewById(R.id.nopublish_content);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.source_classification_refresh);
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadmore(true);
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // The one-second delay runs on the main thread; finishLoadmore stops the indicator
                // right after the request starts, not when its response arrives.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                        refreshlayout.finishLoadmore();
                        // Resets the finished state so that load-more keeps firing after an empty
                        // page.
                        refreshlayout.setLoadmoreFinished(false);
                    }
                }, 1000);

            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                        refreshlayout.finishRefresh();
                    }
                }, 1000);

            }
        });

        //初始化视图
        recyclerView = (RecyclerView) view.findViewById(R.id.car_recyclerView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.HORIZONTAL));
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter starts with an empty list; rows arrive only through refresh or loadMore in
        // the network callback.
        List<CarFindListData> data=new ArrayList<>();
        adapter=new HomeCarSourceListAdapter(data,"type_source_normal");
        recyclerView.setAdapter(adapter);
        adapter.setItemOnClickListener(new ItemOnClickListener() {
            @Override
            public void onItemOnClick(View view, int postion) {
                // The row is looked up by the adapter position passed to the click listener, so it
                // matches the data shown after any refresh or append.
                CarFindListData data=adapter.getItem(postion);
                Intent intent=new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("car_id",data.getCar().getId());
                intent.putExtra("type",type);
                startActivityForResult(intent, 1104);
            }
        });

        // Issues the first request as soon as the view exists; refreshOrload starts as true, so
        // this is a fresh load from offset 0.
        initNetWork(type);

        return  view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // lazyLoad sends another request only if the fragment is visible and no response has yet
        // set isLoaded.
        lazyLoad();
    }

    private void initNetWork(String type) {
        HttpService service = HttpManager.doNetWork(HttpService.class);



        // Example: a refresh sends data_num "0" and resets number to 10; the next load-more sends
        // "10", and after a non-empty page number becomes 20.
        if(refreshOrload){
            id="0";
            number=10;
        } else {
            id=String.valueOf(number);
        }
        String uId = CarSharedPreferences.getValue("u_id");
        String verson = "1.3.0";
        String time = CarUtils.getTime();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("self", "1");
        params.put("data_num", id);
        params.put("car_pt", "");
        params.put("brand_three", "");
        params.put("list_num", "4");

        params.put("user_idtion", uId);
        params.put("version_number", verson);
        params.put("smsclient_type", "a");
        params.put("appkey", "YOUR_APP_KEY");
        params.put("timestamp", time);


        // The same values go out both as separate arguments and inside params, and the result of
        // CarUtils.enstr on that map is passed as the last argument.
        Observable<BaseEntity> carObservable = service.getCarSourceList("1",id,"","","4",uId, verson, "a", "YOUR_APP_KEY", time,
                CarUtils.enstr(params));
        // Whatever object the response's data field holds is written back to JSON text and parsed
        // as a typed list of CarFindListData.
        carObservable.map(new Func1<BaseEntity, List<CarFindListData>>() {
            @Override
            public List<CarFindListData> call(BaseEntity baseEntity) {
                String data = JSON.toJSONString(baseEntity.data);

                return JSON.parseObject(data, new TypeReference<List<CarFindListData>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<CarFindListData>>(getActivity()) {
            @Override
            public void onNext(List<CarFindListData> data) {
                // Set before the null check, so a null or empty response also stops lazyLoad from
                // requesting again.
                isLoaded=true;
                if(data!=null){
                    recyclerView.setVisibility(View.VISIBLE);
                    noLayout.setVisibility(View.GONE);
                    if(refreshOrload){
                        adapter.refresh(data);


                        // An empty refresh still calls adapter.refresh, clearing any old rows, and
                        // then shows the empty layout.
                        if(data.size()<1){
                            recyclerView.setVisibility(View.GONE);
                            noLayout.setVisibility(View.VISIBLE);


                        }
                    }else{
                        // An empty load-more page only shows a toast; number stays as it is, so
                        // the next load-more asks for the same offset.
                        if(data.size()<1){
                            Toast.makeText(getActivity(), "没有更多了!", Toast.LENGTH_LONG).show();
                        } else{
                            adapter.loadMore(data);
                            number+=10;
                        }
                    }
                }else{
                    recyclerView.setVisibility(View.GONE);
                    noLayout.setVisibility(View.VISIBLE);


                }
            }

        });
    }

    /**
     * SmartRefreshLayout刷新
     */
    public void refreshData() {
        // Sets the flag before the request so that both the offset and the handling of the
        // response take the replace path.
        refreshOrload=true;
        initNetWork(getArguments().getString("type"));


    }
    /**
     * Sets the flag so that initNetWork sends the current number as its offset and the response is
     * appended.
     */
    public void loadData() {
        refreshOrload=false;
        initNetWork(getArguments().getString("type"));
    }
    @Override
    protected void lazyLoad() {
        // All three conditions must allow it: the view exists, the fragment is visible, and no
        // data has loaded yet.
        if (!isViewCreated || !isVisible || isLoaded) {
            return;
        }else{
            initNetWork(type);
        }
    }

}
