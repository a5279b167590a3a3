package com.pribedor.car.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.CarSourceClassificationActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.SelfSourceActivity;
import com.pribedor.car.entity.FilterBrand;

import java.util.List;

import org.junit.Test;
import org.robolectric.Shadows;

/**
 * A brand found by the A–Z side index, then a series: the list of that series' cars.
 */
public class BrandSeriesTest extends AppTestBase {

    @Test
    public void theSideIndexFindsTheBrandAndTheSeriesListsItsCars() {
        MainActivity main = startApp();
        click(main, R.id.menu_icon4);
        CarSourceClassificationActivity brands = follow(main, CarSourceClassificationActivity.class);

        // 侧边字母 L: 列表滚到 L 开头的品牌
        sideIndex(brands, 'L', "路虎");
        CarSourceListTest.pick(brands, "路虎", "发现神行");
        SelfSourceActivity cars = follow(brands, SelfSourceActivity.class);
        JSONObject series = server.store().find("car_brand", "name", "发现神行");
        // The expected cars are the car_source rows whose brand_three equals the series row's id,
        // in store order. The shown list must match them in that same order.
        List<JSONObject> expected = server.store().where("car_source", "brand_three", series.getString("id"));
        assertEquals(CarSourceListTest.ids(expected),
                CarSourceListTest.shown((RecyclerView) cars.findViewById(R.id.main_car_recyclerView)));
    }

    /** 手指点侧边的字母 letter: 品牌列表滚到以它开头的品牌, 其中有 name (之前在屏幕之下); name 的位置 */
    static int sideIndex(Activity activity, char letter, String name) {
        ListView list = activity.findViewById(R.id.filter_brand_lv);
        // at holds the first row whose name matches. Later rows with the same name are skipped
        // because at is no longer negative.
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (at < 0 && name.equals(((FilterBrand) list.getAdapter().getItem(i)).name)) {
                at = i;
            }
        }
        // This precondition makes sure the brand starts below the last visible row, so seeing it
        // afterwards proves that the list scrolled.
        assertTrue(at > list.getLastVisiblePosition());
        View side = activity.findViewById(R.id.filter_brand_lv_sidrbar);
        // The side bar is split into 27 equal bands, with A in band 0, and y is the centre of the
        // letter's band. For example, 'L' is 11, so y is height × 11.5 / 27.
        float y = side.getHeight() * (letter - 'A' + 0.5f) / 27;
        long t = SystemClock.uptimeMillis();
        side.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, side.getWidth() / 2f, y, 0));
        // While the finger is down, the letter shows in the dialog TextView.
        assertEquals(String.valueOf(letter), ((TextView) activity.findViewById(R.id.filter_brand_lv_dialog_tv)).getText().toString());
        side.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, side.getWidth() / 2f, y, 0));
        // Idling lets the scroll that the touch started finish before the visible range is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After the scroll, the brand's row lies between the first and last visible positions.
        assertTrue(at >= list.getFirstVisiblePosition() && at <= list.getLastVisiblePosition());
        return at;
    }
}
