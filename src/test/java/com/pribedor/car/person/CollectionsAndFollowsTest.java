/*
 * User 1002 collects car 201 and follows its seller from the detail opened on the home page. My
 * collections and my follows are then opened through PersonScreens, and each list is checked. In
 * each list the row is ticked under 管理 and deleted, and the test checks that the store row is gone
 * and the empty view shows. Last, find 301 is collected from its detail and looked for on the
 * second tab of the collections page.
 */
package com.pribedor.car.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.adapter.HomeCarPagerAdapter;
import com.pribedor.car.adapter.PersonAdapter;
import com.pribedor.car.adapter.publish.PersonAttentionAdapter;

import org.junit.Test;

/**
 * The car collected and the shop followed on a detail page are listed in my collections and my follows;
 * 管理 -> tick -> 删除 cancels one; a find collected on its detail is listed on the 寻车 page.
 */
public class CollectionsAndFollowsTest extends PersonScreens {

    @Test
    public void collectedAndFollowedAreListedAndCancelled() {
        loggedIn("1002", "13800000002");
        MainActivity main = startApp();
        DetailActivity detail = openFromHome(main, R.id.img_left);
        click(detail, R.id.detail_collect_tv);
        click(detail, R.id.detail_follow_tv);

        // 我的收藏: 车源页, 按收藏的日子分组
        View root = open(main, R.id.person_collection).findViewById(android.R.id.content);
        ListView sources = root.findViewById(R.id.fragment_lv);
        PersonAdapter adapter = (PersonAdapter) sources.getAdapter();
        // Two adapter items: a day header at 0 and the collected car at 1, so the car is read at
        // index 1.
        assertEquals(2, adapter.getCount());
        assertEquals("201", adapter.getCarId(1));
        // populateItems lays out the ListView's rows so getChildAt returns real views.
        shadowOf(sources).populateItems();
        assertEquals("奥迪  奥迪A4L", text(sources.getChildAt(1), R.id.list_item_firstbrand));
        assertEquals("指导价:  30.58万", text(sources.getChildAt(1), R.id.list_item_car_coupon));

        root.findViewById(R.id.title_manager).performClick();
        // Turning on 管理 rebuilds the rows with checkboxes, so they are laid out again before one
        // is ticked.
        shadowOf(sources).populateItems();
        ((CheckBox) sources.getChildAt(1).findViewById(R.id.list_item_ck)).setChecked(true);
        root.findViewById(R.id.list_delete_bt).performClick();
        idle();
        // No collection row for this user is left in the store.
        assertNull(server.store().find("collection", "u_id", "1002"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.nofindcontent).getVisibility());

        // 我的关注: 卖家的店
        root = open(main, R.id.person_attention).findViewById(android.R.id.content);
        ListView shops = root.findViewById(R.id.person_source_lv);
        PersonAttentionAdapter shopAdapter = (PersonAttentionAdapter) shops.getAdapter();
        // The follows list has no day header: the one shop sits at index 0.
        assertEquals(1, shopAdapter.getCount());
        shadowOf(shops).populateItems();
        assertEquals("13800000001", text(shops.getChildAt(0), R.id.detail_company_phone_tv));

        root.findViewById(R.id.title_manager).performClick();
        shadowOf(shops).populateItems();
        ((CheckBox) shops.getChildAt(0).findViewById(R.id.list_item_ck)).setChecked(true);
        root.findViewById(R.id.list_delete_bt).performClick();
        idle();
        assertNull(server.store().find("attention", "u_id", "1002"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.nocar).getVisibility());

        // 寻车详情的收藏: 再打开时已收藏, 在我的收藏的寻车页
        click(openFromHome(main, R.id.img_right), R.id.detail_collect_tv);
        // A freshly opened detail reads the stored collection and shows 已收藏 on the collect button.
        assertEquals("已收藏", text(openFromHome(main, R.id.img_right), R.id.detail_collect_tv));
        root = open(main, R.id.person_collection).findViewById(android.R.id.content);
        ((TabLayout) root.findViewById(R.id.person_collection_tabs)).getTabAt(1).select();
        idle();
        ViewPager pages = root.findViewById(R.id.list_vp);
        // The list comes from the pager's current fragment after tab 1 is selected and the queue
        // has run, so it is the finds page and not the sources page.
        ListView finds = ((HomeCarPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView().findViewById(R.id.fragment_lv);
        assertEquals("301", ((PersonAdapter) finds.getAdapter()).getCarId(1));
    }
}
