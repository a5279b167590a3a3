/*
 * Opens the price chart from the home screen and narrows it to one model by brand, series dialog
 * and model list. The expected statistics, price trend and dealer lines are computed from the
 * server store or written out, then compared with the three text views. Brand and series lists are
 * read through their adapters, so the clicks go to the positions of the named entries.
 */
package com.pribedor.car.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.CarSourceClassificationActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.entity.BrandFour;
import com.pribedor.car.entity.FilterBrand;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The price chart page (home -> 行情 -> brand, series, model) shows the stand-in's figures for that model.
 */
public class ChartTest extends AppTestBase {

    @Test
    public void chartShowsTheModelsFigures() {
        loggedIn("1001", "13800000001");
        MainActivity main = startApp();
        click(main, R.id.home_service);
        CarSourceClassificationActivity chart = follow(main, CarSourceClassificationActivity.class);

        // 品牌 (有国产合资或中规进口车系的, 如 宝马) 奥迪 -> 车系 奥迪A4L -> 型号 2019款 40 TFSI 时尚型 (1111)
        ListView brands = chart.findViewById(R.id.filter_brand_lv);
        // Brand names are collected from the adapter items, so the click below goes to the
        // position of 奥迪, wherever it sits.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < brands.getAdapter().getCount(); i++) {
            names.add(((FilterBrand) brands.getAdapter().getItem(i)).name);
        }
        assertTrue(names.contains("宝马"));
        shadowOf(brands).performItemClick(names.indexOf("奥迪"));
        idle();
        ListView series = ShadowDialog.getLatestDialog().findViewById(R.id.filter_list);
        List<Object> seriesNames = new ArrayList<>();
        for (int i = 0; i < series.getAdapter().getCount(); i++) {
            seriesNames.add(series.getAdapter().getItem(i));
        }
        assertTrue(seriesNames.contains("奥迪Q7")); // 中规进口的车系
        shadowOf(series).performItemClick(seriesNames.indexOf("奥迪A4L"));
        idle();
        ListView models = chart.findViewById(R.id.publish_lv);
        // The search starts at position 1, so a model sitting at position 0 is never clicked. If
        // 1111 is not found, nothing is clicked and the assertions below fail.
        for (int i = 1; i < models.getAdapter().getCount(); i++) {
            if ("1111".equals(((BrandFour) models.getAdapter().getItem(i)).id)) {
                shadowOf(models).performItemClick(i);
                break;
            }
        }
        idle();

        assertEquals("国产/合资", text(chart, R.id.chart_car_type));
        // 统计: 该型号的车源数, 寻车数, 最低和最高卖价 (指导价减优惠)
        List<JSONObject> cars = server.store().where("car_source", "brand_four", "1111");
        BigDecimal min = null;
        BigDecimal max = null;
        for (JSONObject car : cars) {
            // The selling price is the guide price minus the stored discount. For example, 30.58 −
            // 3.50 gives 27.08. `BigDecimal` keeps the two decimal places, so the value prints the
            // same way the screen shows it.
            BigDecimal price = new BigDecimal(car.getString("guideprice")).subtract(new BigDecimal(car.getString("price")));
            // Both bounds start as null so the first car sets them. With no cars they stay null
            // and the expected text reads "null".
            min = min == null || price.compareTo(min) < 0 ? price : min;
            max = max == null || price.compareTo(max) > 0 ? price : max;
        }
        int finds = server.store().where("car_find", "brand_four", "1111").size();
        // The expected line is built from the store's counts for model 1111, in both the car
        // source and car find tables.
        assertEquals("车源" + cars.size() + "台  寻车" + finds + "条  最低" + min + "万  最高" + max + "万", text(chart, R.id.chart_statistics_tv));
        // 价格走势: 各月
        assertEquals("9月  27.80万  北京\n10月  27.50万  北京\n11月  27.08万  北京\n11月  27.30万  上海", text(chart, R.id.chart_data_tv));
        // 经销商报价: 每辆车一行
        String[] dealers = text(chart, R.id.chart_dealer_tv).split("\n");
        // One dealer line per car source of this model. The first line is the one for 张伟 at
        // 27.08万.
        assertEquals(cars.size(), dealers.length);
        assertEquals("张伟  北京  27.08万", dealers[0]);
    }
}
