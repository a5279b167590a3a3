package com.pribedor.car.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.BalanceCashActivity;
import com.pribedor.car.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 我的 -> 余额 (BalanceCashActivity, the deposit balance's withdrawal, 押金余额提现): the balance shown on 我的,
 * the stand-in's limits; an amount of only "." is refused; a withdrawal is taken from the stored balance, listed,
 * and 我的 shows the new balance; one beyond the balance is refused with the stand-in's message.
 */
public class BalanceCashTest extends PayScreens {

    @Test
    public void withdrawalTakesTheBalanceAndAShortOneIsRefused() {
        MainActivity main = startApp();
        BalanceCashActivity cash = mine(main, R.id.person_balance, BalanceCashActivity.class);
        assertEquals("保证金余额: 20000.00元", text(main, R.id.person_ac_balance));
        assertEquals(server.store().rows("pcash_info").get(0).getString("tip"), text(cash, R.id.balance_cash_tip));
        type(cash, R.id.balance_cash_account, "zhouqiang@example.com");
        // 只有小数点: 没有金额
        type(cash, R.id.balance_cash_price, ".");
        click(cash, R.id.balance_cash_commit);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertFalse(cash.isFinishing());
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
        returnTo(main, cash);
        assertEquals("保证金余额: 19700.00元", text(main, R.id.person_ac_balance));

        click(main, R.id.person_balance);
        BalanceCashActivity more = follow(main, BalanceCashActivity.class);
        type(more, R.id.balance_cash_account, "zhouqiang@example.com");
        type(more, R.id.balance_cash_price, "20000");
        click(more, R.id.balance_cash_commit);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(more.isFinishing());
        assertEquals("19700.00", buyer.getString("u_ac_balance"));
    }
}
