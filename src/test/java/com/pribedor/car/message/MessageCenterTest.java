/*
 * Drives the message centre through Robolectric for user 1001. Each test logs in, starts the home
 * screen, taps its news entry to reach MessageCenterActivity, and checks the rows it renders
 * against the message table in server.store(). The helpers chain together: home() feeds
 * messages(), which feeds list(), which feeds titles() and unreadMark(). link() and backToList()
 * push and pop the fragments shown in R.id.frg. Assertions about read status and deletion read the
 * store after the UI has acted, so each UI step is followed by idle() to let its request finish
 * first.
 */
package com.pribedor.car.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.MessageCenterActivity;
import com.pribedor.car.activity.WebActivity;
import com.pribedor.car.entity.MessageListData;
import com.pribedor.car.fragment.buy.OrderDetailFragment;
import com.pribedor.car.fragment.detail.DetailFindOtherFragmentNew;
import com.pribedor.car.fragment.detail.DetailSourceFragment;
import com.pribedor.car.fragment.logistics.OrderLogisticsDetailsFragment;
import com.pribedor.car.fragment.messages.MessageDetailFragment;
import com.pribedor.car.fragment.person.PersonFindPublishFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The message centre, opened from the home screen by a logged-in user.
 */
public class MessageCenterTest extends AppTestBase {

    /** 1001 (个人认证已通过), logged in as the log-in screen saves it; the home screen started. */
    private MainActivity home() {
        // Called before startApp so the home screen comes up already logged in.
        loggedIn("1001", "13800000001");
        return startApp();
    }

    private MessageCenterActivity messages(MainActivity home) {
        // Tapping the news entry starts the centre, and follow picks up that started activity.
        // idle then lets the list request finish before the caller reads rows.
        click(home, R.id.rl_home_news);
        MessageCenterActivity center = follow(home, MessageCenterActivity.class);
        idle();
        return center;
    }

    private ListView list(MessageCenterActivity center) {
        // Robolectric does not lay out a ListView's child rows by itself. Without populateItems,
        // getChildCount stays 0, and titles() and unreadMark() would see no rows.
        ListView lv = (ListView) center.findViewById(R.id.person_message_lv);
        shadowOf(lv).populateItems();
        return lv;
    }

    /**
     * Reads the laid-out child views, not the adapter, so only rows that populateItems created are
     * counted.
     */
    private List<String> titles(ListView lv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            titles.add(((TextView) lv.getChildAt(i).findViewById(R.id.message_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns a View visibility constant. A read row hides its mark as INVISIBLE, not GONE, which
     * is what the tests compare against.
     */
    private int unreadMark(ListView lv, int row) {
        return lv.getChildAt(row).findViewById(R.id.iv_message_unread).getVisibility();
    }

    /**
     * Reads the message row straight from the server store, so the value reflects what the app
     * sent, not what the screen shows.
     */
    private String readStatus(String mId) {
        return server.store().find("message", "m_id", mId).getString("m_read_status");
    }

    @Test
    public void listShowsTheUsersMessagesAndHomeMarksUnread() {
        MainActivity home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_new_messages).getVisibility());

        ListView lv = list(messages(home));
        // Eight rows in this order for user 1001. Row 0 is unread and row 1 is already read, as
        // the next two checks show.
        assertEquals(Arrays.asList("春季车展开幕", "您关注的奥迪A6L降价了", "个人认证已通过", "欢迎使用车商一家",
                "您的寻车有了新报价", "您有一个新订单", "物流订单已发车", "您的寻车已发布"), titles(lv));
        assertEquals(View.VISIBLE, unreadMark(lv, 0));
        assertEquals(View.INVISIBLE, unreadMark(lv, 1));
    }

    @Test
    public void openingAMessageShowsItMarksItReadAndItsLinkOpensThePage() {
        MessageCenterActivity center = messages(home());
        ListView lv = list(center);
        // Tapping the row container opens the detail into R.id.frg. idle lets the mark-as-read
        // request reach the store before m_read_status is checked.
        lv.getChildAt(0).findViewById(R.id.ll_item).performClick();
        idle();

        Fragment detail = center.getSupportFragmentManager().findFragmentById(R.id.frg);
        assertEquals(MessageDetailFragment.class, detail.getClass());
        assertEquals("春季车展开幕", ((TextView) detail.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("春季车展本周六开幕, 点击查看详情。", ((TextView) detail.getView().findViewById(R.id.message_info)).getText().toString());
        assertEquals("1", readStatus("501"));
        // The same lv is checked again without reloading, so the row's mark must flip to INVISIBLE
        // in place.
        assertEquals(View.INVISIBLE, unreadMark(lv, 0));

        // The detail's link button starts WebActivity, and the loaded URL and title come from the
        // message.
        detail.getView().findViewById(R.id.to_detail).performClick();
        WebActivity web = follow(center, WebActivity.class);
        assertEquals("http://h5.carservice.example/show.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("春季车展开幕", text(web, R.id.web_title));

        // all read now: the home screen, started again, shows no unread mark
        assertEquals(View.INVISIBLE, startApp().findViewById(R.id.iv_new_messages).getVisibility());
    }

    @Test
    public void deletingMessagesRemovesThemFromListAndServer() {
        // The title_manager button switches the list into edit mode with a checkbox per row.
        MessageCenterActivity center = messages(home());
        click(center, R.id.title_manager);
        ListView lv = list(center);
        // Rows 1 and 3 are messages 502 and 504. Both are checked and then deleted together by one
        // press of the delete button.
        lv.getChildAt(1).findViewById(R.id.list_item_ck).performClick();
        lv.getChildAt(3).findViewById(R.id.list_item_ck).performClick();
        click(center, R.id.list_delete_bt);

        assertEquals(Arrays.asList("春季车展开幕", "个人认证已通过",
                "您的寻车有了新报价", "您有一个新订单", "物流订单已发车", "您的寻车已发布"), titles(list(center)));
        assertNull(server.store().find("message", "m_id", "502"));
        assertNull(server.store().find("message", "m_id", "504"));
        // The manager button reads 管理 again, so the list has left edit mode after deleting.
        assertEquals("管理", text(center, R.id.title_manager));
    }

    /** Row `row`'s message opened and its link followed; the page on top of the message centre. */
    private Fragment link(MessageCenterActivity center, int row) {
        // Opens the detail, then presses its link. The fragment returned is whatever R.id.frg
        // holds afterwards: for in-app links that is a page above the detail, so two back presses
        // reach the list.
        list(center).getChildAt(row).findViewById(R.id.ll_item).performClick();
        idle();
        center.getSupportFragmentManager().findFragmentById(R.id.frg).getView().findViewById(R.id.to_detail).performClick();
        idle();
        return center.getSupportFragmentManager().findFragmentById(R.id.frg);
    }

    /**
     * One back press per fragment on the stack. idle after each lets the pop commit before the
     * next press.
     */
    private void backToList(MessageCenterActivity center, int pages) {
        for (int i = 0; i < pages; i++) {
            center.onBackPressed();
            idle();
        }
    }

    @Test
    public void eachKindOfLinkOpensItsPage() {
        MessageCenterActivity center = messages(home());

        // Each message kind opens a different page and passes its own argument key (car_id,
        // order_id, logisticsOrderId), checked here row by row.
        Fragment page = link(center, 1);
        assertEquals(DetailSourceFragment.class, page.getClass());
        assertEquals("201", page.getArguments().getString("car_id"));
        backToList(center, 2);

        page = link(center, 4);
        assertEquals(DetailFindOtherFragmentNew.class, page.getClass());
        assertEquals("301", page.getArguments().getString("car_id"));
        backToList(center, 2);

        page = link(center, 5);
        assertEquals(OrderDetailFragment.class, page.getClass());
        assertEquals("701", page.getArguments().getString("order_id"));
        backToList(center, 2);

        page = link(center, 6);
        assertEquals(OrderLogisticsDetailsFragment.class, page.getClass());
        assertEquals("801", page.getArguments().getString("logisticsOrderId"));
        backToList(center, 2);

        assertEquals(PersonFindPublishFragment.class, link(center, 7).getClass());
        backToList(center, 2);

        // authentication, with the user's own statuses
        link(center, 2);
        // The authentication link starts an activity instead of pushing a fragment, so only the
        // detail sits on the stack and one back press is enough.
        Intent auth = shadowOf(center).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), auth.getComponent().getClassName());
        // The extras carry the user's own statuses: "2" personal and "0" company for user 1001.
        assertEquals("2", auth.getStringExtra("personalStatus"));
        assertEquals("0", auth.getStringExtra("companyStatus"));
        backToList(center, 1);

        // a plain notice has no link
        list(center).getChildAt(3).findViewById(R.id.ll_item).performClick();
        idle();
        View toDetail = center.getSupportFragmentManager().findFragmentById(R.id.frg).getView().findViewById(R.id.to_detail);
        // A notice with nothing to open hides its link button with GONE.
        assertEquals(View.GONE, toDetail.getVisibility());
    }

    @Test
    public void pullingUpLoadsTheNextTen() {
        // 1001 gets five older messages: thirteen in all
        for (int i = 1; i <= 5; i++) {
            // Each copy clones message 504, so it keeps 504's owner and fields and only id, title
            // and time change: ids 601 to 605. The time string appends i as a single day digit,
            // which stays well formed only while i is at most 9.
            JSONObject m = (JSONObject) server.store().find("message", "m_id", "504").clone();
            m.put("m_id", String.valueOf(600 + i));
            m.put("m_title", "旧消息" + i);
            m.put("m_add_time", "2018-01-0" + i + " 08:00:00");
            server.store().table("message").add(m);
        }
        MessageCenterActivity center = messages(home());
        ListView lv = list(center);
        // The first load shows 10 of the 13 messages, so the rest wait for a pull-up.
        assertEquals(10, lv.getAdapter().getCount());

        // finger pulls the list up at its end; the layout waits a second before loading
        pull(center, R.id.person_message_refresh, lv, false);

        // The pull adds the remaining three. Index 12 is 旧消息1, the copy with the earliest time,
        // which puts it last in a newest-first list.
        assertEquals(13, lv.getAdapter().getCount());
        assertEquals("旧消息1", ((MessageListData) lv.getAdapter().getItem(12)).m_title);
    }
}
