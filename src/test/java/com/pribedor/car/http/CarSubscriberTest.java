/*
 * Runs real HttpManager requests against a TestServer, with car.baseUrl pointing at it, through a
 * CarSubscriber subclass. The subclass records onNext values and errors in lists and still calls
 * the base onError. An HTTP 200 answer whose body code is "503" must reach onNext with no error
 * and no toast. An HTTP 500 answer, and then a stopped server, must each reach onError and show
 * "网络异常".
 */
package com.pribedor.car.http;

import android.app.Activity;
import android.content.Context;

import com.pribedor.car.entity.BaseEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * CarSubscriber: 非 "200" 的回答照样交给 onNext (调用方看 code 和 msg); 请求失败时提示 "网络异常"
 */
@RunWith(RobolectricTestRunner.class)
public class CarSubscriberTest {
    private TestServer server;
    /**
     * JUnit builds a new test instance per test, so both lists start empty in each test.
     */
    private final List<BaseEntity> answers = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();

    @After
    public void tearDown() {
        // Clearing the property keeps its address from reaching tests run later in the same JVM.
        System.clearProperty("car.baseUrl");
        // TestServer.stop ignores a second call, so a server the test has already stopped can be
        // stopped here again.
        server.stop();
    }

    private CarSubscriber<BaseEntity> subscriber(Context context) {
        return new CarSubscriber<BaseEntity>(context) {
            @Override
            public void onNext(BaseEntity baseEntity) {
                answers.add(baseEntity);
            }

            @Override
            public void onError(Throwable e) {
                errors.add(e);
                // The base onError is still called, so the toast it shows can be checked.
                super.onError(e);
            }
        };
    }

    private void askCode() {
        HttpManager.doNetWork(HttpService.class).getidentifycode("13900000009", "2", "YOUR_APP_KEY", "sign", "1500000000")
                .subscribe(subscriber(RuntimeEnvironment.getApplication()));
        // This runs main-looper work queued by the call before the caller's assertions.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void codeOtherThan200ReachesOnNextWithItsMsg() throws Exception {
        server = new TestServer(200, "{\"code\":\"503\",\"msg\":\"当前用户未注册\",\"data\":[]}");
        // The property is set before doNetWork is called, since the request must go to this
        // server.
        System.setProperty("car.baseUrl", server.baseUrl());

        askCode();

        assertEquals(1, answers.size());
        assertEquals("503", answers.get(0).code);
        assertEquals("当前用户未注册", answers.get(0).msg);
        assertTrue(errors.isEmpty());
        // A non-200 code in the body shows no toast; the caller reads code and msg.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failedCallShowsNetworkError() throws Exception {
        server = new TestServer(500, "Internal Server Error");
        System.setProperty("car.baseUrl", server.baseUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        HttpManager.doNetWork(HttpService.class).getPcashInfo().subscribe(subscriber(activity));
        ShadowLooper.idleMainLooper();

        assertTrue(answers.isEmpty());
        assertEquals(1, errors.size());
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        // 服务器不在了: 连不上也一样
        server.stop();
        HttpManager.doNetWork(HttpService.class).getPcashInfo().subscribe(subscriber(activity));
        ShadowLooper.idleMainLooper();
        // Both lists keep growing across the two calls, so two errors and two toasts mean one for
        // each failure.
        assertEquals(2, errors.size());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
