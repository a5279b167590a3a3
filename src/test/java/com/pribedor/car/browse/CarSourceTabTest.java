/*
 * Checks the 车源 tab on home. Choosing a brand through BrandSeriesTest.sideIndex opens the series
 * chooser, and choosing a series must show exactly that series' cars in store order. A second test
 * logs in a user and checks that 我的车源 opens PersonActivity, whose first tab title counts that
 * user's cars whose state is not "0".
 */
package com.pribedor.car.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.HomeNewSourceListActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PersonActivity;

import org.junit.Test;

/**
 * The 车源 tab: a brand by the side index, its series, then that series' cars; 我的车源.
 */
public class CarSourceTabTest extends AppTestBase {

    @Test
    public void brandThenSeriesListsItsCars() {
        MainActivity main = startApp();
        click(main, R.id.main_tab_source);
        // sideIndex takes the letter 'L' and the brand name, and its result is used as the list
        // position to click.
        int landRover = BrandSeriesTest.sideIndex(main, 'L', "路虎");
        shadowOf((ListView) main.findViewById(R.id.filter_brand_lv)).performItemClick(landRover);
        HomeNewSourceListActivity series = follow(main, HomeNewSourceListActivity.class);
        assertEquals("选择车型", text(series, R.id.publish_title));

        clickItem((ListView) series.findViewById(R.id.filter_second_list), "发现神行");
        JSONObject chosen = server.store().find("car_brand", "name", "发现神行");
        // The expected ids are every store car whose brand_three is the chosen series' id, in
        // store order.
        assertEquals(CarSourceListTest.ids(server.store().where("car_source", "brand_three", chosen.getString("id"))),
                CarSourceListTest.shown((RecyclerView) series.findViewById(R.id.main_car_recyclerView)));
    }

    @Test
    public void mySourcesOpenFromTheTab() {
        loggedIn("1001", "13800000001");
        MainActivity main = startApp();
        click(main, R.id.main_tab_source);
        click(main, R.id.my_car_resources);
        PersonActivity mine = follow(main, PersonActivity.class);
        // Idles before reading the tab so that the page's load has filled in the count.
        idleFor(2);
        int online = 0;
        for (JSONObject car : server.store().where("car_source", "u_id", "1001")) {
            // A car counts as online unless its state is exactly "0". For example, states "1", "0"
            // and "2" give 2.
            online += "0".equals(car.getString("state")) ? 0 : 1;
        }
        TabLayout tabs = mine.findViewById(R.id.person_find_tabs);
        assertEquals("上线车源（" + online + "）", tabs.getTabAt(0).getText().toString());
    }
}
