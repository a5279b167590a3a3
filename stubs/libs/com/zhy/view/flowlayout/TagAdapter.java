// Stand-in for hongyang's TagAdapter (com.zhy:flowlayout-lib), not served here.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * 给 TagFlowLayout 提供每个标签的 View
 */
public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
