package com.pribedor.car.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.MainActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way into the log-in area as a user takes it: home's publish button needs a user,
 * its dialog's "登录" opens LoginActivity.
 */
abstract class LoginScreens extends AppTestBase {

    /** home → publish (not logged in) → "登录" → LoginActivity */
    protected LoginActivity openLogin(MainActivity main) {
        // A logged-out user is shown a dialog here instead of the publish screen.
        click(main, R.id.home_publish);
        // The dialog's positive button is "登录".
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        return follow(main, LoginActivity.class);
    }

    /** logs in through the log-in screen; the home gets LoginActivity's result as the system would hand it on */
    protected void logIn(MainActivity main, String phone, String pwd) {
        LoginActivity login = openLogin(main);
        type(login, R.id.login_et_phone, phone);
        type(login, R.id.login_et_pwd, pwd);
        click(login, R.id.login_bt);
        // main started LoginActivity for a result, so the request is read back from main.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(started);
        // Robolectric does not hand a finished activity's result to its caller, so the code is
        // delivered by hand with no data.
        shadowOf(main).receiveResult(started.intent, shadowOf(login).getResultCode(), null);
        idle();
    }

    /** logged in, home's publish asks a user who is not verified to authenticate: "去认证" opens AuthenticationActivity */
    protected AuthenticationActivity openAuthentication(String phone, String pwd) {
        MainActivity main = startApp();
        logIn(main, phone, pwd);
        click(main, R.id.home_publish);
        // The same button asks again once logged in; for an unverified user its positive button is
        // "去认证".
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        return follow(main, AuthenticationActivity.class);
    }

    /**
     * Clicks a button on the latest AlertDialog, failing if none was shown.
     */
    protected void clickDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog is shown", dialog);
        dialog.getButton(which).performClick();
        idle();
    }

    /** the view of the latest custom dialog (DialogUtils.showDialog) */
    protected void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    /** "从相册选择" in CameraPictureFragment's pop-up; the album answers with the file as its picker would */
    protected void pickFromAlbum(Activity activity, File image) {
        // Both permissions are granted before the click, so the album choice goes on to start the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the album/camera pop-up is shown", popup);
        View pick = popup.getContentView().findViewById(R.id.car_phone);
        pick.performClick();
        idle();
        // The pick must have been started for a result from this activity, with ACTION_PICK.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the album was asked for a picture", request);
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // The picker's answer carries only the file's URI as its data.
        Intent result = new Intent().setData(Uri.fromFile(image));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
        idle();
    }

    /** a small jpg as a photo on the phone */
    protected File photo(String name, Color color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // JPEG has no alpha channel, so an RGB image is used. 40×30 keeps the file small.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 40, 30);
        g.dispose();
        ImageIO.write(image, "jpg", file);
        return file;
    }
}
