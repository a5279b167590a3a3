package com.pribedor.car.person;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pribedor.car.AppTestBase;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PersonActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * PersonActivity opened with the extras that choose its page (type, fromWhere; avatar, isCompany for my data):
 * nothing in the app's code opens these pages yet (the page that did is not in the first commit).
 */
abstract class PersonScreens extends AppTestBase {

    protected PersonActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonActivity.class).putExtras(extras);
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
        idle();
        return person;
    }

    /** home's first column: the left picture opens car source 201, the right one car find 301 */
    protected DetailActivity openFromHome(MainActivity main, int picture) {
        click(main, picture);
        return follow(main, DetailActivity.class);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
