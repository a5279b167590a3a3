/*
 * Stand-in for the app's backend server: the paths of publishing car finds and batch release.
 * Its data: seed-find.json beside it, loaded into the Store at start.
 * A published find becomes a row of the shared table car_find (fields of seed-cars.json); a batch text
 * is read line by line into the user's pending cars (batch_car), published into car_source or dropped.
 */
package com.pribedor.car.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.pribedor.car.stub.server.CarServer.fail;
import static com.pribedor.car.stub.server.CarServer.ok;

final class FindRoutes {

    // 价格: 数字后跟"万"
    private static final Pattern PRICE = Pattern.compile("(\\d+(\\.\\d+)?)\\s*万");

    private FindRoutes() {
    }

    static void register(CarServer server) {
        Store store = server.store();
        store.load("seed-find.json");
        // 特殊要求
        server.route("car/fc/get_special_remark", p -> ok(store.rows("special_remark")));
        // 发布寻车 (新), 保存找车信息 (旧): 同一张 car_find 表
        server.route("car/fc/add_car_find", p -> addFind(store, p));
        server.route("carSource/carsource/add_car_sell", p -> addFind(store, p));
        // 批量发布: 提交文字, 识别结果, 发布, 取消
        server.route("carsource/releasecar/push_batch_string", p -> readBatch(store, p.get("uid"), p.get("data")));
        server.route("carsource/releasecar/get_user_batch_result", p -> ok(batchResult(store, p.get("uid"))));
        server.route("carsource/releasecar/new_push_car", p -> pushBatch(store, JSON.parseObject(p.get("data"))));
        server.route("carsource/releasecar/cancel_push", p -> cancelBatch(store, p.get("uid")));
    }

    // ---- 寻车 ----

    /** 一条寻车: 品牌车型、颜色、地区由各自的表换成名字; 末级车型不在表里时是平行进口填的型号 */
    private static Map<String, Object> addFind(Store store, Map<String, String> p) {
        if (store.find("user", "u_id", p.get("userid")) == null) {
            return fail("519", "用户不存在");
        }
        JSONObject one = store.find("car_brand", "id", p.get("brandone"));
        JSONObject three = store.find("car_brand", "id", p.get("brandthree"));
        if (one == null || three == null) {
            return fail("400", "品牌不存在");
        }
        JSONObject four = store.find("car_brand", "id", p.get("carendid"));
        boolean parallel = four == null || !"4".equals(four.getString("level"));
        String end = parallel ? p.get("carendid") : four.getString("name");
        String sale = p.get("sale_area");
        JSONObject region = store.find("region", "district_id", sale);
        String keeptime = p.containsKey("keeptime") && !p.get("keeptime").isEmpty() ? p.get("keeptime") : "7";

        JSONObject kind = PublishRoutes.chosenKind(store, p.get("userid"));
        JSONObject find = new JSONObject(new LinkedHashMap<>());
        find.put("id", nextId(store, "car_find"));
        find.put("u_id", p.get("userid"));
        find.put("title", three.getString("name") + " " + end);
        find.put("type", kind != null ? kind.getString("name") : parallel ? "平行进口" : four.getString("carfrom_type") + "车");
        find.put("color", colorName(store, "color_side", "colorname", p.get("carcolorside"))
                + "/" + colorName(store, "color_in", "colorname_in", p.get("carcolorin")));
        find.put("address", region != null ? region.getString("district") : "");
        find.put("guideprice", parallel ? "" : four.getString("guideprice"));
        find.put("time", format("yyyy-MM-dd", 0));
        find.put("see_status", "0");
        find.put("bid_type", "竞价中");
        find.put("firstbrand", one.getString("name"));
        find.put("thirdbrand", three.getString("name"));
        find.put("endbrand", end);
        find.put("brandlogo", one.getString("logo"));
        find.put("brand_one", p.get("brandone"));
        find.put("brand_two", p.get("brandtwo"));
        find.put("brand_three", p.get("brandthree"));
        find.put("brand_four", p.get("carendid"));
        find.put("car_pt", kind != null ? kind.getString("id") : parallel ? "3" : "4");
        find.put("color_side", p.get("carcolorside"));
        find.put("color_in", p.get("carcolorin"));
        find.put("district_id", sale);
        // 详情 (BidDetail.FCBean) 的字段
        find.put("carfrom", "1");
        find.put("salearea", find.getString("address"));
        find.put("specialremark", remarks(store, p.get("special_remark")));
        find.put("remark", p.containsKey("bzcontent") ? p.get("bzcontent") : "");
        find.put("keeptime", keeptime);
        find.put("ex_time", format("yyyy-MM-dd HH:mm", Integer.parseInt(keeptime)));
        // 新发布的在最前
        store.table("car_find").add(0, find);

        JSONObject reward = PayRoutes.reward(store, p.get("userid"));
        JSONObject answer = new JSONObject(new LinkedHashMap<>());
        answer.put("id", find.getString("id"));
        answer.put("reward", reward);
        return ok(Collections.singletonList(answer));
    }

    /** 颜色的 id 换成名字; 平行进口填的是颜色文字本身 */
    private static String colorName(Store store, String table, String field, String value) {
        JSONObject color = store.find(table, "id", value);
        return color != null ? color.getString(field) : value == null ? "" : value;
    }

    /** 选中的特殊要求 (id,id) 的内容, 以 ; 分开 */
    private static String remarks(Store store, String ids) {
        List<String> contents = new ArrayList<>();
        if (ids != null && !ids.isEmpty()) {
            for (String id : ids.split(",")) {
                JSONObject remark = store.find("special_remark", "id", id);
                if (remark != null) {
                    contents.add(remark.getString("content"));
                }
            }
        }
        return String.join(";", contents);
    }

    // ---- 批量发布 ----

    /** 每行一台: 行里有车系名 (三级品牌) 的才算识别出; 车型、外观/内饰颜色、"xx万" 价格从行里找 */
    private static Map<String, Object> readBatch(Store store, String uid, String text) {
        if (store.find("user", "u_id", uid) == null) {
            return fail("519", "用户不存在");
        }
        List<JSONObject> read = new ArrayList<>();
        for (String line : (text == null ? "" : text).split("\n")) {
            JSONObject series = longestNamed(store.where("car_brand", "level", "3"), line);
            Matcher price = PRICE.matcher(line);
            if (series == null || !price.find()) {
                continue;
            }
            JSONObject model = longestNamed(store.where("car_brand", "pid", series.getString("id")), line);
            JSONObject car = new JSONObject(new LinkedHashMap<>());
            car.put("id", nextId(store, "batch_car"));
            car.put("u_id", uid);
            car.put("series", series.getString("id"));
            car.put("model", model != null ? model.getString("id") : "");
            car.put("title", series.getString("name") + (model != null ? " " + model.getString("name") : ""));
            // 颜色: 先外观后内饰, 按在行里出现的位置
            String rest = line.substring(line.indexOf(series.getString("name")) + series.getString("name").length());
            if (model != null) {
                rest = rest.replace(model.getString("name"), "");
            }
            JSONObject side = firstNamed(store.rows("color_side"), "colorname", rest);
            String afterSide = side == null ? rest : rest.substring(rest.indexOf(side.getString("colorname")) + side.getString("colorname").length());
            JSONObject in = firstNamed(store.rows("color_in"), "colorname_in", afterSide);
            car.put("color_side", side != null ? side.getString("id") : "");
            car.put("color_in", in != null ? in.getString("id") : "");
            car.put("color", (side != null ? side.getString("colorname") : "") + "/" + (in != null ? in.getString("colorname_in") : ""));
            car.put("price", price.group(1));
            store.table("batch_car").add(car);
            read.add(car);
        }
        if (read.isEmpty()) {
            return fail("400", "未识别出车源");
        }
        return ok(shown(read));
    }

    /** 用户还没发布的识别结果 */
    private static List<JSONObject> batchResult(Store store, String uid) {
        return shown(store.where("batch_car", "u_id", uid));
    }

    /** 给 app 看的: 编号、车型、颜色、价格 */
    private static List<JSONObject> shown(List<JSONObject> cars) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject car : cars) {
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("id", car.getString("id"));
            item.put("title", car.getString("title"));
            item.put("color", car.getString("color"));
            item.put("price", car.getString("price") + "万");
            list.add(item);
        }
        return list;
    }

    /** data: {uid, sendaddressid, cars}; cars 中的每台 (按 id) 从待发布里取出, 加到车源 car_source */
    private static Map<String, Object> pushBatch(Store store, JSONObject data) {
        String uid = data.getString("uid");
        JSONObject address = store.find("address", "a_id", data.getString("sendaddressid"));
        if (address == null || !uid.equals(address.getString("a_uid"))) {
            return fail("400", "发车地址不存在");
        }
        JSONArray cars = data.getJSONArray("cars");
        List<JSONObject> pending = new ArrayList<>();
        for (int i = 0; cars != null && i < cars.size(); i++) {
            for (JSONObject car : store.where("batch_car", "id", cars.getJSONObject(i).getString("id"))) {
                if (uid.equals(car.getString("u_id"))) {
                    pending.add(car);
                }
            }
        }
        if (pending.isEmpty()) {
            return fail("400", "没有可发布的车源");
        }
        List<JSONObject> published = new ArrayList<>();
        for (JSONObject car : pending) {
            JSONObject source = source(store, car, address);
            store.table("car_source").add(0, source);
            store.table("batch_car").remove(car);
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("id", source.getString("id"));
            published.add(item);
        }
        return ok(published);
    }

    /** 一台识别出的车成为车源 (seed-cars.json 的字段): 价格低于指导价的部分是优惠 */
    private static JSONObject source(Store store, JSONObject car, JSONObject address) {
        JSONObject series = store.find("car_brand", "id", car.getString("series"));
        JSONObject two = store.find("car_brand", "id", series.getString("pid"));
        JSONObject one = store.find("car_brand", "id", two.getString("pid"));
        JSONObject model = store.find("car_brand", "id", car.getString("model"));
        String guide = model != null ? model.getString("guideprice") : "";
        String coupon = guide.isEmpty() ? "" : new BigDecimal(guide).subtract(new BigDecimal(car.getString("price")))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
        // 地址所在的最末一级地区
        String district = "";
        for (String key : new String[]{"a_city_one", "a_city_two", "a_city_id"}) {
            String value = address.getString(key);
            district = value == null || value.isEmpty() ? district : value;
        }

        JSONObject source = new JSONObject(new LinkedHashMap<>());
        source.put("id", nextId(store, "car_source"));
        source.put("u_id", car.getString("u_id"));
        source.put("title", series.getString("name"));
        source.put("title_desc", model != null ? model.getString("name") : "");
        // 没有型号 (指导价) 时是读到的价格本身
        source.put("price_prefix", guide.isEmpty() ? "" : "下");
        source.put("price", guide.isEmpty() ? car.getString("price") : coupon);
        source.put("price_suffix", "万");
        source.put("type", "中规车");
        source.put("guideprice", guide);
        source.put("coupon", coupon);
        source.put("car_logo", one.getString("logo"));
        source.put("color", car.getString("color"));
        source.put("address", address.getString("a_address"));
        source.put("carfrom", "1");
        source.put("coupon_type", "1");
        source.put("coupon_string", guide.isEmpty() ? "" : guide + "万");
        source.put("coupon_price", coupon);
        source.put("time", format("yyyy-MM-dd", 0));
        source.put("is_pic", "0");
        source.put("is_adv", "0");
        source.put("ex_time", format("yyyy-MM-dd HH:mm", 0));
        source.put("brand_one", one.getString("id"));
        source.put("brand_two", two.getString("id"));
        source.put("brand_three", series.getString("id"));
        source.put("brand_four", car.getString("model"));
        source.put("car_pt", "4");
        source.put("color_side", car.getString("color_side"));
        source.put("color_in", car.getString("color_in"));
        source.put("district_id", district);
        source.put("quality", "0");
        source.put("hopeprice", car.getString("price"));
        source.put("sendaddressid", address.getString("a_id"));
        return source;
    }

    /** 取消本次批量发布: 用户待发布的都丢掉 */
    private static Map<String, Object> cancelBatch(Store store, String uid) {
        store.table("batch_car").removeAll(store.where("batch_car", "u_id", uid));
        return ok(new ArrayList<>());
    }

    // ---- 工具 ----

    /** 名字在 text 里出现的行中名字最长的 */
    private static JSONObject longestNamed(List<JSONObject> rows, String text) {
        JSONObject best = null;
        for (JSONObject row : rows) {
            String name = row.getString("name");
            if (text.contains(name) && (best == null || name.length() > best.getString("name").length())) {
                best = row;
            }
        }
        return best;
    }

    /** 名字在 text 里出现得最早的行 */
    private static JSONObject firstNamed(List<JSONObject> rows, String field, String text) {
        JSONObject first = null;
        for (JSONObject row : rows) {
            int at = text.indexOf(row.getString(field));
            if (at >= 0 && (first == null || at < text.indexOf(first.getString(field)))) {
                first = row;
            }
        }
        return first;
    }

    /** 表里最大的 id 加 1 */
    private static String nextId(Store store, String table) {
        int max = 0;
        for (JSONObject row : store.rows(table)) {
            max = Math.max(max, Integer.parseInt(row.getString("id")));
        }
        return String.valueOf(max + 1);
    }

    /** 现在 (加 days 天) 的时间 */
    private static String format(String pattern, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }
}
