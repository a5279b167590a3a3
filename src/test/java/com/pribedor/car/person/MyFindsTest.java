/*
 * User 1001 opens my finds from the find tab. The list on the pager's first page must show the ids
 * of that user's car_find rows in store order. Ticking the second row under 管理 and deleting it
 * removes that row from both the store and the list, and the list stays visible.
 */
package com.pribedor.car.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.adapter.HomeCarPagerAdapter;
import com.pribedor.car.adapter.MyCarsFindListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * My car finds listed; 管理 -> tick one -> 删除 deletes it.
 */
public class MyFindsTest extends AppTestBase {

    @Test
    public void myFindsAreListedAndOneDeleted() {
        loggedIn("1001", "13800000001");
        MainActivity main = startApp();
        // 我的寻车: 寻车页签的按钮
        click(main, R.id.main_tab_find);
        click(main, R.id.car_my_find);
        PersonActivity person = follow(main, PersonActivity.class);
        idle();

        ViewPager pages = person.findViewById(R.id.list_vp);
        ListView all = ((HomeCarPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.fragment_lv);
        List<String> finds = new ArrayList<>();
        // Expected ids are built from the store in its order; the comparison is list equality, so
        // order counts.
        for (JSONObject find : server.store().where("car_find", "u_id", "1001")) {
            finds.add(find.getString("id"));
        }
        assertEquals(finds, shown(all));

        click(person, R.id.title_manager);
        shadowOf(all).populateItems();
        ((CheckBox) all.getChildAt(1).findViewById(R.id.list_item_ck)).setChecked(true);
        click(person, R.id.list_delete_bt);

        assertNull(server.store().find("car_find", "id", finds.get(1)));
        // The expected list drops the same index, and the list shown must then match it again.
        finds.remove(1);
        assertEquals(finds, shown(all));
        assertEquals(View.VISIBLE, all.getVisibility());
    }

    /**
     * Collects getId for each adapter position in order.
     */
    private static List<String> shown(ListView list) {
        MyCarsFindListAdapter adapter = (MyCarsFindListAdapter) list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ids.add(adapter.getId(i));
        }
        return ids;
    }
}
