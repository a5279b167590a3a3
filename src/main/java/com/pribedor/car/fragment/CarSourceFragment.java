/*
 * Shows a paged vertical list of car sources and a horizontally scrolled strip of high quality
 * cars. Both are fetched from HttpService using offset-based paging and an optional brand Filter.
 * onCreateView binds the views, wires the refresh, load-more and horizontal-touch listeners, and
 * then calls initNetWork and initHQCNetWork; refresh, load more and a filter returned through
 * onActivityResult all call the same two loaders. Each loader reads a shared flag to decide
 * whether to restart at offset 0 or continue from its stored offset, and it advances that offset
 * only after a page has been appended. The first page of the vertical list may begin with a
 * promoted entry, which is moved into a fixed header instead of the adapter.
 */
package com.pribedor.car.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.activity.SearchActivity;
import com.pribedor.car.adapter.HighQualityCarAdapter;
import com.pribedor.car.adapter.HomeCarSourceListAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.CarFindListData;
import com.pribedor.car.entity.CarSourceData;
import com.pribedor.car.entity.Filter;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.http.MySubscriber;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ToastUtils;
import com.pribedor.car.view.FastScrollManger;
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
 * Header clicks are routed to onClick by view id; list item clicks go through adapter listeners
 * instead.
 */
public class CarSourceFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = CarSourceFragment.class.getSimpleName();
    private EditText carSearch;
    private TextView mySources;
    private TextView result;
    private RecyclerView recyclerView;
    private RecyclerView horRecyclerView;
    private HomeCarSourceListAdapter adapter;
    private SmartRefreshLayout refresh;
    private HttpService service;
    Intent intent = null;
    private Filter filter;
    private View view;
    /**
     * When true, initNetWork requests offset 0 and replaces the adapter contents. When false, it
     * requests from number and appends. Only the load-more callback sets it to false.
     */
    public boolean refreshOrLoadMore = true;
    /**
     * Plays the same role for the high quality strip. The right-edge touch handler sets it to
     * false.
     */
    public boolean isRefresh = true;
    /**
     * Becomes true when a strip page comes back empty or with fewer than 10 items. While it is
     * true, the touch handler stops requesting pages. Refresh and a new filter clear it.
     */
    public boolean isAllLoaded = false;
    private HorizontalScrollView hor_scroll;
    private LinearLayout ll_high_quality_content;
    private ImageView go_top;
    private RelativeLayout nofind;
    private LinearLayout ll_avd_first;
    String id;
    String horId;
    /**
     * Car id of the promoted header entry, opened when ll_avd_first is clicked. It stays empty
     * until a first page with a promoted item arrives.
     */
    private String firstId = "";
    /**
     * Offset sent as data_num on the next vertical load more. Each refresh resets it to 10 and
     * each appended page raises it by 10, so successive requests send 0, 10, 20.
     */
    int number = 0;
    /**
     * Offset for the next strip page, advanced the same way as number.
     */
    int horNumber = 0;
    public boolean isFilter = false;
    public boolean isFirstFilter = true;
    int filterDataNum = 0;
    private HighQualityCarAdapter horAdapter;
    private ImageView hasCarPhotos;
    private TextView times;
    private TextView companyName;
    private ImageView iconCarType;
    private ImageView isVip;
    private ImageView isAvd;
    private TextView carCoupon;
    private TextView carColorArea;
    private TextView carType;
    private TextView carName;
    private TextView price;
    /**
     * Bound to the looper of the thread that constructs the fragment; it is used only to post the
     * go_top runnable.
     */
    Handler delayHandler = new Handler();

    /**
     * data may be null. In that case both loaders send "0" as brand_three. onCreateView calls
     * getArguments() without a null check, so the fragment must be created through this method.
     */
    public static CarSourceFragment newInstance(Filter data) {
        Bundle args = new Bundle();
        args.putSerializable("filter", data);
        CarSourceFragment fragment = new CarSourceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_car_source, null);
        ll_avd_first = (LinearLayout) view.findViewById(R.id.ll_avd_first);
        ll_high_quality_content = (LinearLayout) view.findViewById(R.id.ll_high_quality_content);

        // These views belong to the promoted header ll_avd_first and are filled in initNetWork
        // when the first page carries a promoted item.
        carName = (TextView) view.findViewById(R.id.list_item_brand_name);
        price = (TextView) view.findViewById(R.id.list_price_tv);
        carType = (TextView) view.findViewById(R.id.list_item_type);
        carCoupon = (TextView) view.findViewById(R.id.list_item_guild_price);
        carColorArea = (TextView) view.findViewById(R.id.list_item_car_color_area);
        hasCarPhotos = (ImageView) view.findViewById(R.id.has_car_photos);
        iconCarType = (ImageView) view.findViewById(R.id.icon_car_type);
        isVip = (ImageView) view.findViewById(R.id.is_vip);
        isAvd = (ImageView) view.findViewById(R.id.is_avd);
        companyName = (TextView) view.findViewById(R.id.list_item_company_name);
        times = (TextView) view.findViewById(R.id.list_item_times);
        hor_scroll = (HorizontalScrollView) view.findViewById(R.id.hor_scroll);
        go_top = (ImageView) view.findViewById(R.id.go_top);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.car_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.main_car_recyclerView);
        horRecyclerView = (RecyclerView) view.findViewById(R.id.main_car_hor_recyclerView);

        mySources = (TextView) view.findViewById(R.id.car_my_resources);
        result = (TextView) view.findViewById(R.id.car_source_filter_result);
        nofind = (RelativeLayout) view.findViewById(R.id.nofind_content);
        carSearch = (EditText) view.findViewById(R.id.car_search);
        carSearch.clearFocus();
        mySources.setText("我的车源");
        mySources.setOnClickListener(this);
        view.findViewById(R.id.publish_back).setOnClickListener(this);
        view.findViewById(R.id.high_quality_more).setOnClickListener(this);
        ll_avd_first.setOnClickListener(this);
        // The search field does not take input here; a click opens SearchActivity with type 0.
        carSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        // A filter passed in arguments enables filtered mode and shows its brandResult. Its brand
        // is then sent as brand_three by both loaders.
        if (getArguments().getSerializable("filter") != null) {
            filter = new Filter();
            filter = (Filter) getArguments().getSerializable("filter");
            isFilter = true;
            isFirstFilter = true;
            refresh.setEnableRefresh(true);
            result.setText(filter.brandResult);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(linearLayoutManager);

        //监听下拉和上拉状态
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFilter) {
                            refreshOrLoadMore = false;
                            isFirstFilter = false;
                            refreshlayout.finishLoadmore();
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
                        refreshOrLoadMore = true;
                        isRefresh = true;
                        isAllLoaded = false;
                        refreshlayout.finishRefresh();
                        refreshlayout.setLoadmoreFinished(false);
                        recyclerView.scrollToPosition(0);
                        initNetWork();
                        initHQCNetWork();
                    }
                }, 1000);
            }
        });

        //监听左右滑动
        hor_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //手指松开.
                    case MotionEvent.ACTION_UP:
                        // scrolled to the right end: load the next page of high quality cars
                        if (hor_scroll.getChildAt(0).getMeasuredWidth() <= hor_scroll.getScrollX() + hor_scroll.getWidth()) {
                            // Example: content 1200 wide, view 400 wide, scrolled to 800 gives
                            // 1200 <= 1200, so the next page is requested. Every finger lift at
                            // the end sends another request until isAllLoaded is set.
                            if (!isAllLoaded) {
                                isRefresh = false;
                                initHQCNetWork();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;

            }
        });

        // The button only becomes visible once the strip has reached its last page.
        go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayHandler.post(runnable);
            }
        });
        //网络请求
        initNetWork();
        initHQCNetWork();
        return view;
    }

    /**
     * Posted through delayHandler, so the scroll runs on the next pass of the handler's looper.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            hor_scroll.fullScroll(View.FOCUS_UP);
        }
    };

    /**
     * Loads one page of high quality cars into horAdapter. The offset comes from isRefresh and
     * horNumber, and the result may hide the section, replace its items, or append and advance the
     * offset.
     */
    private void initHQCNetWork() {
        service = HttpManager.doNetWork(HttpService.class);
        if (isRefresh) {
            // A refresh restarts at 0 and primes horNumber to 10, so the first load more asks from
            // 10.
            horId = "0";
            horNumber = 10;
        } else {
            horId = String.valueOf(horNumber);
        }
        // The map repeats the values passed as query arguments and is handed to CarUtils.enstr,
        // whose result becomes the last argument. A parameter change has to be made in both
        // places.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("data_num", horId);
        maps.put("brand_three", filter == null ? "0" : filter.brand);
        maps.put("user_idtion", CarGlobalParams.u_id);
        maps.put("version_number", "1.3.0");
        maps.put("smsclient_type", "a");
        maps.put("appkey", "YOUR_APP_KEY");
        maps.put("timestamp", CarUtils.getTime());
        Observable<BaseEntity> observable = service.getHighQualityCarList(horId, filter == null ? "0" : filter.brand, CarGlobalParams.u_id, "1.3.0", "a", "YOUR_APP_KEY", CarUtils.getTime(), CarUtils.enstr(maps));
        observable
                .map(new Func1<BaseEntity, List<CarSourceData>>() {
                    @Override
                    public List<CarSourceData> call(BaseEntity baseEntity) {
                        // Serializes baseEntity.data and parses it back to turn the payload into a
                        // typed list of CarSourceData.
                        return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<CarSourceData>>() {
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<List<CarSourceData>>(getActivity()) {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<CarSourceData> highQualityCars) {
                        super.onNext(highQualityCars);
                        // An empty refresh hides the whole section. An empty load more marks the
                        // end and shows go_top.
                        if (highQualityCars.size() < 1) {
                            if (isRefresh) {
                                ll_high_quality_content.setVisibility(View.GONE);
                            } else {
                                isAllLoaded = true;
                                go_top.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ll_high_quality_content.setVisibility(View.VISIBLE);
                            // The first non-empty response builds the layout manager and adapter
                            // whether it came from refresh or load more. In that case horNumber is
                            // not advanced; later responses replace or append.
                            if (horAdapter == null) {
                                LinearLayoutManager horLinearLayoutManager = new FastScrollManger(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                                horRecyclerView.setLayoutManager(horLinearLayoutManager);
                                horRecyclerView.setFocusable(false);
                                horRecyclerView.setHasFixedSize(true);
                                horAdapter = new HighQualityCarAdapter(highQualityCars, "type_source");
                                horRecyclerView.setAdapter(horAdapter);
                                horAdapter.setItemOnClickListener(new ItemOnClickListener() {
                                    @Override
                                    public void onItemOnClick(View view, int postion) {
                                        CarSourceData data = horAdapter.getItem(postion);
                                        intent = new Intent(getActivity(), DetailActivity.class);
                                        intent.putExtra("car_id", data.getCar().getId());
                                        intent.putExtra("type", "type_source");
                                        // Opened with request code 1104; onActivityResult below
                                        // acts only on 1100.
                                        startActivityForResult(intent, 1104);
                                    }
                                });

                            } else {
                                if (isRefresh) {
                                    horAdapter.refresh(highQualityCars);
                                } else {
                                    // Fewer than 10 items marks the last page. Example: 7 items
                                    // are appended, isAllLoaded becomes true and horNumber still
                                    // grows by 10.
                                    if (highQualityCars.size() < 10) {
                                        isAllLoaded = true;
                                        go_top.setVisibility(View.VISIBLE);
                                    }
                                    horAdapter.loadMore(highQualityCars);
                                    horNumber += 10;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loads one page of the vertical car source list. The offset comes from refreshOrLoadMore and
     * number, and on the first page a leading promoted item is split off into the header.
     */
    private void initNetWork() {
        service = HttpManager.doNetWork(HttpService.class);
        if (refreshOrLoadMore) {//刷新
            id = "0";
            number = 10;
        } else {
            id = String.valueOf(number);
        }
        HashMap<String, String> maps = new HashMap<>();
        // As in initHQCNetWork, these entries must match the positional arguments of
        // getCarSourceList below, including the fixed "0" and "6" values.
        maps.put("self", "0");
        maps.put("data_num", id);
        maps.put("car_pt", "0");
        maps.put("brand_three", filter == null ? "0" : filter.brand);
        maps.put("list_num", "6");
        maps.put("user_idtion", CarGlobalParams.u_id);
        maps.put("version_number", "1.3.0");
        maps.put("smsclient_type", "a");
        maps.put("appkey", "YOUR_APP_KEY");
        maps.put("timestamp", CarUtils.getTime());

        Observable<BaseEntity> observable = service.getCarSourceList("0", id, "0", filter == null ? "0" : filter.brand, "6", CarGlobalParams.u_id, "1.3.0", "a", "YOUR_APP_KEY", CarUtils.getTime(), CarUtils.enstr(maps));
        observable
                .map(new Func1<BaseEntity, List<CarFindListData>>() {
                    @Override
                    public List<CarFindListData> call(BaseEntity baseEntity) {
                        return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<CarFindListData>>() {
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<CarFindListData>>(getActivity()) {
                    @Override
                    public void onNext(List<CarFindListData> data) {
                        // An empty page only shows a toast. number is left unchanged, so the next
                        // load more repeats the same offset.
                        if (data.size() < 1) {
                            ToastUtils.shouToast(getContext(), "没有更多了");
                        } else {
                            //置顶推广信息
                            if (id.equals("0") && data.get(0).getIs_adv().equals("1")) {
                                ll_avd_first.setVisibility(View.VISIBLE);
                                final CarSourceData.CarBean carBean = data.get(0).getCar();
                                CarSourceData.UserBean userBean = data.get(0).getUser();
                                firstId = carBean.getId();
                                carName.setText(carBean.getTitle() + "  " + carBean.getTitle_desc());
                                // The price is built by concatenating the prefix, the value and
                                // the suffix exactly as the server sends them.
                                price.setText(carBean.getPrice_prefix() + carBean.getPrice() + carBean.getPrice_suffix());
                                carType.setText(carBean.getType());
                                // The guide price line stays blank when the coupon string contains
                                // the marker text; otherwise it is prefixed with the label.
                                carCoupon.setText(carBean.getCoupon_string().contains("暂无") ? "" : "指导价：" + carBean.getCoupon_string());
                                carColorArea.setText(carBean.getColor() + (TextUtils.isEmpty(carBean.getAddress()) ? "" : " | 车在" + carBean.getAddress()));
                                companyName.setText(userBean.getName());//公司名称
                                times.setText(carBean.getTime());//时间

                                //是否有相册
                                if (carBean.getIs_pic().equals("1")) {
                                    hasCarPhotos.setVisibility(View.VISIBLE);
                                } else {
                                    hasCarPhotos.setVisibility(View.GONE);
                                }
                                // The icon is hidden first, then each flag in turn may set it.
                                // Later checks overwrite earlier ones: if is_hall and is_self are
                                // both "1", the self support image is shown.
                                iconCarType.setVisibility(View.GONE);
                                //车的类型
                                if (userBean.getIs_hall().equals("1")) {
                                    iconCarType.setVisibility(View.VISIBLE);
                                    iconCarType.setImageResource(R.mipmap.icon_source_the_exhibitionhall);
                                }
                                if (userBean.getIs_res().equals("1")) {
                                    iconCarType.setVisibility(View.VISIBLE);
                                    iconCarType.setImageResource(R.mipmap.icon_source_resources);

                                }
                                if (userBean.getIs_ssss().equals("1")) {
                                    iconCarType.setVisibility(View.VISIBLE);
                                    iconCarType.setImageResource(R.mipmap.icon_source_fours_shop);

                                }
                                if (userBean.getIs_self().equals("1")) {
                                    iconCarType.setVisibility(View.VISIBLE);
                                    iconCarType.setImageResource(R.mipmap.icon_source_self_support);
                                }
                                if (userBean.getIs_vip().equals("1")) {
                                    isVip.setVisibility(View.VISIBLE);
                                } else {
                                    isVip.setVisibility(View.GONE);
                                }
                                isAvd.setVisibility(View.VISIBLE);
                                // Removed so the promoted car is not repeated in the list. If it
                                // was the only item, the adapter receives an empty list.
                                data.remove(0);
                            } else {
                                // A first page without a promotion hides a header left over from
                                // an earlier load.
                                if (id.equals("0")) {
                                    ll_avd_first.setVisibility(View.GONE);
                                }
                            }

                            // As with the strip, the first non-empty response creates the adapter,
                            // and number is not advanced for that page.
                            if (adapter == null) {
                                adapter = new HomeCarSourceListAdapter(data, "type_source_normal");
                                recyclerView.setAdapter(adapter);
                                adapter.setItemOnClickListener(new ItemOnClickListener() {
                                    @Override
                                    public void onItemOnClick(View view, int postion) {
                                        CarSourceData data = adapter.getItem(postion);
                                        intent = new Intent(getActivity(), DetailActivity.class);
                                        intent.putExtra("car_id", data.getCar().getId());
                                        intent.putExtra("type", "type_source");
                                        startActivityForResult(intent, 1104);

                                    }
                                });

                            } else {
                                if (refreshOrLoadMore) {
                                    adapter.refresh(data);
                                } else {
                                    adapter.loadMore(data);
                                    // Advanced only after an append. After a refresh number is 10,
                                    // so the next request sends 10, and this step moves it to 20.
                                    number += 10;
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {
        // Handles the header controls registered in onCreateView: my sources, back, more high
        // quality cars and the promoted header.
        switch (view.getId()) {
            case R.id.car_my_resources:
                // Re-reads u_id from preferences into the global before the check, so a login
                // completed elsewhere is picked up. The same global is sent as user_idtion by both
                // loaders.
                CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
                if (TextUtils.isEmpty(CarGlobalParams.u_id)) {//如果没登陆
                    DialogUtils.showNotTitleDialogs(getActivity(),
                            "请先登录,登录之后可以使用此功能", "登录", "取消",
                            new DialogInterface.OnClickListener() {//确定键
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivityForResult(intent, 1105);
                                }
                            }, new DialogInterface.OnClickListener() {//取消
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    // Without a stored u_id, the handler stops after showing the dialog and
                    // PersonActivity is not opened.
                    return;
                }
                intent = new Intent(getActivity(), PersonActivity.class);
                intent.putExtra("type", "source");
                getActivity().startActivity(intent);
                break;
            case R.id.high_quality_more:
                // The current filter, possibly null, is passed on so the full list keeps the same
                // brand.
                addFragment(R.id.frg, HighQCarListFragment.newInstance("type_source", filter));
                break;
            case R.id.publish_back:
                FragmentManager fragmentManager = getFragmentManager();
                // With more than one back stack entry, only this fragment level is popped;
                // otherwise the hosting activity is finished.
                if (fragmentManager.getBackStackEntryCount() > 1) {
                    fragmentManager.popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.ll_avd_first:
                intent = new Intent(getActivity(), DetailActivity.class);
                // firstId is empty until a promoted entry has been loaded. The header only becomes
                // visible after that happens.
                intent.putExtra("car_id", firstId);
                intent.putExtra("type", "type_source");
                startActivityForResult(intent, 1104);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without a data intent are dropped before super is called.
        if (data != null) {
            super.onActivityResult(requestCode, resultCode, data);
            //获取筛选结果
            if (requestCode == 1100) {
                // A new filter resets the flags of both loaders before reloading, so both lists
                // restart at offset 0 with the new brand.
                filter = (Filter) data.getSerializableExtra("filter");
                isFilter = true;
                isFirstFilter = true;
                refreshOrLoadMore = true;
                isRefresh = true;
                isAllLoaded = false;
                refresh.setEnableRefresh(true);
                initNetWork();
                initHQCNetWork();
                result.setText(filter.brandResult);
            }
        }
    }

    public void setPullUpToLoad() {
        // Starts the pull-to-refresh from code, which reaches onRefresh above and reloads both
        // lists after its 1000 ms delay.
        refresh.autoRefresh(0);
    }

}
