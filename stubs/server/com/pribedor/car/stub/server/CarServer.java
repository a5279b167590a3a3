/*
 * Stand-in for the app's backend server (HttpService.baseUrl), used by the tests and the start.
 * A small HTTP server on 127.0.0.1 (an ephemeral port) answering HttpService's paths in the
 * shape BaseEntity is read: {"code":"200","msg":..,"data":[..]}; other codes carry a msg.
 * Answers are computed from the Store (seed.json), which the calls change. Ids and amounts
 * are strings. The app reaches it through the system property car.baseUrl = baseUrl().
 * One handler per path in `routes`; files (apk, images) by folder in `files`.
 */
package com.pribedor.car.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class CarServer {

    /** 一个接口: 请求参数 -> 回答 (ok / fail) */
    public interface Route {
        Map<String, Object> answer(Map<String, String> p);
    }

    /** 一个文件夹: 文件名 -> 内容, 没有时 null */
    public interface Files {
        byte[] get(String name) throws IOException;
    }

    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Files> files = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    public CarServer() {
        // 首页
        routes.put("index/home/get_menu", p -> ok(store.rows("menu")));
        routes.put("index/index/getBanner", p -> ok(Store.sorted(store.rows("banner"), "b_sort")));
        routes.put("index/index/GetAdvanced", p -> ok(store.rows("ad")));
        // 启动页广告
        routes.put("car/first_sc_adv/get_first_adv", p -> ok(Store.sorted(store.rows("first_adv"), "b_sort")));
        routes.put("index/home/get_column", p -> column());
        routes.put("index/home/get_col_content", p -> columnContent(p.get("col_id")));
        routes.put("index/home/get_user_roll_message", p -> ok(store.where("roll_message", "uid", p.get("uid"))));
        // 版本更新
        routes.put("index/index/version", p -> version());
        files.put("apk/", this::apk);
        files.put("img/", this::image);
        files.put("upload/", store::file);
        // 客服电话
        routes.put("index/index/get_cstn", p -> ok(store.rows("service")));
        // 登录与用户
        routes.put("userlogin/userreg/Userlogin", p -> login(p.get("phone"), p.get("passwd")));
        routes.put("userlogin/userreg/Readuserinfobyphone", p -> personInfo(p.get("phone")));
        routes.put("userlogin/userreg/get_user_certifys", p -> personStatus(p.get("u_id")));
        // 各业务的接口, 每个在自己的类里登记, 数据在自己的 seed-*.json
        LoginRoutes.register(this);
        CarRoutes.register(this);
        DetailRoutes.register(this);
        PublishRoutes.register(this);
        FindRoutes.register(this);
        OrderRoutes.register(this);
        PayRoutes.register(this);
        LogisticsRoutes.register(this);
        MessageRoutes.register(this);
        PersonRoutes.register(this);
        CompanyRoutes.register(this);
    }

    /** 登记一个接口 */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public Store store() {
        return store;
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** 给 car.baseUrl 的地址, 以 / 结尾 */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    // ---- 各接口 ----

    /** 栏目, 每个带它的滚动新闻 roll */
    private Map<String, Object> column() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject col : Store.sorted(store.rows("column"), "col_sort")) {
            JSONObject item = new JSONObject(new LinkedHashMap<>(col));
            item.put("roll", store.where("news", "hc_col_id", col.getString("col_id")));
            list.add(item);
        }
        return ok(list);
    }

    /** 栏目内容, 带栏目的样式 col_style */
    private Map<String, Object> columnContent(String colId) {
        JSONObject col = store.find("column", "col_id", colId);
        if (col == null) {
            return fail("404", "栏目不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject content : Store.sorted(store.where("column_content", "hcc_colid", colId), "hcc_sort")) {
            JSONObject item = new JSONObject(new LinkedHashMap<>(content));
            item.put("col_style", col.getString("col_style"));
            list.add(item);
        }
        return ok(list);
    }

    /** 最新版本 (表里最后一行) 和它的下载地址 */
    private Map<String, Object> version() {
        List<JSONObject> versions = store.rows("version");
        JSONObject newest = versions.get(versions.size() - 1);
        JSONObject item = new JSONObject(new LinkedHashMap<>());
        item.put("version", newest.getString("version"));
        item.put("version_link", "{base}apk/" + newest.getString("apk"));
        return ok(Collections.singletonList(item));
    }

    /** 安装包: 一个 zip, 里面记着它的版本 */
    private byte[] apk(String name) throws IOException {
        JSONObject v = store.find("version", "apk", name);
        if (v == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version"));
            zip.write(v.getString("version").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** 图片: 一张按名字取色的小 png */
    private byte[] image(String name) throws IOException {
        BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xffffff));
        g.fillRect(0, 0, 16, 9);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** 登录: data[0] 是 sucode, data[1] 是用户 */
    private Map<String, Object> login(String phone, String passwd) {
        JSONObject user = store.find("user", "u_tel", phone);
        if (user == null) {
            return fail("519", "手机号未注册");
        }
        if (!user.getString("passwd").equals(passwd)) {
            return fail("504", "账号或密码错误");
        }
        user.put("sucode", store.token());
        JSONObject session = new JSONObject(new LinkedHashMap<>());
        session.put("sucode", user.getString("sucode"));
        JSONObject info = new JSONObject(new LinkedHashMap<>());
        info.put("u_id", user.getString("u_id"));
        info.put("u_userself", user.getString("u_userself"));
        info.put("u_enterprise_statu", user.getString("u_enterprise_statu"));
        Map<String, Object> answer = ok(Arrays.asList(session, info));
        // 企业帐号 (is_enterprise 1, CompanyRoutes): 201, 进入企业管理
        if ("1".equals(user.getString("is_enterprise"))) {
            answer.put("code", "201");
        }
        return answer;
    }

    private Map<String, Object> personInfo(String phone) {
        JSONObject user = store.find("user", "u_tel", phone);
        if (user == null) {
            return fail("519", "手机号未注册");
        }
        JSONObject info = new JSONObject(new LinkedHashMap<>(user));
        info.remove("passwd");
        info.remove("sucode");
        return ok(Collections.singletonList(info));
    }

    /** 认证状态和保证金 */
    private Map<String, Object> personStatus(String uId) {
        JSONObject user = store.find("user", "u_id", uId);
        if (user == null) {
            return fail("519", "用户不存在");
        }
        JSONObject status = new JSONObject(new LinkedHashMap<>());
        for (String key : new String[]{"u_userself", "u_enterprise_statu", "u_tel", "u_ac_balance"}) {
            status.put(key, user.getString(key));
        }
        return ok(Collections.singletonList(status));
    }

    // ---- 回答的样子 (BaseEntity) ----

    public static Map<String, Object> ok(List<?> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", "200");
        answer.put("msg", "成功");
        answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", new ArrayList<>());
        return answer;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Route route = routes.get(path);
            byte[] body = null;
            String type;
            if (route != null) {
                Map<String, Object> answer;
                synchronized (store) {
                    answer = route.answer(params(ex));
                }
                body = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                int slash = path.lastIndexOf('/');
                Files folder = files.get(path.substring(0, slash + 1));
                if (folder != null) {
                    synchronized (store) {
                        body = folder.get(path.substring(slash + 1));
                    }
                }
                type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png";
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    /** 查询串, x-www-form-urlencoded 和 multipart/form-data 的表单 */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(readAll(ex.getRequestBody()), contentType.substring(contentType.indexOf("boundary=") + 9), p);
        }
        return p;
    }

    /** multipart 的各部分: 文字放进 p; 文件存进 store, p 里放它的地址 {base}upload/名字 */
    private void multipart(byte[] body, String boundary, Map<String, String> p) {
        // ISO-8859-1 一个字节一个字符, 切开后再还原成字节
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary)) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, part.length() - 2); // 去掉结尾的 \r\n
            String name = headerValue(head, "name");
            String fileName = headerValue(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName == null) {
                p.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                // 同名的多个文件 (如 carimg[]) 以逗号连起
                p.merge(name, "{base}upload/" + store.upload(fileName, bytes), (a, b) -> a + "," + b);
            }
        }
    }

    /** Content-Disposition 里 key="value" 的 value, 没有时 null */
    private static String headerValue(String head, String key) {
        int at = head.indexOf("; " + key + "=\"");
        if (at < 0) {
            return null;
        }
        int start = at + key.length() + 4;
        return head.substring(start, head.indexOf('"', start));
    }

    private static void parse(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
