/*
 * Drives the purchase panel of car source 201, which buySource opens from the home page, and
 * checks the totals the panel shows as the quantity and the logistics choice change. It then
 * checks the order row that buying writes to the server store and the pay page that opens. Each
 * test starts from a fresh buySource, so quantity begins at one car with platform logistics
 * selected. The last test removes the car's own deposit from the store before the detail is
 * loaded.
 */
package com.pribedor.car.pay;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.PayResourceActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Buying a car source from its detail: the quantity, the default receiving address and the platform's
 * logistics line chosen, the sum shown; the order is made in the stand-in and its pay page opens.
 */
public class BuySourceTest extends PayScreens {

    @Test
    public void buyingTwoWithLogisticsMakesTheOrder() {
        DetailActivity detail = buySource();
        assertEquals("上海 上海市", text(detail, R.id.bid_transaction_person_address)); // 在 app 里建的地址
        assertEquals("北京", text(detail, R.id.tv_logst_start));
        assertEquals("上海", text(detail, R.id.tv_logst_end));
        assertEquals("费用1800元/辆", text(detail, R.id.tv_logst_price));
        assertEquals("6800元", text(detail, R.id.bid_transaction_bottom_intent)); // 订金5000 + 物流1800

        click(detail, R.id.bid_transaction_add);
        assertEquals("2", text(detail, R.id.bid_transaction_number));
        assertEquals("54.16万", text(detail, R.id.bid_transaction_count)); // 27.08万 x 2
        // Logistics money scales with quantity: 1800 per car times 2 gives 3600. The bottom total
        // is 5000 + 3600 = 8600, so the deposit itself is not multiplied by the quantity.
        assertEquals("3600元", text(detail, R.id.logst_money));
        assertEquals("8600元", text(detail, R.id.bid_transaction_bottom_intent));

        click(detail, R.id.bid_transaction_buy);
        PayResourceActivity pay = follow(detail, PayResourceActivity.class);
        // order() looks the order up by buyer id alone, so the second purchase below is read as
        // the last row of the order table instead.
        JSONObject order = order();
        assertEquals("201", order.getString("goods_id"));
        assertEquals("1001", order.getString("seller_id"));
        assertEquals("2", order.getString("goods_num"));
        assertEquals("1501", order.getString("buyer_address"));
        // r_id carries the chosen logistics route; without platform logistics it is stored as the
        // empty string, as the later checks show.
        assertEquals("1", order.getString("r_id"));
        assertEquals("8600", order.getString("order_payable"));
        assertEquals("1", order.getString("order_status"));
        assertEquals("8600元", text(pay, R.id.pay_price));

        // 从支付页回来, 改为不用平台物流再下单: 新订单没有物流路线
        pay.finish();
        // Finishing the pay page returns to the same detail, where the quantity is still 2, yet
        // the new order asks only 5000: without logistics the payable is the deposit alone.
        click(detail, R.id.logst_not_selected);
        click(detail, R.id.bid_transaction_buy);
        follow(detail, PayResourceActivity.class);
        List<JSONObject> orders = server.store().rows("order");
        JSONObject again = orders.get(orders.size() - 1);
        assertEquals("", again.getString("r_id"));
        assertEquals("5000", again.getString("order_payable"));
    }

    @Test
    public void quantityStaysInStockAndAnOrderWithoutLogisticsPaysTheDeposit() {
        DetailActivity detail = buySource();
        // From the starting quantity of 1, subtracting is refused with a toast, so the count never
        // goes below 1.
        click(detail, R.id.bid_transaction_subtract);
        assertEquals("数量不能小于1", ShadowToast.getTextOfLatestToast());
        click(detail, R.id.bid_transaction_add);
        click(detail, R.id.bid_transaction_add);
        click(detail, R.id.bid_transaction_add); // 库存3
        assertEquals("不能超过最大数量", ShadowToast.getTextOfLatestToast());
        // Starting at 1, the first two adds reach 3, the stock; the third add is refused and the
        // count stays at 3.
        assertEquals("3", text(detail, R.id.bid_transaction_number));

        click(detail, R.id.logst_not_selected); // 不使用平台物流
        // With three cars and no logistics the total is still the single deposit of 5000.
        assertEquals("5000元", text(detail, R.id.bid_transaction_bottom_intent));
        click(detail, R.id.bid_transaction_buy);
        follow(detail, PayResourceActivity.class);
        JSONObject order = order();
        assertEquals("3", order.getString("goods_num"));
        assertEquals("", order.getString("r_id"));
        assertEquals("5000", order.getString("order_payable"));
    }

    @Test
    public void aCarWithoutItsOwnDepositAsksFiveHundred() {
        JSONObject own = server.store().find("car_detail", "car_id", "201");
        // The bookprice must be removed before buySource loads the detail; without it the app
        // falls back to a 500 deposit, which the panel, the pay page and the stored order all
        // show.
        own.remove("bookprice");
        DetailActivity detail = buySource();
        click(detail, R.id.logst_not_selected);
        assertEquals("500元", text(detail, R.id.bid_transaction_bottom_intent));
        click(detail, R.id.bid_transaction_buy);
        assertEquals("500元", text(follow(detail, PayResourceActivity.class), R.id.pay_price));
        assertEquals("500", order().getString("order_payable"));
    }
}
