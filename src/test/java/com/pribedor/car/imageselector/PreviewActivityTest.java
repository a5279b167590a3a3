/*
 * Opens PreviewActivity through openActivityBackData from a plain activity with three photos and
 * captures the started-for-result intent. It builds the preview from that intent and checks the
 * index and confirm labels. It then unchecks the shown photo, confirms, and reads the result:
 * RESULT_OK with is_confirm set and the unchecked position in deleteList.
 */
package com.pribedor.car.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pribedor.car.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 已选照片预览:取消勾选一张后确定,返回 is_confirm 和被取消的位置(调用方据此删去照片)
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void uncheckedPhotoComesBackInDeleteList() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Image> photos = new ArrayList<>();
        for (String path : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"}) {
            photos.add(new Image(path, 0, ""));
        }
        // 65 is the request code, asserted below. The second photo (position 1) is shown as "2/3",
        // and the 8 appears as the limit in "确定(3/8)".
        PreviewActivity.openActivityBackData(caller, photos, photos, false, 8, 1, true, true, 65);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(65, started.requestCode);

        // Robolectric does not launch the started activity itself, so the preview is built from
        // the captured intent.
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, started.intent).setup().get();
        TextView index = (TextView) preview.findViewById(R.id.preview_index);
        TextView confirm = (TextView) preview.findViewById(R.id.preview_confirm);
        // Position 1 counted from zero is shown as 2 of the 3 photos.
        assertEquals("2/3", index.getText().toString());
        assertEquals("确定(3/8)", confirm.getText().toString());

        preview.findViewById(R.id.preview_select).performClick();
        // Unchecking the shown photo lowers the selected count from 3 to 2.
        assertEquals("确定(2/8)", confirm.getText().toString());
        confirm.performClick();

        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        Intent data = shadowOf(preview).getResultIntent();
        assertTrue(data.getBooleanExtra("is_confirm", false));
        // The unchecked photo is b.jpg at position 1, returned as the string "1".
        assertEquals(Collections.singletonList("1"), data.getStringArrayListExtra("deleteList"));
    }
}
