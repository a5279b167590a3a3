/*
 * Opens car source 201 and car find 301 from the home page as user 1002. It then checks the source
 * and find history lists, each holding a day header followed by the one car opened. Clicking the
 * source row must start DetailActivity with that car's id and type_source.
 */
package com.pribedor.car.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.adapter.PersonAdapter;

import org.junit.Test;

/**
 * The cars I opened are in my browsing history, car sources and car finds apart; a record opens its car.
 */
public class HistoryTest extends PersonScreens {

    @Test
    public void openedCarsAreListed() {
        loggedIn("1002", "13800000002");
        MainActivity main = startApp();
        openFromHome(main, R.id.img_left);   // 车源 201
        openFromHome(main, R.id.img_right);  // 寻车 301

        PersonActivity person = open(main, R.id.person_history_source);
        ListView list = person.findViewById(R.id.fragment_lv);
        PersonAdapter adapter = (PersonAdapter) list.getAdapter();
        assertEquals(2, adapter.getCount()); // 今天的分组 + 201
        // Index 1 skips today's header; getBrowserCarId reads the car id of a history record.
        assertEquals("201", adapter.getBrowserCarId(1));
        shadowOf(list).populateItems();
        assertEquals("奥迪  奥迪A4L", text(list.getChildAt(1), R.id.list_item_firstbrand));

        // Clicking position 1, not 0, hits the car row rather than the header.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(person).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("201", open.getStringExtra("car_id"));
        assertEquals("type_source", open.getStringExtra("type"));

        PersonActivity finds = open(main, R.id.person_history_find);
        adapter = (PersonAdapter) ((ListView) finds.findViewById(R.id.fragment_lv)).getAdapter();
        // The find history has the same layout: a header, then find 301.
        assertEquals(2, adapter.getCount());
        assertEquals("301", adapter.getBrowserCarId(1));
    }
}
