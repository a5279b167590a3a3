package com.pribedor.car.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.BalanceCashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 5: BalanceCashActivity, the deposit balance's withdrawal (押金余额提现, as its callers open it after a reward):
 * the stand-in's limits shown; a withdrawal is taken from the stored balance and listed; one beyond the balance
 * is refused with the stand-in's message.
 */
public class BalanceCashTest extends PayScreens {

    private BalanceCashActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BalanceCashActivity.class);
        intent.putExtra("balance_cash_num", "");
        BalanceCashActivity cash = Robolectric.buildActivity(BalanceCashActivity.class, intent).setup().get();
        idle();
        return cash;
    }

    @Test
    public void withdrawalTakesTheBalanceAndAShortOneIsRefused() {
        BalanceCashActivity cash = open();
        assertEquals(server.store().rows("pcash_info").get(0).getString("tip"), text(cash, R.id.balance_cash_tip));
        type(cash, R.id.balance_cash_account, "zhouqiang@example.com");
        type(cash, R.id.balance_cash_price, "300");
        click(cash, R.id.balance_cash_commit);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(cash.isFinishing());
        JSONObject buyer = server.store().find("user", "u_id", BUYER);
        assertEquals("19700.00", buyer.getString("u_ac_balance"));
        JSONObject bill = server.store().find("bill", "bill_uid", BUYER);
        assertEquals("300.00", bill.getString("bill_price"));
        assertEquals("支付宝", bill.getString("bill_pt"));
        assertEquals("zhouqiang@example.com", bill.getString("bill_ptid"));

        BalanceCashActivity more = open();
        type(more, R.id.balance_cash_account, "zhouqiang@example.com");
        type(more, R.id.balance_cash_price, "20000");
        click(more, R.id.balance_cash_commit);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        assertEquals("19700.00", buyer.getString("u_ac_balance"));
    }
}
