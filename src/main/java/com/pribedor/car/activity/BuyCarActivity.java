package com.pribedor.car.activity;

import android.support.v4.app.Fragment;

import com.pribedor.car.R;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.fragment.buy.OrderCarMainFragment;
import com.pribedor.car.fragment.logistics.OrderLogisticsFragment;

/**
 * 订单: 物流订单, 或支付后的买车订单
 */
public class BuyCarActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_car;
    }

    @Override
    protected Fragment getFirstFragment() {
        String from = getIntent().getStringExtra("from");
        if (BaseFragment.LOGISTICSORDER.equals(from)) {
            return OrderLogisticsFragment.newInstance();
        }
        //from_pay_success, from_pay_fail, from_pay_cancell: 买车订单停在对应的页签
        return OrderCarMainFragment.newInstance("from_order_buy", from);
    }
}
