/*
 * Stand-in for the app's backend server: the paths of car source and car find lists, search, filters and brands.
 * Its data: seed-cars.json beside it, loaded into the Store at start. The shared tables:
 * car_source (flat rows: the fields of CarSourceData.CarBean, is_adv, ex_time, brand_four, the owner's u_id,
 * the brand ids brand_one..brand_four, car_pt (the home menu's m_type), color_side/color_in ids, district_id,
 * quality "1" for the high quality list), car_find (the flat fields of CarFindListData plus the same ids),
 * car_brand (4 levels by pid: brand, maker, series, model; a series' carfrom_type is 1 国产合资, 2 中规进口 or
 * 3 平行进口), color_side, color_in, region (its district_id "1" is 全国, the app's id for it, in no list), hot_word.
 * Lists are pages of 10 rows in the store's order, data_num being the offset.
 */
package com.pribedor.car.stub.server;

import static com.pribedor.car.stub.server.CarServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

final class CarRoutes {

    private static final int PAGE = 10;

    private CarRoutes() {
    }

    static void register(CarServer server) {
        Store store = server.store();
        store.load("seed-cars.json");
        // 车源列表 (self=1 自营), 优质车源
        server.route("apiv3/car/list", p -> ok(sources(store, page(store.rows("car_source"), p.get("data_num"),
                car -> ("1".equals(p.get("self")) ? "1".equals(owner(store, car).getString("is_self")) : true)
                        && any(p.get("car_pt"), car.getString("car_pt"))
                        && any(p.get("brand_three"), car.getString("brand_three"))))));
        server.route("apiv3/mem/carlisr", p -> ok(sources(store, page(store.rows("car_source"), p.get("data_num"),
                car -> "1".equals(car.getString("quality")) && any(p.get("brand_three"), car.getString("brand_three"))))));
        // 寻车列表
        server.route("apiv3/fc/list", p -> ok(finds(page(store.rows("car_find"), p.get("data_num"),
                find -> any(p.get("car_pt"), find.getString("car_pt")) && any(p.get("brand_three"), find.getString("brand_three"))))));
        // 分类车源、推车寻车 (CarData)
        server.route("carSource/carSource/get_car_source_data_page", p -> ok(carData(store, page(store.rows("car_source"), p.get("data_num"),
                car -> any(p.get("car_pt"), car.getString("car_pt"))), true)));
        server.route("carSource/carSource/get_car_find_push_page", p -> ok(carData(store, page(store.rows("car_find"), p.get("data_num"),
                find -> true), false)));
        // 搜索
        server.route("carSource/carSource/get_hot_word", p -> ok(store.rows("hot_word")));
        server.route("apiv3/car/search", p -> ok(sources(store, page(store.rows("car_source"), p.get("data_num"),
                car -> matches(store, car, p.get("keyword"), car.getString("title"), car.getString("title_desc"))))));
        server.route("apiv3/fc/search", p -> ok(finds(page(store.rows("car_find"), p.get("data_num"),
                find -> matches(store, find, p.get("keyword"), find.getString("title"))))));
        // 品牌
        server.route("carSource/carSource/get_brand_list", p -> ok(brands(store, store.where("car_brand", "level", "1"))));
        server.route("carSource/carSource/get_brand_list_for_id", p -> ok(makers(store, p.get("bid"), series -> true)));
        server.route("carSource/carSource/get_brand_list_for_id_push", p -> ok(makers(store, p.get("bid"), series -> true)));
        server.route("carSource/carSource/get_model_list_for_id", p -> ok(store.where("car_brand", "pid", p.get("bid"))));
        // 某类车源 (b_type: 车源类型, 逗号分开) 的品牌和车系
        server.route("car/car/get_classify_brand", p -> ok(brands(store, typedBrands(store, p.get("b_type")))));
        server.route("car/car/get_classify_brand_level", p -> ok(makers(store, p.get("b_id"),
                series -> hasCars(store, p.get("b_type"), "brand_three", series.getString("id")))));
        // 行情的品牌和车系: b_type 是车系的类型 carfrom_type (1 国产合资, 2 中规进口, 3 平行进口), 逗号分开
        server.route("car/car/get_brand_list_for_data", p -> ok(brands(store, seriesTypedBrands(store, p.get("b_type")))));
        server.route("car/car/get_brand_list_for_data_level", p -> ok(makers(store, p.get("b_id"),
                series -> ofType(p.get("b_type"), series))));
        // 颜色、地区
        server.route("carSource/carSource/get_color_side", p -> ok(store.rows("color_side")));
        server.route("carSource/carSource/get_color_in", p -> ok(store.rows("color_in")));
        server.route("carSource/carSource/get_dir_list", p -> ok(store.where("region", "pid", "0")));
        server.route("carSource/carSource/get_deep_district", p -> ok(store.where("region", "pid", p.get("pid"))));
    }

    /** 条件为空或 "0" 时不限 */
    private static boolean any(String asked, String value) {
        return asked == null || asked.isEmpty() || "0".equals(asked) || asked.equals(value);
    }

    /** data_num 起的一页 */
    private static List<JSONObject> page(List<JSONObject> rows, String dataNum, Predicate<JSONObject> test) {
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject row : rows) {
            if (test.test(row)) {
                matching.add(row);
            }
        }
        int from = dataNum == null || dataNum.isEmpty() ? 0 : Integer.parseInt(dataNum);
        return matching.subList(Math.min(from, matching.size()), Math.min(from + PAGE, matching.size()));
    }

    /** 关键字出现在车型、描述或品牌名里 */
    private static boolean matches(Store store, JSONObject car, String keyword, String... texts) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return false;
        }
        List<String> all = new ArrayList<>(Arrays.asList(texts));
        JSONObject brand = store.find("car_brand", "id", car.getString("brand_one"));
        if (brand != null) {
            all.add(brand.getString("name"));
        }
        for (String text : all) {
            if (text != null && text.toLowerCase().contains(keyword.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject owner(Store store, JSONObject car) {
        JSONObject user = store.find("user", "u_id", car.getString("u_id"));
        return user != null ? user : new JSONObject();
    }

    private static String flag(JSONObject row, String field) {
        String value = row.getString(field);
        return value == null || value.isEmpty() ? "0" : value;
    }

    /** 车源列表的一项: car, user, is_adv, ex_time, brand_four (我的车源也用, PersonRoutes) */
    static List<JSONObject> sources(Store store, List<JSONObject> cars) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : cars) {
            JSONObject car = new JSONObject(new LinkedHashMap<>());
            for (String key : new String[]{"id", "title", "title_desc", "price_prefix", "price", "price_suffix", "type", "guideprice",
                    "coupon", "car_logo", "color", "address", "carfrom", "coupon_type", "coupon_string", "coupon_price", "time", "is_pic"}) {
                car.put(key, row.getString(key));
            }
            JSONObject owner = owner(store, row);
            JSONObject user = new JSONObject(new LinkedHashMap<>());
            user.put("authstatus", flag(owner, "u_userself"));
            String business = owner.getString("u_business_name");
            user.put("name", business == null || business.isEmpty() ? owner.getString("u_name") : business);
            user.put("uid", row.getString("u_id"));
            user.put("headimg", "{base}img/head_" + row.getString("u_id") + ".png");
            user.put("is_shop", flag(owner, "is_shop"));
            user.put("is_vip", flag(owner, "is_member"));
            user.put("is_res", flag(owner, "is_resources"));
            user.put("is_hall", flag(owner, "is_hall"));
            user.put("is_ssss", flag(owner, "is_ssss"));
            user.put("is_self", flag(owner, "is_self"));
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("car", car);
            item.put("user", user);
            item.put("is_adv", row.getString("is_adv"));
            item.put("ex_time", row.getString("ex_time"));
            item.put("brand_four", row.getString("brand_four"));
            list.add(item);
        }
        return list;
    }

    /** 寻车列表的一项: CarFindListData 的平铺字段 */
    private static List<JSONObject> finds(List<JSONObject> rows) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            for (String key : new String[]{"id", "title", "type", "color", "address", "guideprice", "time", "see_status", "bid_type",
                    "firstbrand", "thirdbrand", "endbrand", "brandlogo"}) {
                item.put(key, row.getString(key));
            }
            list.add(item);
        }
        return list;
    }

    private static String name(Store store, String table, String idField, String id, String nameField) {
        JSONObject row = store.find(table, idField, id);
        return row != null ? row.getString(nameField) : "";
    }

    /** 分类列表的一项 (CarData): 品牌 brand, 颜色、地区的名字, 优惠点数 */
    private static List<JSONObject> carData(Store store, List<JSONObject> rows, boolean source) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows) {
            String guide = row.getString("guideprice");
            JSONObject brand = new JSONObject(new LinkedHashMap<>());
            brand.put("zdj", guide == null || guide.isEmpty() ? "0" : guide);
            brand.put("firstbrand", name(store, "car_brand", "id", row.getString("brand_one"), "name"));
            brand.put("secondbrand", name(store, "car_brand", "id", row.getString("brand_two"), "name"));
            brand.put("thirdbrand", name(store, "car_brand", "id", row.getString("brand_three"), "name"));
            brand.put("endbrand", name(store, "car_brand", "id", row.getString("brand_four"), "name"));
            brand.put("img_url", name(store, "car_brand", "id", row.getString("brand_one"), "imgurl"));
            brand.put("carfrom_type", row.getString("type"));
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("id", row.getString("id"));
            item.put("u_id", row.getString("u_id"));
            item.put("carfrom", source ? row.getString("carfrom") : "");
            item.put("color_side", name(store, "color_side", "id", row.getString("color_side"), "colorname"));
            item.put("color_in", name(store, "color_in", "id", row.getString("color_in"), "colorname_in"));
            item.put("a_city_name", row.getString("address"));
            item.put("sale_area", row.getString("address"));
            String coupon = source ? row.getString("coupon_price") : "";
            item.put("coupon_price", coupon);
            BigDecimal points = BigDecimal.ZERO;
            if (source && coupon != null && !coupon.isEmpty() && guide != null && !guide.isEmpty()) {
                BigDecimal g = new BigDecimal(guide);
                BigDecimal c = new BigDecimal(coupon);
                item.put("hopeprice", g.subtract(c).setScale(2, RoundingMode.HALF_UP).toPlainString() + "万");
                points = c.multiply(BigDecimal.valueOf(100)).divide(g, 1, RoundingMode.HALF_UP);
            } else {
                item.put("hopeprice", "");
            }
            item.put("coupon_proportion", points.toPlainString());
            item.put("brand", brand);
            list.add(item);
        }
        return list;
    }

    /** 品牌 (FilterBrand) */
    private static List<JSONObject> brands(Store store, List<JSONObject> rows) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("id", row.getString("id"));
            item.put("name", row.getString("name"));
            item.put("imgurl", row.getString("imgurl"));
            item.put("logo", row.getString("logo"));
            list.add(item);
        }
        return list;
    }

    /** 品牌下的厂商, 各带它的车系 data (FilterBrandCategory); 没有车系的厂商不列 */
    private static List<JSONObject> makers(Store store, String brandId, Predicate<JSONObject> seriesTest) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject maker : store.where("car_brand", "pid", brandId)) {
            List<JSONObject> data = new ArrayList<>();
            for (JSONObject series : store.where("car_brand", "pid", maker.getString("id"))) {
                if (seriesTest.test(series)) {
                    JSONObject item = new JSONObject(new LinkedHashMap<>());
                    item.put("id", series.getString("id"));
                    item.put("name", series.getString("name"));
                    item.put("pid", series.getString("pid"));
                    item.put("carfrom_type", series.getString("carfrom_type"));
                    data.add(item);
                }
            }
            if (!data.isEmpty()) {
                JSONObject item = new JSONObject(new LinkedHashMap<>());
                item.put("id", maker.getString("id"));
                item.put("name", maker.getString("name"));
                item.put("data", data);
                list.add(item);
            }
        }
        return list;
    }

    /** 有这些类型 (car_pt) 车源的品牌 */
    private static List<JSONObject> typedBrands(Store store, String types) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject brand : store.where("car_brand", "level", "1")) {
            if (hasCars(store, types, "brand_one", brand.getString("id"))) {
                list.add(brand);
            }
        }
        return list;
    }

    /** 有这些类型 (carfrom_type) 车系的品牌 */
    private static List<JSONObject> seriesTypedBrands(Store store, String types) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject brand : store.where("car_brand", "level", "1")) {
            if (!makers(store, brand.getString("id"), series -> ofType(types, series)).isEmpty()) {
                list.add(brand);
            }
        }
        return list;
    }

    private static boolean ofType(String types, JSONObject series) {
        return types != null && Arrays.asList(types.split(",")).contains(series.getString("carfrom_type"));
    }

    private static boolean hasCars(Store store, String types, String field, String id) {
        List<String> asked = types == null ? new ArrayList<>() : Arrays.asList(types.split(","));
        for (JSONObject car : store.where("car_source", field, id)) {
            if (asked.contains(car.getString("car_pt"))) {
                return true;
            }
        }
        return false;
    }
}
