/*
 * Spaces a four-column RecyclerView grid so that neighbouring columns always have space between
 * them, each cell's two side insets add up to about three quarters of space, and every row after
 * the first gets space on top.
 */
package com.pribedor.car.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 四列网格的间距:列与列、行与行之间留出相同的间隔,各列宽度相同
 */
public class SpaceFourItemDecoration extends RecyclerView.ItemDecoration {

    private static final int SPAN = 4;
    private int space;

    public SpaceFourItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % SPAN;
        // For example, with space 8 the columns get left insets 0, 2, 4, 6 and right insets 6, 4,
        // 2, 0.
        outRect.left = column * space / SPAN;
        outRect.right = space - (column + 1) * space / SPAN;
        if (position >= SPAN) {
            outRect.top = space;
        }
    }
}
