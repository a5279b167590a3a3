/*
 * Exercises the search history content provider through a real `ContentResolver`. Two helpers
 * insert a search (content plus time) and read back all contents in the cursor's order. The tests
 * check ordering and de-duplication, clearing by a delete with no selection, and that both insert
 * and delete notify observers of `HostoryUri`.
 */
package com.pribedor.car.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 搜索历史:SearchFragment 按内容和时间写入、读出、清空,并靠观察者刷新
 */
@RunWith(RobolectricTestRunner.class)
public class HiostoryProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registers the provider under this authority, so that resolver calls on `HostoryUri`
        // reach it in this test. Each test gets a fresh setup.
        Robolectric.setupContentProvider(HiostoryProvider.class, "com.pribedor.car.history");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private void search(String content, String time) {
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("lasttime", time);
        resolver.insert(HiostoryProvider.HostoryUri, values);
    }

    /**
     * Reads only the `content` column, in whatever order the provider's query returns. The cursor
     * is closed before returning.
     */
    private List<String> history() {
        List<String> list = new ArrayList<>();
        Cursor cursor = resolver.query(HiostoryProvider.HostoryUri, null, null, null, null);
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("content")));
        }
        cursor.close();
        return list;
    }

    @Test
    public void newestFirstWithoutRepeatsAndClearedByDelete() {
        search("宝马X5", "1700000001");
        search("奥迪A6", "1700000002");
        // The same text searched again at a later time leaves 2 rows, not 3, with 宝马X5 ahead of
        // 奥迪A6. Repeats are merged, and the most recent time sorts first.
        search("宝马X5", "1700000003");
        assertEquals(2, history().size());
        assertEquals("宝马X5", history().get(0));
        assertEquals("奥迪A6", history().get(1));

        // A null selection deletes every row.
        resolver.delete(HiostoryProvider.HostoryUri, null, null);
        assertTrue(history().isEmpty());
    }

    @Test
    public void insertAndDeleteNotifyObservers() {
        final List<Uri> changes = new ArrayList<>();
        // A `ContentObserver` built with a null handler has `onChange` called directly on the
        // notifying thread. The list can therefore be checked right after the calls with no looper
        // step.
        resolver.registerContentObserver(HiostoryProvider.HostoryUri, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        search("奔驰", "1700000001");
        resolver.delete(HiostoryProvider.HostoryUri, null, null);
        // One notification for the insert and one for the delete.
        assertEquals(2, changes.size());
    }
}
