/*
 * Tests the 修改 and 复制 buttons on the detail of the user's own car, reached from 我的车源. Editing car
 * 201 must prefill the form with its data; a new colour and price are then saved to the same row,
 * and the detail shows them. Copying car 202 with a new count must add a row carrying 202's data,
 * and that row must top the on-sale list. Copying car 205 must keep its type 新车. Each new row is
 * read as the first row of the store's car_source table.
 */
package com.pribedor.car.publish;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.activity.PublishActivityNew;
import com.pribedor.car.adapter.HomeCarSourceListAdapter;

import org.junit.Test;

/** 修改 and 复制 on my own car's detail (我的车源) open the publish flow with the car's data. */
public class ChangeMySourceTest extends PublishScreens {

    @Test
    public void changesMyCar() {
        MainActivity main = startLoggedIn();
        PersonActivity person = openMySources(main);
        // openMine returns the detail as the person page's top fragment, yet the publish screen
        // opens as its own activity.
        clickIn(openMine(person, "201"), R.id.detail_modify_tv);
        PublishActivityNew publish = follow(person, PublishActivityNew.class);
        View form = top(publish);
        assertEquals("北京", textIn(form, R.id.publish_address_tv));
        assertEquals("白色 / 黑色", textIn(form, R.id.publish_color_tv));
        assertEquals("27.08", textIn(form, R.id.publish_price_et));
        assertEquals("上海", textIn(form, R.id.publish_available_tv));
        // 外观, 内饰, 价格
        clickIn(form, R.id.publish_color_layout);
        // The exterior colour is picked from a fragment list, then the interior colour from the
        // pop-up dialog.
        clickItem(top(publish), R.id.fragment_lv, "红色");
        clickDialogItem(R.id.filter_list, "棕色");
        typeIn(form, R.id.publish_price_et, "26.8");
        clickIn(form, R.id.publish_commit);
        clickIn(top(publish), R.id.publish_btr);

        JSONObject car = server.store().find("car_source", "id", "201");
        // The form shows colours joined with " / ", while the stored value joins them with "/" and
        // no spaces.
        assertEquals("红色/棕色", car.getString("color"));
        // The price is typed in units of 万: 26.8 is stored as 268000, which is 26.8 × 10000.
        assertEquals("268000", car.getString("combination_price"));
        // Count, address, sale area and remark keep the values the car already had because the
        // form was prefilled with them.
        assertEquals("3", car.getString("count"));
        assertEquals("北京", car.getString("address"));
        assertEquals("2", car.getString("sale_area")); // 可售区域不变
        assertEquals("现车, 手续齐全, 可开增票", car.getString("remark"));
        // 修改成功 → 查看详情
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        DetailActivity detail = follow(publish, DetailActivity.class);
        // The detail shows the same price back in 万 with two decimals, 26.80万.
        assertEquals("26.80万", text(detail, R.id.detail_price_tv));
        assertEquals("红色/棕色", text(detail, R.id.detail_color_tv));
    }

    @Test
    public void copiesMyCar() {
        MainActivity main = startLoggedIn();
        PersonActivity person = openMySources(main);
        clickIn(openMine(person, "202"), R.id.detail_copy_tv);
        PublishActivityNew publish = follow(person, PublishActivityNew.class);
        View form = top(publish);
        typeIn(form, R.id.publish_number_et, "5");
        clickIn(form, R.id.publish_commit);
        clickIn(top(publish), R.id.publish_btr);

        JSONObject copy = server.store().rows("car_source").get(0);
        assertEquals("1001", copy.getString("u_id"));
        assertEquals("宝马3系", copy.getString("title"));
        assertEquals("2019款 325Li M运动套装", copy.getString("title_desc"));
        assertEquals("黑色/米色", copy.getString("color"));
        assertEquals("上海", copy.getString("address"));
        assertEquals("301900", copy.getString("combination_price"));
        assertEquals("M运动套装, 到店可试驾", copy.getString("remark"));
        assertEquals("5", copy.getString("count"));

        // Reopens 我的车源 so the on-sale list is built again and includes the copy.
        PersonActivity again = openMySources(main);
        RecyclerView list = onlineSources(again);
        HomeCarSourceListAdapter shown = (HomeCarSourceListAdapter) list.getAdapter();
        assertEquals(copy.getString("id"), shown.getCarId(0));
        // The copy comes first, and the original 202 is still listed further down at index 2.
        assertEquals("202", shown.getCarId(2)); // 复制的车排在最前, 原车仍在

        // 新车的复制仍是新车 (类型同自己那一型号的车)
        clickIn(openMine(again, "205"), R.id.detail_copy_tv);
        publish = follow(again, PublishActivityNew.class);
        // Nothing is changed on the form before committing, so the copy keeps the type of car 205.
        clickIn(top(publish), R.id.publish_commit);
        clickIn(top(publish), R.id.publish_btr);
        assertEquals("新车", server.store().rows("car_source").get(0).getString("type"));
    }
}
