package com.pribedor.car.adapter.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.FilterInteriorColor;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布 内饰颜色列表
 */
public class PublishColorinAdapter extends BaseAdapter {

    private List<FilterInteriorColor> datas = new ArrayList<>();

    public PublishColorinAdapter(List<FilterInteriorColor> datas) {
        this.datas.addAll(datas);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public FilterInteriorColor getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_color_name, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.color_name_tv);
        name.setText(getItem(position).colorname_in);
        return convertView;
    }
}
