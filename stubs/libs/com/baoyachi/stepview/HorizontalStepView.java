// Stand-in for StepView's HorizontalStepView (com.baoyachi:StepView), not served here.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向步骤条：每步一个图标（按状态）、步骤之间的连线、下方的步骤名
 */
public class HorizontalStepView extends LinearLayout {

    private List<StepBean> steps = new ArrayList<>();
    private int complectingPosition;
    private int textSize = 14;
    private int completedLineColor = Color.WHITE;
    private int unCompletedLineColor = Color.LTGRAY;
    private int complectedTextColor = Color.BLACK;
    private int unComplectedTextColor = Color.GRAY;
    private Drawable completeIcon;
    private Drawable defaultIcon;
    private Drawable attentionIcon;

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** 总步骤 */
    public HorizontalStepView setStepViewTexts(List<StepBean> stepsBeanList) {
        steps = new ArrayList<>(stepsBeanList);
        show();
        return this;
    }

    /** 字体大小(dp) */
    public HorizontalStepView setTextSize(int textSize) {
        this.textSize = textSize;
        show();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        show();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        show();
        return this;
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        complectedTextColor = color;
        show();
        return this;
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        unComplectedTextColor = color;
        show();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        show();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        show();
        return this;
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        show();
        return this;
    }

    /** 当前步骤的位置：它和它之前的步骤算已完成 */
    public HorizontalStepView setComplectingPosition(int position) {
        complectingPosition = position;
        show();
        return this;
    }

    private void show() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int lineHeight = Math.max(1, (int) (2 * density));
        for (int i = 0; i < steps.size(); i++) {
            StepBean step = steps.get(i);
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);

            // 图标和两边的连线
            LinearLayout indicator = new LinearLayout(getContext());
            indicator.setOrientation(HORIZONTAL);
            indicator.setGravity(Gravity.CENTER_VERTICAL);
            View left = new View(getContext());
            left.setBackgroundColor(i <= complectingPosition ? completedLineColor : unCompletedLineColor);
            left.setVisibility(i == 0 ? INVISIBLE : VISIBLE);
            indicator.addView(left, new LayoutParams(0, lineHeight, 1));
            ImageView icon = new ImageView(getContext());
            switch (step.getState()) {
                case StepBean.STEP_COMPLETED:
                    icon.setImageDrawable(completeIcon);
                    break;
                case StepBean.STEP_CURRENT:
                    icon.setImageDrawable(attentionIcon);
                    break;
                default:
                    icon.setImageDrawable(defaultIcon);
                    break;
            }
            indicator.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            View right = new View(getContext());
            right.setBackgroundColor(i + 1 <= complectingPosition ? completedLineColor : unCompletedLineColor);
            right.setVisibility(i == steps.size() - 1 ? INVISIBLE : VISIBLE);
            indicator.addView(right, new LayoutParams(0, lineHeight, 1));
            cell.addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            TextView name = new TextView(getContext());
            name.setText(step.getName());
            name.setGravity(Gravity.CENTER);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            name.setTextColor(i <= complectingPosition ? complectedTextColor : unComplectedTextColor);
            name.setPadding(0, (int) (4 * density), 0, 0);
            cell.addView(name, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
