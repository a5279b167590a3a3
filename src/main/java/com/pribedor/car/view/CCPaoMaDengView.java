/*
 * A scrolling headline ticker built on ViewFlipper. startWithList replaces all children with one
 * single-line TextView per item and flips every INTERVAL ms; each new line slides up from below
 * while the old one slides out the top. A click reports the item's index to the listener. Flipping
 * starts only with two or more items: a single item stays still, and a null or empty list leaves
 * the view empty.
 */
package com.pribedor.car.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pribedor.car.entity.NewsData;

import java.util.List;

/**
 * 栏目滚动消息(跑马灯):逐条向上翻动显示标题,点击回调所点条目的位置
 */
public class CCPaoMaDengView extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public CCPaoMaDengView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Offsets are fractions of the view's own height: the incoming line moves from one height
        // below into place, and the outgoing line from its place to one height above.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    public void startWithList(List<NewsData> list, final ItemOnClickListener listener) {
        // Stopping and clearing first lets the method be called again with a new list without
        // stacking old lines or keeping the old flipping running.
        stopFlipping();
        removeAllViews();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(getContext());
            textView.setText(list.get(i).hc_title);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Copied to a final local so each listener keeps its own index.
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemOnClick(v, position);
                    }
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (list.size() > 1) {
            startFlipping();
        }
    }

    private Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }
}
