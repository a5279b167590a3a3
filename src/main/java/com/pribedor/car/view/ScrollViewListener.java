/*
 * Callback receiving the vertical scroll position, as TzShowHideTitleScrollView reports it.
 */
package com.pribedor.car.view;

/**
 * 滚动距离回调
 */
public interface ScrollViewListener {
    void onScroll(int y);
}
