/*
 * Logs in as user 1001 and reaches the person page through the home menu, a brand and series pick,
 * and the list's 我的车源 button. It then checks the page against the fake server's car_source rows
 * for that user. Rows whose state is "0" belong on the second tab and all others on the first. The
 * tab titles carry both counts, the first tab shows the first ten on-sale ids, and the second
 * shows every off-sale id. A first 一键更新 stamps today's date on every on-sale car and leaves an
 * off-sale one alone; a second tap is refused with a dialog.
 */
package com.pribedor.car.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.CarSourceClassificationActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.activity.SelfSourceActivity;
import com.pribedor.car.adapter.HomeCarPagerAdapter;
import com.pribedor.car.adapter.HomeCarSourceListAdapter;
import com.pribedor.car.entity.FilterBrand;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My car sources, on sale and off, listed with their counts; 一键更新 refreshes the time of those on sale,
 * once in 24 hours for a user who is not a member.
 */
public class MySourcesTest extends AppTestBase {

    @Test
    public void mySourcesOnAndOffAreListedAndRefreshed() {
        loggedIn("1001", "13800000001");
        MainActivity main = startApp();
        // 首页菜单 -> 车系 -> 车源列表的"我的车源"
        click(main, R.id.menu_icon4);
        CarSourceClassificationActivity brands = follow(main, CarSourceClassificationActivity.class);
        pick(brands, "奥迪", "奥迪A4L");
        SelfSourceActivity list = follow(brands, SelfSourceActivity.class);
        click(list, R.id.car_my_resources);
        PersonActivity person = follow(list, PersonActivity.class);
        // Lets the person page's pending work run before its tabs and lists are read.
        idleFor(2);

        List<String> online = new ArrayList<>();
        List<String> offline = new ArrayList<>();
        // Splits the user's cars by state in store order: "0" goes to offline and any other value,
        // null included, goes to online. The assertions below expect the lists in this same order.
        for (JSONObject car : server.store().where("car_source", "u_id", "1001")) {
            ("0".equals(car.getString("state")) ? offline : online).add(car.getString("id"));
        }
        TabLayout tabs = person.findViewById(R.id.person_find_tabs);
        // The counts sit inside full-width parentheses, so 12 on-sale cars must read 上线车源（12）.
        assertEquals("上线车源（" + online.size() + "）", tabs.getTabAt(0).getText().toString());
        assertEquals("下架车源（" + offline.size() + "）", tabs.getTabAt(1).getText().toString());
        ViewPager pages = person.findViewById(R.id.list_vp);
        // Only the first ten on-sale ids are expected on the first page. subList throws if the
        // user has fewer than ten on-sale cars.
        assertEquals(online.subList(0, 10), shown(page(pages, 0)));
        assertEquals(offline, shown(page(pages, 1)));
        // 行里的车型等字段显示着 (只有普通列表的公司名和时间随 normal_layout 隐藏)
        View row = page(pages, 0).getChildAt(0);
        // The brand field of a row on this page is shown while the company name stays hidden.
        assertTrue(row.findViewById(R.id.list_item_brand_name).isShown());
        assertFalse(row.findViewById(R.id.list_item_company_name).isShown());

        // 一键更新: 上线车源的时间变为今天, 下架的不变
        click(person, R.id.title_manager);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        // Formats today in the yyyy-MM-dd form the store keeps in "time", so equality means the
        // refresh wrote today's date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String id : online) {
            assertEquals(today, server.store().find("car_source", "id", id).getString("time"));
        }
        // Only the first off-sale car is checked, so this needs at least one off-sale car for user
        // 1001.
        assertNotEquals(today, server.store().find("car_source", "id", offline.get(0)).getString("time"));
        // 24小时内再更新: 不是会员, 提示开通会员
        click(person, R.id.title_manager);
        // The refusal comes as the latest AlertDialog, and its title holds the whole message.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您在24小时之内不能重复更新", shadowOf(refused).getTitle().toString());
    }

    private static RecyclerView page(ViewPager pages, int position) {
        // Reaches the RecyclerView through the pager adapter's fragment, so that fragment's view
        // must already exist; otherwise getView is null here.
        View view = ((HomeCarPagerAdapter) pages.getAdapter()).getItem(position).getView();
        return view.findViewById(R.id.person_source_rv);
    }

    /**
     * Reads ids from the adapter rather than from laid-out rows, so items scrolled off screen
     * count too.
     */
    private static List<String> shown(RecyclerView recycler) {
        HomeCarSourceListAdapter adapter = (HomeCarSourceListAdapter) recycler.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getCarId(i));
        }
        return ids;
    }

    /** 品牌, 然后它的车系 (车系对话框) */
    private void pick(Activity activity, String brand, String series) {
        ListView brandList = activity.findViewById(R.id.filter_brand_lv);
        for (int i = 0; i < brandList.getAdapter().getCount(); i++) {
            // Clicks every brand row whose FilterBrand name matches, with no break. Idling
            // afterwards lets the series dialog open.
            if (brand.equals(((FilterBrand) brandList.getAdapter().getItem(i)).name)) {
                shadowOf(brandList).performItemClick(i);
            }
        }
        idle();
        ListView seriesList = ShadowDialog.getLatestDialog().findViewById(R.id.filter_list);
        for (int i = 0; i < seriesList.getAdapter().getCount(); i++) {
            // Takes only the first matching series row that the adapter reports as enabled, then
            // stops.
            if (series.equals(seriesList.getAdapter().getItem(i)) && seriesList.getAdapter().isEnabled(i)) {
                shadowOf(seriesList).performItemClick(i);
                break;
            }
        }
        idle();
    }
}
