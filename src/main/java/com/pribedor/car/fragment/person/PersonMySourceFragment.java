/*
 * Shows the user's own car listings as two swipeable tabs, online and offline, each backed by a
 * PersonSourcePublishFragment, with a shared pull-to-refresh and load-more layout around the
 * pager. A refresh or load-more pull is passed on to whichever page is current. setCount fetches
 * the online and offline totals in two parallel requests and writes them into the tab titles;
 * onResume runs it again, together with a refresh. The right-hand title button sends a one-tap
 * update request, and the server's reply code decides whether a toast or a dialog is shown.
 */
package com.pribedor.car.fragment.person;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.adapter.HomeCarPagerAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ToastUtils;
import com.pribedor.car.view.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的车源
 */

public class PersonMySourceFragment extends BackBaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView. setCount's callbacks rely on it, and they only run on the main
     * thread after onCreateView has returned.
     */
    private TabLayout tabs;
    private TextView rightTv;
    private SmartRefreshLayout refresh;
    private ViewPager vp;
    /**
     * Page fragments in tab order: index 0 is online and index 1 is offline. The refresh listener
     * casts every entry to PersonSourcePublishFragment, so any page added here must be of that
     * type.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles, in the same order as fragments. The pager adapter gets them as the default
     * labels, and setCount overwrites them with counts.
     */
    private ArrayList<String> titls = new ArrayList<>();
    private HomeCarPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragments and titls lists are fields, so they survive when the view is rebuilt; the
        // isEmpty checks below stop the two tabs being added twice.
        View view = inflater.inflate(R.layout.person_my_source_car, null);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.person_find_refresh);
        refresh.setEnableRefresh(true);//是否启用下拉刷新功能
        if (titls.isEmpty()) {
            titls.add("上线车源");
            titls.add("下架车源");
        }
        // This call is made before tabs is assigned a few lines down. It still works because the
        // network replies are observed on the main thread and cannot arrive until this method has
        // returned.
        setCount();
        tabs = (TabLayout) view.findViewById(R.id.person_find_tabs);
        setTitle(view, "我的车源");
        rightTv = getRight(view);
        rightTv.setOnClickListener(this);
        rightTv.setText("一键更新");
        rightTv.setTextColor(getResources().getColor(R.color.text_666666));
        vp = (ViewPager) view.findViewById(R.id.list_vp);
        if (fragments.isEmpty()) {
            fragments.add(PersonSourcePublishFragment.newInstance("online"));
            fragments.add(PersonSourcePublishFragment.newInstance("outline"));
        }
        adapter = new HomeCarPagerAdapter(getFragmentManager(), fragments, titls);
        vp.setAdapter(adapter);
        tabs.setupWithViewPager(vp);
        // Posted so that setIndicator runs after the TabLayout has been laid out with the tabs
        // created by setupWithViewPager.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setIndicator(tabs, 40, 40);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The second page (offline listings) hides the one-tap update button, and every
                // other page shows it again.
                if (position == 1) {
                    rightTv.setVisibility(View.GONE);
                } else {
                    rightTv.setVisibility(View.VISIBLE);
                }
                // Fires the onRefresh listener below, which reloads the page that has just been
                // selected.
                refresh.autoRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The target page is captured when the pull starts, so a swipe during the 1000 ms
                // delay still refreshes the page that was pulled.
                final PersonSourcePublishFragment fragment = (PersonSourcePublishFragment) adapter.getItem(vp.getCurrentItem());
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.refresh();
                        refreshlayout.finishRefresh();
                        // Re-enables load-more after a refresh, so the next upward pull reaches
                        // onLoadmore again.
                        refreshlayout.setLoadmoreFinished(false);//可以通过这个属性切换是否有更多数据
                    }
                }, 1000);
            }

            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                final PersonSourcePublishFragment fragment = (PersonSourcePublishFragment) adapter.getItem(vp.getCurrentItem());
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.loadMore();
                        refreshlayout.finishLoadmore();
                        refreshlayout.setLoadmoreFinished(false);//可以通过这个属性切换是否有更多数据
                    }
                }, 1000);
            }
        });
        return view;
    }
    /**
     * Asks the server for the online and offline listing totals and puts them into tab 0 and tab
     * 1. Both requests share one timestamp and one parameter map, so the map passed through
     * CarUtils.enstr matches the plain arguments sent with it. Errors are ignored, and the titles
     * then keep their previous text.
     */
    public void setCount(){
        String time = CarUtils.getTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", CarGlobalParams.u_id);
        map.put("user_idtion", CarGlobalParams.u_id);//用户id
        map.put("version_number", "1.3.0");//系统版本
        map.put("smsclient_type", "a");//分配类型
        map.put("timestamp", time);//计算的时间戳
        map.put("appkey", "YOUR_APP_KEY");//限制字段
        HttpService service = HttpManager.doNetWork(HttpService.class);

        // Argument order mirrors the map: user id twice, version, client type, timestamp, the
        // enstr result of the map, then the app key.
        Observable<BaseEntity> observable = service.getUserCarsOnline(CarGlobalParams.u_id, CarGlobalParams.u_id, "1.3.0", "a", time, CarUtils.enstr(map), "YOUR_APP_KEY");
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // Only a "200" reply changes the title. The first element of data is read
                        // as a map, and its "num" value is a string. For example, "5" gives
                        // "上线车源（5）" and "0" gives the bare title.
                        if (baseEntity.code.equals("200")) {
                            Map<String, String> stringMap = (Map<String, String>) baseEntity.data.get(0);
                            if (!stringMap.get("num").equals("0")) {
                                tabs.getTabAt(0).setText("上线车源（" + stringMap.get("num") + "）");
                            } else {
                                tabs.getTabAt(0).setText("上线车源");
                            }
                        }
                    }
                });
        // Runs independently of the online request above. Neither waits for the other, so the two
        // titles may update in either order.
        Observable<BaseEntity> observable1 = service.getUserCarsOutline(CarGlobalParams.u_id, CarGlobalParams.u_id, "1.3.0", "a", time, CarUtils.enstr(map), "YOUR_APP_KEY");
        observable1
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // Same handling as for the online count, except that it writes the title
                        // of the second tab.
                        if (baseEntity.code.equals("200")) {
                            Map<String, String> stringMap = (Map<String, String>) baseEntity.data.get(0);
                            if (!stringMap.get("num").equals("0")) {
                                tabs.getTabAt(1).setText("下架车源（" + stringMap.get("num") + "）");
                            } else {
                                tabs.getTabAt(1).setText("下架车源");
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This is the only case handled. The listener is only registered on rightTv, the title
            // bar's right-hand text "一键更新".
            case R.id.title_manager:
                String time = CarUtils.getTime();
                HashMap<String, String> map = new HashMap<>();
                map.put("userid", CarGlobalParams.u_id);
                map.put("user_idtion", CarGlobalParams.u_id);//用户id
                map.put("version_number", "1.3.0");//系统版本
                map.put("smsclient_type", "a");//分配类型
                map.put("timestamp", time);//计算的时间戳
                map.put("appkey", "YOUR_APP_KEY");//限制字段
                HttpService service = HttpManager.doNetWork(HttpService.class);
                // Uses the same parameter set and argument order as the count requests in
                // setCount.
                rx.Observable<BaseEntity> observable = service.updateUserCarSTime(CarGlobalParams.u_id, CarGlobalParams.u_id, "1.3.0", "a", time, CarUtils.enstr(map), "YOUR_APP_KEY");
                observable
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseEntity>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                // "200" means the update was accepted. "506" means it was refused
                                // as a repeat, and the dialog shown depends on the stored
                                // is_member flag. Any other code is shown as a network error, and
                                // failures reaching onError show nothing.
                                if (baseEntity.code.equals("200")) {
                                    ToastUtils.shouToast(getActivity(), "更新成功");
                                } else if (baseEntity.code.equals("506")) {
                                    // Members (flag "1") get a one-hour message. Everyone else
                                    // gets a 24-hour message that points to membership.
                                    if (CarSharedPreferences.getValue("is_member").equals("1")) {
                                        DialogUtils.showDialogs(getActivity(), "", "对不起\n您在一个小时之内不能重复更新", "确定", "", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }, null);
                                    } else {
                                        DialogUtils.showPositTiveDialog(getActivity(), "您在24小时之内不能重复更新", "开通会员后将立即开启重复更新功能", "确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                } else {
                                    ToastUtils.shouToast(getActivity(), "网络异常");
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads the current page and fetches both counts again.
        refresh.autoRefresh();
        setCount();//设置上下线的数量
    }
}
