/*
 * As user 1002, opens car source 201 from the home screen and checks its title, price, deposit,
 * stock, seller and photo count. Calling goes through a phone list dialog and a confirm dialog to
 * a `tel:` intent, and records a `tel_click` row. Collecting and following update the buttons and
 * store rows, and a freshly opened detail shows both as already done.
 */
package com.pribedor.car.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * A car source's detail, opened from the home column, shows the stored car; calling shows the seller's
 * number; collecting the car and following the seller's shop are stored.
 */
public class SourceDetailTest extends AppTestBase {

    @Test
    public void detailShowsTheCarCallsCollectsAndFollows() {
        loggedIn("1002", "13800000002");
        MainActivity main = startApp();
        // 首页第一个栏目左边的图: 车源 201
        click(main, R.id.img_left);
        DetailActivity detail = follow(main, DetailActivity.class);

        assertEquals("奥迪A4L 2019款 40 TFSI 时尚型", text(detail, R.id.detail_title_tv));
        assertEquals("27.08万", text(detail, R.id.detail_price_tv)); // 指导价30.58 下3.50
        assertEquals("定金: 5000元", text(detail, R.id.detail_bookprice_tv));
        assertEquals("库存: 3", text(detail, R.id.detail_count_tv));
        assertEquals("张伟", text(detail, R.id.detail_seller_tv));
        // 列表标着有图的车, 详情里有它的照片
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.detail_photos_rv)).getAdapter().getItemCount());

        // 联系卖家: 卖家的电话, 拨打时记下
        click(detail, R.id.detail_phone_tv);
        // The phone list lives in the latest dialog. `populateItems` builds its rows so the first
        // number can be read.
        ListView phones = ShadowDialog.getLatestDialog().findViewById(R.id.phones_list);
        shadowOf(phones).populateItems();
        assertEquals("13800000001", ((TextView) phones.getChildAt(0).findViewById(R.id.select_phone_tv)).getText().toString());
        shadowOf(phones).performItemClick(0);
        idle();
        // Picking a number opens a confirm dialog. Only its positive button starts the dial intent
        // checked next.
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:13800000001", dial.getDataString());
        assertEquals("201", server.store().find("tel_click", "u_id", "1002").getString("car_id"));

        click(detail, R.id.detail_collect_tv);
        assertEquals("已收藏", text(detail, R.id.detail_collect_tv));
        JSONObject coll = server.store().find("collection", "u_id", "1002");
        assertEquals("201", coll.getString("car_id"));

        click(detail, R.id.detail_follow_tv);
        assertEquals("已关注", text(detail, R.id.detail_follow_tv));
        // Following stores the seller's id, 1001, which is the same user whose 张伟 cars the shop
        // list shows.
        assertEquals("1001", server.store().find("attention", "u_id", "1002").getString("u_companyid"));

        // 再打开时仍是已收藏、已关注
        click(main, R.id.img_left);
        DetailActivity again = follow(main, DetailActivity.class);
        assertEquals("已收藏", text(again, R.id.detail_collect_tv));
        assertEquals("已关注", text(again, R.id.detail_follow_tv));
    }
}
