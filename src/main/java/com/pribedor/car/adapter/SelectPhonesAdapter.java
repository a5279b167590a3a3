package com.pribedor.car.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.Detail;

import java.util.List;

/**
 * 选择拨打电话的列表
 */
public class SelectPhonesAdapter extends BaseAdapter {
    private List<Detail.BusiPhone> phones;

    public SelectPhonesAdapter(List<Detail.BusiPhone> phones) {
        this.phones = phones;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Detail.BusiPhone getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.dialog_select_phone_item, null);
        }
        TextView phoneTv = (TextView) convertView.findViewById(R.id.select_phone_tv);
        phoneTv.setText(getItem(position).getReal_tel());
        return convertView;
    }
}
