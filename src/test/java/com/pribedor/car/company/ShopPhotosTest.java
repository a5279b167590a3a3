/*
 * Drives the owner's own shop through a full photo edit: open the shop, open the photo editor,
 * answer the picker with two freshly written JPEG paths, save, then reopen the editor. Assertions
 * check the editor's list, the uploaded files in the server store, the shop's photo count and that
 * the editor fragment is gone after saving. `photosList` fetches the editor's list through the
 * fragment manager, so it works only while that fragment is attached. `photo` makes real image
 * files, so the upload sends bytes that can be checked for the JPEG marker.
 */
package com.pribedor.car.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyShopActivity;
import com.pribedor.car.fragment.shop.SelectShopPhotosFragment;
import com.pribedor.car.imageselector.PreviewActivity;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * On their own shop the user picks photos (the picker answers with the files' paths), saves them:
 * they are uploaded, the shop shows them, and editing again starts from them.
 */
public class ShopPhotosTest extends CompanyScreens {

    @Test
    public void photosPickedUploadedAndShownAgain() throws IOException {
        // The third argument matches the `b_id` looked up after saving, so this is the logged-in
        // user's own shop and it starts with no photos.
        CompanyShopActivity shop = openShop("1002", "13800000002", "1002");
        assertEquals("李娜", text(shop, R.id.shop_name_tv));
        assertEquals("0张图片", text(shop, R.id.shop_photo_num_tv));

        click(shop, R.id.shop_edit_photos_tv);
        RecyclerView photos = photosList(shop);
        // Before anything is picked, the single row is the entry that opens the picker, which is
        // row 0 clicked next.
        assertEquals(1, photos.getAdapter().getItemCount());
        row(photos, 0).findViewById(R.id.rl_select_car_photo).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(shop).getNextStartedActivityForResult();
        assertNotNull("the picker was opened", request);
        assertEquals(PreviewActivity.class.getName(), request.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(photo("front.jpg", Color.RED), photo("hall.jpg", Color.BLUE)));
        // Answers the picker as it would answer: `RESULT_OK` with the absolute paths under the
        // `select_result` key. Two picks plus the entry row make the 3 rows asserted below.
        shadowOf(shop).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        idle();
        assertEquals(3, photos.getAdapter().getItemCount());

        // 保存: 上传, 店铺页重新取回
        click(shop, R.id.title_manager);
        JSONArray images = server.store().find("shop", "b_id", "1002").getJSONArray("images");
        assertEquals(2, images.size());
        for (Object image : images) {
            // Each stored image is a URL or path. The file name after the last '/' is the key
            // under which the server store kept the uploaded bytes.
            String name = image.toString().substring(image.toString().lastIndexOf('/') + 1);
            byte[] file = server.store().file(name);
            // A JPEG begins with the bytes FF D8. The `& 0xff` turns Java's signed byte, here -1
            // and -40, back into 255 and 216 before comparing.
            assertTrue("a jpg was uploaded", file != null && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8);
        }
        assertEquals("2张图片", text(shop, R.id.shop_photo_num_tv));
        // Saving removes the editor fragment, so `photosList` can be called again only after the
        // editor is reopened.
        assertEquals(null, shop.getSupportFragmentManager().findFragmentByTag(SelectShopPhotosFragment.class.getSimpleName()));

        // 再次编辑: 从上传的两张开始
        click(shop, R.id.shop_edit_photos_tv);
        // Reopening starts from the two saved photos plus the entry row, which gives 3 again.
        assertEquals(3, photosList(shop).getAdapter().getItemCount());
    }

    private RecyclerView photosList(CompanyShopActivity shop) {
        // The editor is found by the tag equal to its simple class name. If it is not attached,
        // `select` is null and the next line throws.
        Fragment select = shop.getSupportFragmentManager().findFragmentByTag(SelectShopPhotosFragment.class.getSimpleName());
        View view = select.getView();
        return view.findViewById(R.id.photos_list);
    }

    /** a small jpg on the phone */
    private String photo(String name, Color color) throws IOException {
        // Writes a 40×30 solid-colour JPEG into the app's cache directory and returns its absolute
        // path, the same form the picker returns.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 40, 30);
        g.dispose();
        ImageIO.write(image, "jpg", file);
        return file.getAbsolutePath();
    }
}
