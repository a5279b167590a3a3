/*
 * Drives the app from home's menu through a brand and series choice into that series' car list,
 * then checks the list against rows read from the test server's store, in the store's order. The
 * store's first matching car is expected to be a promoted one shown in a header, so the list
 * itself starts at the second car. Pulling up loads the next page, and pulling down reloads the
 * first. The static helpers pick, ids and shown are reused by the other browse tests to choose a
 * series and to compare the car ids shown with the ones expected.
 */
package com.pribedor.car.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.CarSourceClassificationActivity;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.SelfSourceActivity;
import com.pribedor.car.adapter.HomeCarSourceListAdapter;
import com.pribedor.car.entity.FilterBrand;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The car source list of a series, page by page, with its high quality cars and a tap opening the car.
 */
public class CarSourceListTest extends AppTestBase {

    @Test
    public void sourcesComePageByPageAndOpenTheCar() {
        MainActivity main = startApp();
        click(main, R.id.menu_icon4);
        CarSourceClassificationActivity brands = follow(main, CarSourceClassificationActivity.class);
        pick(brands, "奥迪", "奥迪A4L");
        SelfSourceActivity list = follow(brands, SelfSourceActivity.class);

        List<JSONObject> cars = new ArrayList<>();
        List<JSONObject> quality = new ArrayList<>();
        // Gathers the series' cars in store order, filtered on brand_three "111". The quality
        // subset is what the horizontal high-quality strip is expected to count.
        for (JSONObject car : server.store().where("car_source", "brand_three", "111")) {
            cars.add(car);
            if ("1".equals(car.getString("quality"))) {
                quality.add(car);
            }
        }
        // 第一页: 置顶的推广车, 其余9辆在列表里
        assertEquals("1", cars.get(0).getString("is_adv"));
        // The header text joins title and title_desc with two spaces between them.
        assertEquals(cars.get(0).getString("title") + "  " + cars.get(0).getString("title_desc"), text(list, R.id.list_item_brand_name));
        RecyclerView recycler = list.findViewById(R.id.main_car_recyclerView);
        // With the first car in the header, the first page holds store cars 1 through 9. For
        // example, twelve matching rows give the ids of cars[1..9].
        assertEquals(ids(cars.subList(1, 10)), shown(recycler));
        // The view two levels above the recycler is the one pull scrolls.
        View scroll = (View) recycler.getParent().getParent();
        RecyclerView high = list.findViewById(R.id.main_car_hor_recyclerView);
        assertEquals(quality.size(), high.getAdapter().getItemCount());

        // A pull with false loads the next page. Afterwards every series car except the header car
        // is shown, so this data fits in two pages.
        pull(list, R.id.car_refresh, scroll, false);
        assertEquals(ids(cars.subList(1, cars.size())), shown(recycler));
        // Another pull finds nothing more. It only toasts, and the count stays at cars.size() - 1.
        pull(list, R.id.car_refresh, scroll, false);
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(cars.size() - 1, recycler.getAdapter().getItemCount());
        // 别人新发布了一台 (排在推广车之后): 下拉刷新后在第一页
        JSONObject added = new JSONObject(new LinkedHashMap<>(cars.get(1)));
        added.put("id", "299");
        server.store().table("car_source").add(server.store().table("car_source").indexOf(cars.get(0)) + 1, added);
        cars.add(1, added);
        // A pull with true refreshes, so the first page is again cars 1 through 9, now led by the
        // added car.
        pull(list, R.id.car_refresh, scroll, true);
        assertEquals(ids(cars.subList(1, 10)), shown(recycler));

        // Adapter position 2 is cars.get(3), because position 0 is cars.get(1) once the header car
        // is left out.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(cars.get(3).getString("id"), detail.getStringExtra("car_id"));

        // 优质车源的全部列表
        click(list, R.id.high_quality_more);
        // The full high-quality list lives in car_recyclerView on the same activity, and its
        // detail launch adds type "type_source".
        RecyclerView all = list.findViewById(R.id.car_recyclerView);
        assertEquals(ids(quality), shown(all));
        all.findViewHolderForAdapterPosition(0).itemView.performClick();
        detail = shadowOf(list).getNextStartedActivity();
        assertEquals(quality.get(0).getString("id"), detail.getStringExtra("car_id"));
        assertEquals("type_source", detail.getStringExtra("type"));
    }

    /** 品牌列表里点品牌, 再在弹出的车系里点车系 */
    static void pick(Activity activity, String brand, String series) {
        ListView brands = activity.findViewById(R.id.filter_brand_lv);
        for (int i = 0; i < brands.getAdapter().getCount(); i++) {
            if (brand.equals(((FilterBrand) brands.getAdapter().getItem(i)).name)) {
                shadowOf(brands).performItemClick(i);
            }
        }
        // Idling the main looper lets the brand click's posted work show the series dialog before
        // getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.filter_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Only the first row that is both enabled and equal to series is clicked. If no row
            // qualifies, nothing is clicked.
            if (series.equals(list.getAdapter().getItem(i)) && list.getAdapter().isEnabled(i)) {
                shadowOf(list).performItemClick(i);
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the ids in the given order, so comparisons with shown are sensitive to order.
     */
    static List<String> ids(List<JSONObject> cars) {
        List<String> ids = new ArrayList<>();
        for (JSONObject car : cars) {
            ids.add(car.getString("id"));
        }
        return ids;
    }

    /**
     * Reads getCarId for every adapter position, not just the laid-out rows. The cast requires a
     * HomeCarSourceListAdapter.
     */
    static List<String> shown(RecyclerView recycler) {
        HomeCarSourceListAdapter adapter = (HomeCarSourceListAdapter) recycler.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getCarId(i));
        }
        return ids;
    }
}
