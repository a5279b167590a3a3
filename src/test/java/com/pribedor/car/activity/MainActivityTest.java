/*
 * Starts MainActivity from the launcher intent and checks, step by step, which of its views are
 * showing. Right after setup only the splash is visible, and the home fragment already exists but
 * is hidden. Five seconds of main-looper time swap the splash for the content. Clicking the bottom
 * tabs then shows one fragment and hides the other.
 */
package com.pribedor.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.fragment.CarFindFragment;
import com.pribedor.car.fragment.HomeMainFragmentNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * MainActivity, opened by the launcher intent, shows its splash and then the home fragment;
 * its bottom tabs switch what it shows.
 */
public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherShowsHomeAfterSplash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The test first checks that the manifest's launcher entry resolves to MainActivity, which
        // startApp in AppTestBase takes for granted.
        assertNotNull("the manifest names a launcher activity", launcher);
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        // setup() runs the activity through create, start and resume. The looper has not run yet,
        // so the splash is still up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        // splash first
        assertEquals(View.VISIBLE, activity.appLauncher.getVisibility());
        assertEquals(View.GONE, activity.appContent.getVisibility());
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.frg);
        assertTrue(home instanceof HomeMainFragmentNew);
        // The home fragment is already attached under frg, but its view is not shown because
        // appContent is GONE.
        assertFalse(home.getView().isShown());

        // the splash gives way to the home screen
        idleFor(5);
        // This holds after idleFor(5) has advanced the looper clock by five seconds.
        assertEquals(View.GONE, activity.appLauncher.getVisibility());
        assertEquals(View.VISIBLE, activity.appContent.getVisibility());
        assertTrue(home.getView().isShown());

        // 底部页签: 寻车, 再回首页
        click(activity, R.id.main_tab_find);
        // The find fragment is looked up by its tag once its tab has been clicked. The home
        // fragment keeps its view and is only hidden.
        Fragment find = activity.getSupportFragmentManager().findFragmentByTag(CarFindFragment.TAG);
        assertTrue(find.getView().isShown());
        assertFalse(home.getView().isShown());
        click(activity, R.id.main_tab_home);
        // The test checks the same home instance it held from the start, so going back to the tab
        // shows that fragment again rather than a new one.
        assertTrue(home.getView().isShown());
        assertFalse(find.getView().isShown());
    }
}
