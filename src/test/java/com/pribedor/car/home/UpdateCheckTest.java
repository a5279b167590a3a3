/*
 * Adds a version "1.1" row to the store, so startApp offers an update dialog. The test accepts it
 * and waits for the download to finish. It then opens the saved APK as a zip and reads its
 * assets/version entry. The second test leaves the store as it is, and no dialog may appear.
 */
package com.pribedor.car.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.fragment.HomeMainFragmentNew;

import java.io.DataInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The update check against the stand-in's newest version.
 */
public class UpdateCheckTest extends AppTestBase {

    @Test
    public void newerVersionIsOfferedAndDownloadedFromStandIn() throws Exception {
        // The write permission is granted before startApp, since the APK is saved under external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject newer = new JSONObject();
        newer.put("version", "1.1");
        newer.put("apk", "car-1.1.apk");
        // The newer row is added before startApp, so the check that runs at start-up sees it.
        server.store().table("version").add(newer);

        MainActivity activity = startApp();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到新版本是否更新", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // DownloadApk 在 OkHttp 自己的线程下载, 结束后在主线程关掉进度框
        HomeMainFragmentNew home = (HomeMainFragmentNew) activity.getSupportFragmentManager().findFragmentById(R.id.frg);
        // This waits at most 400 × 25 ms = 10 s. idle runs on each turn so that the main-thread
        // step closing the progress dialog can run. The loop stops as soon as the dialog is gone.
        for (int i = 0; i < 400 && home.downloaddialog.isShowing(); i++) {
            Thread.sleep(25);
            idle();
        }
        // If the dialog is still showing here, the loop above timed out.
        assertFalse(home.downloaddialog.isShowing());
        File apk = new File(Environment.getExternalStorageDirectory(), "car/apk/car-1.1.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            // Three bytes is the length of "1.1". readFully throws if the entry is shorter, and
            // extra bytes are not read.
            byte[] version = new byte[3];
            new DataInputStream(zip.getInputStream(zip.getEntry("assets/version"))).readFully(version);
            assertEquals("1.1", new String(version, StandardCharsets.UTF_8));
        }
    }

    @Test
    public void sameVersionAsksNothing() {
        startApp();
        // A null latest dialog means no dialog of any kind was shown during start-up.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
