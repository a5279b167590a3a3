/*
 * Starts the app as a logged-in user and reads the home screen's menu icons, banner pager,
 * columns, a column's roll text, item lists and roll notice back against the rows held by the test
 * server's store. It then edits one banner, column and menu row in that store and pulls to
 * refresh, checking that the screen follows. Helpers menuOpened, bannerCount and columnNames each
 * read one part of the screen, so the same checks run before and after the reload.
 */
package com.pribedor.car.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.CarSourceClassificationActivity;
import com.pribedor.car.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * After the splash the home screen shows the stand-in's menu, banners, columns with their
 * content and the scrolling notice; pulling it down loads them again.
 */
public class HomeContentTest extends AppTestBase {

    @Test
    public void homeShowsStandInDataAndPullToRefreshReloads() {
        // Called before startApp so that the activity comes up with this user already in place.
        loggedIn("1001", "13800000001");
        MainActivity activity = startApp();

        assertEquals("新车", menuOpened(activity, R.id.menu_icon1));
        assertEquals("特价车", menuOpened(activity, R.id.menu_icon6));
        assertEquals(3, bannerCount(activity));
        assertEquals(Arrays.asList("热门推荐", "精品车源", "车圈寻车", "自营车源"), columnNames(activity));
        ViewGroup columns = (ViewGroup) activity.findViewById(R.id.home_column_content);
        // The pao_ma_deng view inside the first column holds the scrolling headlines, and its
        // first child carries the first one.
        assertEquals("奥迪A6L降价3万", ((TextView) ((ViewGroup) columns.getChildAt(0).findViewById(R.id.pao_ma_deng)).getChildAt(0)).getText().toString());
        // Column index 2 is the third name in the list checked above, and its recycler is expected
        // to show two items.
        assertEquals(2, ((RecyclerView) columns.getChildAt(2).findViewById(R.id.item_recycle)).getAdapter().getItemCount());
        // 自营车源栏目: 自营的车源 251
        RecyclerView self = (RecyclerView) columns.getChildAt(3).findViewById(R.id.item_recycle);
        assertEquals(1, self.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // so this relies on the list having been laid out by startApp.
        self.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity takes the intent off the queue, so the later menuOpened calls
        // each read an intent of their own.
        assertEquals("251", shadowOf(activity).getNextStartedActivity().getStringExtra("car_id"));
        // trim drops whitespace around the notice, so only its content is compared.
        assertEquals("恭喜您: 您发布的奥迪A6L已成交    您获得了100元保证金奖励", text(activity, R.id.tv_roll_news).trim());

        // 后台改了数据, 下拉刷新后显示新的
        JSONObject banner = new JSONObject();
        // The new row uses the same keys as the existing banner rows. With the three shown before,
        // it makes four pages after the reload.
        banner.put("b_id", "4");
        banner.put("b_name", "新春特惠");
        banner.put("b_src", "{base}img/banner_sale.png");
        banner.put("b_link", "http://h5.carservice.example/sale.html");
        banner.put("b_sort", "4");
        server.store().table("banner").add(banner);
        // The found row is changed in place rather than added again. The column-name check after
        // the pull shows that the reload served the edit.
        server.store().find("column", "col_id", "2").put("col_name", "精品好车");
        server.store().find("menu", "m_id", "1").put("m_name", "新车特惠");

        // This pulls the refresh layout down over the scroll view. The banner, column and menu
        // checks below only pass if all three are requested again.
        pull(activity, R.id.home_refresh, activity.findViewById(R.id.home_scroll), true);

        // The three banners from the first load plus the one added give 4.
        assertEquals(4, bannerCount(activity));
        assertEquals(Arrays.asList("热门推荐", "精品好车", "车圈寻车", "自营车源"), columnNames(activity));
        assertEquals("新车特惠", menuOpened(activity, R.id.menu_icon1));
    }

    /** 点菜单图标, 打开的分类页的名字 */
    private String menuOpened(MainActivity activity, int icon) {
        // Each call asserts the target class again, so a menu that opens the wrong screen fails
        // here and not only on its name.
        activity.findViewById(icon).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarSourceClassificationActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("menuName");
    }

    private int bannerCount(MainActivity activity) {
        // The pager is the first child of the home_banner container.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.home_banner)).getChildAt(0);
        // The count comes from the adapter and not from the pager's children, so pages the pager
        // has not created yet are counted too.
        return pager.getAdapter().getCount();
    }

    private List<String> columnNames(MainActivity activity) {
        ViewGroup columns = (ViewGroup) activity.findViewById(R.id.home_column_content);
        List<String> names = new ArrayList<>();
        // One name is read per child view, in screen order, so the list's order must match the
        // column order exactly.
        for (int i = 0; i < columns.getChildCount(); i++) {
            names.add(((TextView) columns.getChildAt(i).findViewById(R.id.column_name)).getText().toString());
        }
        return names;
    }
}
