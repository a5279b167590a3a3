package com.pribedor.car.adapter.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.FilterSurfaceColor;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布 外观颜色列表
 */
public class PublishSurfaceAdapter extends BaseAdapter {

    private List<FilterSurfaceColor> datas = new ArrayList<>();

    public PublishSurfaceAdapter(List<FilterSurfaceColor> datas) {
        this.datas.addAll(datas);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public FilterSurfaceColor getItem(int position) {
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
        name.setText(getItem(position).colorname);
        return convertView;
    }
}
