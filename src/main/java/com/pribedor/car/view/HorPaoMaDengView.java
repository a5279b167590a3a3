/*
 * A marquee strip: views passed to addViewInQueue sit side by side in one horizontal LinearLayout,
 * and after startScroll a posted Runnable moves the scroll position 2 pixels every 20 ms and jumps
 * back to 0 at the end. The padding set in onSizeChanged leaves one blank view width before and
 * after the items, so they enter at the right edge and fully leave at the left before the loop
 * restarts.
 */
package com.pribedor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 首页顶部横向滚动消息:加入的内容从右向左循环滚动
 */
public class HorPaoMaDengView extends HorizontalScrollView {

    private static final int STEP = 2;//每次滚动像素
    private static final int DELAY = 20;//滚动间隔(毫秒)

    //是否正在滚动
    public boolean ISROOLING = false;

    private final LinearLayout content;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            //内容左右各留出一屏空白,滚到末尾后从头开始
            if (getScrollX() >= content.getWidth() - getWidth()) {
                scrollTo(0, 0);
            } else {
                scrollBy(STEP, 0);
            }
            postDelayed(this, DELAY);
        }
    };

    public HorPaoMaDengView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 加入要滚动显示的内容
     */
    public void addViewInQueue(View view) {
        content.addView(view);
    }

    public void startScroll() {
        if (!ISROOLING) {
            ISROOLING = true;
            post(scrollTask);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        content.setPadding(w, 0, w, 0);
    }

    //只滚动显示,触摸交给外层(外层整条可点击)
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
