/*
 * Stand-in for the app's backend server: the paths of the person pages.
 * Its data: seed-person.json beside it, loaded into the Store at start. Uses the shared tables car_source and
 * car_find (seed-cars.json; a car_source row with state "0" is off sale, else on sale), collection, attention
 * and browse (written by the detail pages, DetailRoutes), user (u_headimg, u_referee_phone, refresh_time: the
 * last 一键更新), service (its buyagreement), bill (bill_id, bill_uid, bill_name, bill_price, bill_price_type
 * 1 in / 2 out, bill_time; the balance cash of PayRoutes adds to it). Table of its own: about (content).
 * Lists are pages of 10 rows, data_num being the offset.
 */
package com.pribedor.car.stub.server;

import static com.pribedor.car.stub.server.CarServer.fail;
import static com.pribedor.car.stub.server.CarServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PersonRoutes {

    private static final int PAGE = 10;
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private PersonRoutes() {
    }

    static void register(CarServer server) {
        Store store = server.store();
        store.load("seed-person.json");
        // 我的车源: 上线/下架的数量和列表, 一键更新
        server.route("apiv3/user/carcount", p -> count(myCars(store, p.get("userid"), true)));
        server.route("apiv3/user/cardscount", p -> count(myCars(store, p.get("userid"), false)));
        server.route("apiv3/user/car", p -> ok(CarRoutes.sources(store, page(myCars(store, p.get("uid"), true), p.get("data_num")))));
        server.route("apiv3/user/scar", p -> ok(CarRoutes.sources(store, page(myCars(store, p.get("uid"), false), p.get("data_num")))));
        server.route("apiv3/user/upptime", p -> refreshTime(store, p.get("userid")));
        // 我的寻车, 删除寻车
        server.route("apiv3/user/fc", p -> ok(page(store.where("car_find", "u_id", p.get("uid")), p.get("data_num"))));
        server.route("carSource/carsource/del_car_for_id", p -> deleteFind(store, p.get("cid")));
        // 收藏, 关注, 浏览记录
        server.route("ucenter/coll/get_coll_data", p -> collections(store, p.get("u_id"), p.get("sell_type")));
        server.route("ucenter/coll/cancel_coll_data", p -> cancel(store, "collection", "coll_id", p.get("coll_id"), p.get("user_idtion")));
        server.route("ucenter/follow/get_follow_data", p -> follows(store, p.get("u_id")));
        server.route("ucenter/follow/cancel_follow_data", p -> cancel(store, "attention", "foll_id", p.get("foll_id"), p.get("user_idtion")));
        server.route("ucenter/browse/get_browse_data", p -> browsed(store, p.get("u_id"), p.get("sell_type"), p.get("data_num")));
        // 钱包明细
        server.route("ucenter/ucenter/get_bill_list", p -> ok(store.where("bill", "bill_uid", p.get("uid"))));
        // 个人信息: 头像, 邀请人, 关于我们, 购买协议
        server.route("userlogin/userreg/up_user_headerpic", p -> avatar(store, p.get("phone"), p.get("headerimg")));
        server.route("userlogin/userreg/It_referee_phone", p -> referee(store, p.get("u_id"), p.get("refereephone")));
        server.route("userlogin/filecontent/Aboutus", p -> ok(store.rows("about")));
        server.route("userlogin/filecontent/Busagreement", p -> buyAgreement(store));
    }

    // ---- 我的车源 ----

    /** uId 的车源, 上线的 (state 不是 "0") 或下架的 */
    private static List<JSONObject> myCars(Store store, String uId, boolean online) {
        List<JSONObject> cars = new ArrayList<>();
        for (JSONObject car : store.where("car_source", "u_id", uId)) {
            if (online != "0".equals(car.getString("state"))) {
                cars.add(car);
            }
        }
        return cars;
    }

    private static Map<String, Object> count(List<JSONObject> cars) {
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("num", String.valueOf(cars.size()));
        return ok(Collections.singletonList(item));
    }

    /** 一键更新: 上线车源的时间改为现在; 会员一小时内, 其他人24小时内不能再更新 (506) */
    private static Map<String, Object> refreshTime(Store store, String uId) {
        JSONObject user = store.find("user", "u_id", uId);
        if (user == null) {
            return fail("519", "用户不存在");
        }
        Date now = new Date();
        String last = user.getString("refresh_time");
        long wait = "1".equals(user.getString("is_member")) ? 3600_000L : 24 * 3600_000L;
        if (last != null && !last.isEmpty() && now.getTime() - parse(last).getTime() < wait) {
            return fail("506", "不能重复更新");
        }
        user.put("refresh_time", new SimpleDateFormat(TIME).format(now));
        for (JSONObject car : myCars(store, uId, true)) {
            car.put("time", new SimpleDateFormat("yyyy-MM-dd").format(now));
            car.put("ex_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(now));
        }
        return ok(new ArrayList<>());
    }

    // ---- 我的寻车 ----

    private static Map<String, Object> deleteFind(Store store, String cid) {
        JSONObject find = store.find("car_find", "id", cid);
        if (find == null) {
            return fail("404", "寻车不存在");
        }
        store.table("car_find").remove(find);
        return ok(new ArrayList<>());
    }

    // ---- 收藏, 关注, 浏览记录 ----

    /** 收藏的车 (sell_type 1 车源 2 寻车): c_id 收藏id, c_time 收藏的日子, status 1 车还在 */
    private static Map<String, Object> collections(Store store, String uId, String sellType) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject coll : store.where("collection", "u_id", uId)) {
            if (!sellType.equals(coll.getString("car_selltyle"))) {
                continue;
            }
            JSONObject item = car(store, coll.getString("car_id"), sellType);
            item.put("c_id", coll.getString("coll_id"));
            item.put("c_time", day(coll.getString("time")));
            list.add(item);
        }
        return ok(list);
    }

    /** 关注的商家: f_id 关注id 和商家的资料 */
    private static Map<String, Object> follows(Store store, String uId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject foll : store.where("attention", "u_id", uId)) {
            JSONObject company = store.find("user", "u_id", foll.getString("u_companyid"));
            if (company == null) {
                continue;
            }
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("f_id", foll.getString("foll_id"));
            for (String key : Arrays.asList("u_id", "u_name", "u_tel", "u_business_name", "u_enterprise_statu", "u_headimg")) {
                item.put(key, value(company, key));
            }
            item.put("user_star", company.getString("user_star") == null ? "0" : company.getString("user_star"));
            list.add(item);
        }
        return ok(list);
    }

    /** 看过的车 (sell_type 1 车源 2 寻车), 新的在前, 按天分组用 br_time; br_status 1 车还在 */
    private static Map<String, Object> browsed(Store store, String uId, String sellType, String dataNum) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.where("browse", "u_id", uId)) {
            if (sellType.equals(row.getString("sell_type"))) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : page(rows, dataNum)) {
            JSONObject item = car(store, row.getString("car_id"), sellType);
            item.put("br_id", row.getString("br_id"));
            item.put("br_cid", row.getString("car_id"));
            item.put("br_status", item.getString("status"));
            item.put("br_time", day(row.getString("time")));
            list.add(item);
        }
        return ok(list);
    }

    /** 删除 ids (逗号分开) 中属于 uId 的行 */
    private static Map<String, Object> cancel(Store store, String table, String field, String ids, String uId) {
        List<String> wanted = Arrays.asList(ids.split(","));
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject row : store.where(table, "u_id", uId)) {
            if (wanted.contains(row.getString(field))) {
                mine.add(row);
            }
        }
        if (mine.isEmpty()) {
            return fail("404", "记录不存在");
        }
        store.table(table).removeAll(mine);
        return ok(new ArrayList<>());
    }

    /** 列表里的一辆车 (PersonData): car_id, 品牌 brand, 颜色, 地区; status 1 车还在, 0 已失效 */
    private static JSONObject car(Store store, String carId, String sellType) {
        JSONObject car = store.find("2".equals(sellType) ? "car_find" : "car_source", "id", carId);
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("car_id", carId);
        item.put("car_selltyle", sellType);
        item.put("status", car == null ? "0" : "1");
        JSONObject brand = new JSONObject(new LinkedHashMap<>());
        if (car != null) {
            brand.put("firstbrand", brandName(store, car.getString("brand_one")));
            brand.put("secondbrand", brandName(store, car.getString("brand_two")));
            brand.put("thirdbrand", brandName(store, car.getString("brand_three")));
            brand.put("endbrand", brandName(store, car.getString("brand_four")));
            String guide = car.getString("guideprice");
            brand.put("zdj", guide == null || guide.isEmpty() ? "0" : guide);
            brand.put("img_url", value(car, "2".equals(sellType) ? "brandlogo" : "car_logo"));
            item.put("sale_area", value(car, "address"));
            JSONObject side = store.find("color_side", "id", car.getString("color_side"));
            JSONObject in = store.find("color_in", "id", car.getString("color_in"));
            item.put("color_side", side == null ? "" : side.getString("colorname"));
            item.put("color_in", in == null ? "" : in.getString("colorname_in"));
        } else {
            for (String key : Arrays.asList("firstbrand", "secondbrand", "thirdbrand", "endbrand", "img_url")) {
                brand.put(key, "");
            }
            brand.put("zdj", "0");
            item.put("sale_area", "");
            item.put("color_side", "");
            item.put("color_in", "");
        }
        item.put("brand", brand);
        return item;
    }

    private static String brandName(Store store, String id) {
        JSONObject brand = store.find("car_brand", "id", id);
        return brand == null ? "" : brand.getString("name");
    }

    // ---- 个人信息 ----

    /** 头像: 手机号 phone 的用户的 u_headimg 改为上传的图片 */
    private static Map<String, Object> avatar(Store store, String phone, String image) {
        JSONObject user = store.find("user", "u_tel", phone);
        if (user == null) {
            return fail("519", "手机号未注册");
        }
        if (image == null) {
            return fail("400", "没有图片");
        }
        user.put("u_headimg", image);
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("u_headimg", image);
        return ok(Collections.singletonList(item));
    }

    /** 邀请人: refereephone 为空时查询, 否则存下; 答 referee_phone */
    private static Map<String, Object> referee(Store store, String uId, String phone) {
        JSONObject user = store.find("user", "u_id", uId);
        if (user == null) {
            return fail("519", "用户不存在");
        }
        if (phone != null && !phone.isEmpty()) {
            user.put("u_referee_phone", phone);
        }
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("referee_phone", value(user, "u_referee_phone"));
        return ok(Collections.singletonList(item));
    }

    /** 购买协议: 客服表里的 buyagreement */
    private static Map<String, Object> buyAgreement(Store store) {
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("content", store.rows("service").get(0).getString("buyagreement"));
        return ok(Collections.singletonList(item));
    }

    // ---- ----

    private static List<JSONObject> page(List<JSONObject> rows, String dataNum) {
        int from = dataNum == null || dataNum.isEmpty() ? 0 : Integer.parseInt(dataNum);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
    }

    private static String value(JSONObject row, String key) {
        String value = row.getString(key);
        return value == null ? "" : value;
    }

    /** "yyyy-MM-dd HH:mm:ss" 的日子 */
    private static String day(String time) {
        return time == null ? "" : time.substring(0, Math.min(10, time.length()));
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat(TIME).parse(time);
        } catch (ParseException e) {
            throw new IllegalStateException(time, e);
        }
    }
}
