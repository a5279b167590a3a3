/*
 * A text view that follows a finger drag inside its parent's bounds and treats a touch that never
 * moved beyond the touch slop as a click. ACTION_DOWN records the raw pointer position and the
 * view's start position. ACTION_MOVE switches to drag mode past the slop and places the view at
 * the start plus the pointer delta, clamped to the parent. ACTION_UP calls performClick only when
 * no drag happened.
 */
package com.pribedor.car.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 可以拖动位置的悬浮按钮(不超出父布局),没有拖动时仍作为点击处理
 */
public class DragView extends AppCompatTextView {

    private final int touchSlop;
    private float downX, downY;
    private float startX, startY;
    private boolean isDrag;

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                // Raw screen coordinates are used because the view itself moves, which would shift
                // view-relative coordinates under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                setPressed(true);
                // Returning true on down is needed to receive the following move and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!isDrag && Math.hypot(dx, dy) > touchSlop) {
                    isDrag = true;
                    setPressed(false);
                }
                if (isDrag) {
                    View parent = (View) getParent();
                    // Clamped so the view stays fully inside the parent: with a parent 1080 wide
                    // and a view 200 wide, x stays in 0..880. A view wider than its parent is held
                    // at 0.
                    float x = Math.max(0, Math.min(startX + dx, parent.getWidth() - getWidth()));
                    float y = Math.max(0, Math.min(startY + dy, parent.getHeight() - getHeight()));
                    setX(x);
                    setY(y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!isDrag) {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
