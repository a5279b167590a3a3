package com.pribedor.car.person;

import android.view.View;
import android.widget.TextView;

import com.pribedor.car.AppTestBase;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PersonActivity;


/**
 * PersonActivity opened from the 我的 tab's rows, with the extras that choose its page.
 */
abstract class PersonScreens extends AppTestBase {

    /** 我的: 一行打开的个人页 */
    protected PersonActivity open(MainActivity main, int row) {
        PersonActivity person = mine(main, row, PersonActivity.class);
        // idle() lets queued main-thread work run, so the page the extras chose is built before
        // the caller reads it.
        idle();
        return person;
    }

    /** home's first column: the left picture opens car source 201, the right one car find 301 */
    protected DetailActivity openFromHome(MainActivity main, int picture) {
        click(main, picture);
        return follow(main, DetailActivity.class);
    }

    /**
     * The id must be a TextView under root; anything else fails the cast, and a missing id fails
     * with a NullPointerException.
     */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
