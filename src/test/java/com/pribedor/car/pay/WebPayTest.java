/*
 * Pays a two-car order from orderTwo on PayResourceActivity, where Alipay is the default method.
 * The first test commits with the unpaid result and checks that the order keeps status 1 and
 * nothing else starts. It then sets 9000 and expects a WebActivity titled 支付成功 while the pay page
 * finishes. The second test walks through WeChat, a failed UnionPay answer, and an order whose
 * status is changed in the store before commit.
 */
package com.pribedor.car.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.pribedor.car.R;
import com.pribedor.car.activity.PayResourceActivity;
import com.pribedor.car.activity.WebActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The web pay page (PayWebFragment) of a new order pays it through Alipay: the stand-in answers unpaid and
 * the page stays; once the stand-in is set to paid, the app shows its paid page.
 */
public class WebPayTest extends PayScreens {

    @Test
    public void alipayUnpaidStaysThenPaidShowsSuccess() {
        PayResourceActivity pay = orderTwo();
        assertTrue(text(pay, R.id.pay_time).matches("00:29:5\\d")); // 剩余支付时间: 半小时, 已走过第一秒
        click(pay, R.id.pay_commit); // 支付宝 (默认选中)
        assertEquals("1", order().getString("pay_type"));
        assertEquals("1", order().getString("order_status"));
        // An unpaid Alipay answer starts no activity and leaves the pay page open.
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        PayTask.setResultStatus("9000");
        click(pay, R.id.pay_commit);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("支付成功", next.getStringExtra("title"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void wechatFindsNoAppUnionPayFailsAndAClosedOrderIsRefused() {
        PayResourceActivity pay = orderTwo();
        click(pay, R.id.pay_weixin);
        click(pay, R.id.pay_commit);
        // The toast shows that no WeChat app is found on the device the test runs on.
        assertEquals("未安装微信！", ShadowToast.getTextOfLatestToast());

        click(pay, R.id.pay_bank);
        // The UnionPay result is set before the commit. Unlike an unpaid answer, fail still opens
        // a page, one titled 支付失败.
        UPPayAssistEx.setPayResult("fail");
        click(pay, R.id.pay_commit);
        assertEquals("3", order().getString("pay_type"));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals("支付失败", next.getStringExtra("title"));

        // 订单已不是待付款时, 服务器拒绝发起支付
        PayResourceActivity again = orderTwo();
        // The orderId extra of the pay page names the new order. Once its status is 3 in the
        // store, the server refuses to start payment, and the page stays open with a toast.
        server.store().find("order", "id", again.getIntent().getStringExtra("orderId")).put("order_status", "3");
        click(again, R.id.pay_commit);
        assertEquals("支付失败，稍后在试", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
