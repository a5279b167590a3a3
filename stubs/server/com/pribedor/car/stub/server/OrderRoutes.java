/*
 * Stand-in for the app's backend server: the paths of orders bought and sold.
 * Its data: seed-order.json beside it, loaded into the Store at start.
 * Tables: order (one flat row an order, OrderDetail's own fields: id, ordernum, buyer_id, seller_id (user u_ids),
 * goods_id (a car_source id), goods_num, order_type, order_price_type (1 自营, 2 第三方), bookprice (订金 a car),
 * order_payable, pay_price, pay_type, order_status, order_pa_time (下单), order_pay_time, overtime (seconds allowed to pay /
 * to confirm), expect_confirm, seller_address / buyer_address (address a_id), remarks, refuse_id, refuse_info, refuse_time,
 * evaluate_buyer, star, the logistics line r_id, r_b, r_e, r_price, r_tel, and buyer_del / seller_del "1" once that side
 * deleted it); refuse (the reasons a seller may give when denying: refuse_id, refuse_desc, refuse_add_u_id, refuse_type).
 * An answer adds to the row its car (OrderCar) and brand made from the car_source row, and its two sides from user, named
 * as the app names them: buyer the car's owner (the table's seller_id), seller the one who ordered (buyer_id), with the
 * order's receiving address, and overtime the seconds still left.
 * order_status: 1 待支付, 2 已支付 (待卖方确认), 5/7/8 卖方已确认 (待收车), 9 已收车, 10 已评价,
 * 3 买方取消, 6 自营关闭, 11 卖方拒绝.
 */
package com.pribedor.car.stub.server;

import static com.pribedor.car.stub.server.CarServer.fail;
import static com.pribedor.car.stub.server.CarServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderRoutes {

    private static final int PAGE = 10;

    /** 买车订单列表的 status -> 订单状态 (0 全部) */
    private static final Map<String, List<String>> BUY_TABS = new HashMap<>();
    /** 卖车订单列表的 status -> 订单状态: 待确认的是已支付的, 全部里没有待支付的 */
    private static final Map<String, List<String>> SELL_TABS = new HashMap<>();

    static {
        BUY_TABS.put("1", Collections.singletonList("1"));
        BUY_TABS.put("2", Collections.singletonList("2"));
        BUY_TABS.put("3", Arrays.asList("5", "7", "8"));
        BUY_TABS.put("4", Arrays.asList("9", "10"));
        BUY_TABS.put("5", Arrays.asList("3", "6", "11"));
        SELL_TABS.putAll(BUY_TABS);
        SELL_TABS.put("1", Collections.singletonList("2"));
        SELL_TABS.put("0", Arrays.asList("2", "3", "5", "6", "7", "8", "9", "10", "11"));
    }

    private OrderRoutes() {
    }

    static void register(CarServer server) {
        Store store = server.store();
        store.load("seed-order.json");
        // 我买的 / 我卖的订单, status 是列表的页签, data_num 是已加载的条数
        server.route("Order/Order/get_order_list", p -> orders(store, "buyer_id", "buyer_del", BUY_TABS, p));
        server.route("Order/Order/get_order_buyer_list", p -> orders(store, "seller_id", "seller_del", SELL_TABS, p));
        server.route("Order/Order/get_order_info", p -> order(store, p.get("order_id")));
        // 买方: 取消, 确认收车, 评价
        server.route("Order/Order/cancel_order", p -> buyerStep(store, p.get("uid"), p.get("order_id"), Arrays.asList("1", "2"), "3"));
        server.route("Order/Order/receipt_order", p -> buyerStep(store, p.get("uid"), p.get("order_id"), Arrays.asList("5", "7", "8"), "9"));
        server.route("Order/Order/evaluate_order", p -> evaluate(store, p));
        // 卖方: 确认 (status 1) 或拒绝 (status 2, 带拒绝原因)
        server.route("Order/Order/confirm_order", p -> sellerConfirm(store, p));
        server.route("Order/Order/get_refuse", p -> ok(store.rows("refuse")));
        // 删除: owner 1 买方, 2 卖方; 只删已结束的订单
        server.route("Order/Order/del_order", p -> delete(store, p.get("owner"), p.get("order_id")));
    }

    private static Map<String, Object> orders(Store store, String userField, String deleted, Map<String, List<String>> tabs, Map<String, String> p) {
        List<String> states = tabs.get(p.get("status"));
        List<JSONObject> rows = Store.sorted(store.where("order", userField, p.get("uid")), "id");
        Collections.reverse(rows);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows) {
            if (!"1".equals(row.getString(deleted)) && (states == null || states.contains(row.getString("order_status")))) {
                list.add(row);
            }
        }
        int from = p.get("data_num") == null || p.get("data_num").isEmpty() ? 0 : Integer.parseInt(p.get("data_num"));
        List<JSONObject> page = new ArrayList<>();
        for (int i = from; i < list.size() && i < from + PAGE; i++) {
            page.add(answer(store, list.get(i), true));
        }
        return ok(page);
    }

    private static Map<String, Object> order(Store store, String id) {
        JSONObject row = store.find("order", "id", id);
        if (row == null) {
            return fail("404", "订单不存在");
        }
        return ok(Collections.singletonList(answer(store, row, false)));
    }

    /** 买方把自己的订单从 from 中的状态改到 to */
    private static Map<String, Object> buyerStep(Store store, String uId, String id, List<String> from, String to) {
        JSONObject row = store.find("order", "id", id);
        if (row == null || !row.getString("buyer_id").equals(uId)) {
            return fail("404", "订单不存在");
        }
        if (!from.contains(row.getString("order_status"))) {
            return fail("505", "订单状态已改变");
        }
        row.put("order_status", to);
        return ok(new ArrayList<>());
    }

    /** 收车后的评价: 存下评价和星级, 订单成为已评价 */
    private static Map<String, Object> evaluate(Store store, Map<String, String> p) {
        JSONObject row = store.find("order", "id", p.get("order_id"));
        if (row == null || !row.getString("buyer_id").equals(p.get("uid"))) {
            return fail("404", "订单不存在");
        }
        if (!"9".equals(row.getString("order_status"))) {
            return fail("505", "订单不能评价");
        }
        row.put("evaluate_buyer", p.get("evaluate"));
        row.put("star", p.get("star"));
        row.put("order_status", "10");
        return ok(new ArrayList<>());
    }

    private static Map<String, Object> sellerConfirm(Store store, Map<String, String> p) {
        JSONObject row = store.find("order", "id", p.get("order_id"));
        if (row == null || !row.getString("seller_id").equals(p.get("uid"))) {
            return fail("404", "订单不存在");
        }
        if (!"2".equals(row.getString("order_status"))) {
            return fail("505", "订单状态已改变");
        }
        if ("1".equals(p.get("status"))) {
            row.put("order_status", "5");
            row.put("expect_confirm", "卖家已确认, 请等候收车");
            return ok(new ArrayList<>());
        }
        JSONObject refuse = store.find("refuse", "refuse_id", p.get("refuse_id"));
        if (!"2".equals(p.get("status")) || refuse == null) {
            return fail("508", "请选择拒绝原因");
        }
        row.put("order_status", "11");
        row.put("refuse_id", refuse.getString("refuse_id"));
        row.put("refuse_info", refuse.getString("refuse_desc"));
        row.put("refuse_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return ok(new ArrayList<>());
    }

    private static Map<String, Object> delete(Store store, String owner, String id) {
        JSONObject row = store.find("order", "id", id);
        if (row == null || !("1".equals(owner) || "2".equals(owner))) {
            return fail("404", "订单不存在");
        }
        if (!Arrays.asList("3", "6", "9", "10", "11").contains(row.getString("order_status"))) {
            return fail("505", "订单未结束, 不能删除");
        }
        row.put("1".equals(owner) ? "buyer_del" : "seller_del", "1");
        return ok(new ArrayList<>());
    }

    // ---- 订单的样子 (OrderDetail) ----

    /** 列表 (BuyCarAdapter) 的车价以万计, 详情的以元计 */
    private static JSONObject answer(Store store, JSONObject row, boolean list) {
        JSONObject item = new JSONObject(new LinkedHashMap<>(row));
        item.remove("buyer_del");
        item.remove("seller_del");
        item.put("overtime", left(row));
        JSONObject source = store.find("car_source", "id", row.getString("goods_id"));
        JSONObject brand = new JSONObject(new LinkedHashMap<>());
        JSONObject car = new JSONObject(new LinkedHashMap<>());
        car.put("id", row.getString("goods_id"));
        if (source != null) {
            JSONObject first = store.find("car_brand", "id", source.getString("brand_one"));
            brand.put("firstbrand", first == null ? "" : first.getString("name"));
            brand.put("thirdbrand", source.getString("title"));
            brand.put("endbrand", source.getString("title_desc"));
            brand.put("carfrom_type", source.getString("type"));
            brand.put("img_url", source.getString("car_logo"));
            String[] colors = source.getString("color").split("/");
            car.put("u_id", source.getString("u_id"));
            car.put("hopeprice", list ? new BigDecimal(yuan(source)).movePointLeft(4).stripTrailingZeros().toPlainString() : yuan(source));
            car.put("colorname", colors[0]);
            car.put("colorname_in", colors.length > 1 ? colors[1] : "");
            car.put("a_city_name", source.getString("address"));
        }
        car.put("brand", brand);
        item.put("car", car);
        item.put("brand", brand);
        // app 里 buyer 是车主, seller 是下单的人
        item.put("buyer", person(store, row.getString("seller_id"), ""));
        item.put("seller", person(store, row.getString("buyer_id"), row.getString("buyer_address")));
        return item;
    }

    /** 剩余的秒数: 待支付的从下单起, 待卖方确认的从支付起; 时限过了是 0 */
    private static String left(JSONObject row) {
        String status = row.getString("order_status");
        String from = "1".equals(status) ? row.getString("order_pa_time") : "2".equals(status) ? row.getString("order_pay_time") : "";
        if (from == null || from.isEmpty()) {
            return "0";
        }
        try {
            long passed = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(from).getTime()) / 1000;
            return String.valueOf(Math.max(0, Long.parseLong(row.getString("overtime")) - passed));
        } catch (ParseException e) {
            return "0";
        }
    }

    /** 实价 (指导价上下浮动后; 没有指导价时是价格本身), 以元计 */
    private static String yuan(JSONObject source) {
        String guide = source.getString("guideprice");
        BigDecimal off = new BigDecimal(source.getString("price"));
        BigDecimal price = guide == null || guide.isEmpty() ? off
                : "上".equals(source.getString("price_prefix")) ? new BigDecimal(guide).add(off) : new BigDecimal(guide).subtract(off);
        return price.multiply(new BigDecimal(10000)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Buyer / Seller: 用户和地址 addressId, 没有时是他的默认地址 */
    private static JSONObject person(Store store, String uId, String addressId) {
        JSONObject user = store.find("user", "u_id", uId);
        JSONObject person = new JSONObject(new LinkedHashMap<>());
        person.put("u_id", uId);
        if (user == null) {
            return person;
        }
        String business = user.getString("u_business_name");
        person.put("name", business == null || business.isEmpty() ? user.getString("u_name") : business);
        person.put("u_name", user.getString("u_name"));
        person.put("u_tel", user.getString("u_tel"));
        person.put("u_business_name", business == null ? "" : business);
        person.put("u_headimg", "");
        JSONObject address = store.find("address", "a_id", addressId);
        if (address == null) {
            for (JSONObject a : store.where("address", "a_uid", uId)) {
                if (address == null || "1".equals(a.getString("a_is_default"))) {
                    address = a;
                }
            }
        }
        person.put("address", address == null ? user.getString("district")
                : address.getString("a_address") + " " + address.getString("a_address_desc"));
        person.put("address_id", address == null ? "" : address.getString("a_id"));
        return person;
    }
}
