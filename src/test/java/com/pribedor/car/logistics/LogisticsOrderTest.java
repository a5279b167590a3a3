/*
 * Drives logistics orders through the UI for user 1001, who is set as logged in without the log-in
 * screen. openForm reaches LogisticsMakeOrderActivity from home, and fillForm and chooseCar fill
 * addresses and cars through their own screens. commit then submits, confirms and returns the
 * order detail fragment. The tests compare screen text with the logistics_order and logistics_car
 * rows in the server store and cover a route absent from the price table. They also follow the
 * detail's confirm button into the order lists on BuyCarActivity's pager. The field main is set by
 * openForm and reused later by myOrders, so openForm must run first.
 */
package com.pribedor.car.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.AddStartInfoActivity;
import com.pribedor.car.activity.BuyCarActivity;
import com.pribedor.car.activity.FilterActivity;
import com.pribedor.car.activity.LogisticsMakeOrderActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.SelectSurfaceActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Logistics orders, from home's logistics button (logged in, verified).
 */
public class LogisticsOrderTest extends AppTestBase {

    @Test
    public void makeOrder() {
        LogisticsMakeOrderActivity form = openForm();

        // 没有发车信息: 表单自己拒绝
        click(form, R.id.logistics_info_commit);
        // With no start info the form refuses by itself, and no confirm dialog is raised.
        assertEquals("请填写发车信息", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        fillForm(form);
        // 价格来自线路价格表: 上海市 -> 北京市 每辆 1800, 两辆
        assertEquals("¥1800 X 2", text(form, R.id.logistics_free_info));
        // The total is price times count, 1800 × 2 = 3600, printed as a double with ".0".
        assertEquals("3600.0元", text(form, R.id.allcars_totle_free));
        // + 添加车型: 第二个车型, 一辆
        click(form, R.id.add_cars_tv);
        chooseCar(form, 1, "宝马", "宝马5系", "白色", "米色");
        // The added car is counted once, so the total grows by one route price: 3600 + 1800 =
        // 5400.
        assertEquals("5400.0元", text(form, R.id.allcars_totle_free));

        Fragment detail = commit(form);
        List<JSONObject> mine = server.store().where("logistics_order", "con_uid", "1001");
        // The store can already hold orders for user 1001, so the last row is taken as the one
        // just made.
        JSONObject order = mine.get(mine.size() - 1);
        // Cities are stored as codes and not as names: 310100 for the start city picked as 上海市 and
        // 110100 for 北京市.
        assertEquals("310100", order.getString("con_begin_city"));
        assertEquals("110100", order.getString("con_end_city"));
        assertEquals("310101198001011234", order.getString("con_sender_idnum"));
        assertEquals("5400", order.getString("con_price"));
        List<JSONObject> cars = server.store().where("logistics_car", "con_id", order.getString("con_id"));
        assertEquals(2, cars.size());
        // Car names keep a trailing space after the series, and the count of 2 for the first car
        // is stored as car_sku.
        assertEquals("奥迪 / 奥迪A6L ", cars.get(0).getString("car_name"));
        assertEquals("黑色", cars.get(0).getString("car_color"));
        assertEquals("2", cars.get(0).getString("car_sku"));
        assertEquals("宝马 / 宝马5系 ", cars.get(1).getString("car_name"));

        // 订单的详情打开
        assertEquals("待审核 | 待物流专员审核", text(detail, R.id.logst_status));
        assertEquals("上海 上海市 浦东新区 张江路88号", text(detail, R.id.start_address));
        assertEquals("张伟     13800000001", text(detail, R.id.start_person_info));
        assertEquals("北京 北京市 朝阳区 望京街9号", text(detail, R.id.end_address));
        assertEquals("订单编号：" + order.getString("con_id"), text(detail, R.id.order_detail_id));
        assertEquals("奥迪 / 奥迪A6L ", text(detail, R.id.car_name));
        assertEquals("黑色  |  2辆", text(detail, R.id.car_color_num));
        // The detail prints the total without decimals, while the form showed "5400.0元".
        assertEquals("5400元", text(detail, R.id.logst_price_totle));
    }

    @Test
    public void routeWithoutPrice() {
        // 价格表里去掉从上海市出发的线路
        server.store().table("logistics_price").removeIf(row -> "310100".equals(((JSONObject) row).getString("lp_begin_city")));
        LogisticsMakeOrderActivity form = openForm();
        fillForm(form);
        // 线路价格表里没有这条线路: 没有预计费用, 订单照样下
        assertEquals("暂无预计物流费用计算", text(form, R.id.logistics_free_info));
        // Without a price, the form hides its bottom total bar completely.
        assertEquals(View.GONE, form.findViewById(R.id.ll_bottom).getVisibility());

        Fragment detail = commit(form);
        List<JSONObject> mine = server.store().where("logistics_order", "con_uid", "1001");
        JSONObject order = mine.get(mine.size() - 1);
        // An order on an unpriced route is still stored, with price "0" both on the order and on
        // its car.
        assertEquals("0", order.getString("con_price"));
        assertEquals("0", server.store().find("logistics_car", "con_id", order.getString("con_id")).getString("price"));
        assertEquals("暂无预计物流费用", text(detail, R.id.type_price_detail));
        assertEquals(View.GONE, detail.getView().findViewById(R.id.rl_totle_price_bottom).getVisibility());
    }

    @Test
    public void myOrders() {
        LogisticsMakeOrderActivity form = openForm();
        fillForm(form);
        Fragment made = commit(form);
        // Index 3 relies on the store already holding three orders for user 1001, so the new one
        // is the fourth.
        String madeId = server.store().where("logistics_order", "con_uid", "1001").get(3).getString("con_id");

        // 详情的"确定"打开我的物流订单
        assertEquals("确定", text(made, R.id.logistics_order_detail_confirm));
        made.getView().findViewById(R.id.logistics_order_detail_confirm).performClick();
        BuyCarActivity orders = follow(form, BuyCarActivity.class);
        ViewPager pager = (ViewPager) orders.findViewById(R.id.buy_logst_vp);

        // 待审核: 刚下的单在前, 然后是库里的
        ListView pending = list(orders, pager, 0);
        // The pending list shows the new order first and the stored order with id 3 after it,
        // because its item ids are order ids.
        assertEquals(2, pending.getAdapter().getCount());
        assertEquals(Long.parseLong(madeId), pending.getAdapter().getItemId(0));
        assertEquals(3L, pending.getAdapter().getItemId(1));

        // 已确认: 只有用户 1001 的那一单; 打开它, 显示它的状态和车
        ListView confirmed = list(orders, pager, 1);
        assertEquals(1, confirmed.getAdapter().getCount());
        assertTrue(shows(confirmed.getAdapter().getView(0, null, confirmed), "物流专员已确认"));
        // The row is found by the text the list shows for it (start city and sender name), and
        // clicking it opens OrderLogisticsDetailsFragment under that tag.
        clickItem(confirmed, "上海市  |  发车人:  张伟");
        Fragment detail = orders.getSupportFragmentManager().findFragmentByTag("OrderLogisticsDetailsFragment");
        assertEquals("已确认 | 物流专员已确认", text(detail, R.id.logst_status));
        ViewGroup cars = (ViewGroup) detail.getView().findViewById(R.id.logst_cars_content);
        // There is one child view per car, so the second child is the 宝马5系 added in makeOrder's
        // flow.
        assertEquals(2, cars.getChildCount());
        assertTrue(shows(cars.getChildAt(1), "宝马 / 宝马5系 "));
        assertEquals("5400元", text(detail, R.id.logst_price_totle));

        // 删除它
        View delete = detail.getView().findViewById(R.id.logistics_order_detail_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        idle();
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The order just deleted has con_id 1 in the store, and its row is gone afterwards.
        assertNull(server.store().find("logistics_order", "con_id", "1"));
        // Deleting also removes the detail fragment, which leaves the confirmed list on screen.
        assertNull(orders.getSupportFragmentManager().findFragmentByTag("OrderLogisticsDetailsFragment"));

        // 下拉刷新后列表里没有了: 显示没有已确认的订单
        ((SmartRefreshLayout) orders.findViewById(R.id.buy_refresh)).autoRefresh();
        idle();
        // The empty-state view is a sibling of the list under the same parent. After the refresh
        // the list is hidden and this view is shown instead.
        View empty = ((View) confirmed.getParent()).findViewById(R.id.nofindcontent);
        assertEquals(View.GONE, confirmed.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertTrue(shows(empty, "你还没有已确认的订单"));

        // 未接单
        ListView refused = list(orders, pager, 2);
        assertEquals(1, refused.getAdapter().getCount());
        assertTrue(shows(refused.getAdapter().getView(0, null, refused), "物流专员未接单"));

        // 我的 -> 物流订单: 同样的列表
        BuyCarActivity mine = mine(main, R.id.person_orders_logistics, BuyCarActivity.class);
        assertEquals(2, list(mine, (ViewPager) mine.findViewById(R.id.buy_logst_vp), 0).getAdapter().getCount());
    }

    // ---- 下单的各步 ----

    private MainActivity main;

    /** 首页 -> 物流下单, 用户已登录并认证 (登录页存下的样子) */
    private LogisticsMakeOrderActivity openForm() {
        // Stored in the field so myOrders can return to home after the order screens.
        main = startApp();
        loggedIn("1001", "13800000001");
        click(main, R.id.home_navigation);
        return follow(main, LogisticsMakeOrderActivity.class);
    }

    /** 发车 上海, 收车 北京, 车型, 颜色, 数量 2 */
    private void fillForm(LogisticsMakeOrderActivity form) {
        click(form, R.id.ll_start_address);
        AddStartInfoActivity start = follow(form, AddStartInfoActivity.class);
        // Province, city and district are picked in turn, each from the region fragment's list.
        place(start, "上海", "上海市", "浦东新区");
        type(start, R.id.publish_add_info_detail_et, "张江路88号");
        type(start, R.id.publish_add_info_person_et, "张伟");
        type(start, R.id.publish_add_info_phone_et, "13800000001");
        type(start, R.id.publish_add_info_idcard_et, "310101198001011234");
        click(start, R.id.publish_address_add_info_commit);
        // The form shows the address only once the address screen's result is handed back to it.
        returnTo(form, start);
        assertEquals("上海 上海市 浦东新区 张江路88号", text(form, R.id.start_address));

        click(form, R.id.ll_close_address);
        AddStartInfoActivity end = follow(form, AddStartInfoActivity.class);
        place(end, "北京", "北京市", "朝阳区");
        type(end, R.id.publish_add_info_detail_et, "望京街9号");
        type(end, R.id.publish_add_info_person_et, "王强");
        type(end, R.id.publish_add_info_phone_et, "13900000003");
        click(end, R.id.publish_address_add_info_commit);
        returnTo(form, end);

        chooseCar(form, 0, "奥迪", "奥迪A6L", "黑色", "米色");
        // The brand line ends with " /", and the colour line joins outside and inside colours with
        // "/".
        assertEquals("奥迪 / 奥迪A6L /", text(form, R.id.publish_brand_tv));
        assertEquals("黑色/米色", text(form, R.id.publish_color_tv));

        // The count starts at 1, so one tap on add makes it 2, which the price lines above rely
        // on.
        click(form, R.id.support_transaction_add);
        assertEquals("2", text(form, R.id.support_transaction_number));
    }

    /** 第 index 个车型: 品牌 -> 车系, 外观 -> 内饰, 各在自己的页面里选 */
    private void chooseCar(LogisticsMakeOrderActivity form, int index, String brandName, String series, String side, String inside) {
        // Car blocks sit in ll_car_info_content in order of adding; index 1 is the block made by
        // add_cars_tv.
        View car = ((ViewGroup) form.findViewById(R.id.ll_car_info_content)).getChildAt(index);
        car.findViewById(R.id.publish_type_layout).performClick();
        idle();
        FilterActivity brand = follow(form, FilterActivity.class);
        clickItem((ListView) brand.findViewById(R.id.filter_brand_lv), brandName);
        // The series list is shown in a dialog over FilterActivity, so it is looked up on the
        // latest dialog.
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_list), series);
        returnTo(form, brand);
        car.findViewById(R.id.publish_color_layout).performClick();
        idle();
        SelectSurfaceActivity colour = follow(form, SelectSurfaceActivity.class);
        clickItem((ListView) colour.findViewById(R.id.fragment_lv), side);
        // Inside colours also come in a dialog, this time over SelectSurfaceActivity.
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_list), inside);
        returnTo(form, colour);
    }

    /** 提交并确认, 返回打开的订单详情 */
    private Fragment commit(LogisticsMakeOrderActivity form) {
        // Submitting raises a confirmation first; only after confirm does the form show the new
        // order's detail fragment under its tag.
        click(form, R.id.logistics_info_commit);
        confirm();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Fragment detail = form.getSupportFragmentManager().findFragmentByTag("OrderLogisticsDetailsFragment");
        assertNotNull(detail);
        return detail;
    }

    /** 地区: 省 -> 市 -> 区, 各在自己的列表里 */
    private void place(FragmentActivity activity, String... names) {
        click(activity, R.id.publish_add_info_address_layout);
        for (String name : names) {
            // The region fragment is looked up by tag for each level, not kept between picks.
            Fragment region = activity.getSupportFragmentManager().findFragmentByTag("PublishAddAddressRegionFragment");
            clickItem((ListView) region.getView().findViewById(R.id.fragment_lv), name);
        }
        // The chosen names joined by spaces make the address line, for example "上海 上海市 浦东新区".
        assertEquals(String.join(" ", names), text(activity, R.id.publish_add_info_address_content));
    }

    // ---- 帮助 ----

    private void confirm() {
        // Fails unless the latest alert is still showing, then clicks its positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** 显示的列表 (ViewPager 的第 index 页) */
    private ListView list(BuyCarActivity activity, ViewPager pager, int index) {
        // The page is selected before its list is read, so its fragment view exists when getItem's
        // view is searched.
        pager.setCurrentItem(index);
        idle();
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return (ListView) page.getView().findViewById(R.id.fragment_lv);
    }

    private static String text(Fragment fragment, int id) {
        // Fragment counterpart of the activity text helper, used for detail pages hosted in
        // fragments.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
