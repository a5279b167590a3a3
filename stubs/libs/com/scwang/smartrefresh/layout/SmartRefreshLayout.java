// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), not served here.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * 包住内容的刷新布局：内容到顶时下拉刷新，到底时上拉加载，调用监听者，等 finishRefresh/finishLoadmore 收起
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean loadmoreFinished;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private int state = IDLE;
    private float offset;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer are plain TextViews with fixed texts, not the library's header and
        // footer components.
        header = tip("下拉刷新");
        footer = tip("上拉加载更多");
        addView(header);
        addView(footer);
    }

    private TextView tip(String text) {
        TextView tv = new TextView(getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setText(text);
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    /** 布局里包着的内容 */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
    }

    /** 不用手拉，直接刷新 */
    public void autoRefresh() {
        autoRefresh(0);
    }

    public void autoRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == IDLE && enableRefresh) {
                    refresh();
                }
            }
        }, delayed);
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(int delayed) {
        later(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING) {
                    header.setText("下拉刷新");
                    state = IDLE;
                    move(0);
                }
            }
        }, delayed);
    }

    @Override
    public void finishLoadmore() {
        finishLoadmore(0);
    }

    @Override
    public void finishLoadmore(int delayed) {
        later(new Runnable() {
            @Override
            public void run() {
                if (state == LOADING) {
                    footer.setText(loadmoreFinished ? "没有更多数据了" : "上拉加载更多");
                    state = IDLE;
                    move(0);
                }
            }
        }, delayed);
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
        if (state != LOADING) {
            footer.setText(finished ? "没有更多数据了" : "上拉加载更多");
        }
    }

    private void later(Runnable action, int delayed) {
        if (delayed > 0) {
            postDelayed(action, delayed);
        } else {
            action.run();
        }
    }

    private void refresh() {
        state = REFRESHING;
        header.setText("正在刷新...");
        move(header.getHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void loadmore() {
        state = LOADING;
        footer.setText("正在加载...");
        move(-footer.getHeight());
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    /** 内容、头、尾一起移动 offset */
    private void move(float offset) {
        // Sets the translation at once with no animation, unlike the library, which animates the
        // header, footer and content to their new position.
        this.offset = offset;
        header.setTranslationY(offset);
        footer.setTranslationY(offset);
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    /** 手指移动后是否开始下拉或上拉：手指下的内容已滚到顶（或底）时才开始 */
    private boolean startPull(float x, float y) {
        float dy = y - downY;
        View content = content();
        if (state != IDLE) {
            return false;
        }
        if (dy > touchSlop && enableRefresh && (content == null || !canScroll(content, x, y, -1))) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && enableLoadmore && !loadmoreFinished
                && (content == null || !canScroll(content, x, y, 1))) {
            state = PULL_UP;
        } else {
            return false;
        }
        downY = y;
        return true;
    }

    /** view 或它在 (x, y) 处（父布局坐标）的子 View 能否往 direction 滚动 */
    private boolean canScroll(View view, float x, float y, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float gx = x - view.getLeft() - view.getTranslationX() + view.getScrollX();
            float gy = y - view.getTop() - view.getTranslationY() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && gx >= child.getLeft() && gx < child.getRight()
                        && gy >= child.getTop() && gy < child.getBottom()) {
                    return canScroll(child, gx, gy, direction);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev.getX(), ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == IDLE) {
                    startPull(ev.getX(), y);
                } else if (state == PULL_DOWN) {
                    move(Math.max(0, (y - downY) / 2));
                    header.setText(offset >= header.getHeight() ? "释放立即刷新" : "下拉刷新");
                } else if (state == PULL_UP) {
                    move(Math.min(0, (y - downY) / 2));
                    footer.setText(-offset >= footer.getHeight() ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULL_DOWN) {
                    if (offset > 0 && offset >= header.getHeight()) {
                        refresh();
                    } else {
                        header.setText("下拉刷新");
                        state = IDLE;
                        move(0);
                    }
                } else if (state == PULL_UP) {
                    if (offset < 0 && -offset >= footer.getHeight()) {
                        loadmore();
                    } else {
                        footer.setText("上拉加载更多");
                        state = IDLE;
                        move(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = content();
        int width = 0, height = 0;
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        int tipWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int tipHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(tipWidth, tipHeight);
        footer.measure(tipWidth, tipHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        View content = content();
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        // 头在内容上方，尾在下方，平时都在界外
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
    }
}
