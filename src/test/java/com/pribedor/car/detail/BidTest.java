/*
 * Walks user 1102 through bidding on car find 301 from the home screen. First a missing or "."
 * price is refused by the form, with no bid row stored. Then procedure, invoice, comment, address
 * and colour are chosen on their sub-screens and the bid is submitted and checked field by field
 * in the store. The reward pop-up shown after bidding is checked against the credited balance and
 * followed to the withdrawal screen. Reopening the detail shows the new bid in the list. `pick`
 * clicks a list row by position and returns the list so its adapter can be read.
 */
package com.pribedor.car.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.BalanceCashActivity;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.adapter.InvoiceAdapter;
import com.pribedor.car.adapter.ProceduresAdapter;
import com.pribedor.car.entity.Invoice;
import com.pribedor.car.entity.Procedure;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Bidding on a car find: price, procedures, invoice, comment, address and colour chosen on their screens;
 * the bid is stored and shows on the find's detail; a bid without a price is refused by the app's own check;
 * the reward due to the bidder is paid into their balance and its pop-up opens the balance's withdrawal.
 */
public class BidTest extends AppTestBase {

    @Test
    public void bidIsChosenStoredAndShown() {
        loggedIn("1102", "13800001102");
        MainActivity main = startApp();
        click(main, R.id.img_right);
        DetailActivity detail = follow(main, DetailActivity.class);
        // The commit button on a find that has not been bid on opens the bid form inside the same
        // activity. Every later id is looked up on `detail`.
        click(detail, R.id.detail_commit_bt);

        // 没填售价: 不提交
        type(detail, R.id.bid_intent_et, "5000");
        type(detail, R.id.bid_number_et, "1");
        click(detail, R.id.bid_commit_bt);
        assertEquals("售价不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("bid", "bid_uid", "1102"));

        // 售价只有小数点: 同样不提交
        type(detail, R.id.bid_price_et, ".");
        click(detail, R.id.bid_commit_bt);
        assertEquals("售价不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.store().find("bid", "bid_uid", "1102"));

        // 27.5 is stored below as `bid_price` 275000, i.e. 27.5 × 10000.
        type(detail, R.id.bid_price_et, "27.5");
        click(detail, R.id.bid_procedure_layout);
        // Whatever procedure is first in the adapter is picked. Its name and id are read back from
        // the adapter, not hard-coded.
        Procedure procedure = ((ProceduresAdapter) pick(detail, R.id.procedures_list, 0).getAdapter()).getItem(0);
        click(detail, R.id.publish_commits);
        click(detail, R.id.bid_invoice_layout);
        // The invoice screen reuses the `procedures_list` id but with an `InvoiceAdapter`, whose
        // first entry is chosen the same way.
        Invoice invoice = ((InvoiceAdapter) pick(detail, R.id.procedures_list, 0).getAdapter()).getDatas().get(0);
        click(detail, R.id.publish_commits);
        click(detail, R.id.bid_comment_layout);
        type(detail, R.id.publish_comment_et, "三天内发车");
        click(detail, R.id.publish_comment_commit);
        click(detail, R.id.bid_address_layout);
        pick(detail, R.id.publish_address_lv, 0);
        click(detail, R.id.bid_color_layout);
        pick(detail, R.id.fragment_lv, 0);
        // Colour is chosen in two steps: the exterior from `fragment_lv`, then the interior from
        // the dialog that click opens. Together they give 白色/黑色.
        ListView insides = ShadowDialog.getLatestDialog().findViewById(R.id.filter_list);
        shadowOf(insides).performItemClick(0);
        idle();

        assertEquals(procedure.p_name, text(detail, R.id.bid_formalities_tv));
        assertEquals(invoice.invoice_name, text(detail, R.id.bid_invoice_tv));
        assertEquals("三天内发车", text(detail, R.id.bid_comment_tv));
        assertEquals("上海", text(detail, R.id.bid_address_tv));
        assertEquals("白色/黑色", text(detail, R.id.bid_color_tv_value));

        click(detail, R.id.bid_commit_bt);
        JSONObject bid = server.store().find("bid", "bid_uid", "1102");
        assertEquals("301", bid.getString("bid_findid"));
        assertEquals("275000", bid.getString("bid_price"));
        assertEquals("5000", bid.getString("bid_bookprice_y"));
        assertEquals("1102", bid.getString("bid_address"));
        assertEquals(String.valueOf(procedure.p_id), bid.getString("bid_prcontent"));
        assertEquals(String.valueOf(invoice.invoice_id), bid.getString("bid_invoice"));
        assertEquals("三天内发车", bid.getString("bid_remarks"));
        assertEquals("1", bid.getString("bid_cs"));
        assertEquals("1", bid.getString("bid_ci"));

        // 赵敏记着一笔奖励 (seed-pay.json): 报价时发到余额, 弹出奖励窗口; 去看押金余额提现
        View reward = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView money = reward.findViewById(R.id.popover_money_num);
        ViewGroup row = (ViewGroup) money.getParent();
        assertEquals("200", money.getText().toString());
        // The unit is expected in the sibling directly after the amount in the same row.
        assertEquals("元", ((TextView) row.getChildAt(row.indexOfChild(money) + 1)).getText().toString());
        assertEquals("押金余额提现", ((TextView) reward.findViewById(R.id.go_package)).getText().toString());
        assertEquals("200.00", server.store().find("user", "u_id", "1102").getString("u_ac_balance"));
        // After paying 200.00 into the balance, the pending reward row for this user no longer
        // exists.
        assertNull(server.store().find("reward", "r_uid", "1102"));
        reward.findViewById(R.id.go_package).performClick();
        idle();
        follow(detail, BalanceCashActivity.class);

        // 再打开详情: 报价在列表里
        click(main, R.id.img_right);
        DetailActivity again = follow(main, DetailActivity.class);
        assertEquals("已报价", text(again, R.id.detail_commit_bt));
        assertEquals("报价(2)", text(again, R.id.detail_bid_title));
        assertEquals("赵敏", FindDetailTest.bid(again, 0).detail_bid_name.getText().toString());
        assertEquals("275000", FindDetailTest.bid(again, 0).detail_bid_price.getText().toString());
    }

    private ListView pick(DetailActivity detail, int listId, int position) {
        // Clicks the row at `position`, lets the main looper run, and returns the list so callers
        // can read the item that was clicked.
        ListView list = detail.findViewById(listId);
        shadowOf(list).performItemClick(position);
        idle();
        return list;
    }
}
