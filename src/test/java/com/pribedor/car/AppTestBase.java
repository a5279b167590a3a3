package com.pribedor.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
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
import rx.android.schedulers.AndroidSchedulers;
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
        // Immediate io work makes each request finish inside the call that made it.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        mainThreadScheduler(Schedulers.immediate());
    }

    /**
     * Answers reach the main thread on its next turn, as on a phone (idle() hands them on), for screens that ask
     * before they have built what the answer fills.
     */
    protected void answersOnNextTurn() {
        mainThreadScheduler(AndroidSchedulers.from(Looper.getMainLooper()));
    }

    private static void mainThreadScheduler(Scheduler scheduler) {
        // A hook can be registered only once, so the old one is reset first.
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return scheduler;
            }
        });
        // AndroidSchedulers keeps its main-thread scheduler, so resetting it makes it read the new
        // hook.
        AndroidSchedulers.reset();
    }

    @After
    public void stopServer() {
        // Undoes every hook and the property, so the next test starts from the defaults.
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        System.clearProperty("car.baseUrl");
        server.stop();
    }

    /** The launcher intent opens MainActivity; its splash gives way to the home screen. */
    protected MainActivity startApp() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // Five seconds covers the splash.
        idleFor(5);
        return activity;
    }

    /** The stand-in's user as the log-in screen saves it, with their authentication states. */
    protected void loggedIn(String uId, String phone) {
        JSONObject user = server.store().find("user", "u_id", uId);
        CarSharedPreferences.putValue("u_id", uId);
        CarSharedPreferences.putValue("phone", phone);
        CarSharedPreferences.putValue("author_personal_status", user.getString("u_userself"));
        CarSharedPreferences.putValue("author_company_status", user.getString("u_enterprise_statu"));
        CarGlobalParams.u_id = uId;
        CarGlobalParams.phone = phone;
    }

    /** The activity that `from` started last, opened as the system would. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        // Taking the intent removes it, so each started activity can be followed once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built from the started intent so that its extras reach the new activity.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** 底部页签 我的: 它的一行打开的页面 */
    protected <T extends Activity> T mine(MainActivity main, int row, Class<T> type) {
        click(main, R.id.main_tab_person);
        click(main, row);
        return follow(main, type);
    }

    /** 被打开的页面结束时, 它的结果交回打开它的页面 */
    protected void returnTo(Activity caller, Activity callee) {
        // Fails unless the callee has called finish().
        assertTrue(callee.isFinishing());
        // Results are not delivered here on their own. This hands the callee's result code and
        // intent to the caller's onActivityResult.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** 列表中显示 text 的一项, 如手指点它 */
    protected void clickItem(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        assertNotNull(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh row is built with no convertView. It is only searched for text and passed to
            // the click.
            View item = adapter.getView(i, null, list);
            if (shows(item, text)) {
                list.performItemClick(item, i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // No row showing text fails the test.
        throw new AssertionError("no item " + text);
    }

    protected static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // Needs an exact match, so extra spaces or partial text do not count.
            return ((TextView) view).getText().toString().equals(text);
        }
        if (view instanceof ViewGroup) {
            // Searches depth first and stops at the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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

    /**
     * The finger drags a SmartRefreshLayout's content down (refresh) after scrolling `scrolled` (a RecyclerView,
     * NestedScrollView or ListView inside it) to its top, or up (load more) after scrolling it to its end; then the
     * layout's delay passes. A ListView is scrolled after the idle (scrollListBy moves its rows at once): its rows grow
     * when their images come in from Glide's threads, and a layout after that keeps the first row's place, not the end.
     */
    protected void pull(Activity activity, int refreshId, View scrolled, boolean down) {
        if (scrolled instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) scrolled;
            // Math.max keeps an empty adapter at position 0 rather than -1.
            list.scrollToPosition(down ? 0 : Math.max(0, list.getAdapter().getItemCount() - 1));
        } else if (scrolled instanceof NestedScrollView) {
            scrolled.scrollTo(0, down ? 0 : ((NestedScrollView) scrolled).getChildAt(0).getHeight());
        }
        idle();
        if (scrolled instanceof ListView) {
            ListView list = (ListView) scrolled;
            // Bounded by the row count, so it ends even if the list still reports it can scroll.
            for (int i = 0; i < list.getCount() && list.canScrollList(down ? -1 : 1); i++) {
                list.scrollListBy(down ? -list.getHeight() : list.getHeight());
            }
        }
        View refresh = activity.findViewById(refreshId);
        int[] at = new int[2];
        int[] base = new int[2];
        scrolled.getLocationInWindow(at);
        refresh.getLocationInWindow(base);
        // The touch point is relative to the refresh layout, in the middle of scrolled. Using the
        // smaller height keeps it inside both views.
        float x = at[0] - base[0] + scrolled.getWidth() / 2f;
        float y = at[1] - base[1] + Math.min(scrolled.getHeight(), refresh.getHeight()) / 2f;
        // Eight steps of a tenth each drag the finger 80% of the layout's height.
        float step = refresh.getHeight() / 10f * (down ? 1 : -1);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 8; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
        }
        // Moves come 10 ms apart and the finger lifts at 100 ms.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + step * 8, 0));
        idleFor(2);
    }

    protected void idle() {
        // Runs only the tasks already due. idleFor also moves the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
