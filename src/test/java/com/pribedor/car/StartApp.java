/*
 * Prints, and does not assert, what the home screen shows once start-up is over. If the car.phone
 * property is set, the test first looks up the stored user with that phone and saves them as
 * logged in. It then starts the app through AppTestBase. Next it clicks each menu icon and reads
 * the category it opens, and then it walks the home screen's view trees to collect their text and
 * counts.
 */
package com.pribedor.car;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The app's start (not a test: surefire's patterns leave it out of `mvn test`): the backend stand-in,
 * MainActivity from the launcher intent, its splash, then what the home screen shows, read from its views.
 * Run: mvn -B -q test -Dtest=StartApp
 * With -Dcar.phone=13800000001 the start is as that stored user, logged in (the top notice is for them).
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        String phone = System.getProperty("car.phone");
        // The log-in happens before startApp, so the home screen is built for that user. An empty
        // property counts as not set.
        if (phone != null && !phone.isEmpty()) {
            JSONObject user = server.store().find("user", "u_tel", phone);
            loggedIn(user.getString("u_id"), phone);
        }
        System.out.println("stand-in server: " + server.baseUrl());
        MainActivity activity = startApp();
        // This is true only when the launcher view is gone and the content view is visible, which
        // is the state idleFor(5) in startApp is meant to reach.
        System.out.println("splash passed: " + (activity.appLauncher.getVisibility() == View.GONE
                && activity.appContent.getVisibility() == View.VISIBLE));

        // 菜单: 每个图标打开的分类
        List<String> menu = new ArrayList<>();
        int[] icons = {R.id.menu_icon1, R.id.menu_icon2, R.id.menu_icon3, R.id.menu_icon4, R.id.menu_icon5, R.id.menu_icon6};
        for (int id : icons) {
            activity.findViewById(id).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue. Each pass therefore
            // reads only the intent its own icon started, and an icon that starts nothing is
            // recorded as "-".
            Intent opened = shadowOf(activity).getNextStartedActivity();
            menu.add(opened == null ? "-" : opened.getStringExtra("menuName"));
        }
        System.out.println("menu: " + menu);
        // The buttons are every TextView under the parent of home_navigation, so they include the
        // text of its siblings.
        System.out.println("buttons: " + texts(activity.findViewById(R.id.home_navigation).getParent()));
        System.out.println("tabs: " + texts(activity.findViewById(R.id.main_tabs)));

        // The banner's pager is taken as the first child of home_banner. A pager that has no
        // adapter yet counts as 0 banners.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.home_banner)).getChildAt(0);
        System.out.println("banners: " + (pager.getAdapter() == null ? 0 : pager.getAdapter().getCount()));

        ViewGroup columns = (ViewGroup) activity.findViewById(R.id.home_column_content);
        System.out.println("columns: " + columns.getChildCount());
        for (int i = 0; i < columns.getChildCount(); i++) {
            View column = columns.getChildAt(i);
            String line = "  " + ((TextView) column.findViewById(R.id.column_name)).getText();
            RecyclerView items = (RecyclerView) column.findViewById(R.id.item_recycle);
            // A column that has no item RecyclerView, or whose RecyclerView has no adapter, prints
            // only its name.
            if (items != null && items.getAdapter() != null) {
                line += ", items: " + items.getAdapter().getItemCount();
            }
            View news = column.findViewById(R.id.pao_ma_deng);
            if (news != null) {
                line += ", scrolling news: " + texts(news);
            }
            System.out.println(line);
        }

        View notice = activity.findViewById(R.id.hor_paomadeng);
        List<String> noticeTexts = texts(notice);
        // The notice text is printed only when the view is visible and holds some text. Otherwise
        // the placeholder explains why it is empty.
        System.out.println("scrolling notice: " + (notice.getVisibility() == View.VISIBLE && !noticeTexts.isEmpty()
                ? noticeTexts : "(none; it is for a logged-in user)"));
    }

    /** 控件里所有文字 */
    private static List<String> texts(Object view) {
        // The tree is walked depth first, so texts come in layout order and are trimmed. The
        // parameter is an Object so that a ViewParent from getParent can be passed in. Anything
        // that is neither a TextView nor a ViewGroup adds nothing.
        List<String> list = new ArrayList<>();
        if (view instanceof TextView) {
            list.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                list.addAll(texts(group.getChildAt(i)));
            }
        }
        return list;
    }
}
