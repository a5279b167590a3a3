/*
 * As user 1301, opens batch release twice from the home screen. The first batch turns three pasted
 * lines into two recognised cars, is refused until a start address is chosen, then publishes both
 * as car sources. The second is refused when nothing is recognised, then recognises one car and is
 * cancelled. Store counts are taken before and after, so the checks hold whatever car sources
 * already exist. `open` clicks the home entry and waits for the activity.
 */
package com.pribedor.car.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.BatchReleaseActivity;
import com.pribedor.car.activity.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Batch release from the home screen. Pasted text is read into cars that are listed back;
 * with a start address chosen they are published as car sources; cancelling drops them.
 */
public class BatchReleaseTest extends AppTestBase {

    @Test
    public void batchTextIsReadListedPublishedOrDropped() {
        loggedIn("1301", "13800001301");
        MainActivity home = startApp();
        // The baseline count lets the test assert exactly two new car sources, whatever was
        // already in the store.
        int sources = server.store().rows("car_source").size();

        BatchReleaseActivity batch = open(home);
        assertEquals("暂无识别结果", text(batch, R.id.batch_result_tv));
        // The third line names no car, so only the first two are recognised: "共2台".
        type(batch, R.id.batch_input_et, "奥迪A4L 2019款 40 TFSI 时尚型 白色/黑色 28.50万\n"
                + "宝马3系 黑色/米色 30万\n"
                + "收购二手车一台");
        click(batch, R.id.batch_recognize_bt);
        String result = text(batch, R.id.batch_result_tv);
        assertTrue(result, result.startsWith("共2台\n"));
        assertTrue(result, result.contains("奥迪A4L 2019款 40 TFSI 时尚型  白色/黑色  28.50万"));
        assertTrue(result, result.contains("宝马3系  黑色/米色  30万"));

        // 没选发车地址: app 自己拒绝
        click(batch, R.id.batch_publish_bt);
        assertEquals("发车地址不能为空", ShadowToast.getTextOfLatestToast());
        click(batch, R.id.batch_start_address_layout);
        ListView addresses = (ListView) batch.findViewById(R.id.publish_address_lv);
        // `ListView.performItemClick` is given the adapter's view for row 0 and id 0, which
        // triggers the list's click listener directly.
        addresses.performItemClick(addresses.getAdapter().getView(0, null, addresses), 0, 0);
        idle();
        assertEquals("广东 深圳", text(batch, R.id.batch_start_address_tv));
        click(batch, R.id.batch_publish_bt);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(batch.isFinishing());

        List<JSONObject> cars = server.store().rows("car_source");
        assertEquals(sources + 2, cars.size());
        // The two new rows come first in `rows`, with the 宝马 line ahead of the 奥迪 line.
        assertEquals("1301", cars.get(0).getString("u_id"));
        assertEquals("广东 深圳", cars.get(0).getString("address"));
        assertEquals("宝马3系", cars.get(0).getString("title"));
        assertEquals("30", cars.get(0).getString("price")); // 只写了车系: 价格照读到的
        assertEquals("奥迪A4L", cars.get(1).getString("title"));
        // For a full model the stored price is the guide price minus the asked price. For example,
        // 30.58 − 28.50 = 2.08.
        assertEquals("2.08", cars.get(1).getString("price"));
        // Publishing leaves no pending `batch_car` rows for this user.
        assertTrue(server.store().where("batch_car", "u_id", "1301").isEmpty());

        // 再来一批, 取消: 丢掉
        batch = open(home);
        // A new screen starts with no result, even though the previous batch was published.
        assertEquals("暂无识别结果", text(batch, R.id.batch_result_tv));
        // 没有一台能识别: 服务器拒绝, app 说识别失败
        type(batch, R.id.batch_input_et, "收购二手车一台");
        click(batch, R.id.batch_recognize_bt);
        assertEquals("识别失败", ShadowToast.getTextOfLatestToast());
        type(batch, R.id.batch_input_et, "卡罗拉 2019款 1.2T S-CVT GL先锋版 红色/黑色 11.50万");
        click(batch, R.id.batch_recognize_bt);
        assertTrue(text(batch, R.id.batch_result_tv).startsWith("共1台\n"));
        click(batch, R.id.batch_cancel_bt);
        // Cancelling clears the result and the pending rows, and the car source count is unchanged
        // from after the first batch.
        assertEquals("暂无识别结果", text(batch, R.id.batch_result_tv));
        assertTrue(server.store().where("batch_car", "u_id", "1301").isEmpty());
        assertEquals(sources + 2, server.store().rows("car_source").size());
    }

    private BatchReleaseActivity open(MainActivity home) {
        click(home, R.id.home_batch_release);
        BatchReleaseActivity batch = follow(home, BatchReleaseActivity.class);
        idle();
        return batch;
    }
}
