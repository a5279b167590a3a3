/*
 * Robolectric tests for HeaderViewRecyclerAdapter run against a real Android Context. A three-item
 * TextAdapter is wrapped and header views are added. The tests then check the combined item count
 * and that each header has its own view type whose holder carries that exact header view. They
 * also check that binding a shifted position reaches the matching inner item and that the inner
 * adapter's insert notifications reach outside observers moved down by the header count.
 */
package com.pribedor.car.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

/**
 * 头部View在前,之后是被包装adapter的条目,位置按头部数偏移
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderViewRecyclerAdapterTest {

    /**
     * A minimal inner adapter whose holders each wrap a new TextView. After binding, a holder's
     * text shows which inner position was reached.
     */
    static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
         * insert test adds to it.
         */
        final List<String> items = new ArrayList<>(Arrays.asList("a", "b", "c"));

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
            // create one.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Test
    public void headersComeFirstAndItemsAreShifted() {
        Context context = RuntimeEnvironment.getApplication();
        // Serves as the parent passed to onCreateViewHolder, which TextAdapter reads its Context
        // from.
        ViewGroup parent = new FrameLayout(context);
        TextAdapter inner = new TextAdapter();
        HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(inner);
        View header1 = new View(context);
        View header2 = new View(context);
        adapter.addHeaderView(header1);
        adapter.addHeaderView(header2);

        // 2 headers plus 3 inner items gives 5.
        assertEquals(5, adapter.getItemCount());
        // Each header needs its own view type so that onCreateViewHolder can tell which header
        // view to return.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        // assertSame checks that the adapter hands back the very View that was added, not a new or
        // copied one.
        assertSame(header1, adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView);
        assertSame(header2, adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)).itemView);

        // Position 3 minus 2 headers is inner position 1, which holds "b". Using the view type of
        // position 3 means the holder is created by the inner adapter.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3));
        adapter.onBindViewHolder(holder, 3);
        assertEquals("b", ((TextView) holder.itemView).getText().toString());
    }

    @Test
    public void innerChangesAreShiftedByHeaders() {
        TextAdapter inner = new TextAdapter();
        HeaderViewRecyclerAdapter adapter = new HeaderViewRecyclerAdapter(inner);
        adapter.addHeaderView(new View(RuntimeEnvironment.getApplication()));
        final List<Integer> inserted = new ArrayList<>();
        // Records only the start position of each insert seen from outside the wrapper.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        // The list is changed before the notification so that the inner count already agrees when
        // observers react.
        inner.items.add(0, "z");
        inner.notifyItemInserted(0);
        // The inner insert at 0 reaches observers as position 1, shifted by the single header.
        assertEquals(Arrays.asList(1), inserted);
        // 1 header plus 4 inner items gives 5.
        assertEquals(5, adapter.getItemCount());
    }
}
