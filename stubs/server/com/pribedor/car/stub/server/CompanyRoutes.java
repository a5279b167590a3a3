/*
 * Stand-in for the app's backend server: the paths of company employees and the company shop.
 * Its data: seed-company.json beside it, loaded into the Store at start.
 * A company account is a row of user with is_enterprise "1" (it logs in with code 201, CarServer); its employees are
 * the table company_employee (enterprise_uid the company's u_id, u_id the employee's, truename). Verification codes
 * come from LoginRoutes' get_identify_code.
 * A shop belongs to a company account, or to a user who is no company's employee; its b_id is that owner's u_id.
 * An employee's shop is the company's. Table shop: b_id, images (the photos' addresses). Its cars are the rows of
 * car_source (seed-cars.json) owned by the company and its employees (or by the user), those on sale (state not "0").
 * Lists are pages of 10 rows, data_num being the offset.
 */
package com.pribedor.car.stub.server;

import static com.pribedor.car.stub.server.CarServer.fail;
import static com.pribedor.car.stub.server.CarServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CompanyRoutes {

    private static final int PAGE = 10;

    private CompanyRoutes() {
    }

    static void register(CarServer server) {
        Store store = server.store();
        store.load("seed-company.json");
        // 企业管理: 员工列表, 添加 (验证码由 get_identify_code 发), 解绑, 企业帐号改密码
        server.route("userlogin/userreg/cur_enterprise_all_users", p -> employees(store, p.get("enterprise_uid")));
        server.route("userlogin/userreg/Add_new_employee", p -> addEmployee(store, p));
        server.route("userlogin/userreg/unbind_enteruser", p -> unbind(store, p.get("userphone"), p.get("enterprise_uid")));
        server.route("userlogin/userreg/Uppasswordbyold_enter", p -> resetPassword(store, p.get("uid"), p.get("oldpwd"), p.get("newpwd")));
        // 店铺: 首页, 车源, 通讯录, 图片 (multipart, shopimg[])
        server.route("car/shop/get_shop_home", p -> shopHome(store, p.get("uid"), p.get("hid")));
        server.route("car/shop/get_shop_origin", p -> shopCars(store, p.get("b_id"), p.get("data_num")));
        server.route("car/shop/get_shop_phonebook", p -> phoneBook(store, p.get("b_id"), p.get("hid")));
        server.route("car/shop/update_shop_image", p -> updateImages(store, p.get("b_id"), p.get("shopimg[]")));
    }

    // ---- 员工 ----

    private static Map<String, Object> employees(Store store, String enterpriseUid) {
        JSONObject company = store.find("user", "u_id", enterpriseUid);
        if (company == null) {
            return fail("519", "用户不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject member : store.where("company_employee", "enterprise_uid", enterpriseUid)) {
            JSONObject user = store.find("user", "u_id", member.getString("u_id"));
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("u_id", user.getString("u_id"));
            item.put("u_tel", user.getString("u_tel"));
            item.put("u_name", member.getString("truename"));
            item.put("u_headimg", value(user, "u_headimg"));
            item.put("u_business_name", company.getString("u_business_name"));
            list.add(item);
        }
        return ok(list);
    }

    /** 已注册的用户, 验证码是发给他的; 企业帐号须已认证 (536); 一个用户只属于一个企业 */
    private static Map<String, Object> addEmployee(Store store, Map<String, String> p) {
        String phone = p.get("userphone");
        JSONObject company = store.find("user", "u_id", p.get("enterprise_uid"));
        JSONObject user = store.find("user", "u_tel", phone);
        if (company == null || !"1".equals(company.getString("is_enterprise")) || !"2".equals(company.getString("u_enterprise_statu"))) {
            return fail("536", "企业未认证");
        }
        if (user == null) {
            return fail("519", "手机号未注册");
        }
        if (store.code(phone) == null || !store.code(phone).equals(p.get("idtcode"))) {
            return fail("517", "验证码错误");
        }
        if (store.find("company_employee", "u_id", user.getString("u_id")) != null) {
            return fail("535", "该用户已是企业员工");
        }
        JSONObject member = new JSONObject(new LinkedHashMap<>());
        member.put("enterprise_uid", company.getString("u_id"));
        member.put("u_id", user.getString("u_id"));
        member.put("truename", p.get("truename"));
        store.table("company_employee").add(member);
        return ok(new ArrayList<>());
    }

    private static Map<String, Object> unbind(Store store, String phone, String enterpriseUid) {
        JSONObject user = store.find("user", "u_tel", phone);
        JSONObject member = user == null ? null : membership(store, user.getString("u_id"));
        if (member == null || !member.getString("enterprise_uid").equals(enterpriseUid)) {
            return fail("519", "不是本企业的员工");
        }
        store.table("company_employee").remove(member);
        return ok(new ArrayList<>());
    }

    /** 企业帐号用原密码改密码, 原密码不对时 518 */
    private static Map<String, Object> resetPassword(Store store, String uId, String oldPwd, String newPwd) {
        JSONObject user = store.find("user", "u_id", uId);
        if (user == null || !user.getString("passwd").equals(oldPwd)) {
            return fail("518", "帐号信息不匹配");
        }
        user.put("passwd", newPwd);
        return ok(new ArrayList<>());
    }

    // ---- 店铺 ----

    /** 店铺信息: b_id, is_own (看的人是店里的人), name, nums (员工数), images */
    private static Map<String, Object> shopHome(Store store, String uId, String hId) {
        JSONObject user = store.find("user", "u_id", uId);
        if (user == null) {
            return fail("404", "店铺不存在");
        }
        JSONObject member = membership(store, uId);
        JSONObject owner = member == null ? user : store.find("user", "u_id", member.getString("enterprise_uid"));
        String bId = owner.getString("u_id");
        boolean company = "1".equals(owner.getString("is_enterprise"));
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("b_id", bId);
        item.put("is_own", people(store, bId).contains(hId) ? "1" : "0");
        item.put("name", value(owner, "u_business_name").isEmpty() ? value(owner, "u_name") : owner.getString("u_business_name"));
        item.put("nums", String.valueOf(company ? store.where("company_employee", "enterprise_uid", bId).size() : 1));
        JSONObject shop = store.find("shop", "b_id", bId);
        item.put("images", shop == null ? new JSONArray() : shop.getJSONArray("images"));
        return ok(Collections.singletonList(item));
    }

    /** 店里的人在售的车源, 商家名称为车主的企业名 (没有时姓名) */
    private static Map<String, Object> shopCars(Store store, String bId, String dataNum) {
        List<String> people = people(store, bId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject car : store.rows("car_source")) {
            if (people.contains(car.getString("u_id")) && !"0".equals(car.getString("state"))) {
                rows.add(car);
            }
        }
        int from = dataNum == null || dataNum.isEmpty() ? 0 : Integer.parseInt(dataNum);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject car : rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()))) {
            JSONObject seller = store.find("user", "u_id", car.getString("u_id"));
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            for (String key : Arrays.asList("id", "title", "title_desc", "price", "type", "color", "address", "guideprice",
                    "coupon_type", "coupon_price", "coupon", "car_logo", "carfrom")) {
                item.put(key, value(car, key));
            }
            item.put("username", value(seller, "u_business_name").isEmpty() ? value(seller, "u_name") : seller.getString("u_business_name"));
            list.add(item);
        }
        return ok(list);
    }

    /** 通讯录: 企业的员工 (个人的店为店主); 店外的人看到的电话中间四位隐去, 拨打的是原号 */
    private static Map<String, Object> phoneBook(Store store, String bId, String hId) {
        List<String> people = people(store, bId);
        boolean own = people.contains(hId);
        JSONObject owner = store.find("user", "u_id", bId);
        if (owner != null && "1".equals(owner.getString("is_enterprise"))) {
            people.remove(bId);
        }
        List<JSONObject> list = new ArrayList<>();
        for (String uId : people) {
            JSONObject user = store.find("user", "u_id", uId);
            JSONObject member = membership(store, uId);
            String tel = user.getString("u_tel");
            JSONObject item = new JSONObject(new LinkedHashMap<>());
            item.put("name", member == null ? value(user, "u_name") : member.getString("truename"));
            item.put("tel", own ? tel : tel.substring(0, 3) + "****" + tel.substring(7));
            item.put("real_tel", tel);
            item.put("headimage", value(user, "u_headimg"));
            item.put("is_self", uId.equals(hId) ? "1" : "0");
            list.add(item);
        }
        return ok(list);
    }

    /** 上传的图片 (以逗号连起的地址) 换掉店铺原来的 */
    private static Map<String, Object> updateImages(Store store, String bId, String images) {
        if (store.find("user", "u_id", bId) == null) {
            return fail("404", "店铺不存在");
        }
        JSONObject shop = store.find("shop", "b_id", bId);
        if (shop == null) {
            shop = new JSONObject(new LinkedHashMap<>());
            shop.put("b_id", bId);
            store.table("shop").add(shop);
        }
        JSONArray list = new JSONArray();
        if (images != null) {
            list.addAll(Arrays.asList(images.split(",")));
        }
        shop.put("images", list);
        return ok(new ArrayList<>());
    }

    // ---- 帮助 ----

    /** 用户所在企业的员工关系, 没有时 null */
    private static JSONObject membership(Store store, String uId) {
        return store.find("company_employee", "u_id", uId);
    }

    /** 店里的人: 店主 (企业帐号或个人) 和企业的员工 */
    private static List<String> people(Store store, String bId) {
        List<String> people = new ArrayList<>();
        people.add(bId);
        for (JSONObject member : store.where("company_employee", "enterprise_uid", bId)) {
            people.add(member.getString("u_id"));
        }
        return people;
    }

    private static String value(JSONObject row, String key) {
        String value = row.getString(key);
        return value == null ? "" : value;
    }
}
