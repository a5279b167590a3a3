/*
 * Builds a tabbed ViewPager with one HomeCarListFragment per menu title, each created with
 * type_source and the menu type at the same index, and opens it on the tab given by index. One
 * SmartRefreshLayout wraps the pager. Its pull-to-refresh and load-more gestures are passed on,
 * after a one-second delay, to refreshData or loadData of the page showing when the gesture began.
 * newInstance stores the arguments that onCreateView reads back.
 */
package com.pribedor.car.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.car.R;
import com.pribedor.car.adapter.HomeCarPagerAdapter;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 车源分类页面
 */
public class SourceClassificationFragment extends BackBaseFragment {

    private ViewPager vp;
    private HomeCarPagerAdapter adapter;
    /**
     * These lists are fields that outlive the view, so onCreateView clears them before refilling
     * to avoid duplicate pages when the view is created again.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titls = new ArrayList<>();
    private ArrayList<String> menuTypes = new ArrayList<>();
    private SmartRefreshLayout refresh;

    private int index = 0;

    public static SourceClassificationFragment newInstance(int index, ArrayList<String> menuTitls, ArrayList<String> menuTypes) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putStringArrayList("menuData", menuTitls);
        args.putStringArrayList("menuTypes", menuTypes);
        SourceClassificationFragment fragment = new SourceClassificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_source_classification, null);
        setTitle(view, "车源分类");

        if (getArguments() != null) {
            titls.clear();
            menuTypes.clear();
            // index must be present as an int; a missing key would give null and fail on unboxing,
            // so arguments are expected to come from newInstance.
            index = (int) getArguments().get("index");
            titls.addAll(getArguments().getStringArrayList("menuData"));
            menuTypes.addAll(getArguments().getStringArrayList("menuTypes"));
        }

        refresh = (SmartRefreshLayout) view.findViewById(R.id.source_classification_refresh);
        refresh.setEnableRefresh(true);
        refresh.setEnableLoadmore(true);

        vp = (ViewPager) view.findViewById(R.id.list_vp);
        TabLayout tabs = (TabLayout) view.findViewById(R.id.person_classification_tabs);
        fragments.clear();
        // menuTypes must hold at least as many entries as titls; each page i takes
        // menuTypes.get(i).
        for (int i = 0; i < titls.size(); i++) {
            fragments.add(HomeCarListFragment.newInstance("type_source", menuTypes.get(i)));
        }

        adapter = new HomeCarPagerAdapter(getChildFragmentManager(), fragments, titls);
        vp.setAdapter(adapter);
        // Keeps every page within the offscreen limit, so with four tabs all four list fragments
        // stay created next to the current one.
        vp.setOffscreenPageLimit(fragments.size());
        vp.setCurrentItem(index, true);
        tabs.setupWithViewPager(vp);

        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // The page is captured when the gesture begins, so swiping to another tab during
                // the one-second delay still loads more into the page that was pulled; the cast
                // holds because each page is built as a HomeCarListFragment.
                final HomeCarListFragment fragment = (HomeCarListFragment) adapter.getItem(vp.getCurrentItem());
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.loadData();
                        refreshlayout.finishLoadmore();
                        refreshlayout.setLoadmoreFinished(false);
                    }
                }, 1000);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // As with load-more, the refresh goes to the page that was current when the pull
                // began, and finishRefresh runs right after the request starts.
                final HomeCarListFragment fragment = (HomeCarListFragment) adapter.getItem(vp.getCurrentItem());
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.refreshData();
                        refreshlayout.finishRefresh();
                    }
                }, 1000);
            }
        });
        return view;
    }
}
