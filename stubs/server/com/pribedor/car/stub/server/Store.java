/*
 * Stand-in for the app's backend server (HttpService.baseUrl): its data.
 * The in-memory store of the stand-in server: the tables of seed.json (beside this file),
 * loaded at start and changed by the calls the app makes. "{base}" in a value is the
 * stand-in's own address (CarServer puts it in when answering).
 */
package com.pribedor.car.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {
    private final JSONObject tables;
    // 手机号 -> 验证码
    private final Map<String, String> codes = new HashMap<>();
    // 上传的文件: 名字 -> 内容
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();

    Store() {
        tables = new JSONObject(true);
        load("seed.json");
    }

    /** 读一个种子文件 (在本类旁边), 它的表的行加到同名的表里 */
    public void load(String seed) {
        try (InputStream in = Store.class.getResourceAsStream(seed)) {
            JSONObject more = JSON.parseObject(new String(CarServer.readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
            for (String name : more.keySet()) {
                table(name).addAll(more.getJSONArray(name));
            }
        } catch (IOException e) {
            throw new IllegalStateException(seed, e);
        }
    }

    /** 一张表的全部行 (可改) */
    public JSONArray table(String name) {
        JSONArray rows = tables.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            tables.put(name, rows);
        }
        return rows;
    }

    /** field 等于 value 的行 */
    public List<JSONObject> where(String table, String field, String value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (value != null && value.equals(row.getString(field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** field 等于 value 的第一行, 没有时 null */
    public JSONObject find(String table, String field, String value) {
        List<JSONObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** 按数字字段排序 */
    public static List<JSONObject> sorted(List<JSONObject> rows, final String field) {
        List<JSONObject> list = new ArrayList<>(rows);
        list.sort(Comparator.comparingInt(row -> Integer.parseInt(row.getString(field))));
        return list;
    }

    public List<JSONObject> rows(String table) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < table(table).size(); i++) {
            rows.add(table(table).getJSONObject(i));
        }
        return rows;
    }

    /** 给手机号发一个新的6位验证码 */
    public String newCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(phone, code);
        return code;
    }

    /** 测试读取手机号当前的验证码 */
    public String code(String phone) {
        return codes.get(phone);
    }

    /** 随机串, 登录后的 sucode 等 */
    public String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    /** 存一个上传的文件, 返回它在 upload/ 下的名字 */
    public String upload(String fileName, byte[] content) {
        String name = token() + "_" + fileName;
        uploads.put(name, content);
        return name;
    }

    /** 上传的文件内容, 没有时 null */
    public byte[] file(String name) {
        return uploads.get(name);
    }
}
