/*
 * A LinearLayoutManager whose smoothScrollToPosition uses a LinearSmoothScroller with a smaller
 * time per pixel, so programmatic smooth scrolls finish faster.
 */
package com.pribedor.car.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 平滑滚动更快的LinearLayoutManager
 */
public class FastScrollManger extends LinearLayoutManager {

    //每像素滚动耗时(毫秒),系统默认为25f/densityDpi
    private static final float MILLISECONDS_PER_INCH = 5f;

    public FastScrollManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel are 5 divided by densityDpi: at 480 dpi that is about
                // 0.0104 ms, a fifth of the default.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
