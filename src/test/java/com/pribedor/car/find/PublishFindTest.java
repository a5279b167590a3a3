/*
 * Publishes two car finds as user 1001. Each starts from the home screen: a regular one picked
 * down to a model in the lists, and a parallel-import one with a typed model. The checks cover the
 * form's own refusals, the confirmation page, the stored `car_find` row and the detail opened from
 * the success dialog. The regular find is also checked as the first item of the car find list
 * fetched directly through the HTTP service. Helpers click list rows by their displayed text,
 * searching each row's views depth-first.
 */
package com.pribedor.car.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PublishActivityNew;
import com.pribedor.car.activity.PublishSelectBrandActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.CarFindListData;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * A logged-in, verified user publishes a car find from the home screen
 * (kind, brand, series, model; special demands, region, colours; validity), and a parallel-import one.
 */
public class PublishFindTest extends AppTestBase {

    /** PublishEffectiveFragment builds its list header after asking for the regions: its answers come on the main thread's next turn */
    @Before
    public void answersOnTheMainLooper() {
        answersOnNextTurn();
    }

    @Test
    public void publishCarFindShowsInItsDetail() {
        PublishActivityNew publish = chooseModel("中规车", "奥迪", "奥迪A4L", "2019款 40 TFSI 时尚型");
        assertEquals("奥迪  奥迪A4L 2019款 40 TFSI 时尚型", text(publish, R.id.publish_find_brand_tv).trim());
        assertEquals("30.58万元", text(publish, R.id.publish_find_guild_price_tv));
        // The two demands are stored and shown in click order, joined by ';'.
        clickItem((RecyclerView) publish.findViewById(R.id.special_demand_list), "手续随车");
        clickItem((RecyclerView) publish.findViewById(R.id.special_demand_list), "可开票");

        // 区域没选: app 自己拒绝
        click(publish, R.id.publish_find_commit);
        assertEquals("可售区域不能为空", ShadowToast.getTextOfLatestToast());
        click(publish, R.id.publish_find_available_layout);
        clickItem((ListView) publish.findViewById(R.id.fragment_lv), "上海");
        assertEquals("上海", text(publish, R.id.publish_find_available_tv));
        // 颜色没选: app 自己拒绝
        click(publish, R.id.publish_find_commit);
        assertEquals("外观内饰颜色不能为空", ShadowToast.getTextOfLatestToast());
        click(publish, R.id.publish_find_color_layout);
        // The exterior is picked from `fragment_lv`, then the interior from the dialog that click
        // opens. The form shows them as "白色 / 米色", while the stored value has no spaces.
        clickItem((ListView) publish.findViewById(R.id.fragment_lv), "白色");
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_list), "米色");
        assertEquals("白色 / 米色", text(publish, R.id.publish_find_color_tv));
        type(publish, R.id.comment_find_et, "月底前要");

        click(publish, R.id.publish_find_commit);
        assertEquals("手续随车;可开票", text(publish, R.id.publish_confirm_special_demand));
        assertEquals("7天", text(publish, R.id.publish_confirm_select_2));
        // 7天 is already shown as the default, and choosing `select_2` stores `keeptime` 7. In the
        // parallel test `select_3` gives 15.
        click(publish, R.id.publish_confirm_select_2);
        click(publish, R.id.publish_btr);

        // The new find is taken as the first `car_find` row in the store.
        JSONObject find = server.store().rows("car_find").get(0);
        assertEquals("1001", find.getString("u_id"));
        assertEquals("奥迪A4L 2019款 40 TFSI 时尚型", find.getString("title"));
        assertEquals("白色/米色", find.getString("color"));
        assertEquals("上海", find.getString("address"));
        assertEquals("手续随车;可开票", find.getString("specialremark"));
        assertEquals("7", find.getString("keeptime"));

        // 发布成功! -> 查看详情
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        DetailActivity detail = follow(publish, DetailActivity.class);
        idle();
        assertEquals(find.getString("id"), detail.getIntent().getStringExtra("car_id"));
        assertTrue(shows(detail, "奥迪A4L 2019款 40 TFSI 时尚型"));
        assertTrue(shows(detail, "手续随车;可开票"));
        // 寻车列表 (CarFindFragment 的第一页) 的第一项
        CarFindListData first = findList().get(0);
        assertEquals(find.getString("id"), first.getId());
        assertEquals("奥迪A4L 2019款 40 TFSI 时尚型", first.getTitle());
        assertEquals("上海", first.getAddress());
    }

    /** 寻车列表的第一页, 如 CarFindFragment 所取 (首页没有打开它的入口) */
    private List<CarFindListData> findList() {
        // Calls the service interface directly and blocks on the first value of the returned Rx
        // observable. `page.data` is re-serialised to JSON and parsed with a `TypeReference` to
        // get a typed list, since its declared type carries no element type.
        BaseEntity page = HttpManager.doNetWork(HttpService.class)
                .getCarFindList("0", "0", "0", "1001", "1.3.0", "a", CarUtils.getTime(), "", "YOUR_APP_KEY")
                .toBlocking().first();
        return JSON.parseObject(JSON.toJSONString(page.data), new TypeReference<List<CarFindListData>>() {
        });
    }

    @Test
    public void publishParallelImportFind() {
        PublishActivityNew publish = chooseParallelModel("平行进口", "奥迪", "奥迪Q7", "Q7 45 TFSI 美规");
        click(publish, R.id.publish_find_available_layout);
        clickItem((ListView) publish.findViewById(R.id.fragment_lv), "全国");
        type(publish, R.id.publish_find_parallel_surface_et, "珍珠白");
        // 内饰没填: app 自己拒绝
        click(publish, R.id.publish_find_commit);
        assertEquals("内饰颜色不能为空", ShadowToast.getTextOfLatestToast());
        type(publish, R.id.publish_find_parallel_inside_et, "棕色");

        click(publish, R.id.publish_find_commit);
        assertEquals("珍珠白/棕色", text(publish, R.id.publish_confirm_car_surface));
        // `select_3` stores a validity of 15 days, as asserted below.
        click(publish, R.id.publish_confirm_select_3);
        click(publish, R.id.publish_btr);

        JSONObject find = server.store().rows("car_find").get(0);
        assertEquals("奥迪Q7 Q7 45 TFSI 美规", find.getString("title"));
        assertEquals("平行进口", find.getString("type"));
        assertEquals("3", find.getString("car_pt"));
        assertEquals("珍珠白/棕色", find.getString("color"));
        assertEquals("15", find.getString("keeptime"));
        assertEquals("全国", find.getString("address"));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        DetailActivity detail = follow(publish, DetailActivity.class);
        idle();
        assertTrue(shows(detail, "奥迪Q7 Q7 45 TFSI 美规"));
        assertTrue(shows(detail, "全国"));
    }

    // ---- 从首页到选好车型 ----

    /** 首页 -> 发布寻车 -> 综合分类 -> 品牌 -> 车系 (对话框) */
    private PublishSelectBrandActivity chooseSeries(String kind, String brand, String series) {
        // Logs in as 1001, opens 发布寻车 from home, and picks kind, brand and series in turn. The
        // series comes from the dialog that the brand click opens.
        loggedIn("1001", "13800000001");
        MainActivity home = startApp();
        click(home, R.id.home_find);
        PublishSelectBrandActivity select = follow(home, PublishSelectBrandActivity.class);
        idle();
        clickItem((RecyclerView) select.findViewById(R.id.types_list), kind);
        clickItem((ListView) select.findViewById(R.id.filter_brand_lv), brand);
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_list), series);
        return select;
    }

    private PublishActivityNew chooseModel(String kind, String brand, String series, String model) {
        PublishSelectBrandActivity select = chooseSeries(kind, brand, series);
        clickItem((ListView) select.findViewById(R.id.publish_lv), model);
        PublishActivityNew publish = follow(select, PublishActivityNew.class);
        idle();
        return publish;
    }

    /** 平行进口: 车系下自己填型号 */
    private PublishActivityNew chooseParallelModel(String kind, String brand, String series, String model) {
        PublishSelectBrandActivity select = chooseSeries(kind, brand, series);
        // `make_name` opens a field where the model is typed and committed, instead of being
        // picked from `publish_lv`.
        click(select, R.id.make_name);
        type(select, R.id.publish_brand_et, model);
        click(select, R.id.publish_brand_commit);
        PublishActivityNew publish = follow(select, PublishActivityNew.class);
        idle();
        return publish;
    }

    // ---- 点击列表中显示 text 的一项 ----

    private void clickItem(ListView list, String text) {
        // Builds each row with the adapter's `getView` on a fresh view, so rows that are
        // off-screen are checked too. The first match is clicked with its item id, and the test
        // fails if none matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (holds(item, text)) {
                list.performItemClick(item, i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private void clickItem(RecyclerView list, String text) {
        // Measures 1080 px wide and up to 1920 px tall, then lays out so rows exist. Only rows
        // that fit are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView) {
            // Any `TextView`, including buttons and edit fields, matches when its trimmed text
            // equals `text` exactly. Other views are searched through their children, depth-first.
            return text.equals(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 页面上有显示 text 的文字 */
    private static boolean shows(DetailActivity detail, String text) {
        // Searches the whole window, so a match can come from any view on the screen.
        return holds(detail.getWindow().getDecorView(), text);
    }

    private void dialogButton(int which) {
        // The latest dialog must be an `AlertDialog`, or the cast fails. The button is clicked and
        // the looper then runs so the next screen is started.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }
}
