package com.pribedor.car.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.FilterActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.SearchActivity;
import com.pribedor.car.adapter.HomeCarFindListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The 寻车 tab: the find list a page at a time, a find opening its detail; search in find mode;
 * the filter narrowing the list (from the first page, also after a second one; a filter with no match empties it)
 * and clearing it; the 发布寻车 button and the filter label shown.
 */
public class CarFindTabTest extends AppTestBase {

    @Test
    public void findsComePageByPageAndOpen() {
        MainActivity main = startApp();
        click(main, R.id.main_tab_find);
        RecyclerView list = main.findViewById(R.id.main_car_recyclerView);
        List<String> all = finds(find -> true);
        // The first page is the first 10 rows of car_find in store order.
        assertEquals(all.subList(0, 10), shown(list));
        assertEquals("发布寻车", text(main, R.id.car_find_publish));
        assertNotNull(main.findViewById(R.id.car_find_publish).getBackground());

        pull(main, R.id.car_refresh, list, false);
        // A single further page brings in the rest of the table.
        assertEquals(all, shown(list));
        pull(main, R.id.car_refresh, list, false);
        // Once every row is loaded, another load-more pull adds nothing and only shows the toast.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
        assertEquals(all, shown(list));
        // Refreshing drops the loaded pages and leaves the first page of 10 again.
        pull(main, R.id.car_refresh, list, true);
        assertEquals(all.subList(0, 10), shown(list));

        open(list, 1, main, all.get(1));
    }

    @Test
    public void searchInFindMode() {
        MainActivity main = startApp();
        click(main, R.id.main_tab_find);
        click(main, R.id.car_search);
        SearchActivity search = follow(main, SearchActivity.class);
        // The search button's label shows that SearchActivity was opened in find mode.
        assertEquals("寻车搜索", text(search, R.id.search_begin));
        type(search, R.id.search_search, "卡罗拉");
        click(search, R.id.search_begin);
        RecyclerView found = search.findViewById(R.id.search_recycler);
        // A find matches when its title contains the typed word. The results must be exactly those
        // rows, in store order.
        List<String> matching = finds(find -> find.getString("title").contains("卡罗拉"));
        assertEquals(matching, shown(found));
        open(found, 0, search, matching.get(0));
    }

    @Test
    public void theFilterNarrowsTheListAndClearingShowsAll() {
        MainActivity main = startApp();
        click(main, R.id.main_tab_find);
        // With no filter set, the label reads 暂无.
        assertEquals("暂无", text(main, R.id.car_source_filter_result));
        // 先加载第二页: 筛选仍从第一页问起
        RecyclerView list = main.findViewById(R.id.main_car_recyclerView);
        // A second page is already loaded, so the check at the end shows that the filter's list
        // starts again from the first page and adds nothing to the rows already loaded.
        pull(main, R.id.car_refresh, list, false);
        click(main, R.id.car_source_filter);
        FilterActivity filter = follow(main, FilterActivity.class);
        click(filter, R.id.filter_find_type_layout);
        clickItem((ListView) filter.findViewById(R.id.filter_brand_lv), "奥迪");
        // Picking a brand opens a dialog of its series, which is read as the latest dialog.
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_list), "奥迪A4L");
        click(filter, R.id.filter_find_region_layout);
        clickItem((ListView) filter.findViewById(R.id.fragment_lv), "北京");
        click(filter, R.id.filter_find_surface_layout);
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_list), "白色");
        assertEquals("北京", text(filter, R.id.filter_find_main_region_tv));
        assertEquals("白色", text(filter, R.id.filter_find_main_surface_tv));
        click(filter, R.id.filter_find_commit);
        returnTo(main, filter);

        // The expected ids are the car_find rows whose brand_three is "111", in store order.
        assertEquals(finds(find -> "111".equals(find.getString("brand_three"))), shown(list));
        // The label joins the brand and the series, each followed by " / ", and the trailing space
        // is trimmed.
        assertEquals("奥迪 / 奥迪A4L /", text(main, R.id.car_source_filter_result));

        // 没有寻车的车系: 列表空
        click(main, R.id.car_source_filter);
        filter = follow(main, FilterActivity.class);
        click(filter, R.id.filter_find_type_layout);
        clickItem((ListView) filter.findViewById(R.id.filter_brand_lv), "路虎");
        clickItem((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.filter_list), "发现神行");
        click(filter, R.id.filter_find_commit);
        returnTo(main, filter);
        // When no find belongs to the chosen series, the adapter ends up with zero items.
        assertEquals(0, list.getAdapter().getItemCount());

        // Clearing the filter loads the first page of all finds again and resets the label.
        click(main, R.id.car_source_title_clear);
        assertEquals(finds(find -> true).subList(0, 10), shown(list));
        assertEquals("暂无", text(main, R.id.car_source_filter_result));
    }

    /** 第 position 个寻车打开它的详情 */
    private void open(RecyclerView list, int position, android.app.Activity from, String id) {
        // The row at this position must already be laid out; otherwise
        // findViewHolderForAdapterPosition returns null.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent detail = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is told the find's id and the type "type_find".
        assertEquals(id, detail.getStringExtra("car_id"));
        assertEquals("type_find", detail.getStringExtra("type"));
    }

    /**
     * Collects the ids of the car_find rows that pass the test, in the store's row order.
     */
    private List<String> finds(Predicate<JSONObject> test) {
        List<String> ids = new ArrayList<>();
        for (JSONObject find : server.store().rows("car_find")) {
            if (test.test(find)) {
                ids.add(find.getString("id"));
            }
        }
        return ids;
    }

    private static List<String> shown(RecyclerView list) {
        // The cast means that both main_car_recyclerView and search_recycler must hold a
        // HomeCarFindListAdapter. The ids are read in adapter order.
        HomeCarFindListAdapter adapter = (HomeCarFindListAdapter) list.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getItem(i).getId());
        }
        return ids;
    }
}
