/*
 * Drives the enterprise branch of AuthenticationActivity: company name, business region from a
 * list, a main brand with its second-level brand, and an extra brand added through the
 * other-brands recycler. It also attaches a licence photo from the album. Lists are driven by item
 * name through position, which reads each adapter item's name whatever entity type backs the list.
 * After submitting, the user row in the server store is checked field by field, including the
 * brand ids and the uploaded licence file.
 */
package com.pribedor.car.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.entity.EnterPriseBrandNew;
import com.pribedor.car.entity.FilterBrand;
import com.pribedor.car.entity.FilterBrandCategoryData;

import java.awt.Color;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Enterprise authentication: company name, region, main and other brands chosen on their
 * screens, licence photo from the album; sent and stored, the company status pending.
 */
public class EnterpriseTest extends LoginScreens {

    @Test
    public void enterpriseAuthenticationIsStored() throws Exception {
        AuthenticationActivity activity = openAuthentication("13800000002", "654321");
        click(activity, R.id.person_status_enterprise_layout);
        type(activity, R.id.login_enterprise_name, "上海华东汽车贸易有限公司");

        // 经营地区
        click(activity, R.id.company_region_rl);
        ListView regions = (ListView) activity.findViewById(R.id.fragment_lv);
        // Regions are plain list items here, matched through the String.valueOf branch of position
        // if they are not one of the brand entities.
        clickItem(regions, "上海");
        assertEquals("上海", text(activity, R.id.company_region_rl_tv));

        // 主营品牌: 品牌, 再选它的二级品牌
        click(activity, R.id.company_brand_rl);
        click(activity, R.id.brand_master_add);
        clickItem((ListView) activity.findViewById(R.id.filter_brand_lv), "宝马");
        // The second-level brands appear in the latest dialog and not in the activity's layout, so
        // the list is looked up on the dialog.
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_list), "华晨宝马");
        assertEquals("宝马—华晨宝马", text(activity, R.id.brand_second_name));

        // 其他品牌: 添加, 选奔驰的二级品牌, 确定
        RecyclerView others = (RecyclerView) activity.findViewById(R.id.brand_other_recycle);
        // The last adapter position of the other-brands recycler is the add entry, and clicking
        // its item view opens the brand list again.
        others.findViewHolderForAdapterPosition(others.getAdapter().getItemCount() - 1).itemView.performClick();
        idle();
        ListView certList = (ListView) activity.findViewById(R.id.filter_brand_lv);
        // the row the list shows for 奔驰 (the list is not laid out here), its first second-level brand tapped
        View benz = certList.getAdapter().getView(position(certList, "奔驰"), null, certList);
        benz.findViewById(R.id.tv_brand_two).performClick();
        idle();
        // title_manager and then login_enterprises_bt close the brand screens in turn. Only after
        // both does company_brand_rl_tv show main and other brands joined by ";".
        click(activity, R.id.title_manager);
        click(activity, R.id.login_enterprises_bt);
        assertEquals("宝马;奔驰", text(activity, R.id.company_brand_rl_tv));

        // 营业执照
        click(activity, R.id.login_enterprise_phone);
        clickInDialog(R.id.login_enterprise_positive_tv);
        pickFromAlbum(activity, photo("licence.jpg", Color.RED));

        click(activity, R.id.login_enterprise_bt);
        assertEquals("认证完成", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1006, shadowOf(activity).getResultCode());

        JSONObject user = server.store().find("user", "u_tel", "13800000002");
        assertEquals("上海华东汽车贸易有限公司", user.getString("u_business_name"));
        assertEquals("上海", user.getString("district"));
        assertEquals("宝马", user.getString("user_main_brand"));
        // mainbrand_second_id and other_brand hold ids, not names, so these two assertions depend
        // on the ids the store holds for the brands picked above.
        assertEquals("21", user.getString("mainbrand_second_id"));
        assertEquals("奔驰", user.getString("user_sub_brand"));
        assertEquals("3|31", user.getString("other_brand"));
        assertEquals("1", user.getString("u_enterprise_statu"));
        String licence = user.getString("u_business_license");
        // The upload keeps the local file name at its end, so the licence URL can be tied to the
        // photo made above. The next line checks that the stored bytes are not empty.
        assertTrue(licence, licence.startsWith("{base}upload/") && licence.endsWith("licence.jpg"));
        assertTrue(server.store().file(licence.substring("{base}upload/".length())).length > 0);
    }

    /** the list's row showing `name` clicked as a user taps it */
    private void clickItem(ListView list, String name) {
        // performItemClick fires the list's item listener by adapter index, so no layout or touch
        // position is needed.
        int position = position(list, name);
        shadowOf(list).performItemClick(position);
        idle();
    }

    /**
     * Scans the adapter from index 0. Items may be FilterBrand, FilterBrandCategoryData or
     * EnterPriseBrandNew, each with its own name field; anything else is compared through
     * String.valueOf. The first match wins, so a duplicate name resolves to the lowest index.
     */
    private static int position(ListView list, String name) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String itemName = item instanceof FilterBrand ? ((FilterBrand) item).name
                    : item instanceof FilterBrandCategoryData ? ((FilterBrandCategoryData) item).name
                    : item instanceof EnterPriseBrandNew ? ((EnterPriseBrandNew) item).name
                    : String.valueOf(item);
            if (name.equals(itemName)) {
                return i;
            }
        }
        // When no item matches, the test fails at once and names the entry it looked for, instead
        // of returning an index.
        throw new AssertionError(name + " is not in the list");
    }
}
