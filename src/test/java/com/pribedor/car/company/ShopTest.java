/*
 * Opens a shop belonging to another user and checks the company header, the photo and employee
 * counts, and that the photo edit entry is hidden. It then checks the first page of the shop's car
 * list and opens a car's detail from it. Last, it pulls to load more and compares the list size
 * with the on-sale cars counted directly in the server store.
 */
package com.pribedor.car.company;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyShopActivity;
import com.pribedor.car.activity.DetailActivity;

import org.junit.Test;

/**
 * A seller's shop (孙浩, an employee of 北京鑫源汽车贸易有限公司) seen by another user (李娜): the company,
 * its photos and employees, the cars of its people on sale; a car opens its detail.
 */
public class ShopTest extends CompanyScreens {

    @Test
    public void shopShowsTheCompanyAndItsCarsAndACarOpensItsDetail() {
        // The logged-in user is 1002 and the shop is 1101, so the shop belongs to someone else.
        // That is why the photo edit entry is expected to be `GONE`.
        CompanyShopActivity shop = openShop("1002", "13800000002", "1101");
        assertEquals("北京鑫源汽车贸易有限公司", text(shop, R.id.shop_name_tv));
        assertEquals("2张图片", text(shop, R.id.shop_photo_num_tv));
        assertEquals("2名", text(shop, R.id.shop_employee_tv));
        assertEquals(View.VISIBLE, shop.findViewById(R.id.shop_employee_layout).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.shop_edit_photos_tv).getVisibility());

        // 店里的车: 员工张伟的车源, 一页10辆
        RecyclerView cars = shop.findViewById(R.id.shop_cars_list);
        // Exactly 10 rows are expected, one full first page, so user 1001 must have more than 10
        // cars for the load below to add any.
        assertEquals(10, cars.getAdapter().getItemCount());
        View first = row(cars, 0);
        assertEquals("张伟", text(first, R.id.list_item_title_tv));
        assertEquals("奥迪A4L", text(first, R.id.list_item_firstbrand));
        assertEquals("中规车  |  白色/黑色  |  北京", text(first, R.id.list_item_carinfo));
        assertEquals(View.GONE, shop.findViewById(R.id.shop_cars_empty).getVisibility());

        first.performClick();
        idle();
        DetailActivity detail = follow(shop, DetailActivity.class);
        idle();
        assertEquals("201", detail.getIntent().getStringExtra("car_id"));
        assertEquals("奥迪A4L 2019款 40 TFSI 时尚型", text(detail, R.id.detail_title_tv));

        // 上拉加载下一页: 张伟在售的车全都列出
        int onSale = 0;
        for (JSONObject car : server.store().where("car_source", "u_id", "1001")) {
            // Any state other than "0" counts as on sale. Only rows with state "0" are left out of
            // the expected total.
            onSale += "0".equals(car.getString("state")) ? 0 : 1;
        }
        // After the next page loads, every on-sale car of user 1001 is listed, so the count must
        // equal `onSale` exactly.
        pull(shop, R.id.shop_refresh, cars, false);
        assertEquals(onSale, cars.getAdapter().getItemCount());
    }
}
