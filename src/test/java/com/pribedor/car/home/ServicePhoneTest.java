package com.pribedor.car.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * From the home screen a user who is not logged in reaches the log-in screen, whose service
 * button shows the service phone that the stand-in holds.
 */
public class ServicePhoneTest extends AppTestBase {

    @Test
    public void serviceButtonShowsStandInPhone() {
        // Set before startApp, so anything the app loads sees this number. The "service" table
        // needs at least one row.
        server.store().rows("service").get(0).put("telphone", "400-600-1234");
        MainActivity home = startApp();
        click(home, R.id.home_publish);
        // The positive button on the login prompt leads to LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        LoginActivity login = follow(home, LoginActivity.class);

        click(login, R.id.login_service);

        AlertDialog phone = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("客服电话", shadowOf(phone).getTitle().toString());
        assertEquals("400-600-1234", shadowOf(phone).getMessage().toString());
    }
}
