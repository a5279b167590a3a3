// Stand-in for hongyang's TagFlowLayout (com.zhy:flowlayout-lib), not served here.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

/**
 * 标签流式布局：标签来自 TagAdapter，点一下选中，再点取消
 */
public class TagFlowLayout extends FlowLayout {

    private final Set<Integer> selected = new TreeSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            @SuppressWarnings("unchecked")
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            // Clicks only toggle selection here; the library also enforces max_select and calls
            // the adapter's onSelected/unSelected and its tag listeners.
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selected.remove(position)) {
                        selected.add(position);
                    }
                    v.setSelected(selected.contains(position));
                }
            });
            addView(tag);
        }
    }

    /** 选中标签的位置 */
    public Set<Integer> getSelectedList() {
        return new TreeSet<>(selected);
    }
}
