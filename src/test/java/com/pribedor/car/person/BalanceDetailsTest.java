/*
 * Logs in user 1001, opens the balance page from 我的 and then its details list. Each list row is
 * checked against that user's bill rows in the store, position by position.
 */
package com.pribedor.car.person;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.BalanceCashActivity;

import java.util.List;

import org.junit.Test;

/**
 * The balance page's 明细 lists my stored bills, money in with +, out with -.
 */
public class BalanceDetailsTest extends AppTestBase {

    @Test
    public void myBillsAreListed() {
        loggedIn("1001", "13800000001");
        // 我的 -> 余额 (押金余额提现)
        BalanceCashActivity balance = mine(startApp(), R.id.person_balance, BalanceCashActivity.class);
        click(balance, R.id.balance_cash_details);

        List<JSONObject> bills = server.store().where("bill", "bill_uid", "1001");
        RecyclerView list = balance.findViewById(R.id.balance_details_list);
        // Rows are compared by index, so the list must show the bills in the order the store
        // returns them.
        assertEquals(bills.size(), list.getAdapter().getItemCount());
        for (int i = 0; i < bills.size(); i++) {
            JSONObject bill = bills.get(i);
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(bill.getString("bill_name") + ":  " + bill.getString("bill_time"), text(item, R.id.item_time));
            // A bill_price_type of "1" gives "+  " and any other value gives "-  ", followed by
            // the price and 元.
            assertEquals(("1".equals(bill.getString("bill_price_type")) ? "+  " : "-  ") + bill.getString("bill_price") + "元",
                    text(item, R.id.item_num));
        }
    }

    /**
     * Reads a TextView under any view, here a list item's view rather than an activity.
     */
    private static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }
}
