/*
 * Adds an address twice through the same new-address helper. The first time starts from 批量发布's
 * start-address list; a ten-digit phone is refused, then corrected. The saved row must belong to
 * user 1001 with region "浙江 杭州", and picking it from the list writes the region back into the
 * batch form. The second time starts from 我的 → 地址管理, whose list rows show their edit controls.
 * There an address is added and deleted, and picking an address closes the page.
 */
package com.pribedor.car.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.R;
import com.pribedor.car.activity.BatchReleaseActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.entity.AddressInfo;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A new address (region, then details) from the address list the app offers, then picked;
 * 我的 -> 地址管理: an address added, then deleted.
 */
public class PublishAddressTest extends PublishScreens {

    @Test
    public void addsAnAddressAndPicksIt() {
        MainActivity main = startLoggedIn();
        click(main, R.id.home_batch_release);
        BatchReleaseActivity batch = follow(main, BatchReleaseActivity.class);
        View result = top(batch);
        clickIn(result, R.id.batch_start_address_layout);
        View list = top(batch);
        // Counts the user's addresses before adding so the check further down holds whatever rows
        // the store starts with.
        int before = server.store().where("address", "a_uid", "1001").size();

        // The phone has only ten digits, so the commit is refused and the new-address form stays
        // on top, ready to be corrected.
        View info = newAddress(batch, list, "1380000000");
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        typeIn(info, R.id.publish_add_info_phone_et, "13800000001");
        clickIn(info, R.id.publish_address_add_info_commit);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        List<JSONObject> mine = server.store().where("address", "a_uid", "1001");
        assertEquals(before + 1, mine.size());
        JSONObject added = server.store().find("address", "a_address_desc", "文三路90号");
        assertEquals("1001", added.getString("a_uid"));
        assertEquals("浙江 杭州", added.getString("a_address"));
        assertEquals("51", added.getString("a_city_two"));

        // 回到地址列表, 选它; 编辑/删除只在编辑模式里显示
        assertEquals(list, top(batch));
        ListView rows = list.findViewById(R.id.publish_address_lv);
        // Builds row 0 directly from the adapter. When reached from the batch form, the list is
        // not in edit mode, so the edit and delete controls are gone.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.GONE, row.findViewById(R.id.publish_address_item_edit_layout).getVisibility());
        clickItem(list, R.id.publish_address_lv, "文三路90号");
        // Picking a row pops the list and fills the batch form's start address with the region
        // text.
        assertEquals(result, top(batch));
        assertEquals("浙江 杭州", textIn(result, R.id.batch_start_address_tv));
    }

    @Test
    public void addressesAreAddedAndDeletedFromMine() {
        PersonActivity person = mine(startLoggedIn(), R.id.person_address, PersonActivity.class);
        idle();
        View list = top(person);
        assertEquals("地址管理", textIn(list, R.id.publish_title));
        ListView addresses = list.findViewById(R.id.publish_address_lv);
        int before = addresses.getAdapter().getCount();
        // The page lists every one of the user's addresses in the store.
        assertEquals(server.store().where("address", "a_uid", "1001").size(), before);

        newAddress(person, list, "13800000001");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(list, top(person));
        assertEquals(before + 1, addresses.getAdapter().getCount());

        // 编辑模式的删除
        int at = -1;
        // Keeps the last row whose details match. If none matches, at stays -1 and getView below
        // cannot build a row.
        for (int i = 0; i < addresses.getAdapter().getCount(); i++) {
            if ("文三路90号".equals(((AddressInfo) addresses.getAdapter().getItem(i)).a_address_desc)) {
                at = i;
            }
        }
        View row = addresses.getAdapter().getView(at, null, addresses);
        // From 我的, the list opens in edit mode, so every row shows its delete control.
        assertEquals(View.VISIBLE, row.findViewById(R.id.publish_address_item_edit_layout).getVisibility());
        row.findViewById(R.id.publish_address_item_delete).performClick();
        idle();
        // The delete reaches the server: no row with these details remains, and the list shrinks
        // back to its earlier count.
        assertNull(server.store().find("address", "a_address_desc", "文三路90号"));
        assertEquals(before, addresses.getAdapter().getCount());

        // 点一个地址: 第一个fragment退回, 页面关闭 (不留空白页)
        newAddress(person, list, "13800000001");
        clickItem(list, R.id.publish_address_lv, "文三路90号");
        // Here the list is the first fragment, so picking an address finishes the activity instead
        // of popping back to an empty page.
        assertTrue(person.isFinishing());
    }

    /** 地址列表的 "新增地址": 地区 (省, 市), 再填详细, 保存 */
    private View newAddress(AppCompatActivity activity, View list, String phone) {
        // Opens the new-address form from the list's 新增地址 button; the region is picked in two
        // levels, province then city.
        clickIn(list, R.id.publish_address_commit);
        View info = top(activity);
        clickIn(info, R.id.publish_add_info_address_layout);
        clickItem(top(activity), R.id.fragment_lv, "浙江");
        clickItem(top(activity), R.id.fragment_lv, "杭州");
        // After the city is picked, both region fragments are gone and the form is on top again,
        // with the two names joined by a space.
        assertEquals(info, top(activity));
        assertEquals("浙江 杭州", textIn(info, R.id.publish_add_info_address_content));
        typeIn(info, R.id.publish_add_info_detail_et, "文三路90号");
        typeIn(info, R.id.publish_add_info_person_et, "张伟");
        typeIn(info, R.id.publish_add_info_phone_et, phone);
        clickIn(info, R.id.publish_address_add_info_commit);
        // Returns the form so a caller whose phone was refused can fix it and commit again.
        return info;
    }
}
