/*
 * Clicks every banner page the pager has created and checks that each opens WebActivity with the
 * link that the store holds for that banner's name. It then clicks the three images of the first
 * column. The top image is followed into WebActivity to read the URL its WebView loaded. The left
 * and right images each start DetailActivity with a car_id and a type extra.
 */
package com.pribedor.car.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.WebActivity;

import org.junit.Test;

/**
 * A banner or column item with a link opens WebActivity on it; one with a car opens
 * DetailActivity with its car_id and type.
 */
public class HomeLinksTest extends AppTestBase {

    @Test
    public void bannersAndColumnItemsOpenTheirLinkOrCar() {
        MainActivity home = startApp();

        // 轮播图: 每一页打开它自己的链接
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
        // Without this guard, an empty pager would let the loop pass without checking anything.
        assertTrue(pager.getChildCount() > 0);
        // getChildCount counts only the pages the pager has created, not every banner row.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent web = shadowOf(home).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // The intent's title extra is used as the b_name to look up, so the expected link
            // comes from the store and not from a fixed list.
            JSONObject banner = server.store().find("banner", "b_name", web.getStringExtra("title"));
            assertEquals(banner.getString("b_link"), web.getStringExtra("url"));
        }

        // 第一个栏目: 上图是网页, 左图是车源, 右图是寻车
        View column = ((ViewGroup) home.findViewById(R.id.home_column_content)).getChildAt(0);
        column.findViewById(R.id.img_top).performClick();
        // Following into WebActivity checks the URL its WebView actually loaded, not just an
        // intent extra.
        WebActivity web = follow(home, WebActivity.class);
        assertEquals("http://h5.carservice.example/news/101.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        column.findViewById(R.id.img_left).performClick();
        Intent source = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), source.getComponent().getClassName());
        // The left image carries a source car (201, type_source), and the right image below
        // carries a find car (301, type_find).
        assertEquals("201", source.getStringExtra("car_id"));
        assertEquals("type_source", source.getStringExtra("type"));

        column.findViewById(R.id.img_right).performClick();
        // For the right image only the extras are checked; the target class is not asserted.
        Intent find = shadowOf(home).getNextStartedActivity();
        assertEquals("301", find.getStringExtra("car_id"));
        assertEquals("type_find", find.getStringExtra("type"));
    }
}
