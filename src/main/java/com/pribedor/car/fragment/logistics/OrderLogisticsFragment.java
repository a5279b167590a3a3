/*
 * Shows a three-tab pager of logistics order list pages under a shared pull-to-refresh layout,
 * with a back button that returns to the main screen. onCreateView builds the tab titles and one
 * OrderLogisticsListFragment per tab, keyed by type "0", "1" and "2", and links the tabs to the
 * pager. Pull gestures on the shared layout go to whichever page is current, by calling its
 * refresh() or load(). The titles and pages are instance fields, so they outlive a destroyed view
 * and are reused when the view is rebuilt.
 */
package com.pribedor.car.fragment.logistics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.adapter.BuyCarPagerAdapter;
import com.pribedor.car.events.SelectMainPersonEvent;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderLogisticsFragment extends BackBaseFragment implements View.OnClickListener{

    public static final String TAG = OrderLogisticsFragment.class.getSimpleName();

    private TextView title;
    private ImageView back;

    private TabLayout tabs;
    private SmartRefreshLayout refresh;
    private ViewPager viewPager;
    private BuyCarPagerAdapter adapter;

    /**
     * These lists run in parallel: the title at index i labels the page at index i, so both must
     * be filled in the same order.
     */
    List<String> titls = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    public static OrderLogisticsFragment newInstance(){
        Bundle args = new Bundle();
        OrderLogisticsFragment fragment = new OrderLogisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.fragment_order_logistics,null);

        title = (TextView) view.findViewById(R.id.publish_title);
        title.setText("物流订单");
        back = (ImageView) view.findViewById(R.id.publish_back);
        back.setOnClickListener(this);
        tabs = (TabLayout) view.findViewById(R.id.buy_logst_tabs);
        refresh = (SmartRefreshLayout)view.findViewById(R.id.buy_refresh);
        // Load-more is switched off on the shared layout, so only pull-to-refresh reaches the
        // listener below unless it is enabled again.
        refresh.setEnableLoadmore(false);
        viewPager = (ViewPager) view.findViewById(R.id.buy_logst_vp);
        // The guard stops a rebuilt view from adding a second set of tabs and pages to the lists
        // kept from the previous view.
        if (titls.isEmpty() && fragments.isEmpty()) {
            titls.add("待审核");
            titls.add("已确认");
            titls.add("未接单");

            fragments.add(OrderLogisticsListFragment.newInstance("0"));
            fragments.add(OrderLogisticsListFragment.newInstance("1"));
            fragments.add(OrderLogisticsListFragment.newInstance("2"));
        }

        // Uses the child fragment manager because the pages are nested inside this fragment rather
        // than in the activity.
        adapter = new BuyCarPagerAdapter(getChildFragmentManager(),fragments,titls);
        viewPager.setAdapter(adapter);

        tabs.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(0);

        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {


            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // The cast holds because fragments only ever receives OrderLogisticsListFragment
                // instances, and the current pager index picks the page that should fetch more.
                OrderLogisticsListFragment  fragment = (OrderLogisticsListFragment) adapter.getItem(viewPager.getCurrentItem());

                fragment.load();

                // The indicator closes on a fixed 1000 ms delay, not when the page's request
                // returns.
                refreshlayout.finishLoadmore(1000);
                refreshlayout.setLoadmoreFinished(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                OrderLogisticsListFragment  fragment = (OrderLogisticsListFragment) adapter.getItem(viewPager.getCurrentItem());

                fragment.refresh();
                refreshlayout.finishRefresh(1000);
                refreshlayout.setLoadmoreFinished(false);
            }
        });

    return view;
}


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_back:
                // Posts the event, then launches MainActivity with the extra "from" set to
                // "logisticsOrder".
                EventBus.getDefault().post(new SelectMainPersonEvent());
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("from","logisticsOrder");
                startActivity(intent);
                break;

            default:

                break;

        }
    }
}
