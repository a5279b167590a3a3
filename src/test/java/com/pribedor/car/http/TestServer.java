/*
 * Starts a JDK HttpServer on a free loopback port with one handler for every path. The handler
 * reads the whole request body, records method, URI and any form, and answers with the fixed
 * status and body as UTF-8 JSON. baseUrl builds the address from the bound port, and stop shuts
 * the server down at most once.
 */
package com.pribedor.car.http;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 测试用的小服务器: 127.0.0.1 随机端口, 每个请求都回答同一个状态码和内容, 记下请求的路径和表单
 */
class TestServer {
    /**
     * Synchronized because the server's thread adds entries while the test thread reads them.
     */
    final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private boolean stopped;

    TestServer(final int status, final String body) throws IOException {
        // Port 0 lets the system pick a free port, which baseUrl later reads back. A backlog of 0
        // uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream form = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len;
            // The body is read to its end before answering, so the whole form is recorded.
            while ((len = in.read(buf)) != -1) {
                form.write(buf, 0, len);
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + (form.size() > 0 ? " " + form.toString("UTF-8") : ""));
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the character count; "网络异常" is 4 characters
            // but 12 bytes.
            exchange.sendResponseHeaders(status, answer.length);
            // Closing the response stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    String baseUrl() {
        // The trailing slash is part of the address callers use as the base URL.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    void stop() {
        // The flag makes a second stop a no-op, as when a test stops its server and tearDown stops
        // it again.
        if (!stopped) {
            stopped = true;
            server.stop(0);
        }
    }
}
