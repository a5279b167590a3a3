/*
 * Stand-in for the app's backend server: the paths of logistics orders.
 * Its data: seed-logistics.json beside it, loaded into the Store at start.
 * Tables: logistics_price (the route price table: price of one car from a start city to an end city),
 * logistics_order (the orders; con_examine_status is the order's step: 0 待审核, 1 已确认, 2 未接单),
 * logistics_car (the cars of each order, by con_id).
 */
package com.pribedor.car.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LogisticsRoutes {

    private LogisticsRoutes() {
    }

    static void register(CarServer server) {
        Store store = server.store();
        store.load("seed-logistics.json");
        // 线路价格: 一辆车从起运城市到送达城市
        server.route("logistics/logistics/get_route_price", p -> routePrice(store, p.get("con_begin_city"), p.get("con_end_city")));
        // 物流下单
        server.route("logistics/logistics/make_con_order", p -> makeOrder(store, p.get("data")));
        // 我的物流订单, type 是订单的状态
        server.route("logistics/logistics/get_logi_list", p -> orders(store, p.get("u_id"), p.get("type")));
        server.route("logistics/logistics/get_logi_info", p -> order(store, p.get("l_id"), p.get("user_idtion")));
        server.route("logistics/logistics/del_logi", p -> deleteOrder(store, p.get("l_id"), p.get("user_idtion")));
    }

    /** 线路价格表中这两个城市之间的一辆车的价格, 没有这条线路时 null */
    private static String price(Store store, String begin, String end) {
        for (JSONObject row : store.where("logistics_price", "lp_begin_city", begin)) {
            if (row.getString("lp_end_city").equals(end)) {
                return row.getString("lp_price");
            }
        }
        return null;
    }

    private static Map<String, Object> routePrice(Store store, String begin, String end) {
        String price = price(store, begin, end);
        if (price == null) {
            return CarServer.fail("504", "该线路暂无报价");
        }
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("price", price);
        return CarServer.ok(Collections.singletonList(item));
    }

    /** data: LogisticsOrderInfo 的 json; 每个车型按线路价格算费用, 订单存为待审核 */
    private static Map<String, Object> makeOrder(Store store, String data) {
        JSONObject info = data == null ? null : JSON.parseObject(data);
        if (info == null || info.getString("uid") == null || info.getString("uid").isEmpty()) {
            return CarServer.fail("508", "参数错误");
        }
        JSONArray names = info.getJSONArray("car_name");
        JSONArray colors = info.getJSONArray("car_color");
        JSONArray skus = info.getJSONArray("car_sku");
        if (names == null || colors == null || skus == null || names.isEmpty()
                || names.size() != colors.size() || names.size() != skus.size()) {
            return CarServer.fail("508", "车辆信息不完整");
        }
        String price = price(store, info.getString("con_begin_city"), info.getString("con_end_city"));
        BigDecimal unit = new BigDecimal(price == null ? "0" : price);
        String conId = newId(store, "logistics_order", "con_id");
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < names.size(); i++) {
            BigDecimal sum = unit.multiply(new BigDecimal(skus.getString(i)));
            total = total.add(sum);
            String carId = newId(store, "logistics_car", "car_id");
            JSONObject car = new JSONObject(new LinkedHashMap<>());
            car.put("car_id", carId);
            car.put("con_id", conId);
            car.put("price", amount(unit));
            car.put("price_sum", amount(sum));
            car.put("car_name", names.getString(i));
            car.put("car_color", colors.getString(i));
            car.put("car_sku", skus.getString(i));
            car.put("car_is_loading", "0");
            car.put("imgurl", "{base}img/logistics_car_" + carId + ".png");
            store.table("logistics_car").add(car);
        }
        JSONObject order = new JSONObject(new LinkedHashMap<>());
        order.put("con_id", conId);
        order.put("con_uid", info.getString("uid"));
        for (String key : new String[]{"con_begin_city", "con_end_city", "con_begin_address", "con_end_address",
                "con_sender", "con_consignee", "con_sender_tel", "con_consignee_tel", "con_sender_idnum"}) {
            order.put(key, info.getString(key));
        }
        order.put("con_price", amount(total));
        order.put("con_examine_status", "0");
        order.put("con_add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.table("logistics_order").add(order);
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        answer.put("order_id", conId);
        return CarServer.ok(Collections.singletonList(answer));
    }

    /** 用户的某一状态的订单, 新的在前 */
    private static Map<String, Object> orders(Store store, String uId, String type) {
        List<JSONObject> list = new ArrayList<>();
        List<JSONObject> rows = Store.sorted(store.where("logistics_order", "con_uid", uId), "con_id");
        Collections.reverse(rows);
        for (JSONObject row : rows) {
            if (row.getString("con_examine_status").equals(type)) {
                list.add(answer(store, row));
            }
        }
        return CarServer.ok(list);
    }

    private static Map<String, Object> order(Store store, String id, String uId) {
        JSONObject row = own(store, id, uId);
        if (row == null) {
            return CarServer.fail("404", "订单不存在");
        }
        return CarServer.ok(Collections.singletonList(answer(store, row)));
    }

    private static Map<String, Object> deleteOrder(Store store, String id, String uId) {
        JSONObject row = own(store, id, uId);
        if (row == null) {
            return CarServer.fail("404", "订单不存在");
        }
        store.table("logistics_order").remove(row);
        store.table("logistics_car").removeAll(store.where("logistics_car", "con_id", id));
        return CarServer.ok(new ArrayList<>());
    }

    /** 用户自己的订单, 没有时 null */
    private static JSONObject own(Store store, String id, String uId) {
        JSONObject row = store.find("logistics_order", "con_id", id);
        return row != null && row.getString("con_uid").equals(uId) ? row : null;
    }

    /** 订单的样子 (OrderLogisticsData): 城市给名字, 带它的车 car */
    private static JSONObject answer(Store store, JSONObject row) {
        JSONObject item = new JSONObject(new LinkedHashMap<>(row));
        item.remove("con_uid");
        item.remove("con_sender_idnum");
        item.put("con_begin_city", cityName(store, row.getString("con_begin_city")));
        item.put("con_end_city", cityName(store, row.getString("con_end_city")));
        List<JSONObject> cars = new ArrayList<>();
        for (JSONObject car : store.where("logistics_car", "con_id", row.getString("con_id"))) {
            JSONObject c = new JSONObject(new LinkedHashMap<>(car));
            c.remove("con_id");
            cars.add(c);
        }
        item.put("car", cars);
        return item;
    }

    /** 城市 id 的名字 (地区表 region), 不在表里时原样 */
    private static String cityName(Store store, String id) {
        JSONObject city = store.find("region", "district_id", id);
        return city == null ? id : city.getString("district");
    }

    private static String newId(Store store, String table, String field) {
        int max = 0;
        for (JSONObject row : store.rows(table)) {
            max = Math.max(max, Integer.parseInt(row.getString(field)));
        }
        return String.valueOf(max + 1);
    }

    private static String amount(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }
}
