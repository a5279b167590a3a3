/*
 * Logs in as user 1002 and goes to 我的 → 我的寻车. It picks the "all" tab's list, opens find 301's
 * bids, opens that bid's detail with its logistics line, then goes back and deletes the bid in
 * manage mode. Each screen is reached through fragments found by tag or by type in the fragment
 * managers. The list fragment's view is kept in `list` and reused after the detail is popped.
 */
package com.pribedor.car.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.fragment.bid.BidDetailFragment;
import com.pribedor.car.fragment.bid.BidListFragment;
import com.pribedor.car.fragment.person.PersonCarListFragment;

import org.junit.Test;


/**
 * The bids on my car find: listed, one opened (with the logistics line from the car to my address), deleted.
 */
public class MyBidsTest extends AppTestBase {

    @Test
    public void myFindsBidsAreListedOpenedAndDeleted() {
        loggedIn("1002", "13800000002");
        MainActivity main = startApp();
        // 我的 -> 我的寻车
        PersonActivity person = mine(main, R.id.person_finds, PersonActivity.class);
        // 页签里的列表在布局之后才建
        idleFor(1);
        // "全部" 页签的列表
        ListView finds = null;
        // The tab fragments are children of the fragment in `frg`. If none has type "all", `finds`
        // stays null and the next loop throws.
        for (Fragment f : person.getSupportFragmentManager().findFragmentById(R.id.frg).getChildFragmentManager().getFragments()) {
            if (f instanceof PersonCarListFragment && "all".equals(f.getArguments().getString("type"))) {
                finds = ((PersonCarListFragment) f).listview;
            }
        }
        int at = -1;
        // The last row whose id is 301 wins. If there is none, `at` stays -1 and the click below
        // is given -1.
        for (int i = 0; i < finds.getAdapter().getCount(); i++) {
            if ("301".equals(((com.pribedor.car.adapter.MyCarsFindListAdapter) finds.getAdapter()).getId(i))) {
                at = i;
            }
        }
        // 报价列表在绑定列表之前发出请求: 回答要像真的网络一样晚到 (在主线程排队), 不能立即
        answersOnNextTurn();
        shadowOf(finds).performItemClick(at);
        idle();

        View list = person.getSupportFragmentManager().findFragmentByTag(BidListFragment.TAG).getView();
        ListView bids = list.findViewById(R.id.bid_list);
        assertEquals(1, bids.getAdapter().getCount());
        // `populateItems` creates the row views so `getChildAt(0)` is not null. It is called again
        // after the manager click because the rows are rebuilt.
        shadowOf(bids).populateItems();
        assertEquals("北京鑫源汽车贸易有限公司", ((TextView) bids.getChildAt(0).findViewById(R.id.bid_list_item_name)).getText().toString());
        assertEquals("275000", ((TextView) bids.getChildAt(0).findViewById(R.id.bid_list_item_price)).getText().toString());

        // 打开: 报价和物流线路 (车在北京, 我的默认地址在上海)
        shadowOf(bids).performItemClick(0);
        idle();
        View detail = person.getSupportFragmentManager().findFragmentByTag(BidDetailFragment.class.getSimpleName()).getView();
        assertEquals("275000元", text(detail, R.id.bid_detail_item_price_tv));
        assertEquals("白色/黑色", text(detail, R.id.bid_detail_colors_tv));
        assertEquals("北京 朝阳区望京街9号", text(detail, R.id.bid_detail_item_address));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.logistics_layout).getVisibility());
        assertEquals("北京", text(detail, R.id.logistics_start));
        assertEquals("上海", text(detail, R.id.logistics_end));
        assertEquals("1800元/辆", text(detail, R.id.logistics_price));
        // Back pops only the bid detail. The bid list fragment and its view in `list` stay in use.
        person.onBackPressed();
        idle();

        // 管理 -> 选中 -> 删除
        list.findViewById(R.id.title_manager).performClick();
        idle();
        shadowOf(bids).populateItems();
        ((CheckBox) bids.getChildAt(0).findViewById(R.id.list_item_ck)).setChecked(true);
        list.findViewById(R.id.list_delete_bt).performClick();
        idle();
        // Deleting the only bid removes its row from the store, and the list shows its empty-state
        // view.
        assertNull(server.store().find("bid", "bid_findid", "301"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.nobidcontent).getVisibility());
    }

    /**
     * Reads text from any view tree, here the fragment views, rather than from an activity.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
