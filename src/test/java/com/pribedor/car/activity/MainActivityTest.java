package com.pribedor.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.pribedor.car.R;
import com.pribedor.car.fragment.HomeMainFragmentNew;

import com.pribedor.car.stub.server.CarServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * issue 7: MainActivity, opened by the launcher intent, shows its splash and then the home fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final CarServer server = new CarServer();
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        server.start();
        System.setProperty("car.baseUrl", server.baseUrl());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty("car.baseUrl");
        server.stop();
    }

    @Test
    public void launcherShowsHomeAfterSplash() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher activity", launcher);
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        MainActivity activity = controller.get();

        // splash first
        assertEquals(View.VISIBLE, activity.appLauncher.getVisibility());
        assertEquals(View.GONE, activity.appContent.getVisibility());
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.frg);
        assertTrue(home instanceof HomeMainFragmentNew);
        assertFalse(home.getView().isShown());

        // the splash gives way to the home screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.appLauncher.getVisibility());
        assertEquals(View.VISIBLE, activity.appContent.getVisibility());
        assertTrue(home.isAdded());
        assertTrue(home.getView().isShown());
    }
}
