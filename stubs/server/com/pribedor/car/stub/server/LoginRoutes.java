/*
 * Stand-in for the app's backend server: the paths of log-in, registration, authentication and passwords.
 * Its data: seed-login.json beside it, loaded into the Store at start. Users are the table "user" (seed.json);
 * brands and regions are the browse area's tables "car_brand" and "region" (seed-cars.json).
 */
package com.pribedor.car.stub.server;

import static com.pribedor.car.stub.server.CarServer.fail;
import static com.pribedor.car.stub.server.CarServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LoginRoutes {

    private LoginRoutes() {
    }

    static void register(CarServer server) {
        Store store = server.store();
        store.load("seed-login.json");
        // 验证码: op_type 1 注册 (手机号须未注册), 2 找回密码等 (须已注册)
        server.route("userlogin/userreg/get_identify_code", p -> identifyCode(store, p.get("phone"), p.get("op_type")));
        // 注册
        server.route("userlogin/userreg/Firstregone", p -> register(store, p));
        // 个人认证 (multipart)
        server.route("userlogin/userreg/Firstreg", p -> personAuthentication(store, p));
        // 企业认证 (multipart)
        server.route("userlogin/userreg/Enterprisereg", p -> enterpriseAuthentication(store, p));
        // 用验证码重置密码
        server.route("userlogin/userreg/Uppasswordbyindentify", p -> resetPassword(store, p.get("phone"), p.get("idtcode"), p.get("newpwd")));
        // 个人认证页的提示, 在 msg 里
        server.route("userlogin/userreg/point_out_referin", p -> tips(store));
        // 企业信息 (bid 为用户id)
        server.route("userlogin/userreg/get_auto_info", p -> companyInfo(store, p.get("bid")));
        // 注册协议
        server.route("userlogin/filecontent/Regagreement", p -> ok(store.rows("reg_agreement")));
        // 品牌 (一级的列表和地区由 CarRoutes 回答): 一级下的二级, 认证用的一级带二级
        server.route("car/brand/get_two_level_brand", p -> ok(store.where("car_brand", "pid", p.get("bid"))));
        server.route("apiv3/brand/certlist", p -> certList(store));
    }

    private static Map<String, Object> identifyCode(Store store, String phone, String opType) {
        JSONObject user = store.find("user", "u_tel", phone);
        if ("1".equals(opType) && user != null) {
            return fail("503", "当前用户已注册");
        }
        if (!"1".equals(opType) && user == null) {
            return fail("503", "手机号未注册");
        }
        JSONObject code = new JSONObject(new LinkedHashMap<>());
        code.put("idtcode", store.newCode(phone));
        return ok(Collections.singletonList(code));
    }

    /** 新用户: 验证码须是发给这个手机号的; 未认证 */
    private static Map<String, Object> register(Store store, Map<String, String> p) {
        String phone = p.get("phone");
        if (store.find("user", "u_tel", phone) != null) {
            return fail("514", "当前用户已注册过");
        }
        if (store.code(phone) == null || !store.code(phone).equals(p.get("idtcode"))) {
            return fail("517", "验证码错误");
        }
        int max = 0;
        for (JSONObject row : store.rows("user")) {
            max = Math.max(max, Integer.parseInt(row.getString("u_id")));
        }
        JSONObject user = new JSONObject(new LinkedHashMap<>());
        user.put("u_id", String.valueOf(max + 1));
        user.put("u_tel", phone);
        user.put("passwd", p.get("passwd"));
        user.put("u_name", "");
        user.put("u_userself", "0");
        user.put("u_enterprise_statu", "0");
        user.put("u_business_name", "");
        user.put("u_business_license", "");
        user.put("district", "");
        user.put("user_main_brand", "");
        user.put("user_sub_brand", "");
        user.put("u_referee_phone", p.get("refereephone"));
        user.put("message_read_status", "1");
        user.put("u_ac_balance", "0.00");
        user.put("is_member", "0");
        user.put("is_resources", "0");
        user.put("is_hall", "0");
        user.put("is_ssss", "0");
        store.table("user").add(user);
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        info.put("u_id", user.getString("u_id"));
        info.put("u_userself", "0");
        info.put("u_enterprise_statu", "0");
        return ok(Collections.singletonList(info));
    }

    /** 姓名、身份证号和照片存到用户上, 个人认证状态 1 (审核中) */
    private static Map<String, Object> personAuthentication(Store store, Map<String, String> p) {
        JSONObject user = store.find("user", "u_tel", p.get("phone"));
        if (user == null) {
            return fail("519", "手机号未注册");
        }
        user.put("u_name", p.get("username"));
        user.put("u_ucard_num", p.get("ucardnum"));
        user.put("u_ucard_front", p.get("idcardin"));
        user.put("u_usercard", p.get("usercard"));
        user.put("u_userself", "1");
        return ok(new ArrayList<>());
    }

    /** 企业名称、执照、地区和品牌存到用户上, 企业认证状态 1 (审核中) */
    private static Map<String, Object> enterpriseAuthentication(Store store, Map<String, String> p) {
        JSONObject user = store.find("user", "u_tel", p.get("phone"));
        if (user == null) {
            return fail("591", "手机号未注册");
        }
        JSONObject region = store.find("region", "district_id", p.get("u_city_id"));
        JSONObject main = store.find("car_brand", "id", p.get("mainbrand"));
        if (region == null || main == null) {
            return fail("591", "经营地区或主品牌不存在");
        }
        // 其他品牌: "一级id|二级id,..." , 记一级品牌的名字
        List<String> others = new ArrayList<>();
        String otherBrand = p.get("other_brand");
        if (otherBrand != null && !otherBrand.isEmpty()) {
            for (String pair : otherBrand.split(",")) {
                JSONObject brand = store.find("car_brand", "id", pair.split("\\|")[0]);
                if (brand != null && !others.contains(brand.getString("name"))) {
                    others.add(brand.getString("name"));
                }
            }
        }
        user.put("u_business_name", p.get("enterpname"));
        user.put("u_business_license", p.get("enterpic"));
        user.put("u_city_id", region.getString("district_id"));
        user.put("district", region.getString("district"));
        user.put("u_main_brand", main.getString("id"));
        user.put("mainbrand_second_id", p.get("mainbrand_second_id"));
        user.put("other_brand", otherBrand);
        user.put("user_main_brand", main.getString("name"));
        user.put("user_sub_brand", String.join(",", others));
        user.put("u_enterprise_statu", "1");
        return ok(new ArrayList<>());
    }

    private static Map<String, Object> resetPassword(Store store, String phone, String code, String newPwd) {
        JSONObject user = store.find("user", "u_tel", phone);
        if (user == null || store.code(phone) == null || !store.code(phone).equals(code)) {
            return fail("518", "帐号信息不匹配");
        }
        user.put("passwd", newPwd);
        return ok(new ArrayList<>());
    }

    private static Map<String, Object> tips(Store store) {
        Map<String, Object> answer = ok(new ArrayList<>());
        answer.put("msg", store.rows("auth_tips").get(0).getString("tip"));
        return answer;
    }

    private static Map<String, Object> companyInfo(Store store, String uId) {
        JSONObject user = store.find("user", "u_id", uId);
        if (user == null) {
            return fail("519", "用户不存在");
        }
        JSONObject info = new JSONObject(new LinkedHashMap<>(user));
        info.remove("passwd");
        info.remove("sucode");
        return ok(Collections.singletonList(info));
    }

    /** 一级品牌, 各带它的二级品牌 level_two */
    private static Map<String, Object> certList(Store store) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject brand : store.where("car_brand", "level", "1")) {
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("id", brand.getString("id"));
            item.put("name", brand.getString("name"));
            item.put("imgurl", brand.getString("imgurl"));
            JSONArray levelTwo = new JSONArray();
            for (JSONObject two : store.where("car_brand", "pid", brand.getString("id"))) {
                JSONObject t = new JSONObject(new LinkedHashMap<>());
                t.put("id", two.getString("id"));
                t.put("name", two.getString("name"));
                levelTwo.add(t);
            }
            item.put("level_two", levelTwo);
            list.add(item);
        }
        return ok(list);
    }
}
