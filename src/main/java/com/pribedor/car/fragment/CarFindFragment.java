/*
 * Shows a paged list of car requests fetched from the HTTP service, with pull-to-refresh,
 * load-more, an optional brand filter and a publish button that checks login and verification
 * first. Every fetch goes through initNetWork, which is steered by the shared fields
 * refreshOrLoadMore, number and filter. A refresh asks for offset 0, a load more asks for the
 * offset held in number, and each non-empty load-more page advances number by 10. A filter arrives
 * from FilterActivity through onActivityResult and is dropped by the clear button, and both start
 * a fresh refresh. Responses are parsed on an IO thread and applied on the main thread to one
 * adapter, created by the first non-empty response.
 */
package com.pribedor.car.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.FilterActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.activity.PublishSelectBrandActivity;
import com.pribedor.car.activity.SearchActivity;
import com.pribedor.car.adapter.HomeCarFindListAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.CarFindListData;
import com.pribedor.car.entity.Filter;
import com.pribedor.car.entity.PersonStatus;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ToastUtils;
import com.pribedor.car.view.DragView;
import com.pribedor.car.view.ItemOnClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Encapsulate the fragment of accurate buy car
 * 封装车能精准购车的Fragment
 */

public class CarFindFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = CarFindFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private RelativeLayout nofind;
    private SmartRefreshLayout refresh;
    private TextView car_my_find;
    private DragView publishTv;
    private View view;
    private HttpService service;
    /**
     * Read by initNetWork to pick the offset and by onNext to choose between replacing and
     * appending rows, so it must be set before each initNetWork call.
     */
    public boolean refreshOrLoadMore = true;// true is refresh, false is loadMore 是刷新还是加载更多
    public int filterDataNum = 0;// filter the number of data 过滤的数据的条数
    public boolean isFilter = false;// isFilter or no filter 是过滤还是没有过滤
    /**
     * Set to false on each filtered load more and back to true when a new filter result arrives.
     */
    public boolean isFirstFilter = true;// refresh when filter first 过滤的时候第一次刷新
    private HomeCarFindListAdapter adapter;
    /**
     * Offset of the next load-more page; initNetWork resets it to 10 on every refresh and onNext
     * adds 10 after each non-empty appended page.
     */
    int number = 0;
    String num;
    /**
     * Offset string actually sent as data_num, derived from number or forced to "0" on a refresh.
     */
    String id;
    private TextView clear;
    private TextView resultTv;
    /**
     * Null means no brand filter, in which case "0" is sent as the brand; set from
     * FilterActivity's result and nulled by the clear button.
     */
    private Filter filter;// Filter data 过滤
    private EditText carSearch;
    /**
     * Shared by the click and dialog handlers below; each one overwrites it before starting an
     * activity.
     */
    private Intent intent = null;

    /**
     * Binds the views, wires the click and refresh listeners, and starts the first fetch, which
     * runs as a refresh because refreshOrLoadMore starts true.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_car_find, null);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.car_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.main_car_recyclerView);
        publishTv = (DragView) view.findViewById(R.id.car_find_publish);

        car_my_find = (TextView) view.findViewById(R.id.car_my_find);
        clear = (TextView) view.findViewById(R.id.car_source_title_clear);
        resultTv = (TextView) view.findViewById(R.id.car_source_filter_result);
        nofind = (RelativeLayout) view.findViewById(R.id.nofind_content);
        refresh.setVisibility(View.VISIBLE);
        nofind.setVisibility(View.GONE);
        carSearch = (EditText) view.findViewById(R.id.car_search);

        car_my_find.setOnClickListener(this);
        publishTv.setOnClickListener(this);
        view.findViewById(R.id.car_source_filter).setOnClickListener(this);
        clear.setOnClickListener(this);
        // The search box acts as a button: a tap opens SearchActivity with type 1 instead of
        // accepting text here.
        carSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Both callbacks wait 1000 ms, stop the indicator at once and then fetch, so the spinner
        // ends before the network reply arrives; results appear later through onNext.
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {

                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The two branches differ only in clearing isFirstFilter; both switch to
                        // load-more mode so initNetWork uses the stored offset.
                        if (isFilter) {
                            refreshOrLoadMore = false;
                            isFirstFilter = false;
                            refreshlayout.finishLoadmore();
                            // Resetting the finished flag keeps load-more available for the next
                            // pull even after an earlier empty page.
                            refreshlayout.setLoadmoreFinished(false);
                            initNetWork();
                        } else {
                            refreshOrLoadMore = false;
                            refreshlayout.finishLoadmore();
                            refreshlayout.setLoadmoreFinished(false);
                            initNetWork();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh mode makes initNetWork restart from offset 0 and makes onNext
                        // replace the list instead of appending to it.
                        refreshOrLoadMore = true;
                        refreshlayout.finishRefresh();
                        refreshlayout.setLoadmoreFinished(false);
                        // Scrolls back to the top so the replaced first page is shown from its
                        // start.
                        recyclerView.scrollToPosition(0);
                        initNetWork();
                    }
                }, 1000);
            }
        });
        initNetWork();
        return view;
    }

    /**
     * Access to data 获取数据
     */
    private void initNetWork() {
        // A new service proxy is taken on each call. In refresh mode the request offset is "0" and
        // number is set to 10 so the next load more starts after the first page; in load-more mode
        // the offset is number itself, e.g. 10, then 20 after that page arrives.
        service = HttpManager.doNetWork(HttpService.class);
        if (refreshOrLoadMore)// refresh 刷新
        {
            id = "0";
            number = 10;
        } else {
            id = String.valueOf(number);
        }

        // The same timestamp goes into both the positional arguments and the map, so the two carry
        // matching values.
        String time = CarUtils.getTime();
        // The map mirrors every positional argument of getCarFindList and is passed through
        // CarUtils.enstr as an extra argument; a parameter changed in one place but not the other
        // makes the two disagree.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("data_num", id);
        maps.put("car_pt", "0");
        // Without a filter the brand is "0", the same value used when the filter is cleared.
        maps.put("brand_three", filter == null ? "0" : filter.brand);
        maps.put("user_idtion", CarGlobalParams.u_id);
        maps.put("version_number", "1.3.0");
        maps.put("smsclient_type", "a");
        maps.put("timestamp", time);
        maps.put("appkey", "YOUR_APP_KEY");
        Observable<BaseEntity> observable = service.getCarFindList(id, "0", filter == null ? "0" : filter.brand,
                CarGlobalParams.u_id, "1.3.0", "a", time, CarUtils.enstr(maps), "YOUR_APP_KEY");
        // The data field is written to JSON and read back with a TypeReference, turning whatever
        // object it holds into a typed List<CarFindListData>; this runs on the IO thread, and only
        // onNext runs on the main thread.
        observable.map(new Func1<BaseEntity, List<CarFindListData>>() {
                    @Override
                    public List<CarFindListData> call(BaseEntity baseEntity) {
                        return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<CarFindListData>>() {
                        });
                    }
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<CarFindListData>>(getActivity()) {
                    @Override
                    public void onNext(List<CarFindListData> data) {
                        // An empty page on a refresh clears the shown rows if an adapter exists;
                        // on a load more the rows stay. Either case shows the no-more toast and
                        // leaves number unchanged, so the next load more asks for the same offset
                        // again.
                        if (data.size() < 1) {
                            if (refreshOrLoadMore && adapter != null) adapter.refresh(data);// 刷新没有数据: 清空列表
                            ToastUtils.shouToast(getContext(), "没有更多了");
                        } else {
                            // The first non-empty response creates the adapter with that data
                            // whatever the mode, and number is not advanced in this branch.
                            if (adapter == null) {
                                adapter = new HomeCarFindListAdapter(data);
                                recyclerView.setAdapter(adapter);
                                adapter.setItemOnClickListener(new ItemOnClickListener() {
                                    @Override
                                    public void onItemOnClick(View view, int postion) {
                                        // Looks the row up through the adapter at click time, so
                                        // it follows any later refresh or load more of the list.
                                        CarFindListData data = adapter.getItem(postion);
                                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                                        intent.putExtra("car_id", data.getId());
                                        intent.putExtra("type", "type_find");
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // Only appended pages move the offset forward: after a refresh
                                // number is 10, and a successful load more at offset 10 makes it
                                // 20.
                                if (refreshOrLoadMore)//刷新
                                {
                                    adapter.refresh(data);
                                } else {
                                    adapter.loadMore(data);
                                    number += 10;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Handles the publish, my-requests, filter and clear buttons; the first two reload the user id
     * from preferences into CarGlobalParams before checking it, so a login done elsewhere takes
     * effect here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_find_publish:// publish a car request, login and authentication required 发布寻车
                CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
                // With no stored user id a login dialog is shown; here LoginActivity starts
                // without a result request, unlike the my-requests button.
                if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
                    DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // The user's verification status is fetched and parsed the same way as the
                    // list, and the decision is made on the main thread.
                    HttpService service = HttpManager.doNetWork(HttpService.class);
                    Observable<BaseEntity> observable = service.getPersonStatus(CarGlobalParams.u_id);
                    observable.map(new Func1<BaseEntity, List<PersonStatus>>() {
                        @Override
                        public List<PersonStatus> call(BaseEntity baseEntity) {
                            return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<PersonStatus>>() {
                            });
                        }
                    }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CarSubscriber<List<PersonStatus>>(getActivity()) {
                                @Override
                                public void onNext(List<PersonStatus> personStatuses) {
                                    // An empty status list hides the refresh list and shows the
                                    // no-content view instead of opening any screen.
                                    if (personStatuses.size() < 1) {
                                        nofind.setVisibility(View.VISIBLE);
                                        refresh.setVisibility(View.GONE);
                                    } else {
                                        // Only the first status entry is used. Both fields "0"
                                        // prompt for verification; either field "2" opens the
                                        // brand picker; any other mix, such as "1" and "0",
                                        // prompts that verification has not passed.
                                        final PersonStatus status = personStatuses.get(0);
                                        if (status.u_userself.equals("0") && status.u_enterprise_statu.equals("0")) {
                                            // Verification opens only when a phone number is
                                            // stored in preferences; otherwise a toast asks the
                                            // user to log out and log in again. Both status values
                                            // are passed to AuthenticationActivity.
                                            DialogUtils.showNotTitlePositiveDialogs(getActivity(), "您当前未认证,请认证之后继续操作", "去认证", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                                    if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                                        intent = new Intent(getActivity(), AuthenticationActivity.class);
                                                        intent.putExtra("personalStatus", status.u_userself);
                                                        intent.putExtra("companyStatus", status.u_enterprise_statu);
                                                        startActivity(intent);
                                                    } else {
                                                        ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                                    }
                                                }
                                            });
                                        } else {
                                            if (status.u_userself.equals("2") || status.u_enterprise_statu.equals("2")) {
                                                // Publishing goes through
                                                // PublishSelectBrandActivity, and the from_find
                                                // extra tells it the request comes from this list.
                                                intent = new Intent(getContext(), PublishSelectBrandActivity.class);
                                                intent.putExtra("from", "from_find");
                                                startActivity(intent);
                                            } else {
                                                DialogUtils.showNotTitlePositiveDialogs(getActivity(), "你当前认证未通过,请审核通过之后在继续操作", "去认证", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                                        if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                                            intent = new Intent(getActivity(), AuthenticationActivity.class);
                                                            intent.putExtra("personalStatus", status.u_userself);
                                                            intent.putExtra("companyStatus", status.u_enterprise_statu);
                                                            startActivity(intent);
                                                        } else {
                                                            ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                    }
                                }
                            });
                }
                break;
            case R.id.car_my_find:// my car requests, login required 我的寻车
                CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
                if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
                    DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            intent = new Intent(getActivity(), LoginActivity.class);
                            // Requested with code 1105, which onActivityResult does not handle, so
                            // returning from login triggers no reload here.
                            startActivityForResult(intent, 1105);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Started through the host activity, not the fragment, so no result comes back
                    // to this fragment.
                    intent = new Intent(getActivity(), PersonActivity.class);
                    intent.putExtra("type", "find");
                    getActivity().startActivity(intent);
                }
                break;
            // Results come back to onActivityResult under request code 1101.
            case R.id.car_source_filter:// click to filter 点击过滤
                intent = new Intent(getActivity(), FilterActivity.class);
                intent.putExtra("type", "find");
                startActivityForResult(intent, 1101);
                break;
            // Restores the unfiltered state: list visible, filter null, refresh mode and refresh
            // enabled, then reloads from offset 0. Setting number to 0 has no effect on that
            // request, because initNetWork sets it to 10 in refresh mode.
            case R.id.car_source_title_clear:// clear data that saved after filtering 清除过滤之后保存的数据
                nofind.setVisibility(View.GONE);
                refresh.setVisibility(View.VISIBLE);
                isFilter = false;
                filter = null;
                refreshOrLoadMore = true;
                refresh.setEnableRefresh(true);
                clear.setVisibility(View.GONE);
                resultTv.setText("暂无");
                number = 0;
                initNetWork();
                break;
        }
    }

    /**
     * Results without an Intent are ignored, including super, so a filter screen closed without
     * data leaves the current filter and list untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            super.onActivityResult(requestCode, resultCode, data);
            // A filter result switches to filtered refresh mode and reloads before the result
            // label is set from the filter's brandResult.
            if (requestCode == 1101) {
                filter = (Filter) data.getSerializableExtra("filter");
                isFilter = true;
                isFirstFilter = true;
                refreshOrLoadMore = true;
                refresh.setEnableRefresh(true);
                clear.setVisibility(View.VISIBLE);
                initNetWork();
                resultTv.setText(filter.brandResult);
            }
        }
    }

    /**
     * Trigger a refresh automatically 自动刷新
     */
    public void setPullUpToLoad() {
        // A zero-delay autoRefresh shows the indicator and runs the onRefresh listener, so the
        // list reloads from offset 0 after that listener's 1000 ms wait.
        refresh.autoRefresh(0);
    }
}
