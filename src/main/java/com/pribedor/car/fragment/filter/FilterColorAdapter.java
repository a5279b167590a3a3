/*
 * Adapts a list of colour names to a list widget, one text row per name, using the position as the
 * item id. The constructor copies the names into its own list, so later changes to the caller's
 * list do not appear, and a null argument throws.
 */
package com.pribedor.car.fragment.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribedor.car.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色名称列表 (筛选、发布的外观和内饰颜色)
 */
public class FilterColorAdapter extends BaseAdapter {

    private List<String> datas = new ArrayList<>();

    public FilterColorAdapter(List<String> datas) {
        this.datas.addAll(datas);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when no recycled view is supplied.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_color_name, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.color_name_tv);
        name.setText(getItem(position));
        return convertView;
    }
}
