/*
 * A ScrollView that, after each scroll change, passes the new vertical scroll position to the one
 * listener set through setScrollViewListener; with no listener set it behaves as a plain
 * ScrollView.
 */
package com.pribedor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把纵向滚动距离告诉监听者的ScrollView(首页标题栏随滚动显隐)
 */
public class TzShowHideTitleScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public TzShowHideTitleScrollView(Context context) {
        super(context);
    }

    public TzShowHideTitleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            // Only the new top is passed on; the horizontal and the previous positions are
            // dropped.
            scrollViewListener.onScroll(t);
        }
    }
}
