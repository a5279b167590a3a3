/*
 * Stand-in for the app's backend server: the paths of car details, collections, follows, bids and price charts.
 * Its data: seed-detail.json beside it, loaded into the Store at start. The cars are the shared tables car_source and
 * car_find (seed-cars.json); the detail fields that the lists lack (bookprice, count, remark; a find's carfrom,
 * salearea, specialremark, remark, count) come from the car's own row when it has them, else from car_detail /
 * find_detail (keyed by the car's id). Tables of its own: collection (coll_id, u_id, car_id, car_selltyle),
 * attention (foll_id, u_id, u_companyid, type), tel_click (a seller's phone called), browse (br_id, u_id, car_id, sell_type, time: a detail opened by a user),
 * procedure (p_id, p_name, p_status, p_type: the car type it is for) and invoice (invoice_id, invoice_name) offered on a bid,
 * bid (bid_id, bid_findid, bid_uid, the form's fields, bid_see_status, bid_time), logi_line (the logistics line
 * b_name -> e_name with its price), price_trend (a model's monthly price by district).
 */
package com.pribedor.car.stub.server;

import static com.pribedor.car.stub.server.CarServer.fail;
import static com.pribedor.car.stub.server.CarServer.ok;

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

final class DetailRoutes {

    private static final int PAGE = 10;
    /** 没有自己订金的车的订金 (发布页定金不填时的 "500 元") */
    static final String BOOKPRICE = "500";

    private DetailRoutes() {
    }

    static void register(CarServer server) {
        Store store = server.store();
        store.load("seed-detail.json");
        // 车源详情, 寻车详情 (hid 看的人)
        server.route("apiv3/car/desc", p -> sourceDetail(store, p.get("id"), p.get("hid")));
        server.route("apiv3/fc/desc", p -> findDetail(store, p.get("id"), p.get("hid")));
        // 收藏车, 关注商家
        server.route("ucenter/coll/add_coll_data", p -> collect(store, p.get("u_id"), p.get("car_id"), p.get("car_selltyle")));
        server.route("ucenter/follow/add_follow_data", p -> follow(store, p.get("u_id"), p.get("u_companyid"), p.get("type")));
        // 拨打卖家电话的记录
        server.route("index/data/add_tel_data", p -> telClick(store, p.get("userid"), p.get("tel"), p.get("carid")));
        // 报价单上选的手续 (按车辆类型) 和发票
        server.route("Carsource/Carsource/get_pde_list", p -> ok(store.where("procedure", "p_type", p.get("pde_type"))));
        server.route("Carsource/Carsource/get_invoice_list", p -> ok(store.rows("invoice")));
        // 报价: 提交, 一个寻车的报价 (data_num 分页, 不给时全部), 删除
        server.route("Order/Order/create_bid", p -> bid(store, p));
        server.route("Order/Order/get_bid_list_for_find", p -> bids(store, p.get("fid"), p.get("data_num")));
        server.route("Order/Order/del_bid_for_bid", p -> deleteBid(store, p.get("bid")));
        // 车辆所在地到看的人默认地址的物流线路
        server.route("carSource/carSource/get_logi_info", p -> logiInfo(store, p.get("hid"), p.get("id")));
        // 行情: 统计, 价格走势, 经销商报价; 按车辆 id 或第四级品牌 bf, 按地区
        server.route("car/data/get_brief_data", p -> brief(store, model(store, p), p.get("district")));
        server.route("carsource/cardata/get_data_desc", p -> trend(store, model(store, p), p.get("district")));
        server.route("carsource/cardata/get_dealer_desc", p -> dealers(store, model(store, p), p.get("district")));
    }

    // ---- 详情 ----

    /** 车源详情 (Detail): car, user, 以及 carfrom, 卖家 u_id, 看的人的 coll_id / foll_id, 卖家电话 busi_phone */
    private static Map<String, Object> sourceDetail(Store store, String id, String hid) {
        JSONObject row = store.find("car_source", "id", id);
        if (row == null) {
            return fail("404", "车源不存在");
        }
        JSONObject extra = store.find("car_detail", "car_id", id);
        JSONObject car = new JSONObject(new LinkedHashMap<>());
        car.put("id", id);
        String desc = row.getString("title_desc");
        car.put("title", row.getString("title") + (desc == null || desc.isEmpty() ? "" : " " + desc));
        car.put("type", row.getString("type"));
        car.put("color", row.getString("color"));
        car.put("price", salePrice(row));
        car.put("price_suffix", row.getString("price_suffix"));
        car.put("bookprice", field(row, extra, "bookprice", BOOKPRICE));
        car.put("address", row.getString("address"));
        car.put("remark", field(row, extra, "remark", ""));
        car.put("count", field(row, extra, "count", "1"));
        // 照片; 修改、复制自己的车源时发布页要的字段
        car.put("pics", row.containsKey("pics") ? row.get("pics") : new JSONArray());
        for (String key : new String[]{"brand_one", "brand_two", "brand_three", "brand_four", "guideprice", "color_side",
                "color_in", "district_id", "sale_area", "keeptime", "configure"}) {
            car.put(key, field(row, extra, key, ""));
        }
        JSONObject area = store.find("region", "district_id", car.getString("sale_area"));
        car.put("sale_area_string", area == null ? "" : area.getString("district")); // 可售区域的名字
        JSONObject seller = store.find("user", "u_id", row.getString("u_id"));
        JSONObject user = new JSONObject(new LinkedHashMap<>());
        user.put("name", sellerName(seller));
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("car", car);
        item.put("user", user);
        item.put("carfrom", row.getString("carfrom"));
        item.put("u_id", row.getString("u_id"));
        JSONObject coll = collected(store, hid, id, "1");
        item.put("coll_id", coll == null ? "" : coll.getString("coll_id"));
        JSONObject foll = mine(store, "attention", "u_id", hid, "u_companyid", row.getString("u_id"));
        item.put("foll_id", foll == null ? "" : foll.getString("foll_id"));
        JSONArray phones = new JSONArray();
        if (seller != null) {
            JSONObject phone = new JSONObject(new LinkedHashMap<>());
            phone.put("real_tel", seller.getString("u_tel"));
            phones.add(phone);
        }
        item.put("busi_phone", phones);
        browsed(store, hid, id, "1");
        return ok(Collections.singletonList(item));
    }

    /** 寻车详情 (BidDetail.FCBean) 和 bid_status: 看的人是否已报价, coll_id: 看的人的收藏 */
    private static Map<String, Object> findDetail(Store store, String id, String hid) {
        JSONObject row = store.find("car_find", "id", id);
        if (row == null) {
            return fail("404", "寻车信息不存在");
        }
        JSONObject extra = store.find("find_detail", "find_id", id);
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"id", "title", "type", "guideprice", "time", "color", "address"}) {
            item.put(key, row.getString(key));
        }
        item.put("carfrom", field(row, extra, "carfrom", "1"));
        item.put("specialremark", field(row, extra, "specialremark", ""));
        item.put("salearea", field(row, extra, "salearea", row.getString("address")));
        item.put("remark", field(row, extra, "remark", ""));
        item.put("count", field(row, extra, "count", "1"));
        item.put("bid_status", mine(store, "bid", "bid_uid", hid, "bid_findid", id) == null ? "0" : "1");
        JSONObject coll = collected(store, hid, id, "2");
        item.put("coll_id", coll == null ? "" : coll.getString("coll_id"));
        browsed(store, hid, id, "2");
        return ok(Collections.singletonList(item));
    }

    /** 卖价: 列表里的 price 是相对指导价的"下/上 x 万", 详情给实价 */
    private static String salePrice(JSONObject row) {
        String price = row.getString("price");
        String guide = row.getString("guideprice");
        String prefix = row.getString("price_prefix");
        if (guide == null || guide.isEmpty() || prefix == null || prefix.isEmpty() || price == null || price.contains("电议")) {
            return price;
        }
        BigDecimal down = new BigDecimal(price);
        BigDecimal g = new BigDecimal(guide);
        return ("上".equals(prefix) ? g.add(down) : g.subtract(down)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 车的字段 key: 车自己那一行的, 没有时取详情表那一行的, 都没有时是 none */
    static String field(JSONObject row, JSONObject extra, String key, String none) {
        String value = row.getString(key);
        if (value == null && extra != null) {
            value = extra.getString(key);
        }
        return value == null ? none : value;
    }

    private static String sellerName(JSONObject user) {
        if (user == null) {
            return "";
        }
        String business = user.getString("u_business_name");
        return business == null || business.isEmpty() ? user.getString("u_name") : business;
    }

    /** 表里 userField 为 uId 的人的那一行, 其字段对上 fieldsAndValues (字段, 值, 字段, 值...) */
    static JSONObject mine(Store store, String table, String userField, String uId, String... fieldsAndValues) {
        for (JSONObject row : store.where(table, userField, uId)) {
            boolean same = true;
            for (int i = 0; i < fieldsAndValues.length; i += 2) {
                same &= fieldsAndValues[i + 1] != null && fieldsAndValues[i + 1].equals(row.getString(fieldsAndValues[i]));
            }
            if (same) {
                return row;
            }
        }
        return null;
    }

    /** uId 对车 carId (car_selltyle 1 车源 2 寻车) 的收藏 */
    private static JSONObject collected(Store store, String uId, String carId, String sellType) {
        return mine(store, "collection", "u_id", uId, "car_id", carId, "car_selltyle", sellType);
    }

    /** 登录的人看过的车记入浏览记录 (同一辆只记一次, 更新时间) */
    private static void browsed(Store store, String uId, String carId, String sellType) {
        if (uId == null || uId.isEmpty()) {
            return;
        }
        JSONObject row = mine(store, "browse", "u_id", uId, "car_id", carId, "sell_type", sellType);
        if (row != null) {
            row.put("time", now());
            return;
        }
        row = new JSONObject(new LinkedHashMap<>());
        row.put("br_id", nextId(store, "browse", "br_id"));
        row.put("u_id", uId);
        row.put("car_id", carId);
        row.put("sell_type", sellType);
        row.put("time", now());
        store.table("browse").add(row);
    }

    // ---- 收藏, 关注 ----

    /** 收藏: car_selltyle 1 车源 2 寻车; 答 coll_id */
    private static Map<String, Object> collect(Store store, String uId, String carId, String sellType) {
        if (store.find("user", "u_id", uId) == null) {
            return fail("519", "用户不存在");
        }
        if (store.find("2".equals(sellType) ? "car_find" : "car_source", "id", carId) == null) {
            return fail("404", "车辆不存在");
        }
        JSONObject row = collected(store, uId, carId, sellType);
        if (row == null) {
            row = new JSONObject(new LinkedHashMap<>());
            row.put("coll_id", nextId(store, "collection", "coll_id"));
            row.put("u_id", uId);
            row.put("car_id", carId);
            row.put("car_selltyle", sellType);
            row.put("time", now());
            store.table("collection").add(row);
        }
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("coll_id", row.getString("coll_id"));
        return ok(Collections.singletonList(item));
    }

    /** 关注商家 u_companyid; 答 foll_id */
    private static Map<String, Object> follow(Store store, String uId, String companyId, String type) {
        if (store.find("user", "u_id", uId) == null || store.find("user", "u_id", companyId) == null) {
            return fail("519", "用户不存在");
        }
        JSONObject row = mine(store, "attention", "u_id", uId, "u_companyid", companyId);
        if (row == null) {
            row = new JSONObject(new LinkedHashMap<>());
            row.put("foll_id", nextId(store, "attention", "foll_id"));
            row.put("u_id", uId);
            row.put("u_companyid", companyId);
            row.put("type", type);
            row.put("time", now());
            store.table("attention").add(row);
        }
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("foll_id", row.getString("foll_id"));
        return ok(Collections.singletonList(item));
    }

    /** 记下谁拨了哪辆车的电话 */
    private static Map<String, Object> telClick(Store store, String uId, String tel, String carId) {
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put("t_id", nextId(store, "tel_click", "t_id"));
        row.put("u_id", uId);
        row.put("tel", tel);
        row.put("car_id", carId);
        row.put("time", now());
        store.table("tel_click").add(row);
        return ok(new ArrayList<>());
    }

    // ---- 报价 ----

    /** 对寻车 bid_findid 报价: 存下, 寻车标为有新报价; 答 bid_id 和奖励 reward */
    private static Map<String, Object> bid(Store store, Map<String, String> p) {
        JSONObject find = store.find("car_find", "id", p.get("bid_findid"));
        if (find == null) {
            return fail("404", "寻车信息不存在");
        }
        if (store.find("user", "u_id", p.get("bid_uid")) == null) {
            return fail("519", "用户不存在");
        }
        JSONObject bid = new JSONObject(new LinkedHashMap<>());
        bid.put("bid_id", nextId(store, "bid", "bid_id"));
        bid.put("bid_findid", p.get("bid_findid"));
        bid.put("bid_uid", p.get("bid_uid"));
        bid.put("bid_price", new BigDecimal(p.get("bid_price")).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString());
        for (String key : new String[]{"bid_bookprice_y", "bid_address", "bid_remarks", "bid_prcontent", "bid_invoice", "bid_sku", "bid_ci", "bid_cs"}) {
            bid.put(key, p.get(key) == null ? "" : p.get(key));
        }
        bid.put("bid_see_status", "0");
        bid.put("bid_time", now());
        store.table("bid").add(bid);
        find.put("see_status", "1");
        JSONObject reward = PayRoutes.reward(store, p.get("bid_uid"));
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("bid_id", bid.getString("bid_id"));
        item.put("reward", reward);
        return ok(Collections.singletonList(item));
    }

    /** 一个寻车的报价 (BidDetail), 新的在前; 报价人, 发车地址, 颜色名 */
    private static Map<String, Object> bids(Store store, String fid, String dataNum) {
        List<JSONObject> rows = new ArrayList<>(store.where("bid", "bid_findid", fid));
        Collections.reverse(rows);
        if (dataNum != null) {
            int from = Math.min(Integer.parseInt(dataNum), rows.size());
            rows = rows.subList(from, Math.min(from + PAGE, rows.size()));
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject bid : rows) {
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            for (String key : new String[]{"bid_id", "bid_price", "bid_bookprice_y", "bid_remarks", "bid_see_status", "bid_sku"}) {
                item.put(key, bid.getString(key));
            }
            JSONObject user = store.find("user", "u_id", bid.getString("bid_uid"));
            item.put("u_id", bid.getString("bid_uid"));
            for (String key : new String[]{"u_name", "u_tel", "u_business_name", "u_userself", "u_enterprise_statu"}) {
                item.put(key, user == null || user.getString(key) == null ? "" : user.getString(key));
            }
            item.put("u_reg_time", user == null || user.getString("u_reg_time") == null ? "" : user.getString("u_reg_time"));
            item.put("u_headimg", "{base}img/head_" + bid.getString("bid_uid") + ".png");
            item.put("head_img", item.getString("u_headimg"));
            item.put("userstar", user == null || user.getString("user_star") == null ? "5" : user.getString("user_star"));
            JSONObject address = store.find("address", "a_id", bid.getString("bid_address"));
            item.put("a_address", address == null ? "" : address.getString("a_address") + " " + address.getString("a_address_desc"));
            item.put("bid_cs", name(store, "color_side", bid.getString("bid_cs"), "colorname"));
            item.put("bid_ci", name(store, "color_in", bid.getString("bid_ci"), "colorname_in"));
            list.add(item);
        }
        return ok(list);
    }

    private static String name(Store store, String table, String id, String field) {
        JSONObject row = store.find(table, "id", id);
        return row == null ? "" : row.getString(field);
    }

    private static Map<String, Object> deleteBid(Store store, String bidId) {
        JSONObject bid = store.find("bid", "bid_id", bidId);
        if (bid == null) {
            return fail("404", "报价不存在");
        }
        store.table("bid").remove(bid);
        return ok(new ArrayList<>());
    }

    // ---- 物流 ----

    /** 车 (车源或寻车) 所在地到 hid 默认地址的线路 (LogiData); 没有线路或没有地址时空 */
    private static Map<String, Object> logiInfo(Store store, String hid, String carId) {
        JSONObject car = store.find("car_source", "id", carId);
        if (car == null) {
            car = store.find("car_find", "id", carId);
        }
        JSONObject home = null;
        for (JSONObject address : store.where("address", "a_uid", hid)) {
            if (home == null || "1".equals(address.getString("a_is_default"))) {
                home = address;
            }
        }
        List<JSONObject> list = new ArrayList<>();
        if (car != null && home != null) {
            for (JSONObject line : store.where("logi_line", "b_name", car.getString("address"))) {
                if (line.getString("e_name").equals(PublishRoutes.lineEnd(store, home))) {
                    JSONObject item = new JSONObject(new LinkedHashMap<>(line));
                    item.put("estime", line.getIntValue("estime"));
                    list.add(item);
                }
            }
        }
        return ok(list);
    }

    // ---- 行情 ----

    /** 查询的车型: carid 的车的第四级品牌, 或 bf */
    private static String model(Store store, Map<String, String> p) {
        String carId = p.get("carid");
        if (carId != null && !carId.isEmpty()) {
            JSONObject car = store.find("car_source", "id", carId);
            return car == null ? null : car.getString("brand_four");
        }
        return p.get("bf");
    }

    /** 全国 (空, "全国", "0") 时不分地区 */
    private static boolean inDistrict(String district, String want) {
        return want == null || want.isEmpty() || "全国".equals(want) || "0".equals(want) || want.equals(district);
    }

    /** 统计: 该车型的车源数, 寻车数, 最低和最高卖价 (万) */
    private static Map<String, Object> brief(Store store, String model, String district) {
        List<BigDecimal> prices = new ArrayList<>();
        for (JSONObject car : store.where("car_source", "brand_four", model)) {
            if (inDistrict(car.getString("address"), district)) {
                prices.add(new BigDecimal(salePrice(car)));
            }
        }
        int finds = 0;
        for (JSONObject find : store.where("car_find", "brand_four", model)) {
            if (inDistrict(find.getString("address"), district)) {
                finds++;
            }
        }
        if (prices.isEmpty() && finds == 0) {
            return ok(new ArrayList<>());
        }
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("source_num", "车源" + prices.size() + "台");
        item.put("find_num", "寻车" + finds + "条");
        if (!prices.isEmpty()) {
            item.put("min_price", "最低" + Collections.min(prices).toPlainString() + "万");
            item.put("max_price", "最高" + Collections.max(prices).toPlainString() + "万");
        }
        return ok(Collections.singletonList(item));
    }

    /** 价格走势: 该车型各月的价格 (万), 按月份 */
    private static Map<String, Object> trend(Store store, String model, String district) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : Store.sorted(store.where("price_trend", "brand_four", model), "month")) {
            if (inDistrict(row.getString("district"), district)) {
                JSONObject item = new JSONObject(new LinkedHashMap<>());
                item.put("month", row.getString("month") + "月");
                item.put("price", row.getString("price") + "万");
                item.put("district", row.getString("district"));
                list.add(item);
            }
        }
        return ok(list);
    }

    /** 经销商报价: 该车型的车源的卖家和卖价 */
    private static Map<String, Object> dealers(Store store, String model, String district) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject car : store.where("car_source", "brand_four", model)) {
            if (inDistrict(car.getString("address"), district)) {
                JSONObject item = new JSONObject(new LinkedHashMap<>());
                item.put("name", sellerName(store.find("user", "u_id", car.getString("u_id"))));
                item.put("address", car.getString("address"));
                item.put("price", salePrice(car) + car.getString("price_suffix"));
                list.add(item);
            }
        }
        return ok(list);
    }

    // ---- ----

    private static String nextId(Store store, String table, String field) {
        long max = 0;
        for (JSONObject row : store.rows(table)) {
            max = Math.max(max, Long.parseLong(row.getString(field)));
        }
        return String.valueOf(max + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
