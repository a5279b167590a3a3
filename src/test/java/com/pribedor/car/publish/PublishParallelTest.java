/*
 * Publishes a 平行进口 car whose model is typed because it is not offered in the list. Its colours are
 * typed into text fields rather than picked, and its address is a region shown above the area
 * list. Two empty-field checks come first: a missing model and a missing exterior colour. The
 * saved row must carry the typed model and colours, the "北区" address and one photo.
 */
package com.pribedor.car.publish;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PublishActivityNew;
import com.pribedor.car.activity.PublishSelectBrandActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A parallel-import car: its model and colours typed in, through the parallel screens. */
public class PublishParallelTest extends PublishScreens {

    @Test
    public void publishesAParallelImportCar() throws Exception {
        MainActivity main = startLoggedIn();
        PublishSelectBrandActivity select = openPublish(main);
        clickText(top(select), "平行进口");
        clickItem(top(select), R.id.filter_brand_lv, "奥迪");
        clickDialogItem(R.id.filter_list, "奥迪Q7");
        // 型号不在列表里: 自己填写
        clickIn(top(select), R.id.make_name);
        View model = top(select);
        clickIn(model, R.id.publish_brand_commit);
        assertEquals("请输入型号!", ShadowToast.getTextOfLatestToast());
        typeIn(model, R.id.publish_brand_et, "2020款 55 TFSI 美规");
        clickIn(model, R.id.publish_brand_commit);
        // A typed model leads straight to the publish form, with no model list in between.
        PublishActivityNew publish = follow(select, PublishActivityNew.class);

        View form = top(publish);
        // The colour picker row is hidden for this type; the two parallel text fields take its
        // place.
        assertEquals(View.GONE, form.findViewById(R.id.publish_color_layout).getVisibility());
        clickIn(form, R.id.publish_address_layout);
        // 北区 is found by its text, so the page must have laid out the region header above the
        // list.
        clickText(top(publish), "北区"); // 地区列表上方的大区
        // 平行进口的颜色手填
        clickIn(form, R.id.publish_commit);
        // The commit checks the exterior colour before moving on, so nothing is sent yet.
        assertEquals("外观颜色不能为空", ShadowToast.getTextOfLatestToast());
        typeIn(form, R.id.publish_parallel_surface_et, "极光绿");
        typeIn(form, R.id.publish_parallel_inside_et, "棕色");
        // Price 72 is later stored as "72.00".
        typeIn(form, R.id.publish_price_et, "72");
        clickIn(form, R.id.publish_photos_layout);
        View photos = top(publish);
        clickIn(photos, R.id.rl_select_car_photo);
        pickPhotos(publish, photo("side.jpg", Color.GREEN));
        clickIn(photos, R.id.title_manager);
        clickIn(form, R.id.publish_commit);
        View confirm = top(publish);
        assertEquals("极光绿/棕色", textIn(confirm, R.id.publish_confirm_car_surface));
        // The confirm page hides the guide price for this type.
        assertEquals(View.GONE, confirm.findViewById(R.id.publish_guild_price_tv).getVisibility());
        clickIn(confirm, R.id.publish_btr);

        JSONObject car = server.store().rows("car_source").get(0);
        assertEquals("1001", car.getString("u_id"));
        assertEquals("奥迪Q7", car.getString("title"));
        assertEquals("2020款 55 TFSI 美规", car.getString("title_desc"));
        assertEquals("平行进口", car.getString("type"));
        // The two typed colours are stored joined by "/" just as picked colours are.
        assertEquals("极光绿/棕色", car.getString("color"));
        assertEquals("北区", car.getString("address"));
        assertEquals("1", car.getString("sale_area")); // 可售区域没选: 全国
        assertEquals("72.00", car.getString("price"));
        assertEquals(1, car.getJSONArray("pics").size());
    }
}
