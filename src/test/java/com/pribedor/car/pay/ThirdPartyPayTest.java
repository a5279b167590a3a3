/*
 * Orders self-run car 251 through buySelf and pays it on the same DetailActivity, where
 * support_transaction_buy brings up the pay controls. The first test leaves PayTask and UnionPay
 * at the unpaid results the base class sets back after each test. With those results WeChat is
 * refused and UnionPay leads to the orders page. The second test switches each result to paid
 * before committing and expects the paid layout.
 */
package com.pribedor.car.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pribedor.car.R;
import com.pribedor.car.activity.BuyCarActivity;
import com.pribedor.car.activity.DetailActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * An order of a self-run car paid on PayTransactionFragment through Alipay, UnionPay or WeChat: unpaid
 * answers take the buyer to the unpaid order (listed as self-run), WeChat is refused; stand-ins set to paid show the
 * paid page.
 */
public class ThirdPartyPayTest extends PayScreens {

    /**
     * Shared by both tests: the pay controls appear on the detail itself, so pay_price is read
     * from the detail and not from a separate pay activity.
     */
    private DetailActivity orderSelf() {
        DetailActivity detail = buySelf();
        click(detail, R.id.support_transaction_buy);
        assertEquals("4800元", text(detail, R.id.pay_price)); // 订金3000 + 物流1800
        return detail;
    }

    @Test
    public void unpaidAnswersShowTheUnpaidOrder() {
        DetailActivity detail = orderSelf();
        click(detail, R.id.pay_weixin);
        click(detail, R.id.pay_commit);
        assertEquals("暂不支持微信支付！", ShadowToast.getTextOfLatestToast());

        click(detail, R.id.pay_bank);
        click(detail, R.id.pay_commit);
        // Selecting pay_bank stores pay_type 3 on the order as soon as it is committed.
        assertEquals("3", order().getString("pay_type"));
        BuyCarActivity orders = follow(detail, BuyCarActivity.class);
        // The unpaid UnionPay answer opens BuyCarActivity with from_pay_cancell and the order's
        // id, and finishes the detail. The order stays at status 1.
        assertEquals("from_pay_cancell", orders.getIntent().getStringExtra("from"));
        assertEquals(order().getString("id"), orders.getIntent().getStringExtra("order_id"));
        assertEquals("1", order().getString("order_status"));
        assertTrue(detail.isFinishing());
        // 待支付里的这一单: 自营车源的订单显示为自营
        ViewPager pages = orders.findViewById(R.id.buy_car_vp);
        // Page 0 of the orders pager holds the unpaid orders; its row 0, the order just made, is
        // built straight from the list adapter.
        ListView unpaid = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.fragment_lv);
        View row = unpaid.getAdapter().getView(0, null, unpaid);
        assertEquals("自营", ((TextView) row.findViewById(R.id.order_item_enterprise)).getText().toString());
    }

    @Test
    public void paidStandInsShowThePaidPage() {
        DetailActivity detail = orderSelf();
        // The paid result is set only here; after the test it is put back, so the next test starts
        // unpaid.
        PayTask.setResultStatus("9000");
        click(detail, R.id.pay_commit); // 支付宝
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.pay_success_layout).getVisibility());

        // A second order is made on a fresh detail because the first already shows its paid page.
        // Alipay still answers 9000 here, so selecting pay_bank is what sends this commit through
        // UnionPay.
        DetailActivity again = orderSelf();
        UPPayAssistEx.setPayResult("success");
        click(again, R.id.pay_bank);
        click(again, R.id.pay_commit);
        assertEquals(View.VISIBLE, again.findViewById(R.id.pay_success_layout).getVisibility());
    }
}
