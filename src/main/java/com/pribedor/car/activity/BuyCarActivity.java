/*
 * Routes the from extra to one of three order screens. BaseFragment.LOGISTICSORDER gives the
 * logistics list and from_order_sell gives the sell list; any other value, including none, gives
 * the buy-order tabs.
 */
package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.fragment.buy.OrderCarMainFragment;
import com.pribedor.car.fragment.buy.OrderSellFragment;
import com.pribedor.car.fragment.logistics.OrderLogisticsFragment;

/**
 * 订单: 物流订单, 卖车订单, 或买车订单 (支付后停在对应的页签)
 */
public class BuyCarActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_car;
    }

    @Override
    protected Fragment getFirstFragment() {
        String from = getIntent().getStringExtra("from");
        // The constant is compared first, so a missing from (null) never throws here and simply
        // falls through to the buy tabs.
        if (BaseFragment.LOGISTICSORDER.equals(from)) {
            return OrderLogisticsFragment.newInstance();
        }
        //卖车订单: 订单详情的确认、拒绝之后刷新的是它
        if ("from_order_sell".equals(from)) {
            return new OrderSellFragment();
        }
        //from_pay_success, from_pay_fail, from_pay_cancell: 买车订单停在对应的页签
        return OrderCarMainFragment.newInstance("from_order_buy", from);
    }
}
