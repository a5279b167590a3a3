/*
 * Hosts the user's collection screen: a two-tab ViewPager of list fragments for the source and
 * find categories, plus a manage mode for bulk removal. The title's right-hand text toggles manage
 * mode, which shows the bottom bar and switches the current page's adapter to EDIT; the select-all
 * toggle and the delete button then act on that adapter's selected map. Each tab keeps its own
 * select-all flag, so the checkbox is restored when manage mode is reopened. Pull-to-refresh and a
 * successful delete both reset the selection and call the page fragment's refresh.
 */
package com.pribedor.car.fragment.person;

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
import com.pribedor.car.adapter.PersonAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.view.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonCollectionFragment extends BackBaseFragment implements View.OnClickListener {

    private View view;
    private ViewPager vp;
    private TextView rightTv;
    /**
     * Filled with exactly two entries in onCreateView: index 0 is the source tab and index 1 the
     * find tab, matching the title order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private HomeCarPagerAdapter adapter;
    /**
     * Mirrors the ViewPager's selected page; 0 picks leftSelect and any other value picks
     * rightSelect.
     */
    private int currentPage = 0;
    /**
     * Select-all state remembered per tab and restored onto allCk when edit mode is entered.
     */
    private boolean leftSelect = false;
    private boolean rightSelect = false;
    private TextView allCk;
    private SmartRefreshLayout refresh;
    private View bottomLayout;
    /**
     * Assigned only on page changes; the click and refresh handlers look the page up from the
     * adapter instead.
     */
    private PersonCollectionListFragment currentFragment;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_person_collection, null);
        bottomLayout = view.findViewById(R.id.list_bottom_layout);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.person_collection_refresh);
        refresh.setEnableRefresh(true);
        // Only pull-down refresh is enabled; this container offers no load-more.
        refresh.setEnableLoadmore(false);
        view.findViewById(R.id.list_delete_bt).setOnClickListener(this);
        allCk = (TextView) view.findViewById(R.id.list_all_ck);
        allCk.setOnClickListener(this);
        final TabLayout tabs = (TabLayout) view.findViewById(R.id.person_collection_tabs);

        setTitle(view, "我的收藏");
        rightTv = getRight(view);
        rightTv.setOnClickListener(this);
        rightTv.setText("管理");
        vp = (ViewPager) view.findViewById(R.id.list_vp);
        fragments.add(PersonCollectionListFragment.newInstance("source"));
        fragments.add(PersonCollectionListFragment.newInstance("find"));
        ArrayList<String> titls = new ArrayList<>();
        titls.add("车源");
        titls.add("寻车");
        adapter = new HomeCarPagerAdapter(getFragmentManager(), fragments, titls);
        vp.setAdapter(adapter);
        tabs.setupWithViewPager(vp);
        // Posted so the indicator is sized after the tabs have been laid out; both 50s are passed
        // straight to ViewUtils.setIndicator.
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
                currentPage = position;
                currentFragment = (PersonCollectionListFragment) adapter.getItem(position);
                if (currentFragment.adapter != null) {
                    setNormal(currentFragment);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The page is captured when the refresh starts, so the delayed work reloads that
                // page even if the user swipes meanwhile; currentPage, however, is read only when
                // the runnable runs.
                final PersonCollectionListFragment fragment = (PersonCollectionListFragment) adapter.getItem(vp.getCurrentItem());
                // After 1000 ms it clears the tab's select-all flag and the checkbox, reloads the
                // page and ends the refresh animation.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentPage == 0) {
                            leftSelect = false;
                        } else {
                            rightSelect = false;
                        }
                        allCk.setSelected(false);
                        fragment.refresh();
                        refreshlayout.finishRefresh();
                    }

                }, 1000);
            }
        });

        return view;
    }

    @Override
    public void onClick(View view) {
        final PersonCollectionListFragment fragment = (PersonCollectionListFragment) adapter.getItem(vp.getCurrentItem());
        // Until the current page has built its adapter, every button here does nothing.
        if (fragment.adapter == null) return;
        switch (view.getId()) {
            //全选  和 全不选
            case R.id.list_all_ck:
                HashMap<Integer, Boolean> selectedMap = fragment.adapter.getSelectedMap();
                // Toggles from the checkbox's current state: every key in the selected map is set
                // to true, or every key to false, and the current tab's flag follows.
                if (!allCk.isSelected()) {
                    if (currentPage == 0) {
                        leftSelect = true;
                    } else {
                        rightSelect = true;
                    }

                    // Only values for existing keys are overwritten during keySet iteration, so
                    // the HashMap's structure does not change and iteration is not disturbed.
                    for (Integer integer : selectedMap.keySet()) {
                        selectedMap.put(integer, true);
                    }
                    allCk.setSelected(true);
                } else {
                    if (currentPage == 0) {
                        leftSelect = false;
                    } else {
                        rightSelect = false;
                    }
                    for (Integer integer : selectedMap.keySet()) {
                        selectedMap.put(integer, false);
                    }
                    allCk.setSelected(false);
                }
                fragment.adapter.notifyDataSetChanged();
                break;
            case R.id.title_manager:
                // Bottom bar visibility doubles as the edit-mode flag: hidden means entering edit
                // mode, visible means leaving it through setNormal.
                if (bottomLayout.getVisibility() == View.GONE) {
                    rightTv.setText("完成");
                    bottomLayout.setVisibility(View.VISIBLE);
                    fragment.adapter.setMode(PersonAdapter.EDIT);
                    if (currentPage == 0) {
                        allCk.setSelected(leftSelect);
                    } else {
                        allCk.setSelected(rightSelect);
                    }
                } else {
                    setNormal(fragment);
                }
                break;
            //删除 关注
            case R.id.list_delete_bt:
                HashMap<Integer, Boolean> map = fragment.adapter.getSelectedMap();
                HttpService service = HttpManager.doNetWork(HttpService.class);
                // Appends the cId of each checked position followed by a comma, in HashMap key
                // order; checked positions with cIds 7 and 9 give "7,9,", and the substring below
                // drops the trailing comma to send "7,9".
                StringBuffer ids = new StringBuffer();
                for (Integer integer : map.keySet()) {
                    Boolean checked = map.get(integer);
                    if (checked) {
                        ids = ids.append(fragment.adapter.getCId(integer) + ",");
                    }
                }

                // With nothing checked, no request is sent and the screen stays in edit mode.
                if (ids.length() >= 1) {

                    // u_id comes from CarGlobalParams; the two trailing literals are passed
                    // unchanged to cancelCollection.
                    Observable<BaseEntity> observable = service.cancelCollection(ids.toString().substring(0, ids.length() - 1), CarGlobalParams.u_id, "1.3.0", "a");
                    observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onNext(BaseEntity baseEntity) {
                            allCk.setSelected(false);
                            setNormal(fragment);
                            fragment.refresh();


                        }
                    });

                }
                break;
        }
    }

    /**
     * Restores the manage label, hides the bottom bar and puts the given page's adapter back in
     * NO_EDIT; allCk and the per-tab flags are left as they are.
     */
    private void setNormal(PersonCollectionListFragment fragment){
        rightTv.setText("管理");
        bottomLayout.setVisibility(View.GONE);
        fragment.adapter.setMode(PersonAdapter.NO_EDIT);
    }
}
