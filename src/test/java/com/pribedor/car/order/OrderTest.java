/*
 * Exercises BuyCarActivity's bought and sold order screens for user 1001 against the orders in
 * server.store(). Bought orders sit in a ViewPager of five status pages (unpaid, paid, receiving,
 * done, closed), read through list(pager, index). Sold orders sit in an OrderSellFragment filtered
 * by a spinner. An action is a tap, then confirm() on the latest AlertDialog, and sometimes a
 * PopupWindow that popup() reads by reflection. Each test then checks the toast and the order's
 * stored fields, such as order_status, buyer_del, star and refuse_id. row() builds rows through
 * the adapter, so open() and the action taps work on any position without layout.
 */
package com.pribedor.car.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.BuyCarActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.fragment.buy.OrderDetailFragment;
import com.pribedor.car.fragment.buy.OrderSellFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My orders, bought and sold (user 1001, orders held in seed-order.json), opened from 我的: 买车订单, 卖车订单.
 */
public class OrderTest extends AppTestBase {

    @Test
    public void boughtOrdersByState() {
        // Sets the seller 1002's business name so the enterprise lines in the paid list and the
        // all-orders view can be checked against it.
        server.store().find("user", "u_id", "1002").put("u_business_name", "上海浦东汽车贸易有限公司");
        // 601 的车 203 作手填型号的平行进口: 没有指导价, 价格即车价
        server.store().find("car_source", "id", "203").fluentPut("guideprice", "").fluentPut("price_prefix", "").fluentPut("price", "31.50");
        // boughtOrders() opens the pager on its first page; list() switches pages as each step
        // needs.
        BuyCarActivity orders = boughtOrders();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.buy_car_vp);

        // 待支付: 取消它
        ListView unpaid = list(pager, 0);
        // Only order 601 is unpaid.
        assertEquals(1, unpaid.getAdapter().getCount());
        View item = row(unpaid, 0);
        assertEquals("待支付", ((TextView) item.findViewById(R.id.order_item_statue)).getText().toString());
        assertEquals("奔驰 奔驰C级", ((TextView) item.findViewById(R.id.order_item_firstbrand)).getText().toString());
        // Cancelling goes through a confirm dialog and then sets order_status to "3". The unpaid
        // list hides itself with GONE once it is empty.
        item.findViewById(R.id.order_item_cancell).performClick();
        confirm();
        assertTrue(ShadowToast.showedToast("取消成功"));
        assertEquals("3", order("601").getString("order_status"));
        assertEquals(View.GONE, unpaid.getVisibility());

        // 卖方确认; 店名和它的链接是车主 1002 的
        ListView paid = list(pager, 1);
        assertEquals(1, paid.getAdapter().getCount());
        assertEquals("已支付", ((TextView) row(paid, 0).findViewById(R.id.order_item_statue)).getText().toString());
        assertEquals("上海浦东汽车贸易有限公司", ((TextView) row(paid, 0).findViewById(R.id.order_item_enterprise)).getText().toString());
        row(paid, 0).findViewById(R.id.order_enterprise_layout).performClick();
        // Tapping the shop line starts an activity whose checkedId extra is the seller's user id,
        // not the buyer's.
        assertEquals("1002", shadowOf(orders).getNextStartedActivity().getStringExtra("checkedId"));
        // 列表的车价以万计: 帕萨特 21.99万, 两辆
        assertEquals("21.99万", ((TextView) row(paid, 0).findViewById(R.id.order_item_price)).getText().toString());
        // The total is the unit price times the quantity: 21.99 × 2 = 43.98, shown with a ¥ prefix
        // and the 万 unit.
        assertEquals("¥43.98万", ((TextView) row(paid, 0).findViewById(R.id.order_item_price_cout)).getText().toString());

        // 待收车: 确认收车, 然后评价
        ListView receiving = list(pager, 2);
        assertEquals(1, receiving.getAdapter().getCount());
        row(receiving, 0).findViewById(R.id.order_item_pending_car).performClick();
        confirm();
        assertTrue(ShadowToast.showedToast("确认收车成功"));
        // Confirming receipt sets status "9" and opens an evaluation popup. That popup belongs to
        // page 2's fragment, so popup() is given that page.
        assertEquals("9", order("603").getString("order_status"));
        View evaluation = popup(page(pager, 2)).getContentView();
        ((EditText) evaluation.findViewById(R.id.buy_confirm_et)).setText("发车很快");
        ((RatingBar) evaluation.findViewById(R.id.buy_confirm_ratingbar)).setRating(4);
        // Submitting the evaluation moves the order to status "10". The float rating 4 is stored
        // as the string "4.0".
        evaluation.findViewById(R.id.buy_confirm_commit).performClick();
        idle();
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10", order("603").getString("order_status"));
        assertEquals("发车很快", order("603").getString("evaluate_buyer"));
        assertEquals("4.0", order("603").getString("star"));
        assertEquals(View.GONE, receiving.getVisibility());

        // 已完成: 刚评价的和原有的; 删除原有的
        ListView done = list(pager, 3);
        // The done page was loaded before order 603 moved to it, so it must be refreshed before it
        // lists 603.
        pullDown(orders);
        assertEquals(2, done.getAdapter().getCount());
        // Item ids are order ids, listed with the higher id first: 604, then 603.
        assertEquals(604L, done.getAdapter().getItemId(0));
        assertEquals(603L, done.getAdapter().getItemId(1));
        row(done, 0).findViewById(R.id.order_item_delete).performClick();
        confirm();
        assertTrue(ShadowToast.showedToast("删除成功"));
        // Deleting marks buyer_del "1" on the row rather than removing it from the store, yet the
        // row still leaves the buyer's list.
        assertEquals("1", order("604").getString("buyer_del"));
        assertEquals(1, done.getAdapter().getCount());
        assertEquals(603L, done.getAdapter().getItemId(0));

        // 未成交: 刚取消的和原有的
        ListView closed = list(pager, 4);
        // The closed page also needs a refresh to pick up 601, which was cancelled earlier in this
        // test.
        pullDown(orders);
        assertEquals(2, closed.getAdapter().getCount());
        assertEquals(605L, closed.getAdapter().getItemId(0));
        assertEquals(601L, closed.getAdapter().getItemId(1));
        assertEquals("交易未完成", ((TextView) row(closed, 1).findViewById(R.id.order_item_statue)).getText().toString());

        // 查看全部: 店名同样是车主的
        click(orders, R.id.title_manager);
        // The title_manager button switches to a RecyclerView of all orders, read here through its
        // first view holder.
        RecyclerView all = (RecyclerView) orders.findViewById(R.id.buy_listview);
        View first = all.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("上海浦东汽车贸易有限公司", ((TextView) first.findViewById(R.id.order_item_enterprise)).getText().toString());
    }

    @Test
    public void soldOrdersAcceptAndDeny() {
        // Adds 706 as a copy of 701 with status "1" (unpaid). The count of five below shows that
        // unpaid sold orders are left out.
        server.store().table("order").add(((JSONObject) order("701").clone()).fluentPut("id", "706").fluentPut("order_status", "1"));
        BuyCarActivity orders = soldOrders();
        OrderSellFragment sold = (OrderSellFragment) orders.getSupportFragmentManager().findFragmentById(R.id.frg);
        ListView list = (ListView) sold.getView().findViewById(R.id.fragment_lv);

        // 全部: 用户 1001 卖出的五单, 新的在前; 未支付的 706 不在其中
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(705L, list.getAdapter().getItemId(0));
        assertEquals(701L, list.getAdapter().getItemId(4));
        assertEquals("待确认车源", ((TextView) row(list, 4).findViewById(R.id.order_item_statue)).getText().toString());
        // 买方的按钮不显示
        for (int button : new int[]{R.id.order_item_pending_confirm, R.id.order_item_cancell, R.id.order_item_pay, R.id.order_item_delete, R.id.order_item_pending_car}) {
            assertEquals(View.GONE, row(list, 4).findViewById(button).getVisibility());
        }
        // 地区是下单的人 (1002) 的收车地址
        assertEquals("上海 浦东新区世纪大道100号", ((TextView) row(list, 4).findViewById(R.id.order_item_region_tv)).getText().toString());

        // 待确认: 两单
        Spinner spinner = (Spinner) sold.getView().findViewById(R.id.title_sp);
        // Spinner position 1 filters the list to orders waiting for the seller's confirmation,
        // which leaves two.
        spinner.setSelection(1);
        idle();
        assertEquals(2, list.getAdapter().getCount());

        // 确认 701
        Fragment detail = open(orders, list, 1);
        // The detail carries order_id as a string argument.
        assertEquals(701L, Long.parseLong(detail.getArguments().getString("order_id")));
        // 车源是车主 (我) 的; 确认的时限 (支付后 24 小时) 已过
        assertEquals("张伟", text(detail, R.id.order_detail_resource_name));
        // The confirm deadline for 701 has already passed, so the countdown shows all zeros.
        assertEquals("00:00:00", text(detail, R.id.order_detail_time));
        detail.getView().findViewById(R.id.order_detail_sell_confirm).performClick();
        confirm();
        assertTrue(ShadowToast.showedToast("确认成功"));
        // Confirming sets status "5" and drops 701 from the filtered list, which leaves only 702.
        assertEquals("5", order("701").getString("order_status"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(702L, list.getAdapter().getItemId(0));

        // 拒绝 702, 原因从拒绝原因里选
        detail = open(orders, list, 0);
        // Denying asks for confirmation first, and only then opens the reasons popup.
        detail.getView().findViewById(R.id.order_detail_sell_denied).performClick();
        confirm();
        View reasons = popup(detail).getContentView();
        ListView lv = (ListView) reasons.findViewById(R.id.buy_sell_denied_lv);
        assertEquals(8, lv.getAdapter().getCount());
        // getView builds the row at position 3 so its label can be checked and then passed to
        // performItemClick.
        View reason = lv.getAdapter().getView(3, null, lv);
        assertEquals("库存不准确", ((TextView) reason.findViewById(R.id.refuse_desc_tv)).getText().toString());
        lv.performItemClick(reason, 3, 3);
        reasons.findViewById(R.id.buy_sell_denied_commit).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("提交成功"));
        assertEquals("11", order("702").getString("order_status"));
        // The stored refuse_id is "4", while the clicked position was 3, so reason ids are not the
        // list positions. The reason text is stored alongside the id.
        assertEquals("4", order("702").getString("refuse_id"));
        assertEquals("库存不准确", order("702").getString("refuse_info"));
        // The last pending order is gone, so the list hides and the empty view shows.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, sold.getView().findViewById(R.id.nofindcontents).getVisibility());
    }

    @Test
    public void detailShowsOrderAndItsActions() {
        // 待支付的 601 十分钟前下单: 剩余的支付时间约二十分钟
        order("601").put("order_pa_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 600000)));
        BuyCarActivity orders = boughtOrders();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.buy_car_vp);
        assertTrue(text(open(orders, list(pager, 0), 0), R.id.order_detail_time).matches("00:19:5\\d"));
        // The back press pops the detail so the pager is usable again.
        orders.onBackPressed();
        idle();

        // 已支付的 602: 订单内容, 可以取消和联系卖家, 不能支付; 收车人是我 (没有地址, 所在地北京), 车源是李娜的
        Fragment detail = open(orders, list(pager, 1), 0);
        assertEquals("已支付 | 10000元订金", text(detail, R.id.order_detail_price_intent));
        assertEquals("卖家将在24小时内确认", text(detail, R.id.order_detail_time_tv_start));
        assertEquals("张伟13800000001", text(detail, R.id.order_detail_name));
        assertEquals("北京", text(detail, R.id.order_detail_address));
        assertEquals("李娜", text(detail, R.id.order_detail_resource_name));
        assertEquals("大众 帕萨特", text(detail, R.id.order_detail_brand_firstname));
        assertEquals("2019款 330TSI 豪华版", text(detail, R.id.order_detail_brand_four));
        assertEquals("新车 | 银色/米色 | 江苏", text(detail, R.id.order_detail_brand_color));
        assertEquals("219900元", text(detail, R.id.order_detail_brand_price));
        // Price times quantity: 219900 × 2 = 439800, shown in 元 here rather than 万.
        assertEquals("439800元", text(detail, R.id.order_detail_brand_count_price));
        assertEquals("订单编号：CS2026120602", text(detail, R.id.order_detail_id));
        assertEquals("下单时间：2026-12-02 10:00:00", text(detail, R.id.order_detail_order_time));
        assertEquals(View.VISIBLE, shown(detail, R.id.order_detail_buy_cancell));
        assertEquals(View.VISIBLE, shown(detail, R.id.order_detail_buy_blue_call));
        assertEquals(View.GONE, shown(detail, R.id.order_detail_buy_blue_pay));
        assertEquals(View.GONE, shown(detail, R.id.order_detail_buy_delete));
        orders.onBackPressed();
        idle();

        // 待收车的 603: 确认收车后取消评价, 不提交评价
        detail = open(orders, list(pager, 2), 0);
        detail.getView().findViewById(R.id.order_detail_buy_blue_confirm).performClick();
        confirm();
        // Cancelling the evaluation popup leaves the order at status "9" with an empty star, so
        // receipt alone does not complete it.
        popup(detail).getContentView().findViewById(R.id.buy_confirm_cancell).performClick();
        idle();
        assertEquals("9", order("603").getString("order_status"));
        assertEquals("", order("603").getString("star"));

        // 未成交的 605: 只能删除和联系; 删除后列表里没有了
        ListView closed = list(pager, 4);
        // Order 605 is the only row on the closed page, so deleting it hides the whole list.
        detail = open(orders, closed, 0);
        assertEquals("交易未成交 | 您已关闭交易", text(detail, R.id.order_detail_price_intent));
        assertEquals(View.GONE, shown(detail, R.id.order_detail_buy_cancell));
        assertEquals(View.VISIBLE, shown(detail, R.id.order_detail_buy_delete));
        detail.getView().findViewById(R.id.order_detail_buy_delete).performClick();
        confirm();
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertEquals("1", order("605").getString("buyer_del"));
        assertEquals(View.GONE, closed.getVisibility());
    }

    @Test
    public void denyingNeedsAReason() {
        BuyCarActivity orders = soldOrders();
        // The sold screen's list is found on the activity directly, because this screen has no
        // pager.
        ListView list = (ListView) orders.findViewById(R.id.fragment_lv);

        // 不选原因就提交: 不成, 订单仍待确认
        Fragment detail = open(orders, list, 4);
        detail.getView().findViewById(R.id.order_detail_sell_denied).performClick();
        confirm();
        // Submitting with no reason selected fails. The status stays "2", refuse_id stays empty,
        // and all five orders remain.
        popup(detail).getContentView().findViewById(R.id.buy_sell_denied_commit).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("提交失败"));
        assertEquals("2", order("701").getString("order_status"));
        assertEquals("", order("701").getString("refuse_id"));
        assertEquals(5, list.getAdapter().getCount());
    }

    @Test
    public void boughtListLoadsTenAtATime() {
        // 已完成的再加 11 单: 共 12 单
        for (int i = 11; i <= 21; i++) {
            // Adds copies of done order 604 with ids 611 to 621, making 12 done orders in all.
            JSONObject more = (JSONObject) order("604").clone();
            more.put("id", String.valueOf(600 + i));
            server.store().table("order").add(more);
        }
        BuyCarActivity orders = boughtOrders();
        ViewPager pager = (ViewPager) orders.findViewById(R.id.buy_car_vp);
        ListView done = list(pager, 3);
        // A page holds 10, and the highest id, 621, comes first.
        assertEquals(10, done.getAdapter().getCount());
        assertEquals(621L, done.getAdapter().getItemId(0));

        // The first pull-up loads the remaining two, so the original 604 ends up last at index 11.
        pullUp(orders, done);
        assertEquals(12, done.getAdapter().getCount());
        assertEquals(604L, done.getAdapter().getItemId(11));

        // A further pull finds nothing and shows a toast, and the count stays at 12.
        pullUp(orders, done);
        assertEquals("已经没有更多了!", ShadowToast.getTextOfLatestToast());
        assertEquals(12, done.getAdapter().getCount());
    }

    // ---- 帮助 ----

    /** 用户 1001: 我的 -> 买车订单 */
    private BuyCarActivity boughtOrders() {
        // Login is saved before startApp so 我的 opens as user 1001.
        loggedIn("1001", "13800000001");
        return mine(startApp(), R.id.person_orders_buy, BuyCarActivity.class);
    }

    /** 用户 1001: 我的 -> 卖车订单 */
    private BuyCarActivity soldOrders() {
        loggedIn("1001", "13800000001");
        // The extra idle lets the sold list load before tests read it. The bought side relies on
        // the idle inside list() instead.
        BuyCarActivity orders = mine(startApp(), R.id.person_orders_sell, BuyCarActivity.class);
        idle();
        return orders;
    }

    /** 列表滚到底后手指上拉, 加载更多 */
    private void pullUp(BuyCarActivity orders, ListView list) {
        // Scrolls to the last row first, since loading more only happens with the list at its end.
        list.setSelection(list.getAdapter().getCount() - 1);
        idle();
        pull(orders, R.id.buy_refresh, list, false);
    }

    /** 下拉刷新显示的页 (相邻的页在切换前已加载) */
    private void pullDown(BuyCarActivity orders) {
        ((SmartRefreshLayout) orders.findViewById(R.id.buy_refresh)).autoRefresh();
        // autoRefresh starts the same refresh as a finger pull. idleFor lets the delayed reload
        // finish before the adapter is read.
        idleFor(2);
    }

    private JSONObject order(String id) {
        // Tests put fields on the returned row to change seed data before screens load, and read
        // it back to see what actions stored.
        return server.store().find("order", "id", id);
    }

    private Fragment page(ViewPager pager, int index) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** 显示的列表 (ViewPager 的第 index 页) */
    private ListView list(ViewPager pager, int index) {
        // idle after switching so the page's view exists and its list has loaded before
        // findViewById.
        pager.setCurrentItem(index);
        idle();
        return (ListView) page(pager, index).getView().findViewById(R.id.fragment_lv);
    }

    private View row(ListView list, int position) {
        // Each call builds a fresh row with no recycled view, so call row() again after data
        // changes rather than keeping an old row.
        ListAdapter adapter = list.getAdapter();
        assertNotNull(adapter);
        return adapter.getView(position, null, list);
    }

    /** 点订单的车辆信息, 打开它的详情 */
    private Fragment open(BuyCarActivity orders, ListView list, int position) {
        // Tapping the car block opens the detail, which is found by a tag equal to
        // OrderDetailFragment's simple name.
        row(list, position).findViewById(R.id.order_car_layout).performClick();
        idle();
        Fragment detail = orders.getSupportFragmentManager().findFragmentByTag(OrderDetailFragment.class.getSimpleName());
        assertNotNull(detail);
        return detail;
    }

    private void confirm() {
        // The first idle lets the dialog be created. The last one lets the request and toast that
        // follow the positive button complete.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** 页面弹出的窗口 (评价, 拒绝原因) */
    private static PopupWindow popup(Fragment fragment) {
        try {
            // getDeclaredField looks only in the fragment's own class, so the class must declare
            // popupWindow itself. A missing field fails the test as an AssertionError.
            Field field = fragment.getClass().getDeclaredField("popupWindow");
            field.setAccessible(true);
            PopupWindow popup = (PopupWindow) field.get(fragment);
            assertTrue(popup.isShowing());
            return popup;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static int shown(Fragment fragment, int id) {
        return fragment.getView().findViewById(id).getVisibility();
    }
}
