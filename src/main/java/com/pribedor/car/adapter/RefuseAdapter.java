package com.pribedor.car.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.Refuse;

import java.util.ArrayList;
import java.util.List;

/**
 * 拒绝原因列表，单选
 */
public class RefuseAdapter extends BaseAdapter {

    private List<Refuse> datas = new ArrayList<>();
    private int selectPosition = -1;

    public RefuseAdapter(List<Refuse> datas) {
        this.datas.addAll(datas);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Refuse getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_refuse, null);
        }
        TextView desc = (TextView) convertView.findViewById(R.id.refuse_desc_tv);
        ImageView check = (ImageView) convertView.findViewById(R.id.refuse_check_img);
        desc.setText(getItem(position).refuse_desc);
        check.setVisibility(position == selectPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
