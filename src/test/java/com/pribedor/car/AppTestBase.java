package com.pribedor.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.stub.server.CarServer;
import com.pribedor.car.utils.CarSharedPreferences;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * The jobs' tests: the backend stand-in started in-process, the app pointed at it through car.baseUrl,
 * Rx's io and main-thread schedulers immediate, and the screens driven as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final CarServer server = new CarServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        System.setProperty("car.baseUrl", server.baseUrl());
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
    }

    @After
    public void stopServer() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        System.clearProperty("car.baseUrl");
        server.stop();
    }

    /** The launcher intent opens MainActivity; its splash gives way to the home screen. */
    protected MainActivity startApp() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        idleFor(5);
        return activity;
    }

    /** The user as the log-in screen saves it. */
    protected void loggedIn(String uId, String phone) {
        CarSharedPreferences.putValue("u_id", uId);
        CarSharedPreferences.putValue("phone", phone);
        CarGlobalParams.u_id = uId;
        CarGlobalParams.phone = phone;
    }

    /** The activity that `from` started last, opened as the system would. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
