/*
 * Publishes a 新车 from the home screen with a model picked from the lists, address, sale area,
 * colours, two photos, price, count and comment. An empty price and a lone "." are both refused
 * first. The saved row is checked field by field. The success dialog then leads to the car's
 * detail, whose second photo opens the preview, and the car must head the list for its brand and
 * series.
 */
package com.pribedor.car.publish;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.CarSourceClassificationActivity;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PublishActivityNew;
import com.pribedor.car.activity.PublishSelectBrandActivity;
import com.pribedor.car.activity.SelfSourceActivity;
import com.pribedor.car.adapter.HomeCarSourceListAdapter;
import com.pribedor.car.imageselector.PreviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Publish a car source from the home screen, with colours, address, sale area, price, comment and photos;
 * its detail shows the photos, a tap opens the preview on one.
 */
public class PublishSourceTest extends PublishScreens {

    @Test
    public void publishesACarSourceThatTheDetailAndListShow() throws Exception {
        MainActivity main = startLoggedIn();
        PublishSelectBrandActivity select = openPublish(main);
        // 综合分类 → 品牌 → 厂商/车系 → 型号
        clickText(top(select), "新车");
        clickItem(top(select), R.id.filter_brand_lv, "奥迪");
        clickDialogItem(R.id.filter_list, "奥迪A4L");
        clickItem(top(select), R.id.publish_lv, "2019款 40 TFSI 时尚型");
        PublishActivityNew publish = follow(select, PublishActivityNew.class);

        View form = top(publish);
        // The form joins brand, series and model with spaces, including a double space after the
        // brand and a trailing space.
        assertEquals("奥迪  奥迪A4L 2019款 40 TFSI 时尚型 ", textIn(form, R.id.publish_brand_tv));
        // 车辆所在地
        clickIn(form, R.id.publish_address_layout);
        clickItem(top(publish), R.id.fragment_lv, "北京");
        // 可售区域
        clickIn(form, R.id.publish_available_layout);
        clickItem(top(publish), R.id.fragment_lv, "上海");
        // 外观, 内饰
        clickIn(form, R.id.publish_color_layout);
        clickItem(top(publish), R.id.fragment_lv, "白色");
        clickDialogItem(R.id.filter_list, "米色");
        assertEquals("白色 / 米色", textIn(form, R.id.publish_color_tv));
        // 照片: 相册里选两张, 保存
        clickIn(form, R.id.publish_photos_layout);
        View photos = top(publish);
        clickIn(photos, R.id.rl_select_car_photo);
        pickPhotos(publish, photo("front.jpg", Color.RED), photo("back.jpg", Color.BLUE));
        clickIn(photos, R.id.title_manager);
        // The counter shows the photos picked over eight, here 2/8.
        assertEquals("2/8", textIn(form, R.id.publish_photos_num));

        // 没有价格时不能下一步
        clickIn(form, R.id.publish_commit);
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(form, top(publish));
        // 价格只有小数点: 同样不能
        typeIn(form, R.id.publish_price_et, ".");
        clickIn(form, R.id.publish_commit);
        assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(form, top(publish));

        typeIn(form, R.id.publish_price_et, "28.5");
        typeIn(form, R.id.publish_number_et, "2");
        typeIn(form, R.id.publish_comment_et, "现车, 手续齐全");
        clickIn(form, R.id.publish_commit);
        View confirm = top(publish);
        // The confirm page shows the price as typed, followed by " 万元".
        assertEquals("28.5 万元", textIn(confirm, R.id.publish_confirm_car_protect_price));
        assertEquals("7天", textIn(confirm, R.id.publish_confirm_select_2));
        // Picks the 7-day validity, which is saved below as keeptime "7".
        clickIn(confirm, R.id.publish_confirm_select_2); // 有效期 7 天
        clickIn(confirm, R.id.publish_btr);

        JSONObject car = server.store().rows("car_source").get(0);
        assertEquals("1001", car.getString("u_id"));
        assertEquals("奥迪A4L", car.getString("title"));
        assertEquals("2019款 40 TFSI 时尚型", car.getString("title_desc"));
        assertEquals("白色/米色", car.getString("color"));
        assertEquals("北京", car.getString("address"));
        assertEquals("新车", car.getString("type"));
        // 28.5 万 is stored as 285000, which is 28.5 × 10000.
        assertEquals("285000", car.getString("combination_price"));
        assertEquals("2.08", car.getString("price"));
        assertEquals("2", car.getString("count"));
        assertEquals("现车, 手续齐全", car.getString("remark"));
        assertEquals("7", car.getString("keeptime"));
        assertEquals(2, car.getJSONArray("pics").size());

        // 发布成功 → 查看详情
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        DetailActivity detail = follow(publish, DetailActivity.class);
        assertEquals(car.getString("id"), detail.getIntent().getStringExtra("car_id"));
        assertEquals("奥迪A4L 2019款 40 TFSI 时尚型", text(detail, R.id.detail_title_tv));
        assertEquals("28.50万", text(detail, R.id.detail_price_tv));
        // 车的照片, 点开第二张预览
        RecyclerView pics = detail.findViewById(R.id.detail_photos_rv);
        assertEquals(2, pics.getAdapter().getItemCount());
        // Clicks the photo inside the second row's view; the preview then counts from one, so it
        // shows 2/2.
        pics.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.car_photo).performClick();
        PreviewActivity preview = follow(detail, PreviewActivity.class);
        assertEquals("2/2", text(preview, R.id.preview_index));

        // 车源列表: 首页 新车 (所选的类型) → 奥迪 / 奥迪A4L
        click(main, R.id.menu_icon1);
        CarSourceClassificationActivity brands = follow(main, CarSourceClassificationActivity.class);
        clickItem(top(brands), R.id.filter_brand_lv, "奥迪");
        clickDialogItem(R.id.filter_list, "奥迪A4L");
        SelfSourceActivity list = follow(brands, SelfSourceActivity.class);
        HomeCarSourceListAdapter shown = (HomeCarSourceListAdapter)
                ((RecyclerView) list.findViewById(R.id.main_car_recyclerView)).getAdapter();
        assertEquals(car.getString("id"), shown.getCarId(0));
    }
}
