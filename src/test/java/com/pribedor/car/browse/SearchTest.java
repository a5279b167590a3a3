/*
 * Exercises SearchActivity from home's search box. The first four hot_word rows fill the hot-word
 * buttons, and a typed keyword or a tapped hot word lists the matching sources. Each search is
 * stored in the history, which is read back through HiostoryProvider. Expected results come from
 * matching, which scans car_source in store order and keeps at most ten ids. The history is read
 * straight from the content provider, newest first, and compared with the chips shown when the
 * page is reopened. Clearing the history hides its block, and it stays hidden after reopening. A
 * keyword without matches shows the empty view and still enters the history.
 */
package com.pribedor.car.browse;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.car.AppTestBase;
import com.pribedor.car.R;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.SearchActivity;
import com.pribedor.car.adapter.HomeCarSourceListAdapter;
import com.pribedor.car.db.HiostoryProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Search from home: the stand-in's hot words, the sources matching a keyword, the history kept and cleared.
 */
public class SearchTest extends AppTestBase {

    @Test
    public void keywordsFindSourcesAndAreKeptInTheHistory() {
        MainActivity main = startApp();
        click(main, R.id.home_search_et);
        SearchActivity search = follow(main, SearchActivity.class);
        List<String> hot = new ArrayList<>();
        for (JSONObject word : server.store().rows("hot_word")) {
            hot.add(word.getString("hword"));
        }
        assertEquals(hot.subList(0, 4), Arrays.asList(text(search, R.id.search_hor_word), text(search, R.id.search_hor_word1),
                text(search, R.id.search_hor_word2), text(search, R.id.search_hor_word3)));
        // On the first open, with nothing stored, the history block is hidden.
        assertEquals(View.GONE, search.findViewById(R.id.search_hiostory_layout).getVisibility());

        // 空的关键字不搜
        click(search, R.id.search_begin);
        // An empty keyword only toasts, and nothing reaches the provider.
        assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history().size());

        type(search, R.id.search_search, "宝马");
        click(search, R.id.search_begin);
        assertEquals(matching("宝马"), shown(search));
        // Tapping the third hot word searches it directly. The history then lists it before "宝马",
        // newest first.
        click(search, R.id.search_hor_word2);
        assertEquals(matching(hot.get(2)), shown(search));
        assertEquals(Arrays.asList(hot.get(2), "宝马"), history());
        // Going back closes the page, so the next tap on home's box starts a fresh SearchActivity
        // that reads the stored history.
        click(search, R.id.search_back);

        // 下次打开时显示历史, 点历史再搜
        click(main, R.id.home_search_et);
        search = follow(main, SearchActivity.class);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_hiostory_layout).getVisibility());
        ViewGroup flexbox = search.findViewById(R.id.search_flexbox);
        List<String> shownHistory = new ArrayList<>();
        for (int i = 0; i < flexbox.getChildCount(); i++) {
            // The chip texts are read in child order and must match the provider's order.
            shownHistory.add(((TextView) flexbox.getChildAt(i).findViewById(R.id.search_history_tv)).getText().toString());
        }
        assertEquals(history(), shownHistory);
        // The second chip is the older search, "宝马". Tapping it searches again, and idle lets the
        // result arrive.
        flexbox.getChildAt(1).findViewById(R.id.search_history_tv).performClick();
        idle();
        assertEquals(matching("宝马"), shown(search));

        click(search, R.id.search_clear_img);
        assertEquals(0, history().size());
        assertEquals(View.GONE, search.findViewById(R.id.search_hiostory_layout).getVisibility());
        click(search, R.id.search_back);
        click(main, R.id.home_search_et);
        search = follow(main, SearchActivity.class);
        // Still hidden after reopening, which shows the clearing reached the provider and not just
        // the view.
        assertEquals(View.GONE, search.findViewById(R.id.search_hiostory_layout).getVisibility());
    }

    @Test
    public void aKeywordWithoutMatchesShowsNothingFound() {
        MainActivity main = startApp();
        click(main, R.id.home_search_et);
        SearchActivity search = follow(main, SearchActivity.class);
        type(search, R.id.search_search, "特斯拉");
        click(search, R.id.search_begin);
        // Confirms the store really has no match, so the empty view is the expected result.
        assertEquals(0, matching("特斯拉").size());
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_content_rl).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.search_content).getVisibility());
        // A search with no results is still written to the history.
        assertEquals(Arrays.asList("特斯拉"), history());
    }

    /** 车型、描述或品牌名含关键字的车源 */
    private List<String> matching(String keyword) {
        // A car matches when the keyword occurs in its title, its title_desc or its brand_one's
        // brand name, joined with spaces. A brand_one missing from car_brand adds no name. Only
        // the first ten matches in store order are kept; for example, fourteen matches give ten
        // ids.
        List<String> ids = new ArrayList<>();
        for (JSONObject car : server.store().rows("car_source")) {
            JSONObject brand = server.store().find("car_brand", "id", car.getString("brand_one"));
            String brandName = brand != null ? brand.getString("name") : "";
            if ((car.getString("title") + " " + car.getString("title_desc") + " " + brandName).contains(keyword)) {
                ids.add(car.getString("id"));
            }
        }
        return ids.subList(0, Math.min(10, ids.size()));
    }

    /**
     * Reads getCarId at every adapter position of search_recycler.
     */
    private List<String> shown(SearchActivity search) {
        RecyclerView recycler = search.findViewById(R.id.search_recycler);
        HomeCarSourceListAdapter adapter = (HomeCarSourceListAdapter) recycler.getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ids.add(adapter.getCarId(i));
        }
        return ids;
    }

    /** 历史, 最近的在前 */
    private List<String> history() {
        // Collects the content column in the provider's cursor order, and try-with-resources
        // closes the cursor.
        List<String> words = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(HiostoryProvider.HostoryUri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                words.add(cursor.getString(cursor.getColumnIndex("content")));
            }
        }
        return words;
    }
}
