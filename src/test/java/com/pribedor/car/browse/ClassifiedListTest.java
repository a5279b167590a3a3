/*
 * Opens the class behind home's third menu icon and checks the brands it lists against the
 * distinct brand_one ids of cars whose car_pt equals that menu row's m_type. It then checks the
 * enabled series in 奥迪's dialog against those cars' series names with brand_one "1". Finally it
 * picks the first such series. The filter label must show the menu's m_name, and the list must
 * show up to ten of the series' cars after a leading promoted one is dropped.
 */
package com.pribedor.car.browse;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.CarSourceClassificationActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.SelfSourceActivity;
import com.pribedor.car.entity.FilterBrand;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * A class of home's menu lists the brands and series that have cars of that class; a series shows its cars.
 */
public class ClassifiedListTest extends AppTestBase {

    @Test
    public void aMenuClassListsItsBrandsAndSeries() {
        MainActivity main = startApp();
        // Menu row index 2 is taken as the class that menu_icon3 opens.
        JSONObject menu = server.store().rows("menu").get(2);
        click(main, R.id.menu_icon3);
        CarSourceClassificationActivity classified = follow(main, CarSourceClassificationActivity.class);

        // 这一类 (car_pt) 车源的品牌和车系
        Set<String> brandIds = new TreeSet<>();
        // The TreeSets make the brand and series checks ignore order. The LinkedHashSet keeps
        // first-seen order, so its first name belongs to the earliest matching car.
        Set<String> seriesNames = new LinkedHashSet<>();
        for (JSONObject car : server.store().where("car_source", "car_pt", menu.getString("m_type"))) {
            brandIds.add(car.getString("brand_one"));
            if ("1".equals(car.getString("brand_one"))) {
                seriesNames.add(server.store().find("car_brand", "id", car.getString("brand_three")).getString("name"));
            }
        }
        ListView brands = classified.findViewById(R.id.filter_brand_lv);
        Set<String> shownBrands = new TreeSet<>();
        for (int i = 0; i < brands.getAdapter().getCount(); i++) {
            shownBrands.add(((FilterBrand) brands.getAdapter().getItem(i)).id);
        }
        assertEquals(brandIds, shownBrands);

        CarSourceListTest.pick(classified, "奥迪", "");
        // The latest dialog is the series chooser that pick opened. Only its enabled rows count as
        // series.
        ListAdapter series = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_list)).getAdapter();
        Set<String> shownSeries = new TreeSet<>();
        for (int i = 0; i < series.getCount(); i++) {
            if (series.isEnabled(i)) {
                shownSeries.add((String) series.getItem(i));
            }
        }
        assertEquals(new TreeSet<>(seriesNames), shownSeries);

        // The chosen series is the one of the earliest car with brand_one "1" in this class.
        String name = seriesNames.iterator().next();
        CarSourceListTest.pick(classified, "奥迪", name);
        SelfSourceActivity list = follow(classified, SelfSourceActivity.class);
        // The list's filter label shows the class's menu m_name.
        assertEquals(menu.getString("m_name"), text(list, R.id.car_source_filter_result));
        String seriesId = server.store().find("car_brand", "name", name).getString("id");
        List<JSONObject> cars = new ArrayList<>(server.store().where("car_source", "brand_three", seriesId));
        // Only a promoted first car is dropped, since it sits in a header, and at most ten cars
        // follow. For example, twelve cars with the first promoted leave eleven, of which ten are
        // expected.
        if ("1".equals(cars.get(0).getString("is_adv"))) {
            cars.remove(0);
        }
        assertEquals(CarSourceListTest.ids(cars.subList(0, Math.min(10, cars.size()))),
                CarSourceListTest.shown((RecyclerView) list.findViewById(R.id.main_car_recyclerView)));
    }
}
