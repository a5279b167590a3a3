package com.pribedor.car.pay;

import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PayResourceActivity;
import com.pribedor.car.activity.SelfSourceActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;

/**
 * The buyer (seed-pay.json: 1501, personally verified, default address 上海 上海市 as the app makes it) logged in as the
 * log-in screen saves it; the payment stand-ins put back to unpaid after each test.
 */
abstract class PayScreens extends AppTestBase {

    /**
     * The seeded buyer's id. order() looks the stored order up by this id, so each pay test works
     * on the order this buyer just placed.
     */
    static final String BUYER = "1501";

    @Before
    public void buyerLoggedIn() {
        loggedIn(BUYER, "13800001501");
    }

    @After
    public void unpaid() {
        PayTask.setResultStatus("6001");
        UPPayAssistEx.setPayResult("cancel");
    }

    /** 首页第一个栏目左边的车源 201 (北京, 订金5000, 库存3) 的详情, 点购买 */
    DetailActivity buySource() {
        MainActivity main = startApp();
        click(main, R.id.img_left);
        DetailActivity detail = follow(main, DetailActivity.class);
        click(detail, R.id.detail_buy_bt);
        return detail;
    }

    /** 买车源 201 两辆, 用平台物流 (北京到上海): 下单后打开订金支付页 */
    PayResourceActivity orderTwo() {
        DetailActivity detail = buySource();
        click(detail, R.id.bid_transaction_add);
        click(detail, R.id.bid_transaction_buy);
        return follow(detail, PayResourceActivity.class);
    }

    /** 首页自营车源的"更多", 列表里第一辆 (自营车源 251, 订金3000, 库存2) 的详情, 点购买 */
    DetailActivity buySelf() {
        MainActivity main = startApp();
        click(main, R.id.self_resource_right);
        SelfSourceActivity list = follow(main, SelfSourceActivity.class);
        RecyclerView cars = list.findViewById(R.id.car_recyclerView);
        // Row 0 must already be laid out for findViewHolderForAdapterPosition to return a holder.
        // A null holder would throw here.
        cars.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lets the click's posted work run before the started detail page is followed.
        idle();
        DetailActivity detail = follow(list, DetailActivity.class);
        click(detail, R.id.detail_buy_bt);
        return detail;
    }

    /**
     * The buyer's stored order. The test fails here if no order was stored.
     */
    JSONObject order() {
        JSONObject order = server.store().find("order", "buyer_id", BUYER);
        assertNotNull("the order is stored", order);
        return order;
    }
}
