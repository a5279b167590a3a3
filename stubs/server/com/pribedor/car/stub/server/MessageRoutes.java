/*
 * Stand-in for the app's backend server: the paths of the message centre.
 * Its data: seed-message.json beside it, loaded into the Store at start.
 * Each user's messages (table message, m_uid), their type (message_type: name and icon);
 * reading one marks it read, deleting removes it. The user's message_read_status
 * (read by the home screen through Readuserinfobyphone) follows them: "0" while
 * any message is unread, else "1".
 */
package com.pribedor.car.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MessageRoutes {

    // 每次取的条数
    private static final int PAGE = 10;

    private MessageRoutes() {
    }

    static void register(CarServer server) {
        final Store store = server.store();
        store.load("seed-message.json");
        for (JSONObject user : store.rows("user")) {
            readStatus(store, user.getString("u_id"));
        }
        server.route("index/message/get_message", p -> list(store, p.get("u_id"), p.get("data_num")));
        server.route("index/message/get_message_desc", p -> detail(store, p.get("m_id"), p.get("user_idtion")));
        server.route("index/message/del_message", p -> delete(store, p.get("m_id"), p.get("user_idtion")));
    }

    /** 用户的消息, 新的在前, 从第 data_num 条起取一页 */
    private static Map<String, Object> list(Store store, String uId, String dataNum) {
        List<JSONObject> mine = store.where("message", "m_uid", uId);
        mine.sort((a, b) -> b.getString("m_add_time").compareTo(a.getString("m_add_time")));
        int from = Math.min(Integer.parseInt(dataNum), mine.size());
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject m : mine.subList(from, Math.min(from + PAGE, mine.size()))) {
            JSONObject item = withType(store, m, "m_id", "m_title", "m_content", "m_add_time", "m_read_status");
            page.add(item);
        }
        return CarServer.ok(page);
    }

    /** 消息详情, 读过即标为已读; 认证消息带用户当前的个人/企业认证状态 */
    private static Map<String, Object> detail(Store store, String mId, String uId) {
        JSONObject m = own(store, mId, uId);
        JSONObject user = store.find("user", "u_id", uId);
        if (m == null || user == null) {
            return CarServer.fail("404", "消息不存在");
        }
        m.put("m_read_status", "1");
        readStatus(store, uId);
        JSONObject item = withType(store, m, "m_id", "m_title", "m_content", "m_add_time", "m_type_content",
                "m_link", "m_carid", "m_car_order_id", "m_logi_order_id");
        item.put("m_quali_status", user.getString("u_userself"));
        item.put("m_qiye_status", user.getString("u_enterprise_statu"));
        return CarServer.ok(Collections.singletonList(item));
    }

    /** 删除消息, m_id 以逗号分隔 */
    private static Map<String, Object> delete(Store store, String mIds, String uId) {
        for (String mId : Arrays.asList(mIds.split(","))) {
            JSONObject m = own(store, mId, uId);
            if (m != null) {
                store.table("message").remove(m);
            }
        }
        readStatus(store, uId);
        return CarServer.ok(new ArrayList<>());
    }

    /** 用户自己的一条消息, 没有时 null */
    private static JSONObject own(Store store, String mId, String uId) {
        for (JSONObject m : store.where("message", "m_id", mId)) {
            if (m.getString("m_uid").equals(uId)) {
                return m;
            }
        }
        return null;
    }

    /** 消息的这些字段, 加上它类型的名字和图标 */
    private static JSONObject withType(Store store, JSONObject m, String... fields) {
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        for (String field : fields) {
            item.put(field, m.getString(field));
        }
        JSONObject type = store.find("message_type", "mt_id", m.getString("mt_id"));
        item.put("mt_name", type.getString("mt_name"));
        item.put("mt_headimg", type.getString("mt_headimg"));
        return item;
    }

    /** 用户的 message_read_status: 有未读消息 "0", 全部已读 "1" */
    private static void readStatus(Store store, String uId) {
        JSONObject user = store.find("user", "u_id", uId);
        if (user == null) {
            return;
        }
        boolean unread = false;
        for (JSONObject m : store.where("message", "m_uid", uId)) {
            unread |= "0".equals(m.getString("m_read_status"));
        }
        user.put("message_read_status", unread ? "0" : "1");
    }
}
