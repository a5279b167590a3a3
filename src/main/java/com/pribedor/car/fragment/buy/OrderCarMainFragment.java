/*
 * Shows a tabbed order list whose header title, tab titles and page fragments depend on the "from"
 * argument: five status tabs for buy orders or four for sell orders. onCreateView fills the
 * parallel titls and fragments lists, hands both to a pager adapter bound to the TabLayout, and
 * sends pull-to-refresh and load-more gestures from the one shared SmartRefreshLayout to whichever
 * list page is showing. The optional "type" argument picks the first tab shown after a payment.
 * The back button restarts MainActivity or steps back, depending on "from".
 */
package com.pribedor.car.fragment.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.adapter.BuyCarPagerAdapter;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 买车/卖车订单页
 */
public class OrderCarMainFragment extends BackBaseFragment implements View.OnClickListener {
    public static final String TAG = OrderCarMainFragment.class.getSimpleName();
    private TabLayout tabs;
    private SmartRefreshLayout refresh;
    private ViewPager viewPager;
    private BuyCarPagerAdapter adapter;
    private TextView title;
    private ImageView back;

    /**
     * Parallel lists: titls.get(i) is the tab label for fragments.get(i), so both must be appended
     * in the same order.
     */
    List<String> titls=new ArrayList<>();
    List<Fragment> fragments=new ArrayList<>();

    /**
     * "from" selects the tab set in onCreateView and the back behaviour in onClick; "type" may be
     * null or empty, which keeps the first tab.
     */
    public static OrderCarMainFragment newInstance(   String from,String type){
        OrderCarMainFragment fragment=new OrderCarMainFragment();
        Bundle bundle=new Bundle();
        bundle.putString("from",from);
        bundle.putString("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buycar_main, null);
        tabs = (TabLayout) view.findViewById(R.id.buy_car_tabs);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.buy_refresh);
        viewPager = (ViewPager) view.findViewById(R.id.buy_car_vp);
        TextView right = getRight(view);
        right.setText("查看全部");
        right.setOnClickListener(this);
        // findViewById runs only while the field is still null.
        if (title == null) {
            title = (TextView) view.findViewById(R.id.publish_title);
        }
        if (back==null){
            back = (ImageView) view.findViewById(R.id.publish_back);
        }
        back.setOnClickListener(this);
        String from = getArguments().getString("from");
        // There is no default branch, so any other "from" value leaves both lists empty and the
        // pager without pages.
        switch (from){
            case "from_order_buy":
                title.setText("买车订单");
                titls.add("待支付");
                titls.add("卖方确认");
                titls.add("待收车");
                titls.add("已完成");
                titls.add("未成交");
                tabs.addTab(tabs.newTab().setText(titls.get(0)));
                tabs.addTab(tabs.newTab().setText(titls.get(1)));
                tabs.addTab(tabs.newTab().setText(titls.get(2)));
                tabs.addTab(tabs.newTab().setText(titls.get(3)));
                tabs.addTab(tabs.newTab().setText(titls.get(4)));
                fragments.add(OrderCarMainListFragment.newInstance("from_order_buy","1"));
                fragments.add(OrderCarMainListFragment.newInstance("from_order_buy","2"));
                fragments.add(OrderCarMainListFragment.newInstance("from_order_buy","3"));
                fragments.add(OrderCarMainListFragment.newInstance("from_order_buy","4"));
                fragments.add(OrderCarMainListFragment.newInstance("from_order_buy","5"));
                break;
            case "from_order_sell":
                title.setText("卖车订单");
                titls.add("待确认");
                titls.add("已确认");
                titls.add("已完成");
                titls.add("未成交");
                tabs.addTab(tabs.newTab().setText(titls.get(0)));
                tabs.addTab(tabs.newTab().setText(titls.get(1)));
                tabs.addTab(tabs.newTab().setText(titls.get(2)));
                tabs.addTab(tabs.newTab().setText(titls.get(3)));
                // Sell pages pass status codes 1, 3, 4 and 5 and skip 2. For example, tab 1 "已确认"
                // lists status "3".
                fragments.add(OrderCarMainListFragment.newInstance("from_order_sell","1"));
                fragments.add(OrderCarMainListFragment.newInstance("from_order_sell","3"));
                fragments.add(OrderCarMainListFragment.newInstance("from_order_sell","4"));
                fragments.add(OrderCarMainListFragment.newInstance("from_order_sell","5"));
                break;
        }
        adapter = new BuyCarPagerAdapter(getChildFragmentManager(), fragments, titls);
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
        // ViewPager treats a limit below 1 as 1, so one page on each side of the current page is
        // still kept alive.
        viewPager.setOffscreenPageLimit(0);
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The cast holds because every entry in fragments is an OrderCarMainListFragment.
                // finishLoadmore(1000) ends the indicator after one second, whether or not the
                // load has finished. setLoadmoreFinished(false) keeps further load-more gestures
                // enabled.
                OrderCarMainListFragment fragment = (OrderCarMainListFragment) adapter.getItem(viewPager.getCurrentItem());
                fragment.load();
                refreshlayout.finishLoadmore(1000);
                refreshlayout.setLoadmoreFinished(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Same routing as onLoadmore, but it asks the current page to reload from the
                // start.
                OrderCarMainListFragment fragment = (OrderCarMainListFragment) adapter.getItem(viewPager.getCurrentItem());
                fragment.refresh();
                refreshlayout.finishRefresh(1000);
                refreshlayout.setLoadmoreFinished(false);
            }
        });
//        更改当前的tab（支付是的情况）
        String type = getArguments().getString("type");
        if (TextUtils.isEmpty(type)){
            return view;
        }
        // Index 4 is "未成交" in the five-tab buy set. In the four-tab sell set ViewPager clamps it
        // to the last index, 3, which is also "未成交". Unknown types leave the first tab selected.
        switch (type){
            case "from_pay_cancell":
                viewPager.setCurrentItem(0);
                break;
            case "from_pay_success":
                viewPager.setCurrentItem(1);
                break;
            case "from_pay_fail":
                viewPager.setCurrentItem(4);
                break;
        }
        return view;
    }

    /**
     * Relies on onCreateView having run first, since adapter and viewPager are only set there; it
     * refreshes just the visible page.
     */
    public void refresh() {
        OrderCarMainListFragment fragment= (OrderCarMainListFragment) adapter.getItem(viewPager.getCurrentItem());
        fragment.refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_back:
                String string = getArguments().getString("from");
                // Buy orders restart MainActivity with the "logisticsOrder" extra and finish the
                // hosting activity. Sell orders go back through the base fragment's back().
                if (string.equals("from_order_buy")) {
                    // 执行返回首页
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.putExtra("from", "logisticsOrder");
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else {
                    back();
                }
                break;
            case R.id.title_manager:
                // OrderAllFragment always receives the buy key, whichever "from" this screen was
                // opened with.
                addFragment(R.id.frg, OrderAllFragment.newInstance("from_order_buy"));
                break;
        }
    }
}
