/*
 * Shows the user's car-search listings as two tabbed pages of PersonCarListFragment ("all" and
 * "new") in a ViewPager. It adds pull-to-refresh, load-more, an edit mode with select-all and
 * batch delete. Each action is routed to the page currently shown, through that page's list
 * adapter and its selection map. The bottom bar's visibility acts as the edit-mode flag. Two
 * booleans remember the select-all state of each page. Deletes are sent as one signed request per
 * selected item, merged together, and the page is reloaded when all of them complete.
 */
package com.pribedor.car.fragment.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.adapter.HomeCarPagerAdapter;
import com.pribedor.car.adapter.MyCarsFindListAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.view.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonFindPublishFragment extends BackBaseFragment implements View.OnClickListener {


    /**
     * Kept as a field so that, when the view is recreated while this fragment instance lives on,
     * the same child pages are reused instead of rebuilt.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager vp;
    private HomeCarPagerAdapter adapter;
    /**
     * Page index, 0 or 1; it decides which of leftSelect or rightSelect is read or written.
     */
    private int currentPage = 0;
    private View bottomLayout;
    private TextView allCk;
    /**
     * Assigned only in onPageSelected; the click and refresh handlers look the page up from the
     * adapter instead.
     */
    private PersonCarListFragment currentFragment;
    private SmartRefreshLayout refresh;
    private Intent intent;
    /**
     * Remembered select-all state for page 0 (leftSelect) and page 1 (rightSelect), so that
     * entering edit mode restores allCk for the page being edited.
     */
    private boolean leftSelect = false;
    private boolean rightSelect = false;
    private TextView rightTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.person_find_car, null);
        bottomLayout = view.findViewById(R.id.list_bottom_layout);

        refresh = (SmartRefreshLayout) view.findViewById(R.id.person_find_refresh);

        refresh.setEnableRefresh(true);

        view.findViewById(R.id.list_delete_bt).setOnClickListener(this);

        allCk = (TextView) view.findViewById(R.id.list_all_ck);
        allCk.setOnClickListener(this);

        final TabLayout tabs = (TabLayout) view.findViewById(R.id.person_find_tabs);
        setTitle(view, "我的寻车");

        rightTv = getRight(view);
        rightTv.setOnClickListener(this);

        rightTv.setText("管理");
        vp = (ViewPager) view.findViewById(R.id.list_vp);
        // Fill only on the first creation; without this check each new view would append two more
        // pages and the tabs would show four.
        if (fragments.isEmpty()) {
            fragments.add(PersonCarListFragment.newInstance("all"));
            fragments.add(PersonCarListFragment.newInstance("new"));
        }

        ArrayList<String> titls = new ArrayList<>();
        titls.add("全部");
        titls.add("新的报价");

        // Titles match fragments by index: title 0 labels the "all" page and title 1 the "new"
        // page.
        adapter = new HomeCarPagerAdapter(getChildFragmentManager(), fragments, titls);

        vp.setAdapter(adapter);

        tabs.setupWithViewPager(vp);

        // Posted so the indicator is adjusted after the tabs have been laid out and measured.
        tabs.post(new Runnable() {
            @Override
            public void run() {

                ViewUtils.setIndicator(tabs, 50, 50);
            }
        });


        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages puts the newly shown page back in normal mode, hiding the bottom
                // bar and resetting the title text, but only once its list adapter exists.
                currentPage = position;
                currentFragment = (PersonCarListFragment) adapter.getItem(position);

                if (currentFragment.adapter != null)
                    setNormal(currentFragment);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The page is captured when the pull starts. After 1000 ms it is asked to reload,
                // the refresh animation ends and load-more is enabled again.
                PersonCarListFragment fragment = (PersonCarListFragment) adapter.getItem(vp.getCurrentItem());

                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        fragment.refresh();
                        refreshlayout.finishRefresh();
                        refreshlayout.setLoadmoreFinished(false);
                    }
                }, 1000);


            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Same flow as refresh, but the captured page appends its next batch instead of
                // reloading.
                PersonCarListFragment fragment = (PersonCarListFragment) adapter.getItem(vp.getCurrentItem());

                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        fragment.loadMore();
                        refreshlayout.finishLoadmore();
                        refreshlayout.setLoadmoreFinished(false);
                    }
                }, 1000);


            }
        });

        return view;
    }


    @Override
    public void onClick(View view) {

        // All three buttons act on the visible page, and clicks are ignored until that page has
        // built its list adapter.
        PersonCarListFragment fragment = (PersonCarListFragment) adapter.getItem(vp.getCurrentItem());

        if (fragment.adapter == null)
            return;
        switch (view.getId()) {
            case R.id.title_manager:

                // A hidden bottom bar means normal mode, so this click enters edit mode and shows
                // the select-all state remembered for the current page.
                if (bottomLayout.getVisibility() == View.GONE) {
                    rightTv.setText("完成");
                    bottomLayout.setVisibility(View.VISIBLE);
                    fragment.adapter.setMode(MyCarsFindListAdapter.EDIT);

                    if (currentPage == 0)
                        allCk.setSelected(leftSelect);
                    else
                        allCk.setSelected(rightSelect);
                } else {

                    setNormal(fragment);

                }


                break;

            case R.id.list_all_ck:

                // Only entries already in the adapter's selection map are flipped; no keys are
                // added. The per-page flag changes too, so re-entering edit mode shows the same
                // state.
                HashMap<Integer, Boolean> selectedMap = fragment.adapter.getSelectedMap();
                if (!allCk.isSelected()) {

                    if (currentPage == 0)
                        leftSelect = true;
                    else
                        rightSelect = true;

                    for (Integer key : selectedMap.keySet()) {

                        selectedMap.put(key, true);
                    }

                    allCk.setSelected(true);
                } else {

                    if (currentPage == 0)
                        leftSelect = false;
                    else
                        rightSelect = false;

                    for (Integer key : selectedMap.keySet()) {

                        selectedMap.put(key, false);
                    }
                    allCk.setSelected(false);
                }

                fragment.adapter.notifyDataSetChanged();
                break;

            case R.id.list_delete_bt:

                HashMap<Integer, Boolean> map = fragment.adapter.getSelectedMap();

                HttpService service = HttpManager.doNetWork(HttpService.class);

                ArrayList<Observable<BaseEntity>> arrayList = new ArrayList<>();
                // One request is built per selected entry. For example, {0:true, 1:false, 2:true}
                // gives two delete requests, for the ids the adapter returns for keys 0 and 2.
                for (Integer key : map.keySet()) {

                    Boolean vlue = map.get(key);

                    if (vlue) {
                        String cid = fragment.adapter.getId(key);
                        // Each request is signed by CarUtils.enstr over cid, appkey and the server
                        // timestamp, and that same timestamp is sent with it.
                        String t = CarUtils.getServerTime();
                        HashMap<String, String> mapstr = new HashMap<>();
                        mapstr.put("cid", cid);
                        mapstr.put("appkey", "YOUR_APP_KEY");
                        mapstr.put("timestamp", t);
                        Observable<BaseEntity> observable = service.deleteCar(cid, "YOUR_APP_KEY", CarUtils.enstr(mapstr), t);
                        arrayList.add(observable);
                    }
                }


                // When nothing is selected, no request is made and the list stays unchanged.
                if (arrayList.size() >= 1) {
                    // merge subscribes to every delete at once; onCompleted runs a single time
                    // after all of them finish. If any request errors, the merged stream ends with
                    // onError and the reload below does not run. The work runs on the io scheduler
                    // and the callbacks on the main thread.
                    Observable.merge(arrayList).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();

                            allCk.setSelected(false);

                            fragment.refresh();

                        }

                        @Override
                        public void onNext(BaseEntity baseEntity) {


                        }
                    });
                }

                break;
        }

    }



    /**
     * Leaves edit mode for the given page; it does not touch allCk or the per-page select-all
     * flags.
     */
    private void setNormal(PersonCarListFragment fragment){
        rightTv.setText("管理");
        bottomLayout.setVisibility(View.GONE);
        fragment.adapter.setMode(MyCarsFindListAdapter.NO_EDIT);
    }
}
