/*
 * Stand-in for the app's backend server: the paths of buying a car, paying and the balance.
 * Its data: seed-pay.json beside it, loaded into the Store at start. Orders go into the shared table order
 * (its fields those of seed-order.json), made from the car (car_source, with car_detail's bookprice and count),
 * the quantity, the buyer's receiving address (address) and the logistics line chosen (logi_line). Tables of its
 * own: pcash_info (the withdrawal limits and tip), bill (the balance's withdrawals, BalanceDetailsData's fields) and
 * reward (r_uid, r_price, r_info: a reward due to a user, paid into the balance on their next publication or bid).
 */
package com.pribedor.car.stub.server;

import static com.pribedor.car.stub.server.CarServer.fail;
import static com.pribedor.car.stub.server.CarServer.ok;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class PayRoutes {

    /** 下单后付订金的时限, 秒 */
    private static final String PAY_SECONDS = "1800";

    private PayRoutes() {
    }

    static void register(CarServer server) {
        Store store = server.store();
        store.load("seed-pay.json");
        // 下单 (seller_id 是下单的人, seller_address 是他的收车地址), 发起支付 (type 1 支付宝 2 微信 3 银联)
        server.route("Order/Order/create_order", p -> createOrder(store, p));
        server.route("Order/Order/pay", p -> pay(store, p.get("orderid"), p.get("type")));
        // 押金余额提现: 限额和提示, 提交
        server.route("index/index/getPcashInfo", p -> ok(store.rows("pcash_info")));
        server.route("ucenter/ucenter/addp_cash", p -> cash(store, p));
    }

    // ---- 下单 ----

    /**
     * 订单: 自营车源 (carfrom 2, 3, 4) 每辆付订金, 其它车源一单一份订金; 选了物流线路时每辆加线路的价格。
     * 答新订单的 id
     */
    private static Map<String, Object> createOrder(Store store, Map<String, String> p) {
        String buyerId = p.get("seller_id");
        if (store.find("user", "u_id", buyerId) == null) {
            return fail("519", "用户不存在");
        }
        JSONObject car = store.find("car_source", "id", p.get("goods_id"));
        if (car == null) {
            return fail("404", "车源不存在");
        }
        JSONObject detail = store.find("car_detail", "car_id", car.getString("id"));
        int stock = Integer.parseInt(DetailRoutes.field(car, detail, "count", "1"));
        int num = Integer.parseInt(p.get("goods_num"));
        if (num < 1 || num > stock) {
            return fail("501", "库存不足");
        }
        JSONObject address = store.find("address", "a_id", p.get("seller_address"));
        if (address == null || !buyerId.equals(address.getString("a_uid"))) {
            return fail("502", "收车地址不存在");
        }
        JSONObject line = null;
        String routeId = p.get("route_id");
        if (routeId != null && !routeId.isEmpty()) {
            line = store.find("logi_line", "r_id", routeId);
            if (line == null || !line.getString("b_name").equals(car.getString("address"))
                    || !line.getString("e_name").equals(PublishRoutes.lineEnd(store, address))) {
                return fail("503", "物流线路不可用");
            }
        }
        BigDecimal bookprice = new BigDecimal(DetailRoutes.field(car, detail, "bookprice", DetailRoutes.BOOKPRICE));
        BigDecimal count = new BigDecimal(num);
        boolean self = "2".equals(car.getString("carfrom")) || "3".equals(car.getString("carfrom")) || "4".equals(car.getString("carfrom"));
        BigDecimal payable = self ? bookprice.multiply(count) : bookprice;
        if (line != null) {
            payable = payable.add(new BigDecimal(line.getString("price")).multiply(count));
        }
        String id = nextId(store);
        JSONObject order = new JSONObject(new LinkedHashMap<>());
        order.put("id", id);
        order.put("ordernum", "CS" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        order.put("buyer_id", buyerId);
        order.put("seller_id", car.getString("u_id"));
        order.put("goods_id", car.getString("id"));
        order.put("goods_num", String.valueOf(num));
        order.put("order_type", p.get("order_type"));
        order.put("order_price_type", self ? "1" : "2"); // 1 自营, 2 第三方
        order.put("bookprice", bookprice.toPlainString());
        order.put("order_payable", payable.toPlainString());
        order.put("pay_price", "");
        order.put("pay_type", "");
        order.put("order_status", "1");
        order.put("order_pa_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("order_pay_time", "");
        order.put("overtime", PAY_SECONDS);
        order.put("expect_confirm", "");
        order.put("seller_address", "");
        order.put("buyer_address", address.getString("a_id"));
        order.put("remarks", p.get("remarks") == null ? "" : p.get("remarks"));
        order.put("refuse_id", "");
        order.put("refuse_info", "");
        order.put("refuse_time", "");
        order.put("evaluate_buyer", "");
        order.put("star", "");
        order.put("r_id", line == null ? "" : line.getString("r_id"));
        order.put("r_b", line == null ? "" : line.getString("b_name"));
        order.put("r_e", line == null ? "" : line.getString("e_name"));
        order.put("r_price", line == null ? "" : line.getString("price"));
        order.put("r_tel", line == null ? "" : line.getString("r_tel"));
        order.put("buyer_del", "0");
        order.put("seller_del", "0");
        store.table("order").add(order);
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("id", id);
        return ok(Collections.singletonList(item));
    }

    private static String nextId(Store store) {
        long max = 0;
        for (JSONObject row : store.rows("order")) {
            max = Math.max(max, Long.parseLong(row.getString("id")));
        }
        return String.valueOf(max + 1);
    }

    // ---- 支付 ----

    /**
     * 给待付款的订单发起支付: 记下支付方式, 答支付平台要的 orderstring (支付宝的订单串, 微信的预付单 json,
     * 银联的交易流水号)。付没付由支付平台定, 这里不改订单的状态
     */
    private static Map<String, Object> pay(Store store, String orderId, String type) {
        JSONObject order = store.find("order", "id", orderId);
        if (order == null) {
            return fail("404", "订单不存在");
        }
        if (!"1".equals(order.getString("order_status"))) {
            return fail("505", "订单不是待付款状态");
        }
        String orderstring;
        switch (type == null ? "" : type) {
            case "1":
                // The Alipay string here carries only the trade number, amount and subject, with
                // no app_id, method or sign, whereas the order string the Alipay app SDK takes is
                // a signed request that carries these, so this answer cannot open a real Alipay
                // payment.
                orderstring = "out_trade_no=" + order.getString("ordernum") + "&total_amount=" + order.getString("order_payable")
                        + "&subject=" + order.getString("goods_id");
                break;
            case "2":
                JSONObject wx = new JSONObject(new LinkedHashMap<>());
                wx.put("appid", "YOUR_WECHAT_APP_ID");
                wx.put("partnerid", "1900000109");
                wx.put("prepayid", "wx" + order.getString("ordernum"));
                wx.put("noncestr", store.token());
                wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is a fresh random token rather than a signature computed over these
                // fields, unlike WeChat Pay, whose app payment checks the sign against the
                // merchant's key, so this prepay answer cannot open a real WeChat payment.
                wx.put("sign", store.token());
                orderstring = wx.toJSONString();
                break;
            case "3":
                orderstring = order.getString("ordernum") + store.token();
                break;
            default:
                return fail("506", "不支持的支付方式");
        }
        order.put("pay_type", type);
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("orderstring", orderstring);
        return ok(Collections.singletonList(item));
    }

    // ---- 奖励 ----

    /**
     * 发布或报价的奖励 (RewardInfo): 表 reward 里给用户记着的一笔发到他的余额并删去, reward_code 1;
     * 没有时 reward_code 0
     */
    static JSONObject reward(Store store, String uid) {
        JSONObject due = store.find("reward", "r_uid", uid);
        JSONObject user = store.find("user", "u_id", uid);
        boolean paid = due != null && user != null;
        JSONObject reward = new JSONObject(new LinkedHashMap<>());
        reward.put("reward_code", paid ? "1" : "0");
        reward.put("reward_price", paid ? due.getString("r_price") : "");
        reward.put("reward_info", paid ? due.getString("r_info") : "");
        if (paid) {
            BigDecimal balance = new BigDecimal(user.getString("u_ac_balance")).add(new BigDecimal(due.getString("r_price")));
            user.put("u_ac_balance", balance.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            store.table("reward").remove(due);
        }
        return reward;
    }

    // ---- 提现 ----

    /** 提现申请: 金额在限额内且不超过押金余额时从余额扣下, 记一条待处理的明细 */
    private static Map<String, Object> cash(Store store, Map<String, String> p) {
        JSONObject user = store.find("user", "u_id", p.get("bill_uid"));
        if (user == null) {
            return fail("519", "用户不存在");
        }
        BigDecimal price = new BigDecimal(p.get("bill_price"));
        JSONObject info = store.rows("pcash_info").get(0);
        if (price.compareTo(new BigDecimal(info.getString("min_price"))) < 0
                || price.compareTo(new BigDecimal(info.getString("max_price"))) > 0) {
            return fail("507", "提现金额须在" + info.getString("min_price") + "至" + info.getString("max_price") + "元之间");
        }
        BigDecimal balance = new BigDecimal(user.getString("u_ac_balance"));
        if (balance.compareTo(price) < 0) {
            return fail("508", "余额不足");
        }
        user.put("u_ac_balance", balance.subtract(price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        long max = 0;
        for (JSONObject row : store.rows("bill")) {
            max = Math.max(max, Long.parseLong(row.getString("bill_id")));
        }
        JSONObject bill = new JSONObject(new LinkedHashMap<>());
        bill.put("bill_id", String.valueOf(max + 1));
        bill.put("bill_name", "押金余额提现");
        bill.put("bill_pt", p.get("bill_pt"));
        bill.put("bill_ptid", p.get("bill_ptid"));
        bill.put("bill_uid", p.get("bill_uid"));
        bill.put("bill_price", price.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        bill.put("bill_price_type", "2");
        bill.put("bill_type", "提现");
        bill.put("bill_ex_status", "0");
        bill.put("bill_ex_time", "");
        bill.put("bill_refuse", "");
        bill.put("bill_status", "0");
        bill.put("bill_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        store.table("bill").add(bill);
        return ok(Collections.emptyList());
    }
}
