/*
 * Stand-in for the app's backend server: the paths of publishing car sources, addresses and photos.
 * Its data: seed-publish.json beside it (kinds, more regions, the region screen's areas 3432-3435), loaded into the
 * Store at start; brands, colours, regions and cars are the shared tables car_brand, color_side, color_in, region and
 * car_source (seed-cars.json).
 * A published car becomes a car_source row (the lists' fields plus what was sent); addresses are the table address.
 */
package com.pribedor.car.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PublishRoutes {

    private PublishRoutes() {
    }

    static void register(CarServer server) {
        final Store store = server.store();
        store.load("seed-publish.json");
        // 综合分类和品牌车型: 所选的分类 type (publish_kind 的 id) 记在用户名下, 下一次发布时作车的类型
        server.route("apiv3/brand/type", p -> CarServer.ok(store.rows("publish_kind")));
        server.route("apiv3/brand/push", p -> {
            JSONObject user = store.find("user", "u_id", p.get("user_idtion"));
            if (user != null) {
                user.put("push_type", p.get("type"));
            }
            return CarServer.ok(store.where("car_brand", "level", "1"));
        });
        server.route("apiv3/brand/push_s", p -> CarServer.ok(categories(store, p.get("id"))));
        server.route("apiv3/brand/push_f", p -> CarServer.ok(store.where("car_brand", "pid", p.get("id"))));
        // 颜色
        server.route("carSource/carSource/get_color_side_push", p -> CarServer.ok(store.rows("color_side")));
        server.route("carSource/carSource/get_color_in_push", p -> CarServer.ok(store.rows("color_in")));
        // 地区 (get_dir_list, get_deep_district) 由 CarRoutes 回答, 表 region
        // 地址
        server.route("ucenter/Ucenter/get_address_for_uid", p -> CarServer.ok(store.where("address", "a_uid", p.get("uid"))));
        server.route("ucenter/ucenter/add_address_uid", p -> addAddress(store, p));
        server.route("ucenter/ucenter/update_address", p -> updateAddress(store, p));
        server.route("ucenter/ucenter/del_address", p -> deleteAddress(store, p.get("uid"), p.get("aid")));
        // 车辆所在地到所选地址 aid 的物流线路 (表 logi_line)
        server.route("carSource/carSource/get_logi_e_info", p -> lines(store, p.get("aid"), p.get("id")));
        // 发布, 复制, 修改车源 (multipart, 照片 carimg[])
        server.route("car/car/add_car_origin", p -> publish(store, p, false));
        server.route("apiv3/user/cpcar", p -> publish(store, p, true));
        server.route("apiv3/user/upcar", p -> update(store, p));
    }

    /** 品牌下的厂商, 每个带它的车系 data */
    private static List<JSONObject> categories(Store store, String brandId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject maker : store.where("car_brand", "pid", brandId)) {
            JSONObject item = new JSONObject(new LinkedHashMap<>(maker));
            item.put("data", store.where("car_brand", "pid", maker.getString("id")));
            list.add(item);
        }
        return list;
    }

    // ---- 地址 ----

    private static Map<String, Object> addAddress(Store store, Map<String, String> p) {
        if (store.find("user", "u_id", p.get("a_uid")) == null) {
            return CarServer.fail("519", "用户不存在");
        }
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put("a_id", nextId(store, "address", "a_id"));
        row.put("a_uid", p.get("a_uid"));
        fillAddress(store, row, p);
        store.table("address").add(row);
        return CarServer.ok(Collections.singletonList(row));
    }

    private static Map<String, Object> updateAddress(Store store, Map<String, String> p) {
        String aid = p.containsKey("a_id") ? p.get("a_id") : p.get("aid");
        JSONObject row = store.find("address", "a_id", aid);
        if (row == null || !row.getString("a_uid").equals(p.get("a_uid"))) {
            return CarServer.fail("404", "地址不存在");
        }
        fillAddress(store, row, p);
        return CarServer.ok(Collections.singletonList(row));
    }

    /** a_address 是所选地区的名字, 发来的 a_address 是详细地址 a_address_desc */
    private static void fillAddress(Store store, JSONObject row, Map<String, String> p) {
        StringBuilder region = new StringBuilder();
        for (String key : new String[]{"a_city_one", "a_city_two", "a_city_id"}) {
            row.put(key, value(p, key));
            JSONObject district = store.find("region", "district_id", p.get(key));
            if (district != null) {
                region.append(region.length() > 0 ? " " : "").append(district.getString("district"));
            }
        }
        row.put("a_address", region.toString());
        row.put("a_address_desc", value(p, "a_address"));
        row.put("a_contact_user", value(p, "a_contact_user"));
        row.put("a_contact", value(p, "a_contact"));
        row.put("a_is_default", "1".equals(p.get("a_is_default")) ? "1" : "0");
        if ("1".equals(row.getString("a_is_default"))) {
            // 只有一个默认地址
            for (JSONObject other : store.where("address", "a_uid", row.getString("a_uid"))) {
                if (other != row) {
                    other.put("a_is_default", "0");
                }
            }
        }
    }

    private static Map<String, Object> deleteAddress(Store store, String uid, String aid) {
        JSONObject row = store.find("address", "a_id", aid);
        if (row == null || !row.getString("a_uid").equals(uid)) {
            return CarServer.fail("404", "地址不存在");
        }
        store.table("address").remove(row);
        return CarServer.ok(new ArrayList<>());
    }

    private static Map<String, Object> lines(Store store, String aid, String carId) {
        JSONObject car = store.find("car_source", "id", carId);
        JSONObject address = store.find("address", "a_id", aid);
        List<JSONObject> list = new ArrayList<>();
        if (car != null && address != null) {
            for (JSONObject line : store.where("logi_line", "b_name", car.getString("address"))) {
                if (line.getString("e_name").equals(lineEnd(store, address))) {
                    list.add(line);
                }
            }
        }
        return CarServer.ok(list);
    }

    /** 线路表 logi_line 的两端是省或直辖市: 地址的一端是它 a_city_one 的地区名, 不在地区表里时是地址本身 */
    static String lineEnd(Store store, JSONObject address) {
        JSONObject region = store.find("region", "district_id", address.getString("a_city_one"));
        return region == null ? address.getString("a_address") : region.getString("district");
    }

    // ---- 车源 ----

    /** 发布 (或复制) 一台车源: car_source 的新一行, 排在最前 */
    private static Map<String, Object> publish(Store store, Map<String, String> p, boolean copy) {
        if (store.find("user", "u_id", p.get("userid")) == null) {
            return CarServer.fail("519", "用户不存在");
        }
        if (value(p, "brandone").isEmpty() || value(p, "carendid").isEmpty() || value(p, "combination_price").isEmpty()) {
            return CarServer.fail("400", "品牌和价格不能为空");
        }
        JSONObject car = new JSONObject(new LinkedHashMap<>());
        car.put("id", nextId(store, "car_source", "id"));
        car.put("u_id", p.get("userid"));
        fillCar(store, car, p);
        // 复制的请求里没有类型: 取自己那一型号的车 (最新的一台) 的
        JSONObject own = copy ? ownModel(store, p.get("userid"), p.get("carendid")) : null;
        if (own != null) {
            car.put("type", own.getString("type"));
            car.put("car_pt", own.getString("car_pt"));
        }
        store.table("car_source").add(0, car);
        JSONObject reward = PayRoutes.reward(store, p.get("userid"));
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("id", car.getString("id"));
        item.put("reward", reward);
        return CarServer.ok(Collections.singletonList(item));
    }

    /** 用户 uid 型号为 model 的车源中最新的一台 */
    private static JSONObject ownModel(Store store, String uid, String model) {
        return DetailRoutes.mine(store, "car_source", "u_id", uid, "brand_four", model);
    }

    /** 修改自己的车源 cid: 地址, 颜色, 价格, 配置, 数量, 描述, 照片等 */
    private static Map<String, Object> update(Store store, Map<String, String> p) {
        JSONObject car = store.find("car_source", "id", p.get("cid"));
        if (car == null || !car.getString("u_id").equals(p.get("userid"))) {
            return CarServer.fail("404", "车源不存在");
        }
        fillCar(store, car, p);
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("id", car.getString("id"));
        return CarServer.ok(Collections.singletonList(item));
    }

    /**
     * 车源的各字段, 名字同列表 (CarSourceData) 的: 车型由品牌的四层 id 查 car_brand (第四层找不到时是手填的
     * 平行进口型号), 颜色由 id 查 color_side / color_in (平行进口是手填的), 价格以指导价为准写成"下 x 万"
     */
    private static void fillCar(Store store, JSONObject car, Map<String, String> p) {
        if (p.containsKey("brandone")) {
            JSONObject brand = store.find("car_brand", "id", p.get("brandone"));
            JSONObject series = store.find("car_brand", "id", p.get("brandthree"));
            JSONObject model = store.find("car_brand", "id", p.get("carendid"));
            boolean parallel = model == null || !"4".equals(model.getString("level"));
            car.put("title", series == null ? "" : series.getString("name"));
            car.put("title_desc", parallel ? p.get("carendid") : model.getString("name"));
            JSONObject kind = chosenKind(store, p.get("userid"));
            car.put("type", kind != null ? kind.getString("name") : parallel ? "平行进口" : "中规车");
            car.put("car_pt", kind != null ? kind.getString("id") : parallel ? "3" : "4");
            car.put("guideprice", parallel ? "" : model.getString("guideprice"));
            car.put("car_logo", brand == null ? "" : brand.getString("imgurl"));
            car.put("brand_one", p.get("brandone"));
            car.put("brand_two", value(p, "brandtwo"));
            car.put("brand_three", value(p, "brandthree"));
            car.put("brand_four", p.get("carendid"));
        }
        BigDecimal price = new BigDecimal(p.get("combination_price")).movePointLeft(4);
        String guide = car.getString("guideprice");
        if (guide == null || guide.isEmpty()) {
            car.put("price_prefix", "");
            car.put("price", price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            car.put("coupon", "0");
            car.put("coupon_string", "");
            car.put("coupon_price", "0");
        } else {
            String down = new BigDecimal(guide).subtract(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            car.put("price_prefix", "下");
            car.put("price", down);
            car.put("coupon", down);
            car.put("coupon_string", guide + "万");
            car.put("coupon_price", down);
        }
        car.put("price_suffix", "万");
        car.put("combination_price", p.get("combination_price"));
        JSONObject side = store.find("color_side", "id", p.get("carcolorside"));
        JSONObject in = store.find("color_in", "id", p.get("carcolorin"));
        car.put("color", (side == null ? value(p, "carcolorside") : side.getString("colorname")) + "/"
                + (in == null ? value(p, "carcolorin") : in.getString("colorname_in")));
        car.put("color_side", value(p, "carcolorside"));
        car.put("color_in", value(p, "carcolorin"));
        JSONObject district = store.find("region", "district_id", p.get("sendaddressid"));
        car.put("address", district == null ? "" : district.getString("district"));
        car.put("district_id", value(p, "sendaddressid"));
        car.put("carfrom", "1");
        car.put("coupon_type", "1");
        Date now = new Date();
        car.put("time", new SimpleDateFormat("yyyy-MM-dd").format(now));
        car.put("ex_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
        car.put("is_adv", "0");
        car.put("quality", "0");
        car.put("configure", value(p, "configure"));
        car.put("sale_area", value(p, "sale_area"));
        car.put("prcontent", value(p, "prcontent"));
        car.put("invoice", value(p, "invoice"));
        car.put("count", value(p, "sku"));
        car.put("remark", value(p, "bzcontent"));
        car.put("keeptime", value(p, "keeptime"));
        // 照片: 上传的文件的地址 (修改时没有传照片则不变)
        if (p.containsKey("carimg[]") || !car.containsKey("is_pic")) {
            List<String> pics = new ArrayList<>();
            for (String url : value(p, "carimg[]").split(",")) {
                if (!url.isEmpty()) {
                    pics.add(url);
                }
            }
            car.put("pics", pics);
            car.put("is_pic", pics.isEmpty() ? "0" : "1");
        }
    }

    /** 用户发布前在综合分类里选的类型 (publish_kind 的一行, 其 id 即车的 car_pt), 用过即清; 没选时 null */
    static JSONObject chosenKind(Store store, String uid) {
        JSONObject user = store.find("user", "u_id", uid);
        Object type = user == null ? null : user.remove("push_type");
        return type == null ? null : store.find("publish_kind", "id", type.toString());
    }

    private static String nextId(Store store, String table, String field) {
        long max = 0;
        for (JSONObject row : store.rows(table)) {
            max = Math.max(max, Long.parseLong(row.getString(field)));
        }
        return String.valueOf(max + 1);
    }

    private static String value(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }
}
