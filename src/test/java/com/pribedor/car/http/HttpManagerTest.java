/*
 * Points car.baseUrl at one TestServer, makes an API call, then points it at a second server and
 * makes a web-pay call. Each request must land only on the server the property named at the time.
 * The recorded request strings show the path, and for the POST the form body too.
 */
package com.pribedor.car.http;

import com.pribedor.car.entity.BaseEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * 服务地址来自系统属性 car.baseUrl: 接口和网页支付都发到它指向的服务器
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private static final String OK = "{\"code\":\"200\",\"msg\":\"ok\",\"data\":[{\"tip\":\"最低提现100元\"}]}";

    private TestServer first;
    private TestServer second;

    @After
    public void tearDown() {
        System.clearProperty("car.baseUrl");
        if (first != null) {
            first.stop();
        }
        if (second != null) {
            second.stop();
        }
    }

    @Test
    public void callsGoToTheServerTheSettingNames() throws Exception {
        first = new TestServer(200, OK);
        second = new TestServer(200, OK);

        System.setProperty("car.baseUrl", first.baseUrl());
        // toBlocking().first() waits for the first emitted item, so no looper idling is needed
        // here.
        BaseEntity entity = HttpManager.doNetWork(HttpService.class).getPcashInfo().toBlocking().first();
        assertEquals("200", entity.code);
        // Rows in data come back as maps, hence the raw Map cast.
        assertEquals("最低提现100元", ((Map) entity.data.get(0)).get("tip"));
        // TestServer records "METHOD URI" and adds the form only when the body is non-empty, so a
        // GET shows no form.
        assertEquals("[GET /index/index/getPcashInfo]", first.requests.toString());

        System.setProperty("car.baseUrl", second.baseUrl());
        HttpManager.doWebPayNetWork(HttpService.class).webPay("88", "1", "YOUR_APP_KEY", "sign", "1500000000")
                .toBlocking().first();
        // The first server still has its single request, so the web-pay call did not reach it.
        assertEquals(1, first.requests.size());
        assertEquals("[POST /Order/Order/pay orderid=88&type=1&appkey=YOUR_APP_KEY&signature=sign&timestamp=1500000000]",
                second.requests.toString());
    }
}
