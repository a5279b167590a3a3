/*
 * Keeps a single choice among RadioButtons nested at any depth inside this LinearLayout. Each
 * added child subtree is walked by bindRadioButtons, which attaches one shared listener to every
 * button. When a button becomes checked, the listener walks the whole group through uncheckOthers
 * to clear the rest and records the button's id in checkedId. protectFromCheckedChange mutes the
 * listener while those unchecks fire, so they do not re-enter the logic.
 */
package com.pribedor.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组:RadioButton可以放在子布局里(支付方式一行里带图标和说明),组内仍只能选中一个
 */
public class CarRadioGroup extends LinearLayout {

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange = false;

    /**
     * Each setChecked(false) from uncheckOthers fires this listener again; the flag makes those
     * calls return early, so checkedId is set only once the sweep is done.
     */
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (protectFromCheckedChange) {
                return;
            }
            if (isChecked) {
                protectFromCheckedChange = true;
                //取消其它按钮的选中
                uncheckOthers(CarRadioGroup.this, buttonView);
                protectFromCheckedChange = false;
                checkedId = buttonView.getId();
            } else if (checkedId == buttonView.getId()) {
                checkedId = View.NO_ID;
            }
        }
    };

    public CarRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every addView overload, including those used during XML inflation, ends here. Buttons
        // added later into an already-added nested layout do not pass through this method.
        bindRadioButtons(child);
    }

    /**
     * 选中按钮的id,没有选中时为View.NO_ID
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private void bindRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                // A button already checked when bound is handled as if just checked, so among
                // pre-checked buttons the last one bound stays checked and is recorded.
                childListener.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindRadioButtons(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View view, CompoundButton checked) {
        if (view instanceof RadioButton) {
            // The identity check skips the button being checked; every other button in the tree is
            // cleared, with or without an id.
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }
}
